/*
 * Wraps the widget layout, a LinearLayout root with a nested LinearLayout and four text views, in
 * an object whose public final fields reference them. inflate builds the tree from its layout
 * resource and passes the root to bind. bind looks up the five children and constructs the
 * binding, or throws naming the first missing id.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class WidgetDradatroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a TextView despite its name, as is widgetStopBtn; if the layout held another view
   * class under this id, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final TextView widgetClearBtn;

  @NonNull
  public final LinearLayout widgetHeader;

  @NonNull
  public final TextView widgetResult;

  @NonNull
  public final TextView widgetStats;

  @NonNull
  public final TextView widgetStopBtn;

  private WidgetDradatroBinding(@NonNull LinearLayout rootView, @NonNull TextView widgetClearBtn,
      @NonNull LinearLayout widgetHeader, @NonNull TextView widgetResult,
      @NonNull TextView widgetStats, @NonNull TextView widgetStopBtn) {
    this.rootView = rootView;
    this.widgetClearBtn = widgetClearBtn;
    this.widgetHeader = widgetHeader;
    this.widgetResult = widgetResult;
    this.widgetStats = widgetStats;
    this.widgetStopBtn = widgetStopBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout, which holds every bound view.
    return rootView;
  }

  @NonNull
  public static WidgetDradatroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDradatroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; attaching is done
    // next and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_dradatro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDradatroBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Five lookups in field order; with widgetResult missing, widgetClearBtn and widgetHeader are
    // found, id holds R.id.widgetResult, and the last two are skipped.
    missingId: {
      id = R.id.widgetClearBtn;
      TextView widgetClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (widgetClearBtn == null) {
        break missingId;
      }

      id = R.id.widgetHeader;
      LinearLayout widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      id = R.id.widgetResult;
      TextView widgetResult = ViewBindings.findChildViewById(rootView, id);
      if (widgetResult == null) {
        break missingId;
      }

      id = R.id.widgetStats;
      TextView widgetStats = ViewBindings.findChildViewById(rootView, id);
      if (widgetStats == null) {
        break missingId;
      }

      id = R.id.widgetStopBtn;
      TextView widgetStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (widgetStopBtn == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new WidgetDradatroBinding((LinearLayout) rootView, widgetClearBtn, widgetHeader,
          widgetResult, widgetStats, widgetStopBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
