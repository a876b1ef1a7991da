package app.image.tools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrerio.scanner.models.ImageModel;

import app.ocr.adapter.ItemFragment;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Delete button for an image page. It only posts an event and removes nothing directly.
 */
public final class DeletePdfImageListener implements View.OnClickListener {
    public final ImagePageItem.ImagePageViewHolder holder;
    public final ImagePageItem adapter;

    public DeletePdfImageListener(ImagePageItem.ImagePageViewHolder holder, ImagePageItem adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        RecyclerView.ViewHolder viewHolder = holder;
        ItemFragment owner = adapter;

        // Both checks run before anything is logged or posted, so a null reference throws without
        // side effects.
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        UiEventLogger.logUiEvent("item_act_delete_pdf_image", "click");
        // Unlike the scanned-image delete, this event carries only the holder's adapter position
        // and the item's uri, without a path.
        EventBus.getDefault().post(new ImageIndexEvent(viewHolder.getAdapterPosition(), ((ImageModel) owner.data).uri));
    }
}
