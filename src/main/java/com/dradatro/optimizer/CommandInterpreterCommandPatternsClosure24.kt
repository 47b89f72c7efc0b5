package com.dradatro.optimizer

/** Unfreeze: re-enable then immediately unhide. */
internal object CommandInterpreterCommandPatternsClosure24 : (String?) -> String {
    override fun invoke(pkg: String?): String = "pm enable $pkg; pm unhide $pkg"
}
