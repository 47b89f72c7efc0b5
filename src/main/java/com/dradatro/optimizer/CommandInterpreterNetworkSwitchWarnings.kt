/*
 * Fixed warnings for changing preferred_network_mode, with pkg unused. The undo hint matches the
 * reversal, which writes mode 0 back.
 */
package com.dradatro.optimizer

/**
 * Warnings for the network-mode command.
 */
internal object CommandInterpreterNetworkSwitchWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "⚠️ This will change your network mode — you may lose signal briefly",
        "If you select 2G only, data will be very slow",
        "If you select a mode your carrier doesn't support, you'll lose connection",
        "To undo: say \"reset network mode\"",
    )
}
