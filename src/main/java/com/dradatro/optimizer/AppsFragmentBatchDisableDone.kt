/*
 * Toasts how many apps batchDisable disabled, then calls analyzeAppOps so the cards and the
 * summary are rebuilt from a fresh scan.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBatchDisableDone(
    private val fragment: AppsFragment,
    private val disabled: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Disabled $disabled apps", Toast.LENGTH_LONG).show()
        fragment.analyzeAppOps()
    }
}
