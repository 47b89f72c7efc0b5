package com.dradatro.optimizer

/** Unfreeze: re-enable then immediately unhide. */
internal object CommandInterpreterFreezeAppReversal : (String?) -> String {
    override fun invoke(pkg: String?): String = "pm enable $pkg; pm unhide $pkg"
}
