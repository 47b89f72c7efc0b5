/*
 * Toasts how many apps batchReenable re-enabled, then calls analyzeAppOps so the list and the
 * summary come from a new scan.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBatchReenableDone(
    private val fragment: AppsFragment,
    private val enabled: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Re-enabled $enabled apps", Toast.LENGTH_LONG).show()
        fragment.analyzeAppOps()
    }
}
