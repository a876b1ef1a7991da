/*
 * Logs the click and opens ShowLargeImageActivity with the path of the item's image. The item's
 * context and path are read at click time, and a missing context throws before the launch.
 */
package app.image.tools;

import android.content.Context;
import android.view.View;

import com.dalrerio.scanner.activities.ShowLargeImageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowLargeImageListener implements View.OnClickListener {
    public final ImageToPdfItem item;

    public ShowLargeImageListener(ImageToPdfItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(item, "this$0");
        UiEventLogger.logUiEvent("item_act_show_large", "click");
        Context context = item.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        ShowLargeImageActivity.launch(context, item.data.path);
    }
}
