/*
 * Binds a toolbar layout by looking up its app icon, content layout and text view, and throws as
 * soon as one is absent. Only the content layout and the text view are kept as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.smart.ocr.text.scanner.R;

public final class ToolbarBinding {
    public final RelativeLayout toolbarContent;
    public final TextView toolbarText;

    public ToolbarBinding(Toolbar rootView, ImageView appIcon,
                          Toolbar root, RelativeLayout toolbarContent,
                          TextView toolbarText) {
        this.toolbarContent = toolbarContent;
        this.toolbarText = toolbarText;
    }

    public static ToolbarBinding bind(View view) {
        // id tracks the view being looked up, so a missing one can be reported by name
        int id = R.id.app_icon;
        ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
        if (appIcon != null) {
            // The root view itself must be a Toolbar, or this cast throws ClassCastException.
            Toolbar toolbar = (Toolbar) view;
            id = R.id.toolbar_content;
            RelativeLayout toolbarContent = (RelativeLayout) view.findViewById(R.id.toolbar_content);
            if (toolbarContent != null) {
                id = R.id.toolbar_text;
                TextView toolbarText = (TextView) view.findViewById(R.id.toolbar_text);
                if (toolbarText != null) {
                    return new ToolbarBinding(toolbar, appIcon, toolbar, toolbarContent, toolbarText);
                }
            }
        }
        // Reached only after a lookup returned null, so id still holds the missing view's id. For
        // example, if toolbar_text is absent, the message names toolbar_text.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
