package com.dradatro.optimizer

/** `pm grant $pkg android.permission.CAMERA` — grant the camera permission. */
internal object CommandInterpreterCommandPatternsClosure12 : (String?) -> String {
    override fun invoke(pkg: String?): String = "pm grant $pkg android.permission.CAMERA"
}
