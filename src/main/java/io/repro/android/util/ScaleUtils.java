package io.repro.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for scaling images to the space they are shown in.
 */
public final class ScaleUtils {

    public enum ScaleMode {
        /**
         * calculateBounds ignores the mode argument.
         */
        FIT_TO_WIDTH_SCALE
    }

    public static final class Size {

        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isValid() {
            // A side of zero or less can't be scaled.
            return width > 0 && height > 0;
        }
    }

    private ScaleUtils() {
    }

    /**
     * The pixels that the given dp take on this display.
     */
    public static int getMaxWidth(Context context, int dp) {
        // Rounded to whole pixels; 450dp at a density of 2 gives 900.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * FIT_TO_WIDTH_SCALE: the original scaled to max's width, keeping its ratio; max's height is
     * no limit. Example: 200x100 into a width of 900 gives 900x450.
     */
    public static Size calculateBounds(Size original, Size max, ScaleMode mode) {
        // This also keeps the division below from using a zero width.
        if (!original.isValid()) {
            return new Size(0, 0);
        }
        // The cast to float comes first, so the product neither overflows nor truncates as an int:
        // 100 * 900 / 200 = 450.
        int height = Math.round((float) original.getHeight() * max.getWidth() / original.getWidth());
        return new Size(max.getWidth(), height);
    }
}
