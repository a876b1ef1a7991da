// Replacement for the outside crop screen's CropImageView (not served here): shows the image turned
// by a multiple of 90 degrees and fitted to the view, zooms in, and draws the active crop region
// whose corners can be dragged.
package com.renard.ocr.documents.creation.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.ocr.docs.creation.crop.overlay.CropRegion;

public class CropImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    /** The bitmap shown and its rotation in degrees. */
    public static class DisplayedBitmap {
        public Bitmap bitmap;
        public int rotation;
    }

    private final DisplayedBitmap displayedBitmap = new DisplayedBitmap();
    /** Turns the bitmap and fits it into the view. */
    private Matrix baseState = new Matrix();
    /** Zoom and pan on top of the base state. */
    private final Matrix zoomState = new Matrix();
    private CropRegion activeRegion;
    private int draggedCorner = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.CYAN);
        handlePaint.setColor(Color.WHITE);
    }

    /** Shows bitmap turned by degrees; resetBase also drops the zoom. */
    public void setImageRotated(Bitmap bitmap, boolean resetBase, int degrees) {
        displayedBitmap.bitmap = bitmap;
        displayedBitmap.rotation = degrees;
        setImageBitmap(bitmap);
        if (resetBase) {
            zoomState.reset();
        }
        baseState = computeBaseState();
        updateImageMatrix();
    }

    public DisplayedBitmap getDisplayedBitmap() {
        return displayedBitmap;
    }

    public Matrix getBaseState() {
        return baseState;
    }

    public void setBaseState(Matrix baseState) {
        this.baseState = baseState;
        updateImageMatrix();
    }

    /** The matrix that turns the bitmap about its middle and fits it, centred, into the view. */
    public Matrix computeBaseState() {
        Matrix matrix = new Matrix();
        Bitmap bitmap = displayedBitmap.bitmap;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return matrix;
        }
        matrix.setRotate(displayedBitmap.rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float scale = Math.min(viewWidth / bounds.width(), viewHeight / bounds.height());
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bounds.width() * scale) / 2f, (viewHeight - bounds.height() * scale) / 2f);
        return matrix;
    }

    public CropRegion getActiveRegion() {
        return activeRegion;
    }

    public void setActiveRegion(CropRegion activeRegion) {
        this.activeRegion = activeRegion;
        invalidate();
    }

    /** Zooms in on a region that takes up little of the view, centred on it. */
    public void focusOn(CropRegion region) {
        RectF rect = regionBounds(region, baseState);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (rect.isEmpty() || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, 0.6f * Math.min(viewWidth / rect.width(), viewHeight / rect.height())));
        zoomState.setScale(zoom, zoom, rect.centerX(), rect.centerY());
        if (zoom > 1f) {
            zoomState.postTranslate(viewWidth / 2f - rect.centerX(), viewHeight / 2f - rect.centerY());
        }
        updateImageMatrix();
    }

    /** A quarter more zoom about the view's middle, up to four times. */
    public void zoomIn() {
        float[] values = new float[9];
        zoomState.getValues(values);
        if (values[Matrix.MSCALE_X] * 1.25f > MAX_ZOOM) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        zoomState.postScale(1.25f, 1.25f, viewWidth / 2f, viewHeight / 2f);
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        baseState = computeBaseState();
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        Matrix matrix = new Matrix(baseState);
        matrix.postConcat(zoomState);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (activeRegion == null) {
            return;
        }
        float[] points = toView(activeRegion.trapezoid);
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(points[2 * i], points[2 * i + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(points[2 * i], points[2 * i + 1], handleRadius, handlePaint);
            canvas.drawCircle(points[2 * i], points[2 * i + 1], handleRadius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (activeRegion == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = -1;
                float[] points = toView(activeRegion.trapezoid);
                float nearest = 3 * handleRadius;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(points[2 * i] - event.getX(), points[2 * i + 1] - event.getY());
                    if (d <= nearest) {
                        nearest = d;
                        draggedCorner = i;
                    }
                }
                return draggedCorner >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner < 0) {
                    return super.onTouchEvent(event);
                }
                Matrix inverse = new Matrix();
                viewMatrix().invert(inverse);
                float[] p = {event.getX(), event.getY()};
                inverse.mapPoints(p);
                activeRegion.moveCorner(draggedCorner, p[0], p[1]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = draggedCorner >= 0;
                draggedCorner = -1;
                return dragged || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private Matrix viewMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView(float[] imagePoints) {
        float[] points = imagePoints.clone();
        viewMatrix().mapPoints(points);
        return points;
    }

    private static RectF regionBounds(CropRegion region, Matrix matrix) {
        float[] points = region.trapezoid.clone();
        matrix.mapPoints(points);
        RectF rect = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 1; i < 4; i++) {
            rect.union(points[2 * i], points[2 * i + 1]);
        }
        return rect;
    }
}
