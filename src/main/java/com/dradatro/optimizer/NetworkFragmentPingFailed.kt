/*
 * Suspend callback that shows a failed ping, with the exception's message, in the fragment's ping
 * result view.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentPingFailed(
    private val fragment: NetworkFragment,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.pingResultText.text = "Ping failed: ${e.message}"
    }
}
