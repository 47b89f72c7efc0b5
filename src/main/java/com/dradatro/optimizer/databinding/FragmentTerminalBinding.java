/*
 * Wraps the terminal layout, a LinearLayout root whose descendants include an EditText, an
 * ImageButton, two Buttons, a nested LinearLayout, a RecyclerView, a ScrollView and a TextView, in
 * an object whose public final fields reference them. inflate builds the tree from
 * R.layout.fragment_terminal, and bind finds all eight views by id before constructing the
 * binding, throwing with the first missing id otherwise.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class FragmentTerminalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnHistoryUp;

  @NonNull
  public final Button btnRunCommand;

  @NonNull
  public final Button btnToggleCommands;

  @NonNull
  public final EditText etCommandInput;

  /**
   * Same class as the root but a separate view, since bind searches only beneath the root.
   */
  @NonNull
  public final LinearLayout panelCommands;

  @NonNull
  public final RecyclerView rvCommands;

  /**
   * Unlike the roots of the home and system bindings, this ScrollView is a child; the root here is
   * the LinearLayout.
   */
  @NonNull
  public final ScrollView svTerminal;

  @NonNull
  public final TextView tvTerminalOutput;

  private FragmentTerminalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnHistoryUp, @NonNull Button btnRunCommand,
      @NonNull Button btnToggleCommands, @NonNull EditText etCommandInput,
      @NonNull LinearLayout panelCommands, @NonNull RecyclerView rvCommands,
      @NonNull ScrollView svTerminal, @NonNull TextView tvTerminalOutput) {
    this.rootView = rootView;
    this.btnHistoryUp = btnHistoryUp;
    this.btnRunCommand = btnRunCommand;
    this.btnToggleCommands = btnToggleCommands;
    this.etCommandInput = etCommandInput;
    this.panelCommands = panelCommands;
    this.rvCommands = rvCommands;
    this.svTerminal = svTerminal;
    this.tvTerminalOutput = tvTerminalOutput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, not svTerminal; attaching this view brings every bound child
    // with it.
    return rootView;
  }

  @NonNull
  public static FragmentTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root for bind; attachToParent true
    // needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminalBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, so with etCommandInput missing, the three views before it are
    // found, id holds R.id.etCommandInput, and the four after it are not searched.
    missingId: {
      id = R.id.btnHistoryUp;
      ImageButton btnHistoryUp = ViewBindings.findChildViewById(rootView, id);
      if (btnHistoryUp == null) {
        break missingId;
      }

      id = R.id.btnRunCommand;
      Button btnRunCommand = ViewBindings.findChildViewById(rootView, id);
      if (btnRunCommand == null) {
        break missingId;
      }

      id = R.id.btnToggleCommands;
      Button btnToggleCommands = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleCommands == null) {
        break missingId;
      }

      id = R.id.etCommandInput;
      EditText etCommandInput = ViewBindings.findChildViewById(rootView, id);
      if (etCommandInput == null) {
        break missingId;
      }

      id = R.id.panelCommands;
      LinearLayout panelCommands = ViewBindings.findChildViewById(rootView, id);
      if (panelCommands == null) {
        break missingId;
      }

      id = R.id.rvCommands;
      RecyclerView rvCommands = ViewBindings.findChildViewById(rootView, id);
      if (rvCommands == null) {
        break missingId;
      }

      id = R.id.svTerminal;
      ScrollView svTerminal = ViewBindings.findChildViewById(rootView, id);
      if (svTerminal == null) {
        break missingId;
      }

      id = R.id.tvTerminalOutput;
      TextView tvTerminalOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalOutput == null) {
        break missingId;
      }

      // Reached only when all eight views exist; the cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new FragmentTerminalBinding((LinearLayout) rootView, btnHistoryUp, btnRunCommand,
          btnToggleCommands, etCommandInput, panelCommands, rvCommands, svTerminal,
          tvTerminalOutput);
    }
    // Converts the numeric id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
