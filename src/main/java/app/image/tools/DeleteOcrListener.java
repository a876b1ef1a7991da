package app.image.tools;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Delete button for a history row. It only posts an event.
 */
public class DeleteOcrListener implements View.OnClickListener {
    public final HistoryItem adapter;
    public final HistoryItem.HistoryViewHolder holder;

    public DeleteOcrListener(HistoryItem adapter, HistoryItem.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        UiEventLogger.logUiEvent("item_act_delete_ocr", "click");
        // The id may be null, and nothing is posted then; data is read at click time.
        if (((ScannerHistoryEntry) this.adapter.data).historyId != null) {
            EventBus.getDefault().post(new OcrImageEvent(((ScannerHistoryEntry) this.adapter.data).historyId, this.holder.getAdapterPosition(), ((ScannerHistoryEntry) this.adapter.data).ocrImagePath));
        }
    }
}
