package com.dradatro.optimizer

/** `settings put global preferred_network_mode 0` — reset the network mode. */
internal object CommandInterpreterNetworkSwitchReversal : (String?) -> String {
    override fun invoke(pkg: String?): String = "settings put global preferred_network_mode 0"
}
