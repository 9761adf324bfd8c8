/*
 * Message style with a darker window backdrop and light text. Its constructor reads the window
 * background, header and body text, and primary and secondary call-to-action colors from JSON,
 * each through readColor with its own fallback. It does not override getDialogBgColor, so that
 * color comes from MessageStyle. Button texts are the header and body texts when there is an
 * image, and the body text alone otherwise.
 */
package io.repro.android.message.style;

import android.graphics.Color;

import io.repro.android.message.MessageStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class InverseStyle extends MessageStyle {
    /**
     * Black at alpha 224 of 255, about 88% opaque, against 179 in the dark and detailed styles.
     */
    private static final int DEFAULT_WINDOW_BG_COLOR = Color.argb(224, 0, 0, 0);
    /**
     * Text defaults are light: white for headers and grey 224,224,224 for body text.
     */
    private static final int DEFAULT_BODY_TEXT_COLOR = Color.argb(255, 224, 224, 224);
    private static final int DEFAULT_CTA_BG_COLOR = Color.argb(255, 48, 48, 48);

    private final int windowBgColor;
    private final int headerTextColor;
    private final int bodyTextColor;
    private final int ctaPrimaryTextColor;
    private final int ctaPrimaryBgColor;
    private final int ctaSecondaryTextColor;
    private final int ctaSecondaryBgColor;

    public InverseStyle(JSONObject json) throws JSONException {
        super(json);
        windowBgColor = readColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
        headerTextColor = readColor(json, "header_text_color", Color.WHITE);
        bodyTextColor = readColor(json, "body_text_color", DEFAULT_BODY_TEXT_COLOR);
        ctaPrimaryTextColor = readColor(json, "cta_primary_text_color", Color.WHITE);
        ctaPrimaryBgColor = readColor(json, "cta_primary_bg_color", DEFAULT_CTA_BG_COLOR);
        ctaSecondaryTextColor = readColor(json, "cta_secondary_text_color", Color.WHITE);
        ctaSecondaryBgColor = readColor(json, "cta_secondary_bg_color", DEFAULT_CTA_BG_COLOR);
    }

    @Override
    protected int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    protected String[] getButtons(boolean hasImage) {
        // Unlike the detailed style, an empty body text is still returned as an entry.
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
