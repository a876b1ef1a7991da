/*
 * Keeps the bitmap and the frame's corners in bitmap pixels. It converts to view pixels only to
 * draw or hit-test, through imageToView, which is the fitted image matrix plus padding.
 * setImageToCrop must run first: until then, drawing adds nothing and touches go to the base view.
 * A touch picks a handle with findHandle, moves corners in bitmap pixels clamped to the bitmap,
 * and redraws. rotate replaces the bitmap and the corners together, and crop maps the corners onto
 * a rectangle with a perspective matrix.
 */
package com.dalrerio.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrerio.crop.R;
import com.dalrerio.crop.SmartCropper;

/**
 * Shows a bitmap with a four-corner frame over it; the corners (and, when shown, the edges' middle
 * points) can be dragged, and crop() straightens the framed part into a rectangle.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Pixels per dp, used by dp().
     */
    private final float density;
    private final boolean autoScanEnable;
    private final boolean showGuideLine;
    private final boolean showMagnifier;
    private final boolean showEdgeMidPoint;
    /**
     * The alpha of the black mask outside the frame, kept within 0-255 (default 86).
     */
    private final int maskAlpha;
    /**
     * The radius of every handle circle; findHandle reaches twice this far.
     */
    private final float pointRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guideLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint magnifierCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    /** Top-left, top-right, bottom-right, bottom-left, in the bitmap's pixels. */
    private Point[] cropPoints;
    /** The dragged corner (0-3), edge middle (4-7: the edge from corner i-4 on) or -1. */
    private int dragged = -1;
    /**
     * The touch position at the previous step, in view pixels. An edge drag moves by the change
     * since this point.
     */
    private float lastX;
    private float lastY;
    /**
     * The current touch in view pixels. The magnifier centres on it and picks its side from it.
     */
    private float touchX;
    private float touchY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Each attribute falls back to the default given here when the layout leaves it unset. The
        // array is recycled once all of them are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
        autoScanEnable = ta.getBoolean(R.styleable.CropImageView_civAutoScanEnable, true);
        showGuideLine = ta.getBoolean(R.styleable.CropImageView_civShowGuideLine, true);
        showMagnifier = ta.getBoolean(R.styleable.CropImageView_civShowMagnifier, true);
        showEdgeMidPoint = ta.getBoolean(R.styleable.CropImageView_civShowEdgeMidPoint, true);
        maskAlpha = Math.min(Math.max(0, ta.getInt(R.styleable.CropImageView_civMaskAlpha, 86)), 255);
        linePaint.setColor(ta.getColor(R.styleable.CropImageView_civLineColor, 0xFF00FFFF));
        linePaint.setStrokeWidth(ta.getDimension(R.styleable.CropImageView_civLineWidth, dp(1)));
        linePaint.setStyle(Paint.Style.STROKE);
        guideLinePaint.setColor(ta.getColor(R.styleable.CropImageView_civGuideLineColor, Color.WHITE));
        guideLinePaint.setStrokeWidth(ta.getDimension(R.styleable.CropImageView_civGuideLineWidth, dp(0.3f)));
        guideLinePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(ta.getColor(R.styleable.CropImageView_civPointColor, 0xFF00FFFF));
        pointPaint.setStrokeWidth(ta.getDimension(R.styleable.CropImageView_civPointWidth, dp(1)));
        pointPaint.setStyle(Paint.Style.STROKE);
        pointFillPaint.setColor(ta.getColor(R.styleable.CropImageView_civPointFillColor, Color.WHITE));
        pointFillPaint.setAlpha(Math.min(Math.max(0, ta.getInt(R.styleable.CropImageView_civPointFillAlpha, 175)), 255));
        magnifierCrossPaint.setColor(ta.getColor(R.styleable.CropImageView_civMagnifierCrossColor, 0xFFFF4081));
        magnifierCrossPaint.setStrokeWidth(dp(1));
        ta.recycle();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(maskAlpha);
        // Fixed at 10 dp; it is not read from an attribute.
        pointRadius = dp(10);
        // The image matrix then fits the whole bitmap into the view, and the frame is mapped
        // through that same matrix.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the bitmap and frames the page found in it (or the whole bitmap). */
    public void setImageToCrop(Bitmap bmp) {
        // bmp must be non-null, because scan and fullImagePoints both read its size.
        bitmap = bmp;
        setImageBitmap(bmp);
        cropPoints = autoScanEnable ? SmartCropper.scan(bmp) : fullImagePoints();
        invalidate();
    }

    /** The frame's corners in the bitmap's pixels (top-left, top-right, bottom-right, bottom-left). */
    public Point[] getCropPoints() {
        // Returns the live array, not a copy, so a caller that changes it changes the frame.
        return cropPoints;
    }

    /** Frames the whole bitmap. */
    public void setFullImgCrop() {
        if (bitmap == null) {
            return;
        }
        cropPoints = fullImagePoints();
        invalidate();
    }

    /** Turns the bitmap a quarter turn counter-clockwise; the frame turns with it. */
    public void rotateLeft() {
        rotate(-90);
    }

    /** Turns the bitmap a quarter turn clockwise; the frame turns with it. */
    public void rotateRight() {
        rotate(90);
    }

    /**
     * Relies on cropPoints being set whenever bitmap is, which setImageToCrop ensures.
     */
    private void rotate(int degrees) {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // A 90 degree turn swaps width and height, and createBitmap places the turned image at the
        // origin.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        Point[] points = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Clockwise the old bottom-left corner becomes the top-left one; counter-clockwise the
            // old top-right one does.
            Point p = cropPoints[degrees > 0 ? (i + 3) % 4 : (i + 1) % 4];
            // Clockwise, a point (x, y) of a w x h bitmap goes to (h - y, x). In a 400x300 bitmap,
            // the old bottom-left (0,300) goes to (0,0). Counter-clockwise the point goes to (y, w
            // - x) instead.
            points[i] = degrees > 0 ? new Point(h - p.y, p.x) : new Point(p.y, w - p.x);
        }
        bitmap = rotated;
        cropPoints = points;
        setImageBitmap(rotated);
        invalidate();
    }

    /** The framed part straightened to a rectangle as large as the frame's longer sides; null without a bitmap. */
    public Bitmap crop() {
        Bitmap source = bitmap;
        Point[] points = cropPoints;
        if (source == null || points == null) {
            return null;
        }
        // Width is the longer of the top and bottom edges, and height the longer of the left and
        // right ones; top and bottom edges of 300 and 280 give a width of 300. The minimum of 1
        // keeps a collapsed frame from asking for an empty bitmap.
        int width = Math.max(1, Math.round(Math.max(distance(points[0], points[1]), distance(points[3], points[2]))));
        int height = Math.max(1, Math.round(Math.max(distance(points[0], points[3]), distance(points[1], points[2]))));
        float[] src = new float[8];
        for (int i = 0; i < 4; i++) {
            src[2 * i] = points[i].x;
            src[2 * i + 1] = points[i].y;
        }
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        // Four point pairs fix a perspective matrix that takes the frame's corners to the result's
        // corners, so a tilted page comes out square-on.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The filtering flag smooths the resampled pixels.
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        // The corners in view pixels, as x0,y0 through x3,y3.
        float[] v = toView(cropPoints);
        Path frame = new Path();
        frame.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) {
            frame.lineTo(v[2 * i], v[2 * i + 1]);
        }
        frame.close();

        // Darken the image outside the frame.
        float[] bounds = {0, 0, bitmap.getWidth(), bitmap.getHeight()};
        imageToView().mapPoints(bounds);
        Path mask = new Path();
        // With even-odd fill, the part where the frame overlaps the image rectangle is left
        // unpainted, so only the image outside the frame darkens.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(bounds[0], bounds[1], bounds[2], bounds[3], Path.Direction.CW);
        mask.addPath(frame);
        canvas.drawPath(mask, maskPaint);

        if (showGuideLine) {
            // Two lines each way at the thirds. One set joins points a third of the way down the
            // left and right edges; the other joins points a third along the top and bottom edges,
            // so the grid follows a skewed frame.
            for (int k = 1; k < 3; k++) {
                float t = k / 3f;
                canvas.drawLine(lerp(v[0], v[6], t), lerp(v[1], v[7], t), lerp(v[2], v[4], t), lerp(v[3], v[5], t), guideLinePaint);
                canvas.drawLine(lerp(v[0], v[2], t), lerp(v[1], v[3], t), lerp(v[6], v[4], t), lerp(v[7], v[5], t), guideLinePaint);
            }
        }
        // Drawn after the mask and guides, so the frame and handles sit on top.
        canvas.drawPath(frame, linePaint);
        for (int i = 0; i < 4; i++) {
            drawPoint(canvas, v[2 * i], v[2 * i + 1]);
            if (showEdgeMidPoint) {
                // Each edge middle is the midpoint of corner i and the next corner, the same
                // points findHandle tests as 4-7.
                int j = (i + 1) % 4;
                drawPoint(canvas, (v[2 * i] + v[2 * j]) / 2, (v[2 * i + 1] + v[2 * j + 1]) / 2);
            }
        }
        // Shown only while a handle is held.
        if (showMagnifier && dragged >= 0) {
            drawMagnifier(canvas);
        }
    }

    private void drawPoint(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, pointRadius, pointFillPaint);
        canvas.drawCircle(x, y, pointRadius, pointPaint);
    }

    /** A twice-enlarged circle of the image around the finger, in the corner away from it. */
    private void drawMagnifier(Canvas canvas) {
        // The radius is one eighth of the view's shorter side. The circle sits 8 dp in from the
        // top, on the half of the view away from the finger.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        float cx = touchX < getWidth() / 2f ? getWidth() - radius - dp(8) : radius + dp(8);
        float cy = radius + dp(8);
        Matrix shaderMatrix = new Matrix(imageToView());
        // The shader draws the bitmap as it appears on screen, doubled around the finger, then
        // shifted so the point under the finger lands at the circle's centre, under the cross.
        shaderMatrix.postScale(2, 2, touchX, touchY);
        shaderMatrix.postTranslate(cx - touchX, cy - touchY);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius, linePaint);
        canvas.drawLine(cx - radius / 4, cy, cx + radius / 4, cy, magnifierCrossPaint);
        canvas.drawLine(cx, cy - radius / 4, cx, cy + radius / 4, magnifierCrossPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setImageToCrop, the view acts as a plain image view.
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are found in view pixels, so the reach on screen is the same whatever
                // the image's scale.
                dragged = findHandle(touchX, touchY);
                lastX = touchX;
                lastY = touchY;
                // Off any handle, the base view gets the gesture, and the moves that follow are
                // passed to it too.
                if (dragged < 0) {
                    return super.onTouchEvent(event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) {
                    return super.onTouchEvent(event);
                }
                // Both points are converted to bitmap pixels, so a handle keeps pace with the
                // finger on screen.
                float[] from = toImage(lastX, lastY);
                float[] to = toImage(touchX, touchY);
                if (dragged < 4) {
                    // A corner jumps straight to the finger rather than moving by the step, so
                    // grabbing it off-centre snaps it under the finger.
                    cropPoints[dragged] = clampToImage(to[0], to[1]);
                } else {
                    // An edge moves as a whole: both its corners follow the finger.
                    for (int i : new int[]{dragged - 4, (dragged - 3) % 4}) {
                        Point p = cropPoints[i];
                        // Each corner is clamped on its own, so at the bitmap's edge one corner
                        // can stop while the other still moves.
                        cropPoints[i] = clampToImage(p.x + to[0] - from[0], p.y + to[1] - from[1]);
                    }
                }
                lastX = touchX;
                lastY = touchY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragged >= 0;
                dragged = -1;
                invalidate();
                // The lift that ends a drag is consumed; any other lift goes to the base view.
                return wasDragging || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The corner or edge middle within reach of the touch, nearest first; -1 if none. */
    private int findHandle(float x, float y) {
        float[] v = toView(cropPoints);
        // The reach is 20 dp with the default 10 dp radius.
        float reach = pointRadius * 2;
        int found = -1;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            // Without edge middles, only indexes 0-3 are tried.
            if (i >= 4 && !showEdgeMidPoint) {
                break;
            }
            int a = i % 4;
            // For a corner both ends are the same point, so the midpoint is the corner itself. For
            // i = 5, a is 1 and b is 2, which gives the middle of the right edge.
            int b = i < 4 ? a : (a + 1) % 4;
            float hx = (v[2 * a] + v[2 * b]) / 2;
            float hy = (v[2 * a + 1] + v[2 * b + 1]) / 2;
            float d = (float) Math.hypot(hx - x, hy - y);
            // The nearest handle within reach wins. On equal distances the lower index wins, so
            // corners beat edge middles.
            if (d <= reach && d < nearest) {
                nearest = d;
                found = i;
            }
        }
        return found;
    }

    /**
     * Needs bitmap to be set. The corners lie at width and height, on the bitmap's outer edge.
     */
    private Point[] fullImagePoints() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    private Point clampToImage(float x, float y) {
        // Rounded to whole pixels within 0..width and 0..height.
        return new Point(Math.round(Math.max(0, Math.min(bitmap.getWidth(), x))),
                Math.round(Math.max(0, Math.min(bitmap.getHeight(), y))));
    }

    /** The image matrix of the fitted bitmap, padding included. */
    private Matrix imageToView() {
        // Copied, so the padding shift doesn't alter the view's own image matrix.
        Matrix matrix = new Matrix(getImageMatrix());
        // The image is drawn shifted by the padding, so the overlay adds the same shift to line up
        // with it.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView(Point[] points) {
        float[] v = new float[8];
        for (int i = 0; i < 4; i++) {
            v[2 * i] = points[i].x;
            v[2 * i + 1] = points[i].y;
        }
        imageToView().mapPoints(v);
        return v;
    }

    private float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse takes a touch in view pixels back to bitmap pixels, with fractions kept.
        imageToView().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    private static float distance(Point a, Point b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private float dp(float value) {
        // On a screen with density 2, dp(1) is 2 pixels.
        return value * density;
    }
}
