/*
 * Logs the click, then posts an ImageSelectedEvent on the default EventBus. The event carries the
 * holder's adapter position and the item's uri and path; the listener removes nothing itself.
 */
package app.image.tools;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class DeleteScannedImageListener implements View.OnClickListener {
    public final ImageToPdfItem.ImageToPdfViewHolder holder;
    public final ImageToPdfItem item;

    public DeleteScannedImageListener(ImageToPdfItem.ImageToPdfViewHolder holder, ImageToPdfItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Both null checks throw before anything is logged or posted.
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "this$0");
        UiEventLogger.logUiEvent("item_act_delete_scanned_image", "click");
        EventBus.getDefault().post(new ImageSelectedEvent(holder.getAdapterPosition(), item.data.uri, item.data.path));
    }
}
