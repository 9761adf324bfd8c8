package io.repro.android.message;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a text into lines that fit a width and draws them; the result holds the height used.
 */
public final class TextLayouter {

    public final float height;

    private TextLayouter(float height) {
        this.height = height;
    }

    /**
     * Draws the text from the bounds' top left, one line per lineSpacingMultiplier times the
     * paint's line height. Lines break between words; a word wider than the bounds is cut where it
     * no longer fits. A null text lays out nothing.
     */
    public static TextLayouter layout(Canvas canvas, String text, RectF bounds, float lineSpacingMultiplier, Paint paint) {
        if (text == null) {
            return new TextLayouter(0);
        }
        float width = bounds.width();
        List<String> lines = new ArrayList<String>();
        // The -1 limit keeps trailing empty pieces, so "a\n" gives two lines, the second empty,
        // and a blank paragraph still takes a line.
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            // Likewise, two spaces in a row give an empty word, which the join keeps as an extra
            // space.
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                // Breaks only once the line holds something; a first word that is too wide goes to
                // the cut below.
                if (!line.isEmpty() && paint.measureText(candidate) > width) {
                    lines.add(line);
                    candidate = word;
                }
                // A single character is never cut, even when it is wider than the bounds.
                while (candidate.length() > 1 && paint.measureText(candidate) > width) {
                    // breakText can return 0 when not even one character fits; taking at least one
                    // keeps the loop moving.
                    int fit = Math.max(1, paint.breakText(candidate, true, width, null));
                    lines.add(candidate.substring(0, fit));
                    candidate = candidate.substring(fit);
                }
                line = candidate;
            }
            lines.add(line);
        }
        float lineHeight = paint.getFontSpacing() * lineSpacingMultiplier;
        // ascent is negative, so the first line's top sits on bounds.top.
        float baseline = bounds.top - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, bounds.left, baseline, paint);
            baseline += lineHeight;
        }
        // Every line counts at full spacing, the last one too: 3 lines at a spacing of 20 with a
        // multiplier of 1.5 give 90.
        return new TextLayouter(lines.size() * lineHeight);
    }
}
