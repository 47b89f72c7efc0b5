package com.dradatro.optimizer

/** `settings put global preferred_network_mode 0` — reset the network mode. */
internal object CommandInterpreterCommandPatternsClosure15 : (String?) -> String {
    override fun invoke(pkg: String?): String = "settings put global preferred_network_mode 0"
}
