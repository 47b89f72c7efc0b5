/*
 * Main-thread callback for batchBackup that toasts how many non-system APKs were copied. The
 * folder named in the text is fixed, not read from backupDir.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBatchBackupDone(
    private val fragment: AppsFragment,
    private val backedUp: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(
            fragment.requireContext(), "Backed up $backedUp APKs to /sdcard/DRADATRO_Backups/",
            Toast.LENGTH_LONG
        ).show()
    }
}
