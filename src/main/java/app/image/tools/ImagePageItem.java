/*
 * Binds one ImageModel as a numbered page card. The card click and the delete button get listeners
 * built from this item, and the delete listener also gets the holder. Glide loads the image URI
 * centre-cropped into the thumbnail. The label shows the page's one-based position. The layout and
 * view ids are the same as in ImageToPdfItem; only the listeners attached differ.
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

public final class ImagePageItem extends ItemAdapterBase<ImageModel, ImagePageItem.ImagePageViewHolder> {

    public static final class ImagePageViewHolder extends ViewHolder {
        public final ImageToPdfView imagePageView;
        public final ImageView pageImage;
        public final ImageView deleteButton;
        public final TextView pageNumber;

        public ImagePageViewHolder(View view) {
            super(view);
            this.imagePageView = (ImageToPdfView) view.findViewById(R.id.card_add_image);
            this.pageImage = (ImageView) view.findViewById(R.id.imgv_page);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgv_delete);
            this.pageNumber = (TextView) view.findViewById(R.id.txtv_page);
        }
    }

    public ImagePageItem(ImageModel imageModel, int viewType) {
        super(imageModel, viewType);
    }

    @Override // app.ocr.adapter.ListItem
    public int getLayoutRes() {
        return R.layout.item_image_to_pdf;
    }

    @Override // app.ocr.adapter.ListItem
    public ImagePageViewHolder createViewHolder(View view) {
        return new ImagePageViewHolder(view);
    }

    @Override // app.ocr.adapter.ListItem
    public void bind(ImagePageViewHolder imagePageViewHolder, boolean isUpdate) {
        imagePageViewHolder.imagePageView.setOnClickListener(new DragToastListener(this));
        imagePageViewHolder.deleteButton.setOnClickListener(new DeletePdfImageListener(imagePageViewHolder, this));
        // Calling into() on the same ImageView replaces its earlier request, so a recycled holder
        // does not keep the previous page's image.
        Glide.with(this.context).load(this.data.uri).centerCrop().listener(new PageImageListener()).into(imagePageViewHolder.pageImage);
        // getPosition is zero-based, so the first row reads 1. The label is only written during
        // bind, so after a reorder it updates only if the row is bound again.
        imagePageViewHolder.pageNumber.setText(String.valueOf(imagePageViewHolder.getPosition() + 1));
    }
}
