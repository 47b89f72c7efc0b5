/*
 * Builds pm revoke from the resolved package and the permission taken from the input. If
 * extractPermission finds none, android.permission.CAMERA is used; with no package, it returns an
 * error echo.
 */
package com.dradatro.optimizer

/** `pm revoke $pkg <permission>` — revoke a permission. */
internal object CommandInterpreterRevokePermissionCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String {
        return if (pkg != null) {
            val perm = CommandInterpreter.extractPermission(input) ?: "android.permission.CAMERA"
            "pm revoke $pkg $perm"
        } else {
            "echo 'ERROR: Specify which app and permission'"
        }
    }
}
