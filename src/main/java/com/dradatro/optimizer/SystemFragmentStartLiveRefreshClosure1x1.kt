package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

internal class SystemFragmentStartLiveRefreshClosure1x1(
    private val fragment: SystemFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.refreshLiveMetrics()
    }
}
