/*
 * Suspend callback that shows the built cell tower report, trimmed of outer whitespace, in the
 * fragment's text view.
 */
package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentShowCellTowers(private val fragment: NetworkFragment, private val sb: StringBuilder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cellTowerText.text = sb.toString().trim()
    }
}
