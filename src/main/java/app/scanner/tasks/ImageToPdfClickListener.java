/*
 * Sends the images collected on the PDF scanner screen to ImageToPdfActivity, then resets that
 * screen. The list goes into the intent as a parcelable extra under "image_model_list". After
 * that, the activity's list is cleared, the thumbnail holder is emptied and the count label is
 * updated.
 */
package app.scanner.tasks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalrerio.scanner.activities.ImageToPdfActivity;
import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.dalrerio.scanner.models.ImageModel;
import com.smart.ocr.text.scanner.R;

import java.util.ArrayList;

public final class ImageToPdfClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    public ImageToPdfClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PdfScannerActivity activity = this.activity;
        ArrayList<ImageModel> list = activity.itemList;
        // With no images collected, the click does nothing.
        if (list.size() > 0) {
            Intent intent = new Intent(activity, ImageToPdfActivity.class);
            intent.putParcelableArrayListExtra("image_model_list", list);
            activity.startActivity(intent);
            activity.itemList.clear();
            ((AppCompatImageView) activity.findCachedView(R.id.imgv_holder)).setImageURI(null);
            TextView countView = (AppCompatTextView) activity.findCachedView(R.id.imgv_holder_text);
            // The size is read after clear(), so the label shows "0".
            countView.setText(String.valueOf(activity.itemList.size()));
        }
    }
}
