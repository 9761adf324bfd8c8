/*
 * Draws a row of dots for a pager, one per page, with the dot at the current position in solid
 * white and the rest in faint white. Spacing and radius come from dimension resources looked up by
 * name on every draw. setPosition and setViewCount only store values for the next draw.
 */
package io.repro.android.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import io.repro.android.AppConfig;

public class PagerIndicatorView extends View {
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private int position;
    private int viewCount;

    public PagerIndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        selectedPaint = new Paint();
        selectedPaint.setStrokeWidth(1.0f);
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setAntiAlias(true);
        // The unselected paint copies every setting of the selected one and only swaps the color
        // for white with alpha 64 of 255.
        unselectedPaint = new Paint(selectedPaint);
        unselectedPaint.setColor(Color.argb(64, Color.red(Color.WHITE),
                Color.green(Color.WHITE), Color.blue(Color.WHITE)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Context context = getContext();
        Resources resources = context.getResources();

        int w = getWidth();
        int h = getHeight();
        // Dots are vertically centred on the view's midline.
        float cy = h / 2.0f;

        int distance = resources.getDimensionPixelSize(AppConfig.getResourceId(context,
                "io_repro_android_view_pager_indicator_distance", "dimen"));
        int radius = resources.getDimensionPixelSize(AppConfig.getResourceId(context,
                "io_repro_android_view_pager_indicator_radius", "dimen"));

        // With viewCount 0 nothing is drawn; a position outside 0..viewCount-1 leaves every dot
        // unselected.
        for (int i = 0; i < viewCount; i++) {
            // the row of indicators is centred horizontally
            float x = (w - (viewCount - 1) * distance) / 2 + i * distance;
            Paint p;
            if (i == position) {
                p = selectedPaint;
            } else {
                p = unselectedPaint;
            }
            canvas.drawCircle(x, cy, radius, p);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
