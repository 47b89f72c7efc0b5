/*
 * Gives the main activity's layout typed handles to its top bar, indicator and warning views,
 * fragment container and bottom navigation. inflate creates the tree from the activity_main layout
 * and delegates to bind, which checks ten children by ID in a fixed order before building the
 * object. A missing child aborts with a NullPointerException naming it. The resulting object only
 * holds references and keeps no other state, so its fields stay valid for as long as the view tree
 * they were found in.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Comes from the Material Components library, so this binding needs that dependency on the
     * classpath.
     */
    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final LinearLayout shizukuIndicatorContainer;

    @NonNull
    public final TextView shizukuOpenBtn;

    /**
     * Typed only as View, so the layout may use any View subclass for this ID without breaking the
     * lookup.
     */
    @NonNull
    public final View shizukuTopDot;

    @NonNull
    public final TextView shizukuTopText;

    @NonNull
    public final LinearLayout shizukuWarningBanner;

    @NonNull
    public final TextView shizukuWarningText;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final TextView topTitle;

    /**
     * Stores the already-checked views unchanged. Argument order must match the new call at the
     * end of bind, because several parameters share a type and a swap would still compile.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView,
            @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout fragmentContainer,
            @NonNull LinearLayout shizukuIndicatorContainer, @NonNull TextView shizukuOpenBtn,
            @NonNull View shizukuTopDot, @NonNull TextView shizukuTopText,
            @NonNull LinearLayout shizukuWarningBanner, @NonNull TextView shizukuWarningText,
            @NonNull RelativeLayout topBar, @NonNull TextView topTitle) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.fragmentContainer = fragmentContainer;
        this.shizukuIndicatorContainer = shizukuIndicatorContainer;
        this.shizukuOpenBtn = shizukuOpenBtn;
        this.shizukuTopDot = shizukuTopDot;
        this.shizukuTopText = shizukuTopText;
        this.shizukuWarningBanner = shizukuWarningBanner;
        this.shizukuWarningText = shizukuWarningText;
        this.topBar = topBar;
        this.topTitle = topTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the view returned is the layout's own root rather
        // than parent; attaching then happens by hand below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes id first, so on a break id names the first missing view, and later
        // views are not looked up at all.
        missingId: {
            id = R.id.bottom_nav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.shizuku_indicator_container;
            LinearLayout shizukuIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (shizukuIndicatorContainer == null) {
                break missingId;
            }

            id = R.id.shizuku_open_btn;
            TextView shizukuOpenBtn = ViewBindings.findChildViewById(rootView, id);
            if (shizukuOpenBtn == null) {
                break missingId;
            }

            id = R.id.shizuku_top_dot;
            View shizukuTopDot = ViewBindings.findChildViewById(rootView, id);
            if (shizukuTopDot == null) {
                break missingId;
            }

            id = R.id.shizuku_top_text;
            TextView shizukuTopText = ViewBindings.findChildViewById(rootView, id);
            if (shizukuTopText == null) {
                break missingId;
            }

            id = R.id.shizuku_warning_banner;
            LinearLayout shizukuWarningBanner = ViewBindings.findChildViewById(rootView, id);
            if (shizukuWarningBanner == null) {
                break missingId;
            }

            id = R.id.shizuku_warning_text;
            TextView shizukuWarningText = ViewBindings.findChildViewById(rootView, id);
            if (shizukuWarningText == null) {
                break missingId;
            }

            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.top_title;
            TextView topTitle = ViewBindings.findChildViewById(rootView, id);
            if (topTitle == null) {
                break missingId;
            }

            // All ten views were found; the root is cast to LinearLayout, which throws
            // ClassCastException if the layout's root has another type.
            return new ActivityMainBinding((LinearLayout) rootView, bottomNav, fragmentContainer,
                    shizukuIndicatorContainer, shizukuOpenBtn, shizukuTopDot, shizukuTopText,
                    shizukuWarningBanner, shizukuWarningText, topBar, topTitle);
        }
        // Example: with top_bar missing, id equals R.id.top_bar, and getResourceName yields a
        // package:type/entry name ending in id/top_bar, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
