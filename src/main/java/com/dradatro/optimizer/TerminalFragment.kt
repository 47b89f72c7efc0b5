/*
 * Each typed line is echoed, kept in history and parsed. The parse result decides between refusing
 * it, running it as typed, or running a translated command, possibly after a confirmation dialog.
 * Commands execute on an IO dispatcher and their output is appended on the main thread to a text
 * view that scrolls to the end. An in-memory history backs the up button, and a toggled panel
 * lists CommandDatabase entries that fill the input when tapped.
 */
package com.dradatro.optimizer

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradatro.optimizer.databinding.FragmentTerminalBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Terminal tab: plain words go through CommandInterpreter, anything it doesn't recognise runs as
 * a raw shell command; all of it through the privileged service.
 */
class TerminalFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, which is why print reads _binding directly.
     */
    private var _binding: FragmentTerminalBinding? = null
    private val binding get() = _binding!!
    /**
     * Every submitted line in order, duplicates included; it is not saved, so each new fragment
     * instance starts with an empty history.
     */
    private val history = mutableListOf<String>()
    /**
     * Set one past the newest entry after each submit, so the first up press shows the latest
     * line.
     */
    private var historyIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTerminalBinding.inflate(inflater, container, false)
        binding.btnRunCommand.setOnClickListener { runInput() }
        binding.btnHistoryUp.setOnClickListener {
            if (history.isNotEmpty()) {
                // Clamped at 0, so presses past the oldest entry keep showing it: with three
                // entries the index goes 3 to 2, 1, 0, 0.
                historyIndex = (historyIndex - 1).coerceAtLeast(0)
                binding.etCommandInput.setText(history[historyIndex])
            }
        }
        binding.btnToggleCommands.setOnClickListener {
            binding.panelCommands.visibility =
                if (binding.panelCommands.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.rvCommands.layoutManager = LinearLayoutManager(requireContext())
        // Tapping an entry only fills the input; nothing runs until the run button is pressed.
        binding.rvCommands.adapter = CommandAdapter(CommandDatabase.getAll()) { binding.etCommandInput.setText(it.command) }
        return binding.root
    }

    private fun runInput() {
        val input = binding.etCommandInput.text.toString().trim()
        // Blank or whitespace-only input is dropped before it reaches history.
        if (input.isEmpty()) return
        history.add(input)
        historyIndex = history.size
        binding.etCommandInput.setText("")
        print("> $input")

        val parsed = CommandInterpreter.parse(input)
        when {
            // Blocked input prints its description and warnings and is never executed.
            parsed.riskLevel == RiskLevel.BLOCKED -> {
                print(parsed.description)
                parsed.warnings.forEach { print("  ! $it") }
            }
            // Unrecognised input runs exactly as typed, with no description, risk line or
            // confirmation.
            parsed.intent == "unknown" -> execute(input)
            else -> {
                print("${parsed.description}  [risk: ${parsed.riskLevel}]")
                parsed.warnings.forEach { print("  ! $it") }
                // The dialog shows the exact shell command; Cancel only prints a note and runs
                // nothing.
                if (parsed.requiresConfirmation) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(parsed.description)
                        .setMessage("Run this command?\n\n${parsed.shellCommand}")
                        .setPositiveButton("Run") { _, _ -> execute(parsed.shellCommand) }
                        .setNegativeButton("Cancel") { _, _ -> print("Cancelled.") }
                        .show()
                } else {
                    execute(parsed.shellCommand)
                }
            }
        }
    }

    private fun execute(command: String) {
        print("$ $command")
        // The job is tied to the fragment's lifecycle and is cancelled when it is destroyed; the
        // print after withContext runs back on the main thread.
        lifecycleScope.launch {
            val output = withContext(Dispatchers.IO) {
                try {
                    // If binding yields null, executeCommand is skipped and the not-available text
                    // becomes the output.
                    ShizukuManager.bindService(requireContext())?.executeCommand(command) ?: "Shizuku not available"
                } catch (e: Exception) {
                    "Error: ${e.message}"
                }
            }
            // trimEnd removes trailing newlines from the output, since print adds its own.
            print(output.trimEnd())
        }
    }

    private fun print(text: String) {
        // Output can arrive after the view is destroyed while the fragment lives on; it is then
        // dropped.
        val binding = _binding ?: return
        binding.tvTerminalOutput.append(text + "\n")
        // Posted so the scroll runs after the appended text is laid out; scrolling at once could
        // stop short of the new last line.
        binding.svTerminal.post { binding.svTerminal.fullScroll(View.FOCUS_DOWN) }
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // may be kept.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Adapter over a fixed list; each row is a bare TextView showing the name above the command.
     */
    private class CommandAdapter(
        private val entries: List<CommandEntry>,
        private val onPick: (CommandEntry) -> Unit
    ) : RecyclerView.Adapter<CommandAdapter.Holder>() {

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(TextView(parent.context).apply { setPadding(16, 12, 16, 12) })

        override fun getItemCount() = entries.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entry = entries[position]
            holder.text.text = "${entry.name}\n${entry.command}"
            // Dangerous entries are drawn red, all others light grey.
            holder.text.setTextColor(Color.parseColor(if (entry.isDangerous) "#FF2A2A" else "#E0E0E0"))
            // The listener is reset on every bind so a recycled row acts for the entry now at its
            // position.
            holder.text.setOnClickListener { onPick(entry) }
        }
    }
}
