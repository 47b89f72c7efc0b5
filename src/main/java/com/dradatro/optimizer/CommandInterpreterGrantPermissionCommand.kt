package com.dradatro.optimizer

/**
 * `pm grant $pkg <permission>` — grant a permission.
 *
 * When pkg is null, the command carries a clarification prompt.
 */
internal object CommandInterpreterGrantPermissionCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String {
        return if (pkg != null) {
            val perm = CommandInterpreter.extractPermission(input) ?: "android.permission.CAMERA"
            "pm grant $pkg $perm"
        } else {
            "echo 'ERROR: Specify which app and permission'"
        }
    }
}
