/*
 * Builds a dialog with one radio button per supported date pattern, each labelled with today's
 * date in that pattern, plus a 24-hour checkbox. The buttons and the checkbox start from the
 * values the preference store holds. OK writes both preferences and then calls onSaved. Cancel
 * writes nothing.
 */
package app.commons.dialogs;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.smart.ocr.text.scanner.R;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.app.commons.extensions.UiUtils;
import lib.app.commons.helpers.PreferenceStore;

/**
 * Lets the person pick the date format (each choice shows today's date in it) and the 24-hour
 * time format. OK stores "date_format" and "use_24_hour_format", then calls onSaved.
 */
public final class DateTimeFormatDialog {
    /**
     * The array order is the order of the radio buttons. A stored format is shown as checked only
     * when it equals one of these strings exactly.
     */
    public static final String[] DATE_FORMATS = {"dd.MM.yyyy", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "d MMMM yyyy", "MMMM d yyyy", "MM-dd-yyyy", "dd-MM-yyyy"};

    public final Activity activity;
    public final Function0<Unit> onSaved;
    public final AlertDialog dialog;
    public final RadioGroup radioGroup;
    public final CheckBox use24HourFormat;

    public DateTimeFormatDialog(Activity activity, Function0<Unit> onSaved) {
        this.activity = activity;
        this.onSaved = onSaved;
        PreferenceStore store = UiUtils.getPreferenceStore(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_time_format, null);
        this.radioGroup = view.findViewById(R.id.date_time_format_radio_group);
        this.use24HourFormat = view.findViewById(R.id.date_time_format_24_hour);
        Calendar today = Calendar.getInstance();
        for (String format : DATE_FORMATS) {
            RadioButton radioButton = new RadioButton(activity);
            // Generated ids let radioGroup.check and the lookup in save find each button.
            radioButton.setId(View.generateViewId());
            // The tag carries the pattern string back to save. The label shows only the formatted
            // date.
            radioButton.setTag(format);
            radioButton.setText(DateFormat.format(format, today));
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            // When the stored format matches no pattern, no button is checked, and save then keeps
            // the stored format.
            if (format.equals(store.getDateFormat())) {
                radioGroup.check(radioButton.getId());
            }
        }
        // Unset, the device's 12/24-hour setting decides, as in the history rows.
        use24HourFormat.setChecked(store.prefs.getBoolean("use_24_hour_format", DateFormat.is24HourFormat(activity)));
        this.dialog = new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.ok, (dialogInterface, which) -> save())
                .setNegativeButton(R.string.cancel, null)
                .create();
        UiUtils.setupDialog(activity, view, dialog, R.string.change_date_time_format, "", true, null);
    }

    private void save() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and the lookup then yields
        // null.
        View checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        PreferenceStore store = UiUtils.getPreferenceStore(activity);
        // apply updates the in-memory preferences at once and writes to disk later. onSaved
        // therefore already reads the new values.
        store.prefs.edit()
                .putString("date_format", checked != null ? (String) checked.getTag() : store.getDateFormat())
                .putBoolean("use_24_hour_format", use24HourFormat.isChecked())
                .apply();
        onSaved.invoke();
    }
}
