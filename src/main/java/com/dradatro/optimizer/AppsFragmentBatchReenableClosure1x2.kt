package com.dradatro.optimizer

import android.widget.Toast
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBatchReenableClosure1x2(
    private val fragment: AppsFragment,
    private val enabled: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Re-enabled ${enabled.get()} apps", Toast.LENGTH_LONG).show()
        fragment.analyzeAppOps()
    }
}
