/*
 * Paints its own background in onDraw: a rounded rectangle that ends ARROW_SIZE above the bottom,
 * joined to a triangle pointing down from that edge. FrameLayout then draws the children over it.
 * The constructor reserves the arrow strip through the bottom padding.
 */
package com.bramerel.map.mapxusmap.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A white speech bubble with an arrow at the bottom edge, drawn behind its children.
 */
public class BubbleLayout extends FrameLayout {
    private static final float ARROW_SIZE = 16f;
    private static final float CORNER_RADIUS = 12f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts at 0, which puts the arrow against the left edge until setArrowPosition is called.
     */
    private float arrowPosition;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call no bubble would be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        // Bottom padding grows by ARROW_SIZE (16 px), so children stay inside the rectangle and
        // off the strip where the arrow is drawn.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) ARROW_SIZE);
    }

    /**
     * x of the arrow's left corner, in pixels from the left edge.
     */
    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - ARROW_SIZE;
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), bottom), CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
        path.moveTo(arrowPosition, bottom);
        // The tip sits at the middle of the base: with arrowPosition 40, the base runs from x 40
        // to 56 and the tip is at x 48 on the bottom edge.
        path.lineTo(arrowPosition + ARROW_SIZE / 2, getHeight());
        path.lineTo(arrowPosition + ARROW_SIZE, bottom);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
