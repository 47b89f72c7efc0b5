/*
 * Hosts the bottom-navigation tabs in a single fragment container and shows whether the privileged
 * service can be used, in the top bar and in a warning banner. A tab press builds a new fragment
 * and swaps it into the container. The service check reruns on every resume, so a permission
 * granted or service started in another app shows up on return. The service binding is released
 * when the activity is destroyed.
 */
package com.dradatro.optimizer

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dradatro.optimizer.databinding.ActivityMainBinding

/** The main screen: Shizuku's state in the top bar, five tabs switched by the bottom bar. */
class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything else reads it; refreshShizukuState relies on that because
     * onResume always follows onCreate.
     */
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every press builds a fresh fragment, so a tab never keeps its state across switches; any
        // id not matched, including the home item, falls back to Home.
        binding.bottomNav.setOnItemSelectedListener { item ->
            showTab(
                when (item.itemId) {
                    R.id.nav_apps -> AppsFragment()
                    R.id.nav_network -> NetworkFragment()
                    R.id.nav_system -> SystemFragment()
                    R.id.nav_terminal -> TerminalFragment()
                    else -> HomeFragment()
                }
            )
            // Returning true lets the bar mark the pressed item as selected; false would keep the
            // highlight on the previous tab.
            true
        }
        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment itself, and adding Home here would replace it.
        if (savedInstanceState == null) showTab(HomeFragment())
    }

    private fun showTab(fragment: Fragment) {
        // replace detaches whatever tab was in the container, so one tab is attached at a time;
        // with no back stack entry, Back leaves the activity instead of returning to the last tab.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    override fun onResume() {
        super.onResume()
        refreshShizukuState()
    }

    private fun refreshShizukuState() {
        // Read up front but used only by the last branch, to tell not running apart from not
        // installed.
        val installed = ShizukuManager.isShizukuInstalled(this)
        // Checks go from best to worst state: the running branch is reached only without
        // permission, and the last branch covers both stopped and missing.
        when {
            ShizukuManager.hasPermission() -> {
                binding.shizukuTopDot.setBackgroundResource(R.drawable.status_dot_green)
                binding.shizukuTopText.text = "Shizuku connected"
                binding.shizukuWarningBanner.visibility = View.GONE
            }
            ShizukuManager.isShizukuRunning() -> {
                binding.shizukuTopDot.setBackgroundResource(R.drawable.status_dot_yellow)
                binding.shizukuTopText.text = "Permission needed"
                binding.shizukuWarningText.text = "Shizuku is running, but DRADATRO has no permission to use it yet."
                binding.shizukuOpenBtn.text = "Grant permission"
                binding.shizukuOpenBtn.visibility = View.VISIBLE
                // The button's listener is replaced on each refresh, so it always acts for the
                // state last shown.
                binding.shizukuOpenBtn.setOnClickListener { ShizukuManager.requestPermission() }
                binding.shizukuWarningBanner.visibility = View.VISIBLE
            }
            else -> {
                binding.shizukuTopDot.setBackgroundResource(R.drawable.status_dot_red)
                binding.shizukuTopText.text = if (installed) "Shizuku not running" else "Shizuku not installed"
                binding.shizukuWarningText.setText(R.string.shizuku_setup)
                binding.shizukuOpenBtn.text = "Open Shizuku"
                // With no Shizuku package there is nothing to open, so the button is hidden.
                binding.shizukuOpenBtn.visibility = if (installed) View.VISIBLE else View.GONE
                binding.shizukuOpenBtn.setOnClickListener {
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // entry; the click then does nothing.
                    packageManager.getLaunchIntentForPackage(ShizukuManager.SHIZUKU_PKG)?.let { startActivity(it) }
                }
                binding.shizukuWarningBanner.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Releases the service binding that the tabs obtain through ShizukuManager.bindService
        // while this activity lives.
        ShizukuManager.unbindService(this)
        super.onDestroy()
    }
}
