package com.dradatro.optimizer

/** `pm grant $pkg android.permission.CAMERA` — grant the camera permission. */
internal object CommandInterpreterRevokePermissionReversal : (String?) -> String {
    override fun invoke(pkg: String?): String = "pm grant $pkg android.permission.CAMERA"
}
