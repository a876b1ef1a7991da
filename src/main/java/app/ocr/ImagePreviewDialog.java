/*
 * Builds an alert dialog that previews a bitmap. It has a positive button that dismisses the
 * dialog and then runs a callback, plus an optional negative button. The constructor resolves
 * defaulted arguments from a bit mask and inflates the preview layout. It hands bitmap sizing to a
 * layout listener, then builds the dialog and stores it so the positive-button listener can
 * dismiss it.
 */
package app.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lib.app.commons.extensions.UiUtils;

/**
 * A dialog to show an image preview with Yes/No options.
 */
public final class ImagePreviewDialog {
    public final boolean cancelable;
    public final Function0<Unit> callback;
    /**
     * Assigned at the end of the constructor. The positive button's listener dismisses this dialog
     * through this field.
     */
    public AlertDialog dialog;

    /**
     * Each set bit of {@code defaults} replaces the matching argument with its default:
     * 4 the positive button, 8 the negative button, 0x10 the cancelable flag, 0x20 the title.
     */
    public ImagePreviewDialog(Activity activity, Bitmap bitmap, int positiveButton,
                              int negativeButton, boolean cancelable,
                              String dialogTitle, Function0 callback, int defaults) {
        if ((defaults & 8) != 0) {
            negativeButton = R.string.no;
        }
        if ((defaults & 0x10) != 0) {
            cancelable = true;
        }
        String titleText;
        // When the title bit is set, dialogTitle is ignored and an empty title is passed on.
        if ((defaults & 0x20) != 0) {
            titleText = "";
        } else {
            titleText = dialogTitle;
        }
        // For example, defaults = 0x1C sets bits 4, 8 and 0x10, giving Yes, No and a cancelable
        // dialog while keeping the caller's title.
        int positive = (defaults & 4) != 0 ? R.string.yes : positiveButton;
        this.cancelable = cancelable;
        this.callback = callback;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_preview_image, null);
        AppCompatImageView imgvPreview = view.findViewById(R.id.imgv_preview);
        if (imgvPreview.getViewTreeObserver() != null) {
            // Sizing waits for layout because the image view has no width until it is measured.
            imgvPreview.getViewTreeObserver().addOnGlobalLayoutListener(new BitmapFitListener(imgvPreview, bitmap));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(positive, new ImagePreviewDismissListener(this));
        // A zero resource id means no negative button is added. With a null listener, that button
        // only closes the dialog.
        if (negativeButton != 0) {
            builder.setNegativeButton(negativeButton, null);
        }
        AlertDialog dialog = builder.create();
        UiUtils.setupDialog(activity, view, dialog, 0, titleText, cancelable, null, 36);
        this.dialog = dialog;
        // Center the dialog title.
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title_textview);
        if (title != null) {
            title.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        }
    }

}
