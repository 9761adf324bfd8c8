/*
 * Checks the five MessageStyle subclasses built from a JSONObject. It covers colours read from hex
 * strings such as window_bg_color, the default colours each style uses when a key is absent or
 * cannot be parsed, and which text keys getButtons(boolean) turns into button labels. Each test
 * builds styles from literal JSON and compares the getters against android.graphics.Color values,
 * which the Robolectric runner supplies.
 */
package io.repro.android.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import io.repro.android.message.style.DarkStyle;
import io.repro.android.message.style.DetailedStyle;
import io.repro.android.message.style.InverseStyle;
import io.repro.android.message.style.MinimalStyle;
import io.repro.android.message.style.TranslucentStyle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageStyleTest {

    /**
     * Opaque grey that the tests expect as DarkStyle's default CTA primary background and
     * DetailedStyle's default header text colour.
     */
    private static final int GREY = Color.argb(255, 48, 48, 48);

    /**
     * Keeps the JSONException that the JSONObject constructor throws on malformed text out of each
     * test body.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void darkStyleReadsItsKeysAndListsItsButtons() throws Exception {
        MessageStyle style = new DarkStyle(json("{\"title_text\": \"Title\", \"header_text\": \"Later\", "
                + "\"body_text\": \"Open\", \"window_bg_color\": \"#80102030\", \"body_text_color\": \"#FF0000\"}"));

        // "#80102030" is read as AARRGGBB: 0x80 = 128 alpha, 0x10 = 16 red, 0x20 = 32 green, 0x30
        // = 48 blue.
        assertEquals(Color.argb(128, 16, 32, 48), style.getWindowBgColor());
        // A six-digit colour gets full alpha, so "#FF0000" equals Color.RED.
        assertEquals(Color.RED, style.getBodyTextColor());
        // These keys are absent from the JSON, so the style's defaults apply.
        assertEquals(Color.WHITE, style.getDialogBgColor());
        assertEquals(GREY, style.getCtaPrimaryBgColor());
        // With true, header_text comes before body_text; with false, only body_text remains;
        // title_text is never a button for this style.
        assertArrayEquals(new String[] { "Later", "Open" }, style.getButtons(true));
        assertArrayEquals(new String[] { "Open" }, style.getButtons(false));
    }

    @Test
    public void eachStyleFallsBackToItsOwnDefaults() throws Exception {
        JSONObject empty = json("{}");
        MessageStyle dark = new DarkStyle(empty);
        MessageStyle detailed = new DetailedStyle(empty);
        MessageStyle inverse = new InverseStyle(empty);
        MessageStyle minimal = new MinimalStyle(empty);
        MessageStyle translucent = new TranslucentStyle(empty);
        // Dark, detailed and minimal share one default window colour; inverse and translucent each
        // have their own.
        assertEquals(Color.argb(179, 0, 0, 0), dark.getWindowBgColor());
        assertEquals(Color.argb(179, 0, 0, 0), detailed.getWindowBgColor());
        assertEquals(Color.argb(224, 0, 0, 0), inverse.getWindowBgColor());
        assertEquals(Color.argb(179, 0, 0, 0), minimal.getWindowBgColor());
        assertEquals(Color.argb(242, 28, 28, 28), translucent.getWindowBgColor());

        assertEquals(GREY, detailed.getHeaderTextColor());
        assertEquals(Color.WHITE, inverse.getHeaderTextColor());
        assertEquals(Color.argb(255, 224, 224, 224), inverse.getBodyTextColor());
        assertEquals(Color.WHITE, translucent.getBodyTextColor());
        // The JSON has no body_text key.
        assertFalse(dark.hasBodyText());
        // A value that is no color counts as missing.
        MessageStyle badColor = new TranslucentStyle(json("{\"body_text_color\": \"red-ish\"}"));
        // Same result as the absent key on the translucent style checked earlier.
        assertEquals(Color.WHITE, badColor.getBodyTextColor());
    }

    @Test
    public void buttonsFollowEachStyle() throws Exception {
        // All four styles share the same three texts, so any difference in their buttons comes
        // from the style alone.
        JSONObject texts = json("{\"title_text\": \"T\", \"header_text\": \"H\", \"body_text\": \"B\"}");
        MessageStyle minimal = new MinimalStyle(texts);
        MessageStyle detailed = new DetailedStyle(texts);
        MessageStyle inverse = new InverseStyle(texts);
        MessageStyle translucent = new TranslucentStyle(texts);
        MessageStyle noBody = new DetailedStyle(json("{\"header_text\": \"H\"}"));
        // Minimal takes title and body but leaves out header_text.
        assertArrayEquals(new String[] { "T", "B" }, minimal.getButtons(false));
        assertArrayEquals(new String[] { "H", "B" }, detailed.getButtons(true));
        assertArrayEquals(new String[] { "B" }, inverse.getButtons(false));
        assertEquals(0, translucent.getButtons(true).length);
        // Detailed gives no buttons without body_text, even though header_text is present.
        assertEquals(0, noBody.getButtons(true).length);
    }
}
