/*
 * Builds a dialog with one radio button per RadioItem, each button tagged with its item. Depending
 * on showOKButton, either a tap on a button or the OK button goes to itemSelected. itemSelected
 * closes the dialog and hands the item's value to callback. A cancel reaches cancelCallback only
 * when one was given.
 */
package app.commons.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.smart.ocr.text.scanner.R;

import java.util.ArrayList;

import app.commons.models.RadioItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import lib.app.commons.extensions.UiUtils;

/**
 * Shows one radio button per item, the one whose id is checkedItemId checked. Without an OK button
 * a tap on an item closes the dialog and hands the item's value to callback; with one, OK does.
 * Cancelling calls cancelCallback when there is one.
 */
public final class RadioGroupDialog {
    public final Activity activity;
    public final ArrayList<RadioItem> items;
    public final Function1<Object, Unit> callback;
    public final AlertDialog dialog;
    public final RadioGroup radioGroup;

    public RadioGroupDialog(Activity activity, ArrayList<RadioItem> items, int checkedItemId, int titleId, boolean showOKButton, Function0<Unit> cancelCallback, Function1<Object, Unit> callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_radio_group, null);
        this.radioGroup = view.findViewById(R.id.dialog_radio_group);
        for (RadioItem item : items) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setId(View.generateViewId());
            // The tag carries the item, so OK can find the chosen value from the checked view.
            radioButton.setTag(item);
            radioButton.setText(item.title);
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            // When no item has checkedItemId, no button starts checked.
            if (item.id == checkedItemId) {
                radioGroup.check(radioButton.getId());
            }
            if (!showOKButton) {
                // A tap fires even on the button that is already checked, so picking the current
                // choice also closes the dialog and reports it.
                radioButton.setOnClickListener(v -> itemSelected(item));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (showOKButton) {
            builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                // When nothing is checked the view is null. OK then closes the dialog without
                // calling callback.
                View checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (checked != null) {
                    itemSelected((RadioItem) checked.getTag());
                }
            });
        }
        if (cancelCallback != null) {
            // Only a real cancel (back key, touch outside) calls this. itemSelected dismisses
            // instead, so a selection never triggers it.
            builder.setOnCancelListener(dialogInterface -> cancelCallback.invoke());
        }
        this.dialog = builder.create();
        UiUtils.setupDialog(activity, view, dialog, titleId, "", true, null);
    }

    /**
     * The Kotlin default form: bit 16 of mask gives showOKButton false, bit 32 no cancelCallback.
     */
    public RadioGroupDialog(Activity activity, ArrayList<RadioItem> items, int checkedItemId, int titleId, boolean showOKButton, Function0<Unit> cancelCallback, Function1<Object, Unit> callback, int mask) {
        // For example, mask 48 sets both bits, giving no OK button and no cancel callback whatever
        // was passed.
        this(activity, items, checkedItemId, titleId, (mask & 16) == 0 && showOKButton, (mask & 32) != 0 ? null : cancelCallback, callback);
    }

    /**
     * The dialog is dismissed before the callback runs, so the callback may open another dialog.
     */
    private void itemSelected(RadioItem item) {
        dialog.dismiss();
        callback.invoke(item.value);
    }
}
