/*
 * Holds a header's root layout and its nested toolbar binding, so callers can reach the toolbar
 * views without extra lookups.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;

public final class HeaderBinding {
    public final RelativeLayout root;
    public final ToolbarBinding toolbar;

    public HeaderBinding(RelativeLayout root, FragmentContainerView fragmentContainerView2,
                         ToolbarBinding toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }
}
