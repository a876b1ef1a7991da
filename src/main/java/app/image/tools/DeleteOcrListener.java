package app.image.tools;

import android.view.View;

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
        // The id may be null, and item is read at click time.
        m.b.a.c_2.b().f(new OcrImageEvent(((ScannerHistoryEntry) this.adapter.item).historyId, this.holder.f(), ((ScannerHistoryEntry) this.adapter.item).ocrImagePath));
    }
}
