package com.dradatro.optimizer

import kotlinx.coroutines.CoroutineScope

internal class NetworkFragmentUpdateDnsInfoClosure1x1(
    private val fragment: NetworkFragment,
    private val sb: StringBuilder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dnsText.text = sb.toString().trim()
    }
}
