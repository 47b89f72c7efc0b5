/*
 * Suspend callback that writes the assembled network report, trimmed of outer whitespace, into the
 * fragment's network info view.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

internal class NetworkFragmentShowNetworkInfo(
    private val fragment: NetworkFragment,
    private val sb: StringBuilder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.networkInfoText.text = sb.toString().trim()
    }
}
