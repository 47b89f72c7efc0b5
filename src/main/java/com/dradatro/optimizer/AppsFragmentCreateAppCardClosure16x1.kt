package com.dradatro.optimizer

internal object AppsFragmentCreateAppCardClosure16x1 : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "⚠ $it"
}
