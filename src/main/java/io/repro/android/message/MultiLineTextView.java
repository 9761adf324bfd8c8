/*
 * Draws a string as wrapped multi-line text inside the view's padded area, and sizes its own
 * height to fit that text. Both onMeasure and onDraw copy the typeface, size and color fields into
 * one shared Paint and pass the padded bounds to TextLayouter.layout. onMeasure keeps only the
 * height of the result, and onDraw keeps the drawing. The setters only store values, which take
 * effect at the next measure or draw pass.
 */
package io.repro.android.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class MultiLineTextView extends View {

    private String text;
    private Typeface typeface;
    private int textColor;
    private float textSize;
    private float lineSpacingMultiplier;
    /**
     * Measuring and drawing reuse one Paint, so each pass sets its typeface, size and color again
     * before use.
     */
    private Paint paint;

    public MultiLineTextView(Context context) {
        super(context);
        initDefaults();
    }

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public MultiLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Text size is not set here, so it stays 0 until setTextSize is called.
     */
    private void initDefaults() {
        typeface = Typeface.DEFAULT;
        textColor = Color.BLACK;
        lineSpacingMultiplier = 1.0f;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no text set, nothing is drawn beyond what the base View draws.
        if (text == null) {
            return;
        }
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        RectF bounds = new RectF(paddingLeft, paddingTop,
                getWidth() - paddingRight,
                getHeight() - paddingBottom);
        TextLayouter.layout(canvas, text, bounds, lineSpacingMultiplier, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bare Canvas is created only so TextLayouter.layout can run and report the height the
        // text needs; nothing drawn on it is shown.
        Canvas canvas = new Canvas();
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int cw = w - paddingLeft - paddingRight;
        int ch = h - paddingTop - paddingBottom;
        RectF bounds = new RectF(paddingLeft, paddingTop,
                cw + paddingLeft, ch + paddingTop);
        // Width is always the spec size, whatever its mode; height is the padding plus the rounded
        // text height. Example: 10px padding on every side and spec width 300 leave 280px for
        // text, and a laid-out height of 47.6 gives 20 + 48 = 68.
        setMeasuredDimension(w, paddingTop + paddingBottom
                + Math.round(TextLayouter.layout(canvas, text, bounds, lineSpacingMultiplier, paint).height));
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
