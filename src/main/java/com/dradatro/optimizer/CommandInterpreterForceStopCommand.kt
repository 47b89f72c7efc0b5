package com.dradatro.optimizer

/** `am force-stop $pkg` — kill the app immediately. */
internal object CommandInterpreterForceStopCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String =
        if (pkg != null) "am force-stop $pkg" else "echo 'ERROR: Could not identify which app to stop'"
}
