/*
 * Home screen bound to FragmentHomeBinding. It shows memory and storage gauges from
 * SystemOptimizer, runs its stop-all and cache-clear jobs in lifecycleScope, and opens the
 * string-resource links with ACTION_VIEW intents. Progress callbacks update progressLabel and
 * progressBar through runOnUiThread. showResult prints the outcome, redraws the gauges and
 * refreshes the widget.
 */
package com.dradatro.optimizer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dradatro.optimizer.databinding.FragmentHomeBinding
import java.util.Locale
import kotlinx.coroutines.launch

/** Home tab: memory and storage, Stop All, Clear Caches and the links. */
class HomeFragment : Fragment() {

    /**
     * _binding is set only between onCreateView and onDestroyView. binding throws outside that
     * window, so code that may run late must check _binding instead.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!
    private lateinit var optimizer: SystemOptimizer

    internal lateinit var progressLabel: TextView
    internal lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        optimizer = SystemOptimizer(requireContext())
        progressLabel = binding.currentOpText
        progressBar = binding.progressBar

        binding.btnStop.setOnClickListener { executeStopAll() }
        binding.btnClear.setOnClickListener { executeClearCaches() }
        mapOf(
            binding.btnWebsite to R.string.link_website,
            binding.btnPaypal to R.string.link_paypal,
            binding.btnCashapp to R.string.link_cashapp,
            binding.btnChime to R.string.link_chime,
            binding.btnBuyNetguard to R.string.link_buy_netguard,
            binding.btnBuyBundle to R.string.link_buy_bundle,
        ).forEach { (button, link) ->
            button.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(link)))) }
        }

        refreshStats()
        return binding.root
    }

    private fun refreshStats() {
        val ram = optimizer.getRamInfo()
        val storage = optimizer.getStorageInfo()
        binding.ramBar.max = 100
        // Used percent from used over total: 8000 total with 2000 free gives 100 * 6000 / 8000 =
        // 75. A total of zero shows 0 instead of dividing by zero.
        binding.ramBar.progress = if (ram.totalMb > 0) (100 * (ram.totalMb - ram.freeMb) / ram.totalMb).toInt() else 0
        binding.ramText.text = "RAM: ${ram.freeMb} MB free of ${ram.totalMb} MB"
        binding.storageBar.max = 100
        binding.storageBar.progress = if (storage.totalGb > 0) (100 * (storage.totalGb - storage.freeGb) / storage.totalGb).toInt() else 0
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        binding.storageText.text = "Storage: %.1f GB free of %.1f GB".format(Locale.US, storage.freeGb, storage.totalGb)
    }

    private fun executeStopAll() {
        binding.statusText.text = "Stopping apps…"
        // lifecycleScope.launch with no dispatcher runs on the main thread, and the scope is
        // cancelled when the lifecycle is destroyed.
        lifecycleScope.launch {
            showResult(optimizer.stopAllApps(HomeFragmentStopAllProgress(this@HomeFragment)))
        }
    }

    private fun executeClearCaches() {
        binding.statusText.text = "Clearing caches…"
        lifecycleScope.launch {
            showResult(optimizer.clearAllCaches(HomeFragmentClearCachesProgress(this@HomeFragment)))
        }
    }

    private fun showResult(result: SystemOptimizer.Result) {
        // Returns early if the view was destroyed while the job ran; otherwise refreshStats would
        // throw on the cleared binding.
        val binding = _binding ?: return
        binding.statusText.text = (if (result.success) "✓ " else "✗ ") + result.message
        refreshStats()
        // Refreshes the widget so it shows the stats after the operation.
        DRADATROWidgetProvider.updateWidget(requireContext())
    }

    /**
     * Clears _binding so nothing keeps the destroyed view hierarchy alive.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
