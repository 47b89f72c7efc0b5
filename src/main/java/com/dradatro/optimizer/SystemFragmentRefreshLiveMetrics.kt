/*
 * Suspend callback that only asks the system fragment to refresh its live metrics.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

internal class SystemFragmentRefreshLiveMetrics(
    private val fragment: SystemFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.refreshLiveMetrics()
    }
}
