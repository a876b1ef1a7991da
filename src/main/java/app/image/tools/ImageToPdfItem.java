/*
 * Binds one scanned ImageModel as a numbered page card for PDF building. Tapping the card opens a
 * large-image listener, and the delete button removes the scanned image through a listener that
 * gets both the holder and this item. Glide loads the URI centre-cropped into the thumbnail, and
 * the label shows the page's one-based position. The layout and view ids are the same as in
 * ImagePageItem.
 */
package app.image.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.scanner.models.ImageModel;
import com.dalrerio.scanner.widget.ImageToPdfView;
import com.smart.ocr.text.scanner.R;

import app.ocr.adapter.ViewHolder;

public final class ImageToPdfItem extends ItemAdapterBase<ImageModel, ImageToPdfItem.ImageToPdfViewHolder> {

    public static final class ImageToPdfViewHolder extends ViewHolder {
        public final ImageToPdfView imageToPdfView;
        public final ImageView pageImage;
        public final ImageView deleteButton;
        public final TextView pageNumber;

        public ImageToPdfViewHolder(View view) {
            super(view);
            this.imageToPdfView = (ImageToPdfView) view.findViewById(R.id.card_add_image);
            this.pageImage = (ImageView) view.findViewById(R.id.imgv_page);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgv_delete);
            this.pageNumber = (TextView) view.findViewById(R.id.txtv_page);
        }
    }

    public ImageToPdfItem(ImageModel imageModel, int viewType) {
        super(imageModel, viewType);
    }

    @Override // app.ocr.adapter.ListItem
    public int getLayoutRes() {
        return R.layout.item_image_to_pdf;
    }

    @Override // app.ocr.adapter.ListItem
    public ImageToPdfViewHolder createViewHolder(View view) {
        return new ImageToPdfViewHolder(view);
    }

    @Override // app.ocr.adapter.ListItem
    public void bind(ImageToPdfViewHolder imageToPdfViewHolder, boolean isUpdate) {
        imageToPdfViewHolder.imageToPdfView.setOnClickListener(new ShowLargeImageListener(this));
        // The holder is passed to the delete listener along with the item, so the listener can act
        // on the row that was tapped.
        imageToPdfViewHolder.deleteButton.setOnClickListener(new DeleteScannedImageListener(imageToPdfViewHolder, this));
        // Loading into the same ImageView replaces the earlier request, so a reused holder never
        // keeps another page's bitmap.
        Glide.with(this.context).load(this.data.uri).centerCrop().listener(new ImageLoadListener()).into(imageToPdfViewHolder.pageImage);
        // Adding one to the zero-based position makes the first card read 1. The number refreshes
        // only when bind runs again.
        imageToPdfViewHolder.pageNumber.setText(String.valueOf(imageToPdfViewHolder.getPosition() + 1));
    }
}
