// Stand-in for the pattern lock library's PatternLockView (not served here): a plain 3x3 grid of
// dots; a pattern drawn over it reaches the listeners as its dots. The drawn pattern stays shown
// until the next touch clears it.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private static final int SIZE = 3;

    private final Dot[][] dots = new Dot[SIZE][SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean drawing;
    private float touchX;
    private float touchY;

    /**
     * The attributes are only passed to the View superclass. The library's view reads styled
     * attributes such as dotCount, dot sizes, path width and state colours, but this stub ignores
     * them, and its dots and path are always gray, with no separate colour for a correct or wrong
     * pattern.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                dots[row][column] = new Dot(row, column);
            }
        }
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.GRAY);
        pathPaint.setColor(Color.GRAY);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(3 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternLockViewListener listener : listeners) {
                        listener.onCleared();
                    }
                }
                drawing = true;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                addDotAt(touchX, touchY);
                if (pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onCleared();
                    }
                } else {
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                pattern.clear();
                for (PatternLockViewListener listener : listeners) {
                    listener.onCleared();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    // A dot is hit within a third of a cell from its centre; each dot joins the pattern once.
    private void addDotAt(float x, float y) {
        float cellWidth = getContentWidth() / (float) SIZE;
        float cellHeight = getContentHeight() / (float) SIZE;
        int column = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / cellHeight);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return;
        }
        float hitRadius = Math.min(cellWidth, cellHeight) / 3f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) > hitRadius) {
            return;
        }
        Dot dot = dots[row][column];
        if (pattern.contains(dot)) {
            return;
        }
        pattern.add(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    private int getContentWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int getContentHeight() {
        return Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * getContentWidth() / SIZE;
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * getContentHeight() / SIZE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getContentWidth(), getContentHeight()) / (SIZE * 10f);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                boolean selected = pattern.contains(dots[row][column]);
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 2 : radius, dotPaint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        path.rewind();
        Dot first = pattern.get(0);
        path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
        for (int i = 1; i < pattern.size(); i++) {
            Dot dot = pattern.get(i);
            path.lineTo(centerX(dot.getColumn()), centerY(dot.getRow()));
        }
        if (drawing) {
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, pathPaint);
    }

    public static class Dot {
        private final int row;
        private final int column;

        /**
         * The constructor is private and there is no factory, so only the view makes dots. The
         * library's Dot can also be had from Dot.of(row, column) and is Parcelable.
         */
        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
