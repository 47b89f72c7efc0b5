/*
 * Main-thread step that ends a scan. It hides the spinner, writes the two-line summary, replaces
 * allApps and rebuilds a card for every item. The total is packages.size, which equals the number
 * of items because appItems maps packages one to one. The three risk bands partition the apps, so
 * 12 high, 30 medium and 58 safe add up to 100 scanned.
 */
package com.dradatro.optimizer

import android.content.pm.PackageInfo
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class AppsFragmentShowScanResult(
    private val fragment: AppsFragment,
    private val packages: List<PackageInfo>,
    private val highRiskCount: Int,
    private val mediumRiskCount: Int,
    private val safeCount: Int,
    private val safeToRemoveCount: Int,
    private val systemCriticalCount: Int,
    private val appItems: List<AppsFragment.AppInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.scanProgressBar.visibility = View.GONE

        fragment.summaryText.text =
            "Scanned ${packages.size} apps | $highRiskCount High, $mediumRiskCount Med, $safeCount Safe\n" +
                    "Removal: $safeToRemoveCount Safe to Remove, $systemCriticalCount Critical"

        fragment.allApps = appItems
        fragment.appListLayout.removeAllViews()
        appItems.forEach { fragment.appListLayout.addView(fragment.createAppCard(it)) }
    }
}
