/*
 * Each step reads its view through the activity's findCachedView, and Kotlin's null checks turn a
 * missing view into an exception before it is used. The saved filter name is matched by string
 * equality against the ImageFilter names, with one branch and one EditorFilterItemView per filter.
 * The chosen view goes to the activity's selectFilterItem.
 */
package app.scanner.tasks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.ImageFilter;

import com.dalrerio.scanner.activities.CropImageActivity2;
import com.dalrerio.scanner.widget.EditorFilterItemView;
import com.smart.ocr.text.scanner.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Switches from the crop panel to the filter panel. It then highlights the filter stored in
 * preferences and starts a preview coroutine.
 */
public final class ShowFilterPanelClickListener implements View.OnClickListener {
    /**
     * Captured at construction; every click works on this activity's views and preferences.
     */
    public final CropImageActivity2 activity;

    public ShowFilterPanelClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        // Throws a NullPointerException naming this$0 if the listener was built with a null
        // activity, before any view changes.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RelativeLayout cropLayout = (RelativeLayout) activity.findCachedView(R.id.cropLayout);
        // If cropLayout is missing, this throws before anything is hidden, so both panels keep
        // their state.
        Intrinsics.checkNotNullExpressionValue(cropLayout, "cropLayout");
        // The crop layout is hidden and the filter layout shown, so only the filter panel stays
        // visible.
        UiUtils.hide(cropLayout);
        RelativeLayout filterLayout = (RelativeLayout) activity.findCachedView(R.id.filterLayout);
        // A missing filterLayout throws here after the crop layout is already hidden.
        Intrinsics.checkNotNullExpressionValue(filterLayout, "filterLayout");
        UiUtils.show(filterLayout);
        // The preference is read on every click, so a filter saved since the last switch is picked
        // up.
        SharedPreferences preferences = UiUtils.getPreferenceStore(activity).prefs;
        // With no saved value the default is BLACK_WHITE, so a fresh install highlights the
        // black-and-white item.
        String filterName = preferences.getString("image_filter_type", ImageFilter.BLACK_WHITE.name());
        // A missing key yields the non-null default, so this check holds in that case.
        Intrinsics.checkNotNull(filterName);
        // Stored values are compared with the enum names. A stored name that matches none of these
        // seven leaves the current selection unchanged.
        if (filterName.equals(ImageFilter.ORIGINAL.name())) {
            // Each branch looks up only its own view, so the views of the other filters are not
            // touched here.
            EditorFilterItemView efiv_original = (EditorFilterItemView) activity.findCachedView(R.id.efiv_original);
            Intrinsics.checkNotNullExpressionValue(efiv_original, "efiv_original");
            activity.selectFilterItem(efiv_original);
        } else if (filterName.equals(ImageFilter.BLACK_WHITE.name())) {
            EditorFilterItemView efiv_black_white = (EditorFilterItemView) activity.findCachedView(R.id.efiv_black_white);
            Intrinsics.checkNotNullExpressionValue(efiv_black_white, "efiv_black_white");
            activity.selectFilterItem(efiv_black_white);
        } else if (filterName.equals(ImageFilter.SKETCH.name())) {
            EditorFilterItemView efiv_sketch = (EditorFilterItemView) activity.findCachedView(R.id.efiv_sketch);
            Intrinsics.checkNotNullExpressionValue(efiv_sketch, "efiv_sketch");
            activity.selectFilterItem(efiv_sketch);
        } else if (filterName.equals(ImageFilter.AUTO_BRIGHT.name())) {
            EditorFilterItemView efiv_auto_bright = (EditorFilterItemView) activity.findCachedView(R.id.efiv_auto_bright);
            Intrinsics.checkNotNullExpressionValue(efiv_auto_bright, "efiv_auto_bright");
            activity.selectFilterItem(efiv_auto_bright);
        } else if (filterName.equals(ImageFilter.GRAY.name())) {
            // Example: a stored "GRAY" fails the first four comparisons and selects this view.
            // equals is case-sensitive, so a stored name must match the enum name exactly.
            EditorFilterItemView efiv_gray = (EditorFilterItemView) activity.findCachedView(R.id.efiv_gray);
            Intrinsics.checkNotNullExpressionValue(efiv_gray, "efiv_gray");
            activity.selectFilterItem(efiv_gray);
        } else if (filterName.equals(ImageFilter.INVERT.name())) {
            EditorFilterItemView efiv_invert = (EditorFilterItemView) activity.findCachedView(R.id.efiv_invert);
            Intrinsics.checkNotNullExpressionValue(efiv_invert, "efiv_invert");
            activity.selectFilterItem(efiv_invert);
        } else if (filterName.equals(ImageFilter.BLACK_WHITE2.name())) {
            // BLACK_WHITE2 is tested after BLACK_WHITE. equals compares whole strings, so the
            // shared prefix never makes the earlier branch match.
            EditorFilterItemView efiv_black_white2 = (EditorFilterItemView) activity.findCachedView(R.id.efiv_black_white2);
            Intrinsics.checkNotNullExpressionValue(efiv_black_white2, "efiv_black_white2");
            // A new ImageFilter value needs its own branch and view here to be highlighted.
            activity.selectFilterItem(efiv_black_white2);
        }
        // The preview starts after the selection step, whichever branch ran, including when no
        // branch matched.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FilterPreviewCoroutine(activity, null));
    }
}
