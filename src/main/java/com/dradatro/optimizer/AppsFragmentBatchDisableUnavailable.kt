/*
 * Toast shown by batchDisable when ShizukuManager.bindService returns null. It only informs and
 * changes no state or views.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBatchDisableUnavailable(
    private val fragment: AppsFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Shizuku not available", Toast.LENGTH_SHORT).show()
    }
}
