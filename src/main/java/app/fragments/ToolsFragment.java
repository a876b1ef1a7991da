/*
 * Builds the tools screen. It tints seven tool icons with the device icon colour, then attaches a
 * listener to each of eight cards, giving every listener this fragment. The card listeners shown
 * in this package log the click and start the matching activity through the fragment. Views are
 * found by id through toolsViewCache, which is emptied when the view is destroyed so that a
 * recreated layout is searched again rather than served old views.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ToolsFragment extends BaseFragment {
    public static final int NO_REQUEST_CODE =
            0
    ;

    /**
     * Holds views of the current root view only. Both onDestroyView and clearViewCache empty it.
     */
    public Map<Integer, View> toolsViewCache;

    // Finds a view in the fragment's root view and caches it by id.
    public View getViewById(int id) {
        Map<Integer, View> map = this.toolsViewCache;
        // A cached view is returned straight away without searching the layout.
        View view = map.get(id);
        if (view == null) {
            // Before the view exists or after it is destroyed, getView() is null, so null is
            // returned and nothing is cached.
            View rootView = getView();
            view = null;
            if (rootView != null) {
                View findViewById = rootView.findViewById(id);
                if (findViewById != null) {
                    map.put(id, findViewById);
                    view = findViewById;
                } else {
                    // An id absent from the layout is not cached, so every later call for it
                    // searches the root view again.
                    view = null;
                }
            }
        }
        return view;
    }

    public ToolsFragment() {
        this.toolsViewCache = new LinkedHashMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after destruction keeps the next view from being handed views of the old
        // layout.
        this.toolsViewCache.clear();
    }

    @Override
    public void clearViewCache() {
        this.toolsViewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tools;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // Read once and reused for every icon in the loop.
        int iconColor = DeviceUtils.getIconColor(requireContext);
        for (AppCompatImageView appCompatImageView : new AppCompatImageView[]{(AppCompatImageView) this.getViewById(R.id.imgv_scan_qr),
                (AppCompatImageView) this.getViewById(R.id.imgv_pdf_to_png),
                (AppCompatImageView) this.getViewById(R.id.imgv_text_to_pdf),
                (AppCompatImageView) this.getViewById(R.id.imgv_pdf_reader),
                (AppCompatImageView) this.getViewById(R.id.imgv_image_to_pdf),
                (AppCompatImageView) this.getViewById(R.id.imgv_add_watermark),
                (AppCompatImageView) this.getViewById(R.id.imgv_crop_image)}) {
            // Throws on the first null entry, such as an id missing from the layout. Icons earlier
            // in the array have already been tinted by then.
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "it");
            UiUtils.applyColorFilter(appCompatImageView, iconColor);
        }
        ((CardView) this.getViewById(R.id.card_pdf_scanner)).setOnClickListener(new PdfScannerToolListener(this));
        ((CardView) this.getViewById(R.id.card_scan_qr)).setOnClickListener(new QrScannerOpenListener(this));
        ((CardView) this.getViewById(R.id.card_pdf_to_png)).setOnClickListener(new PdfToPngClickListener(this));
        ((CardView) this.getViewById(R.id.card_text_to_pdf)).setOnClickListener(new TextToPdfClickListener(this));
        ((CardView) this.getViewById(R.id.card_pdf_reader)).setOnClickListener(new PdfReaderClickListener(this));
        ((CardView) this.getViewById(R.id.card_image_to_pdf)).setOnClickListener(new ImageToPdfClickListener(this));
        ((CardView) this.getViewById(R.id.card_add_watermark)).setOnClickListener(new WatermarkOpenListener(this));
        ((CardView) this.getViewById(R.id.card_crop_image)).setOnClickListener(new CropImageOpenListener(this));
    }

}
