/*
 * Fragment for a single PDF page, built from a PdfModel passed in its arguments under
 * "pdf_page_entry". onCreate reads the model. onViewCreated launches LoadPageJob in the lifecycle
 * scope and sets up the scan-text button, whose clicks start ScanTextCoroutine through
 * PdfPageScanTextListener. Views are found through findCachedView, and its cache is cleared on
 * destroy.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dalrerio.scanner.models.PdfModel;
import com.smart.ocr.text.scanner.R;

import java.util.LinkedHashMap;
import java.util.Map;

import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.UiUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PdfPageFragment extends BaseFragment {
    public static final int DEFAULT_STATE = 0;
    public Map<Integer, View> pageViewCache = new LinkedHashMap<>();
    /**
     * Left null when the fragment has no arguments, because onCreate then skips reading it.
     */
    public PdfModel pdfModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments != null) {
                Parcelable parcelable = arguments.getParcelable("pdf_page_entry");
                // If arguments exist but lack "pdf_page_entry", this check throws.
                Intrinsics.checkNotNull(parcelable);
                this.pdfModel = (PdfModel) parcelable;
                return;
            }
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pageViewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Launched in the lifecycle scope, so the job is cancelled when the fragment's lifecycle
        // is destroyed.
        LoadPageJob loadPageJob = new LoadPageJob(this, null);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadPageJob);
        // Example: a primary color with brightness 120 is below 180, so the button text turns
        // white; at 180 or above the layout's own text color stays. The casts assume the layout
        // contains btn_scan_text.
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Use white text when the primary color is dark
        if (UiUtils.getColorBrightness(DeviceUtils.getPrimaryColor(context)) < 180) {
            ((AppCompatButton) findCachedView(R.id.btn_scan_text)).setTextColor(Color.WHITE);
        }
        ((AppCompatButton) findCachedView(R.id.btn_scan_text)).setOnClickListener(new PdfPageScanTextListener(this));
    }

    /**
     * Finds a view by id in this fragment's view and caches hits in pageViewCache. Misses are not
     * cached. It returns null before the view exists or when the id is absent.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.pageViewCache;
        View view = cache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                if (view != null) {
                    cache.put(Integer.valueOf(id), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Clears only pageViewCache, which this class uses in place of BaseFragment's viewCache.
     */
    @Override
    public void clearViewCache() {
        this.pageViewCache.clear();
    }

    /**
     * The layout must contain btn_scan_text, because onViewCreated casts the lookup without a null
     * check.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pdf_page;
    }
}
