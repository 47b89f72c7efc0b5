/*
 * Suspend callback that shows a SecurityException's message, labelled as a permission denial, in
 * the fragment's cell tower text.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentCellTowerPermissionDenied(private val fragment: NetworkFragment, private val e: SecurityException) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cellTowerText.text = "Permission denied: ${e.message}"
    }
}
