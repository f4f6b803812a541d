package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for the simplearcloader library, which no registry here serves: a view that draws an
 * arc in the configured colour.
 */
public class SimpleArcLoader extends View {

    public enum STYLE {SIMPLE_ARC}

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public SimpleArcLoader(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void refreshArcLoaderDrawable(ArcConfiguration configuration) {
        // Only the first colour is used and the arc is drawn without motion, unlike the library's
        // spinning loader.
        paint.setColor(configuration.colors[0]);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 270, false, paint);
    }
}
