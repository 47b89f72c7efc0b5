/*
 * Returns pm enable for a resolved package; otherwise it returns an echo so the shell prints an
 * error.
 */
package com.dradatro.optimizer

/**
 * Enable app: null-pkg carries the error-echo.
 */
internal object CommandInterpreterEnableAppCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String =
        if (pkg != null) "pm enable $pkg" else "echo 'ERROR: Could not identify which app to enable'"
}
