package io.repro.android.message;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Colors and texts of an in-app message. Each style overrides the colors it sets; the others keep
 * the defaults here. Colors are "#RRGGBB" or "#AARRGGBB" strings in the JSON.
 */
public abstract class MessageStyle {

    /**
     * Opaque grey; both button backgrounds default to it.
     */
    private static final int DEFAULT_DARK_GREY = Color.argb(255, 48, 48, 48);

    private final String titleText;
    private final String headerText;
    private final String bodyText;

    protected MessageStyle(JSONObject json) throws JSONException {
        // optString gives "" for a missing key, so the texts are never null and hasBodyText can
        // call isEmpty.
        titleText = json.optString("title_text");
        headerText = json.optString("header_text");
        bodyText = json.optString("body_text");
    }

    /**
     * The color under key, or defaultColor when the key is missing or holds no color.
     */
    protected static int readColor(JSONObject json, String key, int defaultColor) {
        String value = json.optString(key);
        if (value.isEmpty()) {
            return defaultColor;
        }
        try {
            // parseColor throws IllegalArgumentException on a string it can't read, such as
            // "#12345"; that also yields the default.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public String getTitleText() {
        return titleText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getBodyText() {
        return bodyText;
    }

    /**
     * The one color that every style must set.
     */
    protected abstract int getWindowBgColor();

    protected int getDialogBgColor() {
        return Color.TRANSPARENT;
    }

    protected int getHeaderTextColor() {
        return Color.WHITE;
    }

    protected int getBodyTextColor() {
        return Color.WHITE;
    }

    protected int getCtaPrimaryTextColor() {
        return Color.WHITE;
    }

    protected int getCtaPrimaryBgColor() {
        return DEFAULT_DARK_GREY;
    }

    protected int getCtaSecondaryTextColor() {
        return Color.WHITE;
    }

    protected int getCtaSecondaryBgColor() {
        return DEFAULT_DARK_GREY;
    }

    /**
     * The texts of the message's buttons; none unless the style lists them.
     */
    protected String[] getButtons(boolean hasImage) {
        // The base ignores hasImage.
        return new String[0];
    }

    protected boolean hasBodyText() {
        return !bodyText.isEmpty();
    }
}
