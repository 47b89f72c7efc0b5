/*
 * Suspend callback that shows a caught exception's message as an error in the fragment's DNS text
 * view.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

internal class NetworkFragmentDnsInfoError(
    private val fragment: NetworkFragment,
    private val exception: Exception
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dnsText.text = "Error: ${exception.message}"
    }
}
