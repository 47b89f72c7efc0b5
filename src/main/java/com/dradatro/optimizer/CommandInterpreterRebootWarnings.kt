/*
 * Fixed reboot warnings that ignore pkg. One reminds the user that Shizuku must be restarted after
 * the reboot.
 */
package com.dradatro.optimizer

/** Warnings for reboot. */
internal object CommandInterpreterRebootWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "⚠️ This will reboot your device",
        "All running apps will be closed",
        "Shizuku will need to be restarted after reboot",
    )
}
