package app.image.tools;

import android.content.Context;
import android.view.View;

import com.dalrerio.scanner.activities.ShowLargeImageActivity;
import com.dalrerio.scanner.models.ImageModel;

import app.ocr.adapter.ItemFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ShowLargeImageListener implements View.OnClickListener {
    public final ImageToPdfItem adapter;

    public ShowLargeImageListener(ImageToPdfItem adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ItemFragment owner = adapter;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        UiEventLogger.logUiEvent("item_act_show_large", "click");
        // Context and path are read at click time, so the large-image screen shows the holder's
        // current item.
        Context context = owner.context;
        // A null context throws here, before any activity is launched.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        ShowLargeImageActivity.launch(context, ((ImageModel) owner.data).path);
    }
}
