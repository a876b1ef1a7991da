/*
 * Waits for a view to be laid out, then smoothly scrolls the horizontal filter strip so that a
 * chosen anchor view comes into sight. It acts once: the first layout pass that gives the view a
 * nonzero size removes the listener before scrolling.
 */
package app.scanner.tasks;

import android.graphics.Point;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.dalrerio.scanner.activities.CropImageActivity2;
import com.smart.ocr.text.scanner.R;

public final class FilterScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchorView;
    public final CropImageActivity2 activity;
    public final View view;

    public FilterScrollLayoutListener(View view, CropImageActivity2 activity, View anchorView) {
        this.view = view;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        // Passes that still report a zero width or height are ignored, and the listener stays
        // registered for the next pass.
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            if (view.getViewTreeObserver() != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            try {
                HorizontalScrollView scrollView = (HorizontalScrollView) activity.findCachedView(R.id.filter_scroll);
                // Scroll the filter bar so that the anchor view is visible
                Point point = new Point();
                ViewParent parent = anchorView.getParent();
                // accumulateOffset receives the scroll view, the anchor's parent and the anchor,
                // and writes into point; only point.x is used, so the vertical scroll stays at 0.
                activity.accumulateOffset(scrollView, parent, anchorView, point);
                scrollView.smoothScrollTo(point.x, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
