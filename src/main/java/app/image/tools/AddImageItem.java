/*
 * Shows an add-image card for an ImageModel. The adapter gets the layout from getLayoutRes and
 * wraps the inflated view with createViewHolder. It then calls bind, which attaches a click
 * listener built from this item to the card. The holder finds the card view once, so bind never
 * has to search the view tree.
 */
package app.image.tools;

import android.view.View;

import com.dalrerio.scanner.models.ImageModel;
import com.dalrerio.scanner.widget.AddImageView;
import com.smart.ocr.text.scanner.R;

import app.ocr.adapter.ViewHolder;

public final class AddImageItem extends ItemAdapterBase<ImageModel, AddImageItem.AddImageViewHolder> {

    public static final class AddImageViewHolder extends ViewHolder {
        public final AddImageView addImageView;

        public AddImageViewHolder(View view) {
            super(view);
            this.addImageView = (AddImageView) view.findViewById(R.id.card_add_image);
        }
    }

    public AddImageItem(ImageModel imageModel, int viewType) {
        super(imageModel, viewType);
    }

    @Override // app.ocr.adapter.ListItem
    public int getLayoutRes() {
        return R.layout.item_add_image;
    }

    @Override // app.ocr.adapter.ListItem
    public AddImageViewHolder createViewHolder(View view) {
        return new AddImageViewHolder(view);
    }

    @Override // app.ocr.adapter.ListItem
    public void bind(AddImageViewHolder addImageViewHolder, boolean isUpdate) {
        // This runs on every bind, including updates, so a recycled holder always points its
        // listener at the item it now shows.
        addImageViewHolder.addImageView.setOnClickListener(new AddImageClickListener(this));
    }
}
