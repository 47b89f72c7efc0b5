package com.dradatro.optimizer

/** `pm enable $pkg` — re-enable a disabled app. */
internal object CommandInterpreterDisableAppReversal : (String?) -> String {
    override fun invoke(pkg: String?): String = "pm enable $pkg"
}
