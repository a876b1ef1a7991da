/*
 * Logs the click and opens ScannerResultActivity with the history item's context and its data
 * record.
 */
package app.image.tools;

import android.view.View;

import com.dalrerio.scanner.activities.ScannerResultActivity;

public class ViewOcrListener implements View.OnClickListener {
    public final HistoryItem item;

    public ViewOcrListener(HistoryItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UiEventLogger.logUiEvent("item_act_view_ocr", "click");
        ScannerResultActivity.launch(this.item.context, this.item.data);
    }
}
