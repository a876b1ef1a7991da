/*
 * Adds no behaviour to RecyclerView, only public fields that other code reads and writes during
 * drag-select auto-scrolling and pinch zooming. It also declares the callback interfaces for those
 * gestures.
 */
package com.dalrerio.commons.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with the state of drag-select auto-scrolling (see app.elnelor.AutoScrollRunnable)
 * and of pinch zooming.
 */
public class MyRecyclerView extends RecyclerView {
    public boolean isScrollingUp;
    public boolean isScrollingDown;
    // pixels per auto-scroll step
    public int autoScrollSpeed;
    /**
     * Bound to the main looper, so scroll steps posted to it run on the UI thread.
     */
    public Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    // milliseconds between auto-scroll steps
    public long autoScrollDelay = 25L;
    public long lastTouchTime;
    /**
     * 1.0 means no zoom.
     */
    public float scaleFactor = 1.0F;
    public ZoomListener zoomListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface GestureListener {
        long getLastTouchTime();

        void setScaleFactor(float f);

        float getScaleFactor();

        ZoomListener getZoomListener();
    }

    public interface ZoomListener {
        void zoomIn();

        void zoomOut();
    }
}
