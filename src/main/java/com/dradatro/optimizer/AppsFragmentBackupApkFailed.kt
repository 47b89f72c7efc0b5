/*
 * Main-thread callback from backupApk's catch block. It toasts the exception message, whether
 * binding failed or the copy did not succeed.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBackupApkFailed(
    private val fragment: AppsFragment,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Backup failed: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
