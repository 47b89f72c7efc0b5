/*
 * Suspend callback that writes the assembled DNS report, trimmed of leading and trailing
 * whitespace, into the fragment's DNS view.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

internal class NetworkFragmentShowDnsInfo(
    private val fragment: NetworkFragment,
    private val sb: StringBuilder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dnsText.text = sb.toString().trim()
    }
}
