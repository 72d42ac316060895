// Stand-in for the AVLoadingIndicatorView library's view: a loading indicator that
// fragment/ShopCartFragment declares in its layout and shows or hides with setVisibility. It
// draws three pulsing dots while it is shown; it reads no custom layout attributes.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final int DOTS = 3;
    private static final long PERIOD_MS = 900;
    private static final long FRAME_MS = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultSize;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The color is fixed to gray, whereas the library sets it from the indicatorColor
        // attribute or setIndicatorColor, which this stub lacks.
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        defaultSize = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cell = w / (float) DOTS;
        float maxRadius = Math.min(cell, h) / 2f * 0.8f;
        float cy = getPaddingTop() + h / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < DOTS; i++) {
            float phase = ((now + i * PERIOD_MS / DOTS) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
