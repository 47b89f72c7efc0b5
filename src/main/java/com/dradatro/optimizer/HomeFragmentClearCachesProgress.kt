/*
 * Progress callback for clearAllCaches that ignores the counts, shows only the message and makes
 * the label visible. It posts through runOnUiThread and is skipped once the fragment has no
 * activity.
 */
package com.dradatro.optimizer

import android.view.View

/** Shows the cache-clearing message in the progress label. */
internal class HomeFragmentClearCachesProgress(private val fragment: HomeFragment) :
    Function3<Int, Int, String, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") done: Int, @Suppress("UNUSED_PARAMETER") total: Int, msg: String) {
        fragment.activity?.runOnUiThread {
            fragment.progressLabel.text = msg
            fragment.progressLabel.visibility = View.VISIBLE
        }
    }
}
