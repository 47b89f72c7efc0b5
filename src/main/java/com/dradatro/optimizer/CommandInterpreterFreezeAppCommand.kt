/*
 * With a package, it chains disable-user and hide with &&, so hide runs only if the disable
 * succeeds.
 */
package com.dradatro.optimizer

/** Freeze = disable-user + hide. */
internal object CommandInterpreterFreezeAppCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String =
        if (pkg != null) "pm disable-user --user 0 $pkg && pm hide $pkg" else "echo 'ERROR: Could not identify which app to freeze'"
}
