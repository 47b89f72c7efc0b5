package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

class NetworkFragmentUpdateCellTowerInfoClosure1x3(private val fragment: NetworkFragment, private val sb: StringBuilder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cellTowerText.text = sb.toString().trim()
    }
}
