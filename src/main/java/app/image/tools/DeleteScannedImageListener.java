package app.image.tools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrerio.scanner.models.ImageModel;

import app.ocr.adapter.ItemFragment;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class DeleteScannedImageListener implements View.OnClickListener {
    public final ImageToPdfItem.ImageToPdfViewHolder holder;
    public final ImageToPdfItem adapter;

    public DeleteScannedImageListener(ImageToPdfItem.ImageToPdfViewHolder holder, ImageToPdfItem adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The item is read at click time, not at bind time, so a rebound holder posts its current
        // uri and path.
        RecyclerView.ViewHolder viewHolder = holder;
        ItemFragment owner = adapter;

        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        UiEventLogger.logUiEvent("item_act_delete_scanned_image", "click");
        // This only posts an ImageSelectedEvent and deletes nothing itself. Whatever receives the
        // event has to act on it.
        EventBus.getDefault().post(new ImageSelectedEvent(viewHolder.getAdapterPosition(), ((ImageModel) owner.data).uri, ((ImageModel) owner.data).path));
    }
}
