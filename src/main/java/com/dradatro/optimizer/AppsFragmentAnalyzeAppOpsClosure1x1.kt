package com.dradatro.optimizer

import android.content.pm.PackageInfo
import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentAnalyzeAppOpsClosure1x1(
    private val fragment: AppsFragment,
    private val packages: List<PackageInfo>,
    private val highRiskCount: AtomicReference<Int?>,
    private val mediumRiskCount: AtomicReference<Int?>,
    private val safeCount: AtomicReference<Int?>,
    private val safeToRemoveCount: AtomicReference<Int?>,
    private val systemCriticalCount: AtomicReference<Int?>,
    private val appItems: List<AppsFragment.AppInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.scanProgressBar.visibility = View.GONE

        fragment.summaryText.text =
            "Scanned ${packages.size} apps | ${highRiskCount.get()} High, ${mediumRiskCount.get()} Med, ${safeCount.get()} Safe\n" +
                    "Removal: ${safeToRemoveCount.get()} Safe to Remove, ${systemCriticalCount.get()} Critical"

        fragment.allApps = appItems
        fragment.appListLayout.removeAllViews()
        appItems.forEach { fragment.appListLayout.addView(fragment.createAppCard(it)) }
    }
}
