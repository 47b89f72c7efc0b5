/*
 * Fixed revoke warnings that ignore pkg. The undo hint asks for a grant, matching the reversal's
 * pm grant command.
 */
package com.dradatro.optimizer

/** Warnings for permission revocation. */
internal object CommandInterpreterRevokePermissionWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "This will revoke the permission — the app won't be able to use it",
        "Some apps may crash or misbehave without required permissions",
        "To undo: say \"grant permission for [app]\"",
    )
}
