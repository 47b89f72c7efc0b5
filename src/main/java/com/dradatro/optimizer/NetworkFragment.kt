/*
 * Builds a dark network dashboard entirely in code and fills its cards from coroutines started
 * when the view is created. onCreateView creates the views and keeps references to the text views
 * that change. It then starts the cell-tower, network-info and DNS loaders and a one-second
 * traffic loop. Each loader gathers its text on Dispatchers.IO and passes the result, or the
 * caught exception, to a named block that withContext runs on the main thread. The traffic loop
 * keeps its previous counter sample in fields and ends once onDestroyView clears isMonitoring. The
 * ping test starts the system ping binary, while DNS lookups and the quick actions go through
 * ShizukuManager's bound service.
 */
package com.dradatro.optimizer

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.SystemClock
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellIdentityNr
import android.telephony.CellSignalStrengthNr
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The state shared across calls is the monitoring flag and the previous traffic sample, both owned
 * by the traffic loop, plus the lateinit text views assigned in onCreateView that later updates
 * write to.
 */
class NetworkFragment : Fragment() {

    /** The ping test's host: the system property dradatro.ping.host, or 8.8.8.8. */
    private val pingHost: String get() = System.getProperty("dradatro.ping.host", "8.8.8.8")

    /**
     * Loop condition for startTrafficMonitoring: startTrafficMonitoring sets it to true and
     * onDestroyView sets it to false. The loop stops on this flag rather than on lifecycleScope
     * cancellation, because lifecycleScope outlives the fragment's view.
     */
    private var isMonitoring = true
    /**
     * Received-byte counter from the previous tick. The next tick subtracts it from the new
     * reading to get the bytes received in that interval.
     */
    private var lastRxBytes = 0L
    /**
     * Transmitted-byte counter from the previous tick, used the same way as lastRxBytes.
     */
    private var lastTxBytes = 0L
    /**
     * elapsedRealtime in milliseconds at the previous tick. It is the divisor base for the
     * per-second speed, and elapsedRealtime is unaffected by changes to the wall clock.
     */
    private var lastTime = 0L

    /**
     * Each lateinit view stays unset until onCreateView runs. Reading one earlier throws
     * UninitializedPropertyAccessException, so every updater must start after the view tree is
     * built.
     */
    private lateinit var rxSpeedText: TextView
    private lateinit var txSpeedText: TextView
    private lateinit var totalRxText: TextView
    private lateinit var totalTxText: TextView
    /**
     * Marked internal rather than private, so other code in the same module can read and set these
     * four views.
     */
    internal lateinit var cellTowerText: TextView
    internal lateinit var networkInfoText: TextView
    internal lateinit var dnsText: TextView
    internal lateinit var pingResultText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext is safe here because onCreateView runs only while the fragment is
        // attached.
        val ctx = requireContext()
        // setPadding takes raw pixels, so the 24-pixel spacing used here and on every card looks
        // smaller on denser screens.
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#121212"))
            setPadding(24, 24, 24, 24)
        }

        // Header
        root.addView(TextView(ctx).apply {
            text = "Network Traffic Monitor"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 20f; typeface = Typeface.DEFAULT_BOLD
        })
        root.addView(TextView(ctx).apply {
            text = "Real-time bandwidth, cell tower info, and network diagnostics."
            setTextColor(Color.parseColor("#999999")); textSize = 12f
            setPadding(0, 4, 0, 16)
        })

        // isFillViewport stretches the content to at least the scroll view's height when the cards
        // are shorter than the screen.
        val scroll = ScrollView(ctx).apply { isFillViewport = true }
        val content = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

        // ── Live Traffic Card ──────────────────────────────────────
        val trafficCard = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width card as tall as its
            // contents, with 16 pixels of space below. The other cards repeat this style.
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        trafficCard.addView(TextView(ctx).apply {
            text = "LIVE SPEED"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 11f; typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        // Kept as a field so the traffic loop can replace the text every second. The monospace
        // font keeps the numbers from shifting as digits change.
        rxSpeedText = TextView(ctx).apply {
            text = "Download: 0.0 KB/s"; setTextColor(Color.parseColor("#00FF66"))
            textSize = 18f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        trafficCard.addView(rxSpeedText)
        txSpeedText = TextView(ctx).apply {
            text = "Upload: 0.0 KB/s"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 18f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        trafficCard.addView(txSpeedText)
        content.addView(trafficCard)

        // ── Total Data Card ─────────────────────────────────────────
        val totalCard = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        totalCard.addView(TextView(ctx).apply {
            text = "TOTAL DATA SINCE BOOT"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 11f; typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        totalRxText = TextView(ctx).apply {
            text = "Total Received: -- MB"; setTextColor(Color.parseColor("#E0E0E0"))
            textSize = 14f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        totalCard.addView(totalRxText)
        totalTxText = TextView(ctx).apply {
            text = "Total Transmitted: -- MB"; setTextColor(Color.parseColor("#E0E0E0"))
            textSize = 14f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        totalCard.addView(totalTxText)
        content.addView(totalCard)

        // ── Cell Tower Card ─────────────────────────────────────────
        val towerCard = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        towerCard.addView(TextView(ctx).apply {
            text = "CELL TOWER INFO"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 11f; typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        cellTowerText = TextView(ctx).apply {
            text = "Scanning cell towers..."; setTextColor(Color.parseColor("#E0E0E0"))
            textSize = 13f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        towerCard.addView(cellTowerText)
        towerCard.addView(Button(ctx).apply {
            text = "Refresh Towers"; textSize = 11f
            setBackgroundColor(Color.parseColor("#333333"))
            setTextColor(Color.parseColor("#FF2A2A"))
            // The label is reset to "Scanning..." before the rescan starts, because the scan
            // finishes later on a background coroutine.
            setOnClickListener { cellTowerText.text = "Scanning..."; updateCellTowerInfo() }
        })
        content.addView(towerCard)

        // ── Network Info Card ───────────────────────────────────────
        val netCard = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        netCard.addView(TextView(ctx).apply {
            text = "NETWORK INFO"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 11f; typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        networkInfoText = TextView(ctx).apply {
            text = "Loading..."; setTextColor(Color.parseColor("#E0E0E0"))
            textSize = 12f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        netCard.addView(networkInfoText)
        content.addView(netCard)

        // ── DNS Card ───────────────────────────────────────────────
        val dnsCard = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        dnsCard.addView(TextView(ctx).apply {
            text = "DNS SERVERS"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 11f; typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        dnsText = TextView(ctx).apply {
            text = "Loading..."; setTextColor(Color.parseColor("#E0E0E0"))
            textSize = 12f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 4)
        }
        dnsCard.addView(dnsText)
        content.addView(dnsCard)

        // ── Ping Test Card ─────────────────────────────────────────
        val pingCard = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        pingCard.addView(TextView(ctx).apply {
            text = "PING TEST"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 11f; typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        pingResultText = TextView(ctx).apply {
            text = "Tap button to run ping"; setTextColor(Color.parseColor("#999999"))
            textSize = 12f; typeface = Typeface.MONOSPACE; setPadding(0, 4, 0, 8)
        }
        pingCard.addView(pingResultText)
        pingCard.addView(Button(ctx).apply {
            // The label reads pingHost once, when the view is built. runPingTest reads the
            // property again on each click, so changing the system property afterwards changes the
            // target but not this label.
            text = "Ping $pingHost"; textSize = 11f
            setBackgroundColor(Color.parseColor("#333333"))
            setTextColor(Color.parseColor("#FF2A2A"))
            setOnClickListener { runPingTest() }
        })
        content.addView(pingCard)

        // ── Quick Actions ──────────────────────────────────────────
        val actionsRow = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 4, 0, 0)
        }
        actionsRow.addView(Button(ctx).apply {
            text = "Reset WiFi"
            textSize = 10f; setBackgroundColor(Color.parseColor("#1E1E1E"))
            setTextColor(Color.parseColor("#FFB300"))
            // A width of 0 with weight 1 makes the three action buttons share the row equally. The
            // inner margins of 4 pixels leave 8 pixels between neighbours.
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(0, 0, 4, 0) }
            setOnClickListener {
                // The whole command line is passed as one string. executeNetCmd forwards it
                // unchanged to the Shizuku-bound service and shows the given message if no
                // exception is thrown.
                executeNetCmd("svc wifi disable && sleep 1 && svc wifi enable", "WiFi reset")
            }
        })
        actionsRow.addView(Button(ctx).apply {
            text = "Reset Data"
            textSize = 10f; setBackgroundColor(Color.parseColor("#1E1E1E"))
            setTextColor(Color.parseColor("#FFB300"))
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(4, 0, 4, 0) }
            setOnClickListener {
                executeNetCmd("svc data disable && sleep 1 && svc data enable", "Mobile data reset")
            }
        })
        actionsRow.addView(Button(ctx).apply {
            text = "Clear DNS"
            textSize = 10f; setBackgroundColor(Color.parseColor("#1E1E1E"))
            setTextColor(Color.parseColor("#00FF66"))
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(4, 0, 0, 0) }
            setOnClickListener {
                // Like the two reset buttons, this only reaches the device when Shizuku is running
                // and permission has been granted. Otherwise executeNetCmd reports that it is
                // unavailable.
                executeNetCmd("ndc resolver flushdefaultif", "DNS cache flushed")
            }
        })
        content.addView(actionsRow)

        scroll.addView(content)
        root.addView(scroll)

        // Load info and start monitoring
        updateCellTowerInfo()
        // Each loader launches its own coroutine and returns at once, so these calls do not block
        // view creation. The order matters only in that every view is already assigned before any
        // of them can finish.
        updateNetworkInfo()
        updateDnsInfo()
        // This must come after the text views are assigned, because its loop writes to them
        // directly.
        startTrafficMonitoring()

        return root
    }

    // ── Cell Tower Info ─────────────────────────────────────────────
    @SuppressLint("MissingPermission")
    private fun updateCellTowerInfo() {
        // Runs on the IO dispatcher because the TelephonyManager query, the retry delay and the
        // string building should stay off the main thread. Every outcome is then returned to the
        // main thread through withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val ctx = requireContext()
                // Both permissions are checked before any cell query. @SuppressLint silences
                // lint's missing-permission warning, because lint does not follow this manual
                // check.
                val hasPhonePermission = ctx.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                val hasLocationPermission = ctx.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

                // If either permission is missing, the scan stops here and
                // NetworkFragmentCellTowerPermissionsNeeded runs on the main thread instead.
                if (!hasPhonePermission || !hasLocationPermission) {
                    withContext(Dispatchers.Main, NetworkFragmentCellTowerPermissionsNeeded(this@NetworkFragment))
                    return@launch
                }

                val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                var cellInfos = tm.allCellInfo

                // allCellInfo can come back null or empty right after start-up, so the query is
                // retried once, 500 ms later, before giving up.
                if (cellInfos.isNullOrEmpty()) {
                    // Retry once after a short delay
                    delay(500)
                    cellInfos = tm.allCellInfo
                }
                // After the retry, null and empty are handled the same way. The explicit null
                // check also lets the compiler treat cellInfos as non-null in the loop below.
                if (cellInfos == null || cellInfos.isEmpty()) {
                    withContext(Dispatchers.Main, NetworkFragmentNoCellTowers(this@NetworkFragment))
                    return@launch
                }

                val sb = StringBuilder()
                // At most the first four cells are listed. For example, a device reporting seven
                // neighbouring cells shows only four blocks, each followed by a blank line.
                for (cellInfo in cellInfos.take(4)) {
                    when (cellInfo) {
                        is CellInfoLte -> {
                            val signal = cellInfo.cellSignalStrength
                            val identity = cellInfo.cellIdentity
                            sb.append("LTE Tower\n")
                            sb.append("  PCI: ${identity.pci}  TAC: ${identity.tac}  EARFCN: ${identity.earfcn}\n")
                            sb.append("  RSRP: ${signal.rsrp}dBm  RSRQ: ${signal.rsrq}dB\n")
                            // The signal level is 0 to 4 on this scale, which is why it is shown
                            // out of 4.
                            sb.append("  SNR: ${signal.rssnr}dB  Level: ${signal.level}/4\n")
                            sb.append("  Operator: ${identity.mccString}-${identity.mncString}\n")
                        }
                        is CellInfoGsm -> {
                            val signal = cellInfo.cellSignalStrength
                            sb.append("GSM Tower\n")
                            sb.append("  CID: ${cellInfo.cellIdentity.cid}  LAC: ${cellInfo.cellIdentity.lac}\n")
                            sb.append("  RSSI: ${signal.dbm}dBm  Level: ${signal.level}/4\n")
                        }
                        is CellInfoWcdma -> {
                            val signal = cellInfo.cellSignalStrength
                            sb.append("WCDMA Tower\n")
                            sb.append("  CID: ${cellInfo.cellIdentity.cid}  LAC: ${cellInfo.cellIdentity.lac}\n")
                            sb.append("  RSSI: ${signal.dbm}dBm  Level: ${signal.level}/4\n")
                        }
                        is CellInfoNr -> {
                            // On CellInfoNr the getters return the general CellSignalStrength and
                            // CellIdentity types, so they are cast to the NR types to reach the
                            // SS-RSRP, SS-SINR and NRARFCN fields.
                            val signal = cellInfo.cellSignalStrength as CellSignalStrengthNr
                            val identity = cellInfo.cellIdentity as CellIdentityNr
                            sb.append("5G Tower\n")
                            sb.append("  PCI: ${identity.pci}  TAC: ${identity.tac}  NRARFCN: ${identity.nrarfcn}\n")
                            sb.append("  SS-RSRP: ${signal.ssRsrp}dBm  SS-RSRQ: ${signal.ssRsrq}dB\n")
                            sb.append("  SS-SINR: ${signal.ssSinr}dB  Level: ${signal.level}/4\n")
                        }
                        else -> {
                            // Any other radio type, such as CDMA or TD-SCDMA, is listed by its
                            // class name only.
                            sb.append("Unknown: ${cellInfo.javaClass.simpleName}\n")
                        }
                    }
                    sb.append("\n")
                }

                withContext(Dispatchers.Main, NetworkFragmentShowCellTowers(this@NetworkFragment, sb))
            } catch (e: SecurityException) {
                withContext(Dispatchers.Main, NetworkFragmentCellTowerPermissionDenied(this@NetworkFragment, e))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, NetworkFragmentCellTowerError(this@NetworkFragment, e))
            }
        }
    }

    /**
     * Only request code 1001 is handled here; results for other codes are left to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // An empty result array, which happens when the request is cancelled, counts as a
            // denial. Every requested permission must be granted before a rescan starts.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                cellTowerText.text = "Permissions granted! Scanning..."
                updateCellTowerInfo()
            } else {
                cellTowerText.text = "Permissions denied. Grant in Settings to see cell towers."
            }
        }
    }

    // ── Network Info ────────────────────────────────────────────────
    private fun updateNetworkInfo() {
        // Collects the radio, data, Data Saver and Wi-Fi details into one text block for
        // networkInfoText. Any exception outside the Wi-Fi section replaces the whole block with
        // the error handler.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val ctx = requireContext()
                val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager

                val sb = StringBuilder()
                val networkType = telephonyManager.dataNetworkType
                // Network types not listed here are shown as their raw integer constant. For
                // example, a device on a type without a case here shows "Type:" followed by the
                // value dataNetworkType returns.
                val networkName = when (networkType) {
                    TelephonyManager.NETWORK_TYPE_LTE -> "LTE (4G)"
                    TelephonyManager.NETWORK_TYPE_NR -> "5G NR"
                    TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA -> "HSPA (3.5G)"
                    TelephonyManager.NETWORK_TYPE_UMTS -> "UMTS (3G)"
                    TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE (2G)"
                    TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS (2G)"
                    else -> "Type: ${telephonyManager.dataNetworkType}"
                }
                sb.append("Network: $networkName\n")
                // The elvis fallbacks apply only to null. An empty operator name is shown as
                // empty, not as "Unknown".
                sb.append("Operator: ${telephonyManager.networkOperatorName ?: "Unknown"}\n")
                sb.append("MCC-MNC: ${telephonyManager.networkOperator ?: "N/A"}\n")
                sb.append("SIM: ${telephonyManager.simOperatorName ?: "No SIM"}\n")

                val dataState = telephonyManager.dataState
                sb.append("Data: ${when (dataState) {
                    TelephonyManager.DATA_CONNECTED -> "Connected"
                    TelephonyManager.DATA_CONNECTING -> "Connecting"
                    TelephonyManager.DATA_DISCONNECTED -> "Disconnected"
                    else -> "Unknown"
                }}\n")

                // The status describes the Data Saver setting as it applies to this app.
                // "Whitelisted" means this app is exempt while Data Saver is on.
                val dataSaver = connectivityManager.restrictBackgroundStatus
                val dataSaverText = when (dataSaver) {
                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> "On"
                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> "Whitelisted"
                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> "Off"
                    else -> "Unknown"
                }
                sb.append("Data Saver: $dataSaverText\n")

                // WiFi info
                try {
                    @Suppress("DEPRECATION")
                    val wifiInfo = wifiManager.connectionInfo
                    // The system returns the SSID wrapped in double quotes when it is valid text,
                    // so the quotes are removed before display.
                    sb.append("WiFi: ${wifiInfo?.ssid?.replace("\"", "") ?: "Not connected"}\n")
                    sb.append("WiFi Signal: ${if (wifiInfo != null) "${wifiInfo.rssi}dBm (${WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)}/5)" else "N/A"}\n")
                    sb.append("WiFi Link: ${wifiInfo?.linkSpeed ?: "N/A"} Mbps\n")
                    sb.append("WiFi IP: ${intToIp(wifiInfo?.ipAddress ?: 0)}\n")
                    // The frequency is in MHz. A channel at 5180 is labelled 5GHz and one at 2412
                    // is labelled 2.4GHz, since only values above 4000 count as 5GHz.
                    sb.append("WiFi Freq: ${if (wifiInfo != null) (if (wifiInfo.frequency > 4000) "5GHz" else "2.4GHz") else "N/A"}")
                } catch (e: Exception) {
                    sb.append("WiFi info unavailable")
                }

                withContext(Dispatchers.Main, NetworkFragmentShowNetworkInfo(this@NetworkFragment, sb))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, NetworkFragmentNetworkInfoError(this@NetworkFragment, e))
            }
        }
    }

    // ── DNS Info ───────────────────────────────────────────────────
    private fun updateDnsInfo() {
        // Reads the resolver properties and the private DNS setting through the Shizuku-bound
        // service, because this app does not read them directly.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val sb = StringBuilder()
                val ctx = requireContext()
                // bindService may return null. Every query below then yields an empty string, so
                // DNS 1 and DNS 2 show "Not set" and Private DNS shows "Off".
                val service = ShizukuManager.bindService(ctx)
                val dns1 = service?.executeCommand("getprop net.dns1")?.trim() ?: ""
                val dns2 = service?.executeCommand("getprop net.dns2")?.trim() ?: ""
                val dns3 = service?.executeCommand("getprop net.dns3")?.trim() ?: ""
                sb.append("DNS 1: ${if (dns1.isNotEmpty()) dns1 else "Not set"}\n")
                sb.append("DNS 2: ${if (dns2.isNotEmpty()) dns2 else "Not set"}\n")
                // The third server is shown only when it is set, while the first two always get a
                // line.
                if (dns3.isNotEmpty()) sb.append("DNS 3: $dns3\n")

                // Check private DNS
                val privateDns = service?.executeCommand("settings get global private_dns_specifier")?.trim() ?: ""
                // The settings command prints the word null when the key is unset, so both that
                // text and an empty result are shown as "Off".
                sb.append("Private DNS: ${if (privateDns.isNotEmpty() && privateDns != "null") privateDns else "Off"}")

                withContext(Dispatchers.Main, NetworkFragmentShowDnsInfo(this@NetworkFragment, sb))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, NetworkFragmentDnsInfoError(this@NetworkFragment, e))
            }
        }
    }

    // ── Ping Test ──────────────────────────────────────────────────
    private fun runPingTest() {
        // Set on the main thread before the coroutine starts, so the label changes as soon as the
        // button is tapped.
        pingResultText.text = "Pinging..."
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The arguments are passed as an array, so the host is a single argv entry and no
                // shell parses it. ping sends 4 packets and waits up to 3 seconds for each reply.
                val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-W", "3", pingHost))
                process.waitFor()
                val out = process.inputStream.bufferedReader().use { it.readText() }
                val err = process.errorStream.bufferedReader().use { it.readText() }
                process.destroy()
                // When the command produces no stdout, stderr is shown instead, for example an
                // unknown-host message.
                val result = out.ifEmpty { err }

                // Only the header, packet-loss, round-trip and error lines are kept, and the match
                // is case-sensitive. For example, "4 packets transmitted, 4 received, 0% packet
                // loss" passes the filter, while the per-reply "64 bytes from" lines do not.
                val summary = result.lines()
                    .filter { it.contains("rtt") || it.contains("packet loss") || it.contains("PING") || it.contains("error") }
                    .joinToString("\n")

                // Both the filtered summary and the full output are handed to the main-thread
                // block, which decides what to display.
                withContext(Dispatchers.Main, NetworkFragmentShowPingResult(this@NetworkFragment, summary, result))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, NetworkFragmentPingFailed(this@NetworkFragment, e))
            }
        }
    }

    /**
     * Used by the three quick-action buttons. The command's output is ignored, and successMsg is
     * reported whenever executeCommand returns without throwing.
     */
    private fun executeNetCmd(cmd: String, successMsg: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The running and permission checks come before binding, so a missing or
                // unauthorised Shizuku leads to the unavailable handler instead of a failed bind.
                if (!ShizukuManager.isShizukuRunning() || !ShizukuManager.hasPermission()) {
                    withContext(Dispatchers.Main, NetworkFragmentNetCmdUnavailable(this@NetworkFragment))
                    return@launch
                }
                val svc = ShizukuManager.bindService(requireContext())
                if (svc != null) {
                    svc.executeCommand(cmd)
                    withContext(Dispatchers.Main, NetworkFragmentNetCmdDone(this@NetworkFragment, successMsg))
                } else {
                    withContext(Dispatchers.Main, NetworkFragmentNetCmdBindFailed(this@NetworkFragment))
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main, NetworkFragmentNetCmdFailed(this@NetworkFragment, e))
            }
        }
    }

    /**
     * Takes the IPv4 address in the byte order WifiInfo reports, lowest byte first. For example,
     * 0x0100A8C0 gives 192.168.0.1. Each shift is masked with 0xFF, so the sign of the Int does
     * not matter.
     */
    private fun intToIp(ip: Int): String {
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    }

    // ── Traffic Monitor ────────────────────────────────────────────
    private fun startTrafficMonitoring() {
        // The flag is set to true again here, because onDestroyView clears it and this runs again
        // for each newly created view.
        isMonitoring = true
        // The baseline is taken before the loop, so the first tick measures only the traffic since
        // this call and not everything since boot.
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastTxBytes = TrafficStats.getTotalTxBytes()
        lastTime = SystemClock.elapsedRealtime()

        // This launch has no dispatcher, so it uses lifecycleScope's main dispatcher. That lets
        // the loop set text views directly, and delay suspends it without blocking the thread.
        lifecycleScope.launch {
            while (isMonitoring) {
                delay(1000)
                val rx = TrafficStats.getTotalRxBytes()
                val tx = TrafficStats.getTotalTxBytes()
                val now = SystemClock.elapsedRealtime()
                // Clamped to at least 1 ms so a zero interval cannot divide by zero. Normally the
                // interval is about 1000 ms.
                val elapsed = (now - lastTime).coerceAtLeast(1)

                // Negative deltas are clamped to 0, for example when the counters reset. A speed
                // such as 51,200 bytes over 1000 ms gives 51,200 B/s, which is shown as 50.0 KB/s.
                val rxSpeed = ((rx - lastRxBytes).coerceAtLeast(0) * 1000.0 / elapsed)
                val txSpeed = ((tx - lastTxBytes).coerceAtLeast(0) * 1000.0 / elapsed)

                val rxText = when {
                    // The comparisons are strict, so exactly 1024 B/s still shows as "1024 B/s".
                    // The thresholds use 1024-based units, so 1,572,864 B/s shows as 1.5 MB/s.
                    rxSpeed > 1024 * 1024 -> String.format(Locale.US, "%.1f MB/s", rxSpeed / (1024 * 1024))
                    rxSpeed > 1024 -> String.format(Locale.US, "%.1f KB/s", rxSpeed / 1024)
                    else -> String.format(Locale.US, "%.0f B/s", rxSpeed)
                }
                val txText = when {
                    txSpeed > 1024 * 1024 -> String.format(Locale.US, "%.1f MB/s", txSpeed / (1024 * 1024))
                    txSpeed > 1024 -> String.format(Locale.US, "%.1f KB/s", txSpeed / 1024)
                    else -> String.format(Locale.US, "%.0f B/s", txSpeed)
                }

                rxSpeedText.text = "Download: $rxText"
                txSpeedText.text = "Upload: $txText"
                // The totals are cumulative counters since boot, formatted by formatBytes, and are
                // not per-interval values.
                totalRxText.text = "Total Received: ${formatBytes(rx)}"
                totalTxText.text = "Total Transmitted: ${formatBytes(tx)}"

                // The current sample becomes the baseline for the next tick, so each speed covers
                // one interval only.
                lastRxBytes = rx
                lastTxBytes = tx
                lastTime = now
            }
        }
    }

    /**
     * Uses 1024-based units with strict comparisons. For example, 5,242,880 gives "5.0 MB" and
     * 1,610,612,736 gives "1.5 GB", while exactly 1024 stays "1024 B".
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes > 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024))
        bytes > 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
        bytes > 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        else -> "$bytes B"
    }

    /**
     * Clearing the flag lets the traffic loop end at its next check. Without this, lifecycleScope
     * would keep the loop running and writing to views that are no longer shown.
     */
    override fun onDestroyView() { isMonitoring = false; super.onDestroyView() }
}
