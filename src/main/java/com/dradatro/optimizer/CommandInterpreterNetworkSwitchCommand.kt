package com.dradatro.optimizer

/**
 * `settings put global preferred_network_mode <bitmask>` — set network mode.
 *
 * Extracts the bitmask from natural language; falls back to 10.
 */
internal object CommandInterpreterNetworkSwitchCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String {
        val bitmask = CommandInterpreter.extractNetworkBitmask(input)
        return "settings put global preferred_network_mode ${bitmask ?: "10"}"
    }
}
