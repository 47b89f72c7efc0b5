/*
 * Stand-in for androidx.viewbinding (View binding's runtime), which the registry does not serve:
 * only what the generated binding classes in com.dradatro.optimizer.databinding call.
 */
package androidx.viewbinding;

import android.view.View;

/** A generated binding: typed handles to the views of one layout. */
public interface ViewBinding {
    /** The layout's root view. */
    View getRoot();
}
