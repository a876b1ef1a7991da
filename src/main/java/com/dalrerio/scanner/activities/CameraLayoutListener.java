/*
 * Runs once, after the camera area first gets a real size, and decides from its measured aspect
 * whether to drop its bottom margin. It unregisters itself on that first sized layout. Until then,
 * each global layout pass retries, because zero sizes are skipped.
 */
package com.dalrerio.scanner.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.ocr.text.scanner.R;

public final class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;
    private final PdfScannerActivity activity;

   public CameraLayoutListener(View view, PdfScannerActivity activity) {
      this.view = view;
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      // A pass where either dimension is still zero does nothing and keeps the listener
      // registered, so the check waits for a real size.
      if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
         if (view.getViewTreeObserver() != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }
         LinearLayout layout = (LinearLayout) view;
         // Drops the bottom margin when the camera area is wider than 3:4
         if (3 * ((LinearLayout) this.activity.getCachedView(R.id.linel_camera)).getMeasuredHeight() < activity.getCachedView(R.id.linel_camera).getMeasuredWidth() * 4) {
            ViewGroup.LayoutParams layoutParams = ((LinearLayout) this.activity.getCachedView(R.id.linel_camera)).getLayoutParams();
            // Only RelativeLayout params carry a bottomMargin field here; any other params type
            // leaves the layout as it is.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
               ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 0;
               ((LinearLayout) this.activity.getCachedView(R.id.linel_camera)).setLayoutParams(layoutParams);
            }

         }
      }
   }
}
