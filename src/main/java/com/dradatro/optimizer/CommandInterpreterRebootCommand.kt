/*
 * Returns the bare reboot command, whatever the input or package.
 */
package com.dradatro.optimizer

/** `reboot` — restart the device. */
internal object CommandInterpreterRebootCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String = "reboot"
}
