/*
 * Wraps the home layout, a ScrollView holding eight buttons, three progress bars and four text
 * views, in an object whose public final fields point straight at those children. Either inflate
 * overload builds the tree from R.layout.fragment_home and passes its root to bind. bind finds
 * every child by id and hands them to the private constructor, and can also be called alone on a
 * tree inflated elsewhere. The binding holds no other state.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBuyBundle;

  @NonNull
  public final Button btnBuyNetguard;

  @NonNull
  public final Button btnCashapp;

  @NonNull
  public final Button btnChime;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnPaypal;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final Button btnWebsite;

  @NonNull
  public final TextView currentOpText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar ramBar;

  @NonNull
  public final TextView ramText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar storageBar;

  @NonNull
  public final TextView storageText;

  /**
   * Only bind calls this, after checking each view is non-null, so every public field is assigned
   * once and is never null.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull Button btnBuyBundle,
      @NonNull Button btnBuyNetguard, @NonNull Button btnCashapp, @NonNull Button btnChime,
      @NonNull Button btnClear, @NonNull Button btnPaypal, @NonNull Button btnStop,
      @NonNull Button btnWebsite, @NonNull TextView currentOpText, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar ramBar, @NonNull TextView ramText, @NonNull TextView statusText,
      @NonNull ProgressBar storageBar, @NonNull TextView storageText) {
    this.rootView = rootView;
    this.btnBuyBundle = btnBuyBundle;
    this.btnBuyNetguard = btnBuyNetguard;
    this.btnCashapp = btnCashapp;
    this.btnChime = btnChime;
    this.btnClear = btnClear;
    this.btnPaypal = btnPaypal;
    this.btnStop = btnStop;
    this.btnWebsite = btnWebsite;
    this.currentOpText = currentOpText;
    this.progressBar = progressBar;
    this.ramBar = ramBar;
    this.ramText = ramText;
    this.statusText = statusText;
    this.storageBar = storageBar;
    this.storageText = storageText;
  }

  /**
   * Returns the top of the tree; every bound field is a view found beneath it, so adding this root
   * to a container brings all of them along.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root's layout parameters unresolved against any container; use
    // the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the ScrollView itself rather than the
    // parent, which is what bind needs; a non-null parent still lets the inflater build layout
    // parameters for that container.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating, so a non-null parent is required whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Because id is set before each search, a break leaves it naming the first missing view, and
    // later views go unchecked. If btn_clear were absent, the four buttons before it would be
    // found, id would hold R.id.btn_clear, and the exception would name that id.
    missingId: {
      id = R.id.btn_buy_bundle;
      Button btnBuyBundle = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyBundle == null) {
        break missingId;
      }

      id = R.id.btn_buy_netguard;
      Button btnBuyNetguard = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNetguard == null) {
        break missingId;
      }

      id = R.id.btn_cashapp;
      Button btnCashapp = ViewBindings.findChildViewById(rootView, id);
      if (btnCashapp == null) {
        break missingId;
      }

      id = R.id.btn_chime;
      Button btnChime = ViewBindings.findChildViewById(rootView, id);
      if (btnChime == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_paypal;
      Button btnPaypal = ViewBindings.findChildViewById(rootView, id);
      if (btnPaypal == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.btn_website;
      Button btnWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.current_op_text;
      TextView currentOpText = ViewBindings.findChildViewById(rootView, id);
      if (currentOpText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ram_bar;
      ProgressBar ramBar = ViewBindings.findChildViewById(rootView, id);
      if (ramBar == null) {
        break missingId;
      }

      id = R.id.ram_text;
      TextView ramText = ViewBindings.findChildViewById(rootView, id);
      if (ramText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.storage_bar;
      ProgressBar storageBar = ViewBindings.findChildViewById(rootView, id);
      if (storageBar == null) {
        break missingId;
      }

      id = R.id.storage_text;
      TextView storageText = ViewBindings.findChildViewById(rootView, id);
      if (storageText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if bind
      // was given a root that is not a ScrollView.
      return new FragmentHomeBinding((ScrollView) rootView, btnBuyBundle, btnBuyNetguard,
          btnCashapp, btnChime, btnClear, btnPaypal, btnStop, btnWebsite, currentOpText,
          progressBar, ramBar, ramText, statusText, storageBar, storageText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
