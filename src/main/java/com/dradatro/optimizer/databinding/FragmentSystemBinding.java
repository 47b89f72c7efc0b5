/*
 * Wraps the system layout, a ScrollView holding two buttons, one RecyclerView and ten text views,
 * in an object whose public final fields reference those children. The inflate overloads build the
 * tree from R.layout.fragment_system and pass its root to bind. bind finds each child by id, stops
 * at the first absent one, and passes the views to the private constructor. Nothing else is
 * stored, so the binding only mirrors the views it was built from.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class FragmentSystemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnFontChanger;

  @NonNull
  public final Button btnIconChanger;

  /**
   * Only the view is bound; items appear only after the using code gives it a layout manager and
   * an adapter.
   */
  @NonNull
  public final RecyclerView rvProcesses;

  @NonNull
  public final TextView tvBatteryHealth;

  @NonNull
  public final TextView tvBatteryLevel;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvBatteryTemp;

  @NonNull
  public final TextView tvBatteryVoltage;

  @NonNull
  public final TextView tvMemAvailable;

  @NonNull
  public final TextView tvMemBuffers;

  @NonNull
  public final TextView tvMemCached;

  @NonNull
  public final TextView tvMemFree;

  @NonNull
  public final TextView tvMemTotal;

  /**
   * Called only from bind with all thirteen views already checked for null, so each field is set
   * once and never null.
   */
  private FragmentSystemBinding(@NonNull ScrollView rootView, @NonNull Button btnFontChanger,
      @NonNull Button btnIconChanger, @NonNull RecyclerView rvProcesses,
      @NonNull TextView tvBatteryHealth, @NonNull TextView tvBatteryLevel,
      @NonNull TextView tvBatteryStatus, @NonNull TextView tvBatteryTemp,
      @NonNull TextView tvBatteryVoltage, @NonNull TextView tvMemAvailable,
      @NonNull TextView tvMemBuffers, @NonNull TextView tvMemCached, @NonNull TextView tvMemFree,
      @NonNull TextView tvMemTotal) {
    this.rootView = rootView;
    this.btnFontChanger = btnFontChanger;
    this.btnIconChanger = btnIconChanger;
    this.rvProcesses = rvProcesses;
    this.tvBatteryHealth = tvBatteryHealth;
    this.tvBatteryLevel = tvBatteryLevel;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvBatteryTemp = tvBatteryTemp;
    this.tvBatteryVoltage = tvBatteryVoltage;
    this.tvMemAvailable = tvMemAvailable;
    this.tvMemBuffers = tvMemBuffers;
    this.tvMemCached = tvMemCached;
    this.tvMemFree = tvMemFree;
    this.tvMemTotal = tvMemTotal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The returned ScrollView is an ancestor of every bound child, so it is the one view a host
    // needs to attach.
    return rootView;
  }

  @NonNull
  public static FragmentSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the root's layout
    // parameters are then not fitted to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not the parent, so bind
    // receives the ScrollView; the parent, if given, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_system, parent, false);
    if (attachToParent) {
      // Adding happens here, after inflation, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Ids here use the same camelCase as the fields. Each step records its id before searching, so
    // the exception names only the first view not found: with tvBatteryTemp missing, the six views
    // before it are found, id keeps R.id.tvBatteryTemp, and the remaining six are never searched.
    missingId: {
      id = R.id.btnFontChanger;
      Button btnFontChanger = ViewBindings.findChildViewById(rootView, id);
      if (btnFontChanger == null) {
        break missingId;
      }

      id = R.id.btnIconChanger;
      Button btnIconChanger = ViewBindings.findChildViewById(rootView, id);
      if (btnIconChanger == null) {
        break missingId;
      }

      id = R.id.rvProcesses;
      RecyclerView rvProcesses = ViewBindings.findChildViewById(rootView, id);
      if (rvProcesses == null) {
        break missingId;
      }

      id = R.id.tvBatteryHealth;
      TextView tvBatteryHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryHealth == null) {
        break missingId;
      }

      id = R.id.tvBatteryLevel;
      TextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tvBatteryStatus;
      TextView tvBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryStatus == null) {
        break missingId;
      }

      id = R.id.tvBatteryTemp;
      TextView tvBatteryTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryTemp == null) {
        break missingId;
      }

      id = R.id.tvBatteryVoltage;
      TextView tvBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.tvMemAvailable;
      TextView tvMemAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvMemAvailable == null) {
        break missingId;
      }

      id = R.id.tvMemBuffers;
      TextView tvMemBuffers = ViewBindings.findChildViewById(rootView, id);
      if (tvMemBuffers == null) {
        break missingId;
      }

      id = R.id.tvMemCached;
      TextView tvMemCached = ViewBindings.findChildViewById(rootView, id);
      if (tvMemCached == null) {
        break missingId;
      }

      id = R.id.tvMemFree;
      TextView tvMemFree = ViewBindings.findChildViewById(rootView, id);
      if (tvMemFree == null) {
        break missingId;
      }

      id = R.id.tvMemTotal;
      TextView tvMemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvMemTotal == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups succeed; the cast requires the given root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new FragmentSystemBinding((ScrollView) rootView, btnFontChanger, btnIconChanger,
          rvProcesses, tvBatteryHealth, tvBatteryLevel, tvBatteryStatus, tvBatteryTemp,
          tvBatteryVoltage, tvMemAvailable, tvMemBuffers, tvMemCached, tvMemFree, tvMemTotal);
    }
    // The resource name, in package:type/entry form, makes the message readable; getResourceName
    // throws Resources.NotFoundException for an id its resources do not hold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
