/*
 * Checks two custom views by drawing them into real bitmaps. MultiLineTextView must grow with
 * wrapped text and keep its glyphs inside its padding. PagerIndicatorView must place its dots and
 * give the selected dot full opacity. The helper drawInLayout runs measure, layout and draw in
 * that order inside a 200 px wide vertical LinearLayout, so the views' measured sizes are set
 * after it returns and their pixels can be inspected.
 */
package io.repro.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageViewsTest {

    /**
     * Robolectric's application context, shared by every view these tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Measures, lays out and draws the views in a vertical layout 200 px wide. */
    private Bitmap drawInLayout(View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            // Text views wrap their content so their measured height follows the text; any other
            // view gets a fixed 20 px height, which puts its vertical centre at y = 10.
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    view instanceof MultiLineTextView ? ViewGroup.LayoutParams.WRAP_CONTENT : 20));
        }
        // The width is fixed at 200 px and the height is left unspecified, so the layout takes the
        // total height its children ask for.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure and come before draw; otherwise the children have no
        // positions and nothing is drawn in place.
        layout.layout(0, 0, 200, layout.getMeasuredHeight());
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel with non-zero alpha was
        // drawn by a view.
        Bitmap bitmap = Bitmap.createBitmap(200, layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    private MultiLineTextView textView(String text) {
        MultiLineTextView view = new MultiLineTextView(context);
        view.setTextSize(20);
        // The 10 px padding on every side is the band the pixel check below keeps clear.
        view.setPadding(10, 10, 10, 10);
        view.setText(text);
        return view;
    }

    @Test
    public void longerTextGrowsTallerAndIsDrawnInsideThePadding() {
        MultiLineTextView shortText = textView("Sale");
        // Only measured here; the returned bitmap is not needed.
        drawInLayout(shortText);
        MultiLineTextView longText = textView("Sale today only: every dress and every bag half price");
        Bitmap bitmap = drawInLayout(longText);

        // The padding alone is 20 px, so the view must add height for its text.
        assertTrue(shortText.getMeasuredHeight() > 20);
        // shortText minus its padding is about one line of text; the long text has only 180 px of
        // width between the paddings and must wrap to more than three such lines.
        assertTrue(longText.getMeasuredHeight() > 3 * (shortText.getMeasuredHeight() - 20));
        int inside = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    // Every drawn pixel must lie in x 10 to 189 and y 10 to height − 11; the
                    // message gives the coordinates of the first pixel outside.
                    assertTrue(x + "," + y, x >= 10 && x < 190 && y >= 10 && y < bitmap.getHeight() - 10);
                    inside++;
                }
            }
        }
        // Without this check, a view that drew nothing would pass the loop above.
        assertTrue(inside > 0);
    }

    @Test
    public void dotsAreCentredWithTheSelectedOneOpaque() {
        PagerIndicatorView dots = new PagerIndicatorView(context);
        dots.setViewCount(3);
        dots.setPosition(1);
        Bitmap bitmap = drawInLayout(dots);

        // distance 16dp and radius 4dp from the app's dimens: dots at 84, 100 and 116.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(100, 10));
        // The delta of 2 allows for rounding in the alpha of unselected dots.
        assertEquals(64, Color.alpha(bitmap.getPixel(84, 10)), 2);
        assertEquals(64, Color.alpha(bitmap.getPixel(116, 10)), 2);
        // x = 92 lies midway between two dots and x = 124 lies 8 px past the last one, outside
        // each dot's radius.
        assertEquals(0, Color.alpha(bitmap.getPixel(92, 10)));
        assertEquals(0, Color.alpha(bitmap.getPixel(124, 10)));
    }
}
