/*
 * Exposes the app-ops fragment layout as typed fields for its loading indicator, list, search
 * field and summary text. inflate builds the tree and passes its root to bind, which must find all
 * four views before it constructs the binding. Otherwise bind throws a NullPointerException
 * carrying the missing view's resource name.
 */
package com.dradatro.optimizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.optimizer.R;

public final class FragmentAppOpsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final TextView summaryText;

    private FragmentAppOpsBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar loadingProgress, @NonNull RecyclerView recyclerView,
            @NonNull EditText searchEditText, @NonNull TextView summaryText) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
        this.recyclerView = recyclerView;
        this.searchEditText = searchEditText;
        this.summaryText = summaryText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppOpsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppOpsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Because attachment is forced off here, parent only supplies layout parameters; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_app_ops, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppOpsBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id holding that view's ID; for example, if only
        // search_edit_text is absent, the first two lookups succeed and id ends as
        // R.id.search_edit_text.
        missingId: {
            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_edit_text;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException even
            // though all children are present.
            return new FragmentAppOpsBinding((LinearLayout) rootView, loadingProgress, recyclerView,
                    searchEditText, summaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
