package app.scanner.tasks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import app.common.ui.UiUtils;
import app.image.tools.ImageFilter;
import app.image.tools.PdfPageRenderer;
import app.resources.CoroutineUtils;

import com.dalrerio.scanner.activities.CropImageActivity2;
import com.dalrerio.scanner.widget.EditorFilterItemView;
import com.smart.ocr.text.scanner.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switches from the filter panel back to the crop panel. It then highlights the filter stored in
 * preferences and starts a preview coroutine.
 */
public final class CropFilterClickListener2 implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public CropFilterClickListener2(CropImageActivity2 cropImageActivity2) {
        this.activity = cropImageActivity2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CropImageActivity2 this$0 = this.activity;
        CropImageActivity2.Companion2 companion = CropImageActivity2.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        RelativeLayout cropLayout = (RelativeLayout) this$0.findCachedView(R.id.cropLayout);
        Intrinsics.checkNotNullExpressionValue(cropLayout, "cropLayout");
        // The crop layout is shown and the filter layout hidden, so only the crop panel stays
        // visible.
        UiUtils.show(cropLayout);
        RelativeLayout filterLayout = (RelativeLayout) this$0.findCachedView(R.id.filterLayout);
        Intrinsics.checkNotNullExpressionValue(filterLayout, "filterLayout");
        UiUtils.hide(filterLayout);
        SharedPreferences preferences = PdfPageRenderer.getInstance(this$0).preferences;
        // With no saved value the default is BLACK_WHITE, so a fresh install highlights the
        // black-and-white item.
        String string = preferences.getString("image_filter_type", ImageFilter.BLACK_WHITE.name());
        // A missing key yields the non-null default, so this check holds in that case.
        Intrinsics.checkNotNull(string);
        // Stored values are compared with the enum names. A string that matches none of these
        // seven leaves the current selection unchanged.
        if (string.equals(ImageFilter.ORIGINAL.name())) {
            EditorFilterItemView efiv_original = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_original);
            Intrinsics.checkNotNullExpressionValue(efiv_original, "efiv_original");
            this$0.selectFilterItem(efiv_original);
        } else if (string.equals(ImageFilter.BLACK_WHITE.name())) {
            EditorFilterItemView efiv_black_white = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_black_white);
            Intrinsics.checkNotNullExpressionValue(efiv_black_white, "efiv_black_white");
            this$0.selectFilterItem(efiv_black_white);
        } else if (string.equals(ImageFilter.SKETCH.name())) {
            EditorFilterItemView efiv_sketch = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_sketch);
            Intrinsics.checkNotNullExpressionValue(efiv_sketch, "efiv_sketch");
            this$0.selectFilterItem(efiv_sketch);
        } else if (string.equals(ImageFilter.AUTO_BRIGHT.name())) {
            EditorFilterItemView efiv_auto_bright = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_auto_bright);
            Intrinsics.checkNotNullExpressionValue(efiv_auto_bright, "efiv_auto_bright");
            this$0.selectFilterItem(efiv_auto_bright);
        } else if (string.equals(ImageFilter.GRAY.name())) {
            EditorFilterItemView efiv_gray = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_gray);
            Intrinsics.checkNotNullExpressionValue(efiv_gray, "efiv_gray");
            this$0.selectFilterItem(efiv_gray);
        } else if (string.equals(ImageFilter.INVERT.name())) {
            EditorFilterItemView efiv_invert = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_invert);
            Intrinsics.checkNotNullExpressionValue(efiv_invert, "efiv_invert");
            this$0.selectFilterItem(efiv_invert);
        } else if (string.equals(ImageFilter.BLACK_WHITE2.name())) {
            EditorFilterItemView efiv_black_white2 = (EditorFilterItemView) this$0.findCachedView(R.id.efiv_black_white2);
            Intrinsics.checkNotNullExpressionValue(efiv_black_white2, "efiv_black_white2");
            this$0.selectFilterItem(efiv_black_white2);
        }
        // The preview starts after the selection step, whichever branch ran, including when no
        // branch matched.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(this$0), null, null, new FilterPreviewCoroutine(this$0, null), 3, null);
    }
}
