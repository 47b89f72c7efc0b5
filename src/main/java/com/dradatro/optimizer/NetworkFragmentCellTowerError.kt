/*
 * Suspend callback that shows a caught exception's message in the fragment's cell tower text view.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentCellTowerError(private val fragment: NetworkFragment, private val e: Exception) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cellTowerText.text = "Error: ${e.message}"
    }
}
