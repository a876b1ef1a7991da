package app.image.tools;

import app.ocr.adapter.ListItem;
import app.ocr.adapter.ViewHolder;

/**
 * Base for this package's list items; all of them share the view-type counter below.
 */
public abstract class ItemAdapterBase<D, VH extends ViewHolder> extends ListItem<D, VH> {
    // Next free view type; each item type below takes one in turn
    public static int lastViewType = 1;
    /**
     * Initializers run in order: 1, 2, 3, leaving lastViewType at 4. Reordering these lines swaps
     * the ids.
     */
    public static final int typeAddImage = lastViewType++;
    public static final int typeImageToPdf = lastViewType++;
    public static final int typeHistory = lastViewType++;

    public ItemAdapterBase(D data, int viewType) {
        super(data, viewType);
    }
}
