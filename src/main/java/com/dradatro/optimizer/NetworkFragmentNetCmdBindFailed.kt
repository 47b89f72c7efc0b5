/*
 * Suspend callback that shows a short toast, in the fragment's context, saying the privileged
 * service could not be bound.
 */
package com.dradatro.optimizer

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class NetworkFragmentNetCmdBindFailed(
    private val fragment: NetworkFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), "Shizuku bind failed", Toast.LENGTH_SHORT).show()
    }
}
