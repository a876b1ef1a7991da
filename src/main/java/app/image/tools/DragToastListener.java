package app.image.tools;

import android.content.Context;
import android.view.View;

import com.smart.ocr.text.scanner.R;

import app.ocr.adapter.ItemFragment;
import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DragToastListener implements View.OnClickListener {
    public final ImagePageItem adapter;

    public DragToastListener(ImagePageItem adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ItemFragment owner = adapter;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        UiEventLogger.logUiEvent("item_act_toast_drag", "click");
        Context context = owner.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        UiUtils.showToast(context, R.string.press_drag_swap_order, 0, 2);
    }
}
