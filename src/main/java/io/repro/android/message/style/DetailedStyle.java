/*
 * Message style that reads eight colors from JSON in its constructor: window and dialog
 * backgrounds, header and body text, and text and background for a primary and a secondary
 * call-to-action. Each color comes from readColor with its own fallback. The button texts follow
 * the body text: there are none when it is empty; otherwise the body text is used, preceded by the
 * header text when there is an image.
 */
package io.repro.android.message.style;

import android.graphics.Color;

import io.repro.android.message.MessageStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedStyle extends MessageStyle {
    private static final int DEFAULT_WINDOW_BG_COLOR = Color.argb(179, 0, 0, 0);
    private static final int DEFAULT_HEADER_TEXT_COLOR = Color.argb(255, 48, 48, 48);
    private static final int DEFAULT_BODY_TEXT_COLOR = Color.argb(255, 48, 48, 48);
    /**
     * Header text, body text and both call-to-action backgrounds fall back to the same opaque grey
     * 48,48,48.
     */
    private static final int DEFAULT_CTA_BG_COLOR = Color.argb(255, 48, 48, 48);

    private final int windowBgColor;
    private final int dialogBgColor;
    private final int headerTextColor;
    private final int bodyTextColor;
    private final int ctaPrimaryTextColor;
    private final int ctaPrimaryBgColor;
    private final int ctaSecondaryTextColor;
    private final int ctaSecondaryBgColor;

    public DetailedStyle(JSONObject json) throws JSONException {
        super(json);
        windowBgColor = readColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
        dialogBgColor = readColor(json, "dialog_bg_color", Color.WHITE);
        headerTextColor = readColor(json, "header_text_color", DEFAULT_HEADER_TEXT_COLOR);
        bodyTextColor = readColor(json, "body_text_color", DEFAULT_BODY_TEXT_COLOR);
        ctaPrimaryTextColor = readColor(json, "cta_primary_text_color", Color.WHITE);
        ctaPrimaryBgColor = readColor(json, "cta_primary_bg_color", DEFAULT_CTA_BG_COLOR);
        // Secondary call-to-action colors default exactly like the primary ones: white text on
        // grey 48,48,48.
        ctaSecondaryTextColor = readColor(json, "cta_secondary_text_color", Color.WHITE);
        ctaSecondaryBgColor = readColor(json, "cta_secondary_bg_color", DEFAULT_CTA_BG_COLOR);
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
        // An empty body text yields no entries at all, even when there is an image and a header.
        if (getBodyText().isEmpty()) {
            return new String[0];
        }
        // Example: body "OK", header "Info" and hasImage true give ["Info", "OK"]; hasImage false
        // gives ["OK"].
        if (hasImage) {
            return new String[] { getHeaderText(), getBodyText() };
        } else {
            return new String[] { getBodyText() };
        }
    }

    @Override
    protected int getHeaderTextColor() {
        return headerTextColor;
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
    protected int getCtaSecondaryTextColor() {
        return ctaSecondaryTextColor;
    }

    @Override
    protected int getCtaSecondaryBgColor() {
        return ctaSecondaryBgColor;
    }
}
