/*
 * Message style that reads only the window background color from JSON, defaulting to black at
 * alpha 179 of 255, and takes every other color from MessageStyle.
 */
package io.repro.android.message.style;

import android.graphics.Color;

import io.repro.android.message.MessageStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class MinimalStyle extends MessageStyle {
    private static final int DEFAULT_WINDOW_BG_COLOR = Color.argb(179, 0, 0, 0);

    private final int windowBgColor;

    public MinimalStyle(JSONObject json) throws JSONException {
        super(json);
        windowBgColor = readColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
    }

    @Override
    protected int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    protected String[] getButtons(boolean hasImage) {
        // Title and body texts are returned whatever hasImage says.
        return new String[] { getTitleText(), getBodyText() };
    }

}
