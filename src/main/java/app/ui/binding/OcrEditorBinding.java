/*
 * Holds typed references to the OCR editor screen. These are the root layout, language spinner,
 * content frame and group, OK button, recycler view of OCR boxes, OCR image view and toolbar
 * title.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.renard.ocr.documents.creation.ocr.OCRImageView;

public final class OcrEditorBinding {
    public final ConstraintLayout root;
    public final AppCompatSpinner languageSpinner;
    public final FrameLayout contentFrame;
    /**
     * A ConstraintLayout Group changes the visibility of all the views it references at once.
     */
    public final Group contentGroup;
    public final Button okButton;
    public final RecyclerView ocrBoxes;
    public final OCRImageView ocrImageView;
    public final TextView toolbarTitle;

    /**
     * The constructor takes every view of the layout, including the nested toolbar binding, but
     * stores only the eight fields above.
     */
    public OcrEditorBinding(ConstraintLayout root, Barrier barrier,
                            AppCompatSpinner languageSpinner, FrameLayout contentFrame,
                            Group contentGroup, Button okButton, RecyclerView ocrBoxes,
                            OCRImageView ocrImageView, TextView textView2,
                            TextView toolbarTitle, TextView tvAreaEdition,
                            TextView tvOCR, ToolbarBinding toolbar) {
        this.root = root;
        this.languageSpinner = languageSpinner;
        this.contentFrame = contentFrame;
        this.contentGroup = contentGroup;
        this.okButton = okButton;
        this.ocrBoxes = ocrBoxes;
        this.ocrImageView = ocrImageView;
        this.toolbarTitle = toolbarTitle;
    }
}
