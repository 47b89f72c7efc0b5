/*
 * Suspend callback that tells the user no cell towers were found and suggests turning on mobile
 * data before refreshing.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentNoCellTowers(private val fragment: NetworkFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cellTowerText.text = "No cell towers detected\nMake sure mobile data is on, then tap Refresh"
    }
}
