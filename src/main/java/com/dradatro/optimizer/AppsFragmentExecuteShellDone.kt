/*
 * Toasts the caller's message once executeCommand has returned without throwing. The command's
 * output is not inspected.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentExecuteShellDone(
    private val fragment: AppsFragment,
    private val successMsg: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), successMsg, Toast.LENGTH_SHORT).show()
    }
}
