/*
 * Main-thread callback that toasts the named app once backupApk's backupPackage call has returned
 * true.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentBackupApkDone(
    private val fragment: AppsFragment,
    private val appName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Backed up $appName", Toast.LENGTH_LONG).show()
    }
}
