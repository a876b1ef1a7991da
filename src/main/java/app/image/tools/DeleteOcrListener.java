/*
 * Logs the click and posts an OcrImageEvent on the default EventBus with the item's history id,
 * the holder's adapter position and the item's OCR image path; the listener itself removes
 * nothing.
 */
package app.image.tools;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

public class DeleteOcrListener implements View.OnClickListener {
    public final HistoryItem item;
    public final HistoryItem.HistoryViewHolder holder;

    public DeleteOcrListener(HistoryItem item, HistoryItem.HistoryViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        UiEventLogger.logUiEvent("item_act_delete_ocr", "click");
        EventBus.getDefault().post(new OcrImageEvent(this.item.data.historyId, this.holder.getAdapterPosition(), this.item.data.ocrImagePath));
    }
}
