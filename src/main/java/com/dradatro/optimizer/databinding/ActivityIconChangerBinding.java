/*
 * Connects the icon-changer layout to typed view fields. Either inflate overload builds the view
 * tree from the layout and forwards the root to bind. bind resolves every required child by ID and
 * only then calls the private constructor, so an instance never holds a null field. getRoot
 * returns the same ScrollView that was bound.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class ActivityIconChangerBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnApplyIcon;

    @NonNull
    public final Button btnPickCustomIcon;

    @NonNull
    public final ImageView imgCurrentIcon;

    @NonNull
    public final ImageView imgNewIcon;

    @NonNull
    public final Spinner spApps;

    @NonNull
    public final Spinner spIconPacks;

    @NonNull
    public final TextView tvCustomIconPath;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityIconChangerBinding(@NonNull ScrollView rootView, @NonNull Button btnApplyIcon,
            @NonNull Button btnPickCustomIcon, @NonNull ImageView imgCurrentIcon,
            @NonNull ImageView imgNewIcon, @NonNull Spinner spApps,
            @NonNull Spinner spIconPacks, @NonNull TextView tvCustomIconPath) {
        this.rootView = rootView;
        this.btnApplyIcon = btnApplyIcon;
        this.btnPickCustomIcon = btnPickCustomIcon;
        this.imgCurrentIcon = imgCurrentIcon;
        this.imgNewIcon = imgNewIcon;
        this.spApps = spApps;
        this.spIconPacks = spIconPacks;
        this.tvCustomIconPath = tvCustomIconPath;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIconChangerBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes a null parent, so the tree is built with no parent to
        // supply layout parameters and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIconChangerBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater; when attachToParent is true the root is
        // added to parent afterwards, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_icon_changer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIconChangerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as an early exit: the first null lookup breaks out with id still
        // set to that view's ID, and reaching the end of the block means some required view is
        // absent.
        missingId: {
            id = R.id.btnApplyIcon;
            Button btnApplyIcon = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyIcon == null) {
                break missingId;
            }

            id = R.id.btnPickCustomIcon;
            Button btnPickCustomIcon = ViewBindings.findChildViewById(rootView, id);
            if (btnPickCustomIcon == null) {
                break missingId;
            }

            id = R.id.imgCurrentIcon;
            ImageView imgCurrentIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgCurrentIcon == null) {
                break missingId;
            }

            id = R.id.imgNewIcon;
            ImageView imgNewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgNewIcon == null) {
                break missingId;
            }

            id = R.id.spApps;
            Spinner spApps = ViewBindings.findChildViewById(rootView, id);
            if (spApps == null) {
                break missingId;
            }

            id = R.id.spIconPacks;
            Spinner spIconPacks = ViewBindings.findChildViewById(rootView, id);
            if (spIconPacks == null) {
                break missingId;
            }

            id = R.id.tvCustomIconPath;
            TextView tvCustomIconPath = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomIconPath == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeeded; the cast assumes the layout's root
            // is a ScrollView and throws ClassCastException otherwise.
            return new ActivityIconChangerBinding((ScrollView) rootView, btnApplyIcon,
                    btnPickCustomIcon, imgCurrentIcon, imgNewIcon, spApps, spIconPacks,
                    tvCustomIconPath);
        }
        // Turns the failing ID into its resource name for the message, in package:type/entry form;
        // for a missing spApps the name ends in id/spApps.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
