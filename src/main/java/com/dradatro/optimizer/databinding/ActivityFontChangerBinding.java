/*
 * Binds the font-changer screen's layout to typed view references. inflate turns the layout into a
 * view tree and passes its root to bind, which looks up each required child by ID and hands them
 * all to the private constructor. Callers then reach the views through the public final fields and
 * getRoot. Nothing is cached between calls, so every inflate or bind produces a new, independent
 * instance.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class ActivityFontChangerBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnApplyFont;

    @NonNull
    public final Button btnLoadFont;

    @NonNull
    public final Spinner spSystemFonts;

    @NonNull
    public final TextView tvFontNote;

    @NonNull
    public final TextView tvFontPreview;

    @NonNull
    public final TextView tvSelectedFontPath;

    private ActivityFontChangerBinding(@NonNull ScrollView rootView, @NonNull Button btnApplyFont,
            @NonNull Button btnLoadFont, @NonNull Spinner spSystemFonts,
            @NonNull TextView tvFontNote, @NonNull TextView tvFontPreview,
            @NonNull TextView tvSelectedFontPath) {
        this.rootView = rootView;
        this.btnApplyFont = btnApplyFont;
        this.btnLoadFont = btnLoadFont;
        this.spSystemFonts = spSystemFonts;
        this.tvFontNote = tvFontNote;
        this.tvFontPreview = tvFontPreview;
        this.tvSelectedFontPath = tvSelectedFontPath;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFontChangerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFontChangerBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false, and attaching is done by hand
        // afterwards, so passing true with a null parent fails at parent.addView.
        View root = inflater.inflate(R.layout.activity_font_changer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFontChangerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so when a view is missing the break
        // leaves id pointing at the first absent one; the checks run in this fixed order and stop
        // there.
        missingId: {
            id = R.id.btnApplyFont;
            Button btnApplyFont = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyFont == null) {
                break missingId;
            }

            id = R.id.btnLoadFont;
            Button btnLoadFont = ViewBindings.findChildViewById(rootView, id);
            if (btnLoadFont == null) {
                break missingId;
            }

            id = R.id.spSystemFonts;
            Spinner spSystemFonts = ViewBindings.findChildViewById(rootView, id);
            if (spSystemFonts == null) {
                break missingId;
            }

            id = R.id.tvFontNote;
            TextView tvFontNote = ViewBindings.findChildViewById(rootView, id);
            if (tvFontNote == null) {
                break missingId;
            }

            id = R.id.tvFontPreview;
            TextView tvFontPreview = ViewBindings.findChildViewById(rootView, id);
            if (tvFontPreview == null) {
                break missingId;
            }

            id = R.id.tvSelectedFontPath;
            TextView tvSelectedFontPath = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedFontPath == null) {
                break missingId;
            }

            // The root must itself be a ScrollView, otherwise this cast throws ClassCastException
            // even when every child was found.
            return new ActivityFontChangerBinding((ScrollView) rootView, btnApplyFont,
                    btnLoadFont, spSystemFonts, tvFontNote, tvFontPreview, tvSelectedFontPath);
        }
        // Example: if btnApplyFont is present but btnLoadFont is absent, id is R.id.btnLoadFont
        // here, and the message ends with the name getResourceName gives it, in package:type/entry
        // form such as com.dradatro.optimizer:id/btnLoadFont.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
