package com.dradatro.optimizer

import android.view.View

/** Shows Stop All's progress in the progress bar and in the label, with the package name. */
internal class HomeFragmentStopAllProgress(private val fragment: HomeFragment) : Function3<Int, Int, String, Unit> {
    override fun invoke(done: Int, total: Int, pkg: String) {
        fragment.activity?.runOnUiThread {
            fragment.progressBar.max = total
            fragment.progressBar.progress = done
            fragment.progressLabel.text = "[$done/$total] $pkg"
            fragment.progressLabel.visibility = View.VISIBLE
        }
    }
}
