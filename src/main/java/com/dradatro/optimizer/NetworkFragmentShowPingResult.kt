/*
 * Suspend callback that shows the ping summary when one was found, otherwise the first 200
 * characters of the raw ping output.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentShowPingResult(
    private val fragment: NetworkFragment,
    private val summary: String,
    private val result: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.pingResultText.text = if (summary.isNotEmpty()) summary else result.take(200)
    }
}
