/*
 * Toasts the message of any exception caught by executeShell, whether it came from binding or from
 * executeCommand.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentExecuteShellFailed(
    private val fragment: AppsFragment,
    private val e: Exception,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Failed: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
