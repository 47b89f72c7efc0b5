package com.dradatro.optimizer

/** `pm disable-user --user 0 $pkg` — disable for user 0. */
internal object CommandInterpreterDisableAppCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String =
        if (pkg != null) "pm disable-user --user 0 $pkg" else "echo 'ERROR: Could not identify which app to disable'"
}
