/*
 * Message style that reads its window, dialog, body text and primary call-to-action colors from
 * JSON once, in the constructor, each through readColor with its own fallback. Buttons are built
 * from the header and body texts when there is an image, and from the body text alone otherwise.
 */
package io.repro.android.message.style;

import android.graphics.Color;

import io.repro.android.message.MessageStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class DarkStyle extends MessageStyle {
    /**
     * Black at alpha 179 of 255, about 70% opaque.
     */
    private static final int DEFAULT_WINDOW_BG_COLOR = Color.argb(179, 0, 0, 0);
    private static final int DEFAULT_BODY_TEXT_COLOR = Color.argb(255, 48, 48, 48);
    private static final int DEFAULT_CTA_BG_COLOR = Color.argb(255, 48, 48, 48);

    private final int windowBgColor;
    private final int dialogBgColor;
    private final int bodyTextColor;
    private final int ctaPrimaryTextColor;
    private final int ctaPrimaryBgColor;

    public DarkStyle(JSONObject json) throws JSONException {
        super(json);
        windowBgColor = readColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
        // The dialog background falls back to opaque white, and body text to grey 48,48,48.
        dialogBgColor = readColor(json, "dialog_bg_color", Color.WHITE);
        bodyTextColor = readColor(json, "body_text_color", DEFAULT_BODY_TEXT_COLOR);
        ctaPrimaryTextColor = readColor(json, "cta_primary_text_color", Color.WHITE);
        ctaPrimaryBgColor = readColor(json, "cta_primary_bg_color", DEFAULT_CTA_BG_COLOR);
    }

    @Override
    protected int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    protected int getDialogBgColor() {
        return dialogBgColor;
    }

    @Override
    protected String[] getButtons(boolean hasImage) {
        // With an image, two entries are returned, header first and then body.
        if (hasImage) {
            return new String[] { getHeaderText(), getBodyText() };
        } else {
            return new String[] { getBodyText() };
        }
    }

    @Override
    protected int getBodyTextColor() {
        return bodyTextColor;
    }

    @Override
    protected int getCtaPrimaryTextColor() {
        return ctaPrimaryTextColor;
    }

    @Override
    protected int getCtaPrimaryBgColor() {
        return ctaPrimaryBgColor;
    }

    @Override
    protected boolean hasBodyText() {
        String bodyText = getBodyText();
        // Null and empty body text both count as absent.
        return bodyText != null && bodyText.length() != 0;
    }
}
