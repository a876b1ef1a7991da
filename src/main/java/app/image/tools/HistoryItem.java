/*
 * Binds one OCR history entry to its list row. bind loads the entry's image through Glide with a
 * centre crop and small rounded corners. It then shows the recognised text, the language label and
 * the creation time, and wires listeners for delete and for opening the entry. The time label
 * joins the stored date pattern with a 12- or 24-hour pattern read from preferences.
 */
package app.image.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalrerio.scanner.widget.ScannerHistoryItemView;
import com.smart.ocr.text.scanner.R;

import app.ocr.adapter.ViewHolder;
import lib.app.commons.helpers.PreferenceStore;
import lib.app.commons.extensions.UiUtils;

import java.util.Calendar;
import java.util.Locale;

public class HistoryItem extends ItemAdapterBase<ScannerHistoryEntry, HistoryItem.HistoryViewHolder> {

    public static class HistoryViewHolder extends ViewHolder {
        public ScannerHistoryItemView historyItemView;

        public HistoryViewHolder(View view) {
            super(view);
            this.historyItemView = (ScannerHistoryItemView) view.findViewById(R.id.item_history);
        }
    }

    public HistoryItem(ScannerHistoryEntry scannerHistoryEntry, int viewType) {
        super(scannerHistoryEntry, viewType);
    }

    @Override // app.ocr.adapter.ListItem
    public int getLayoutRes() {
        return R.layout.item_scanner_history;
    }

    @Override // app.ocr.adapter.ListItem
    public HistoryViewHolder createViewHolder(View view) {
        return new HistoryViewHolder(view);
    }

    @Override // app.ocr.adapter.ListItem
    public void bind(HistoryViewHolder historyViewHolder, boolean isUpdate) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image.
        // The radius is a dimension resource converted to pixels.
        RequestBuilder<Drawable> request = Glide.with(this.context).load(this.data.ocrImagePath).transform(new CenterCrop(), new RoundedCorners(this.context.getResources().getDimensionPixelSize(R.dimen.rounded_corner_radius_small)));
        request.into(historyViewHolder.historyItemView.ocrImageView);
        // Edited text is set as-is, so any markup characters in it show literally. Unedited OCR
        // text goes through Html.fromHtml instead. In both branches a null text throws on trim().
        if (this.data.isEdited) {
            historyViewHolder.historyItemView.sourceTextView.setText(this.data.ocrUtf8Text.trim());
        } else {
            historyViewHolder.historyItemView.sourceTextView.setText(Html.fromHtml(this.data.ocrUtf8Text.trim()));
        }
        // The language label comes from the entry itself, via resolveDisplayLanguage.
        historyViewHolder.historyItemView.langFromToView.setText(this.data.resolveDisplayLanguage());
        // Creation time shown in the user's date format and 12/24-hour time format
        TextView createTimeView = historyViewHolder.historyItemView.createTimeView;
        ScannerHistoryEntry entry = this.data;
        Context context = this.context;
        long createTime = entry.createTime;
        String datePattern = UiUtils.getPreferenceStore(context).getDateFormat();
        PreferenceStore preferences = UiUtils.getPreferenceStore(context);
        // A stored use_24_hour_format value wins, and when it is unset the device's 12/24-hour
        // setting is the default. For example, a date pattern dd/MM/yyyy with 24-hour off gives
        // the full pattern "dd/MM/yyyy, hh:mm a".
        String timePattern = preferences.prefs.getBoolean("use_24_hour_format", DateFormat.is24HourFormat(preferences.context)) ? "HH:mm" : "hh:mm a";
        // The Locale only picks the calendar's locale, while the device's default time zone still
        // decides the shown clock time.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(createTime);
        createTimeView.setText(DateFormat.format(datePattern + ", " + timePattern, calendar).toString());
        // The delete listener receives the holder as well as the item, while the open listener on
        // the row root needs only the item.
        historyViewHolder.historyItemView.deleteImageView.setOnClickListener(new DeleteOcrListener(this, historyViewHolder));
        historyViewHolder.historyItemView.rootLayout.setOnClickListener(new ViewOcrListener(this));
    }
}
