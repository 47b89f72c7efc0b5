package com.dradatro.optimizer

internal object AppsFragmentCreateAppCardPermTextClosure : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "• ${it.substringAfterLast('.')}"
}
