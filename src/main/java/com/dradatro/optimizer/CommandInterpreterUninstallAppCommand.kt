package com.dradatro.optimizer

/** `pm uninstall --user 0 $pkg` — uninstall for user 0. */
internal object CommandInterpreterUninstallAppCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String =
        if (pkg != null) "pm uninstall --user 0 $pkg" else "echo 'ERROR: Could not identify which app to uninstall'"
}
