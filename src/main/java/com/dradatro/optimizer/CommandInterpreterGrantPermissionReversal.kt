package com.dradatro.optimizer

/** `pm revoke $pkg android.permission.CAMERA` — revoke the camera permission. */
internal object CommandInterpreterGrantPermissionReversal : (String?) -> String {
    override fun invoke(pkg: String?): String = "pm revoke $pkg android.permission.CAMERA"
}
