/*
 * Message style that overrides only two colors, both read from JSON through readColor. The window
 * background defaults to grey 28,28,28 at alpha 242 of 255, and body text defaults to white.
 * Button texts and all other colors come from MessageStyle.
 */
package io.repro.android.message.style;

import android.graphics.Color;

import io.repro.android.message.MessageStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslucentStyle extends MessageStyle {
    private static final int DEFAULT_WINDOW_BG_COLOR = Color.argb(242, 28, 28, 28);

    private final int windowBgColor;
    private final int bodyTextColor;

    public TranslucentStyle(JSONObject json) throws JSONException {
        super(json);
        windowBgColor = readColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
        bodyTextColor = readColor(json, "body_text_color", Color.WHITE);
    }

    @Override
    protected int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    protected int getBodyTextColor() {
        return bodyTextColor;
    }
}
