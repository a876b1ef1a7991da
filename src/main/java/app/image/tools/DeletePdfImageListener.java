package app.image.tools;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Delete button for an image page. It only posts an event and removes nothing directly.
 */
public final class DeletePdfImageListener implements View.OnClickListener {
    public final ImagePageItem.ImagePageViewHolder holder;
    public final ImagePageItem item;

    public DeletePdfImageListener(ImagePageItem.ImagePageViewHolder holder, ImagePageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Both checks run before anything is logged or posted, so a null reference throws without
        // side effects.
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "this$0");
        UiEventLogger.logUiEvent("item_act_delete_pdf_image", "click");
        // Unlike the scanned-image delete, this event carries only the holder's adapter position
        // and the item's uri, without a path.
        EventBus.getDefault().post(new ImageIndexEvent(holder.getAdapterPosition(), item.data.uri));
    }
}
