/*
 * Logs the click and shows a toast with the press-and-drag hint string, using the item's context.
 */
package app.image.tools;

import android.content.Context;
import android.view.View;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DragToastListener implements View.OnClickListener {
    public final ImagePageItem item;

    public DragToastListener(ImagePageItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(item, "this$0");
        UiEventLogger.logUiEvent("item_act_toast_drag", "click");
        Context context = item.context;
        // Throws when the item has no context, so no toast is attempted with a null context.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        UiUtils.showToast(context, R.string.press_drag_swap_order, 0, 2);
    }
}
