/*
 * Builds a colour picker dialog from a layout with three sliders, a preview and a hex label. Every
 * slider change rebuilds the colour from all three sliders and stores it in currentColor. It then
 * repaints the preview and label and passes the colour to the optional live callback. The dialog
 * buttons read currentColor later and report the final choice once through callback.
 */
package app.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lib.app.commons.extensions.UiUtils;

/**
 * The colour picker: red, green and blue sliders with a preview; shows itself. OK calls back
 * (true, colour), cancel (false, 0), the optional default button (true, 0).
 */
public final class ColorPickerDialog {
    public final AlertDialog dialog;
    /**
     * This is the colour OK reports. Until a slider moves it is the colour passed in, alpha
     * included. After any move it is opaque, because Color.rgb sets alpha to 255.
     */
    private int currentColor;

    /**
     * Each set bit of {@code mask} replaces the matching argument with its default:
     * 4 removeDimmedBackground (false), 8 addDefaultColorButton (false), 0x10 currentColorCallback (null).
     */
    public ColorPickerDialog(Activity activity, int color, boolean removeDimmedBackground,
                             boolean addDefaultColorButton, Function1<Integer, Unit> currentColorCallback,
                             Function2<Boolean, Integer, Unit> callback, int mask) {
        // The mask bits follow the Kotlin default-argument form. For example, mask 0x18 drops the
        // default button and the live callback whatever was passed for them.
        if ((mask & 4) != 0) {
            removeDimmedBackground = false;
        }
        if ((mask & 8) != 0) {
            addDefaultColorButton = false;
        }
        if ((mask & 0x10) != 0) {
            currentColorCallback = null;
        }
        // The lambda and the anonymous listener need an effectively final variable, and the
        // parameter was reassigned above, so it is copied first.
        final Function1<Integer, Unit> onColorChanged = currentColorCallback;
        currentColor = color;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
        View preview = view.findViewById(R.id.color_picker_preview);
        TextView hex = view.findViewById(R.id.color_picker_hex);
        SeekBar red = view.findViewById(R.id.color_picker_red);
        SeekBar green = view.findViewById(R.id.color_picker_green);
        SeekBar blue = view.findViewById(R.id.color_picker_blue);
        // The initial progress is set before the listeners are attached at the end of this setup.
        // Otherwise each setProgress would fire onProgressChanged and report the starting colour
        // to the live callback.
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        preview.setBackgroundColor(color);
        hex.setText(UiUtils.toHexColor(color));
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All three bars are read on every event, whichever bar moved. For example, red
                // 255, green 128 and blue 0 give 0xFFFF8000.
                currentColor = Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
                preview.setBackgroundColor(currentColor);
                hex.setText(UiUtils.toHexColor(currentColor));
                // fromUser is not checked, so programmatic progress changes also reach the live
                // callback.
                if (onColorChanged != null) {
                    onColorChanged.invoke(currentColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        red.setOnSeekBarChangeListener(listener);
        green.setOnSeekBarChangeListener(listener);
        blue.setOnSeekBarChangeListener(listener);

        // A button click dismisses without cancelling, so Cancel and the cancel listener never
        // both fire. Each way of closing reports exactly once.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.ok, (d, which) -> callback.invoke(true, currentColor))
                .setNegativeButton(R.string.cancel, (d, which) -> callback.invoke(false, 0))
                .setOnCancelListener(d -> callback.invoke(false, 0));
        if (addDefaultColorButton) {
            // Here 0 is transparent black. It cannot clash with a slider colour, because those are
            // always opaque.
            builder.setNeutralButton(R.string.default_color, (d, which) -> callback.invoke(true, 0));
        }
        dialog = builder.create();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        if (removeDimmedBackground && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        UiUtils.setupDialog(activity, view, dialog, 0, "", true, null, 0);
    }
}
