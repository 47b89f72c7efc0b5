/*
 * Suspend callback that reports a failed network command as a short toast carrying the exception's
 * message.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class NetworkFragmentNetCmdFailed(
    private val fragment: NetworkFragment,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Failed: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
