package com.dradatro.optimizer

import android.view.View

/** 停止処理の進捗をプログレスバーとパッケージ名付きラベルに反映する。 */
internal class HomeFragmentExecuteStopAllResultClosure1x1(private val fragment: HomeFragment) : Function3<Int, Int, String, Unit> {
    override fun invoke(done: Int, total: Int, pkg: String) {
        fragment.activity?.runOnUiThread {
            fragment.progressBar.max = total
            fragment.progressBar.progress = done
            fragment.progressLabel.text = "[$done/$total] $pkg"
            fragment.progressLabel.visibility = View.VISIBLE
        }
    }
}
