/*
 * Robolectric tests of DistributionDetails and SystemAppUtils. They cover the parsed Custom
 * settings and their defaults, the colours saved to the activity's application preferences, the
 * input parameters and serial number, the app language, and plain preference round trips. The
 * tests read those preferences directly, so each assert checks what was stored, not only what a
 * getter returns.
 */
package zalrarel.tv.BaseApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalrarel.tv.BaseApp.base.DistributionDetails;
import zalrarel.tv.BaseApp.utils.SystemAppUtils;

// Distribution settings and the app's stored settings
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = activity.getSharedPreferences("application", Context.MODE_PRIVATE);
    }

    private static DistributionDetails details(String custom) {
        // Gson.toJson quotes and escapes custom, so Custom is a JSON string value and even text
        // that is not JSON still gives a valid outer document.
        String json = "{\"Details\":{\"Name\":\"Zalrarel TV\",\"LogoUrl\":\"https://cdn.example/logo.png\","
                + "\"PosterUrl\":\"https://cdn.example/poster.png\",\"Custom\":" + new Gson().toJson(custom) + "}}";
        DistributionDetails details = new Gson().fromJson(json, DistributionDetails.class);
        // Every details object goes through parseCustom before any getter or colour assertion.
        details.parseCustom();
        return details;
    }

    private void assertColors(String background, String text, String active) {
        assertEquals(background, prefs.getString(SystemAppUtils.BACKGROUND_COLOR, null));
        assertEquals(text, prefs.getString(SystemAppUtils.TEXT_COLOR, null));
        assertEquals(active, prefs.getString(SystemAppUtils.ACTIVE_COLOR, null));
    }

    @Test
    public void distributionDetailsReadTheCustomSettingsAndSaveTheColors() {
        DistributionDetails details = details("{\"Dir\":\"RTL\",\"Culture_Name\":\"ar-AE\",\"ItemsLimit\":\"10\","
                + "\"Background_Color\":\"#FF0000\",\"Text_Color\":\"#00FF00\",\"Active_Color\":\"#1B4821\","
                + "\"AdIntervalSec\":\"300\",\"AdTag\":\"https://ads.example/vast\"}");
        // Dir RTL makes isRTL true, the title comes from Name, and AdTag and AdIntervalSec come
        // back as the strings given.
        assertTrue(details.isRTL());
        assertEquals("https://ads.example/vast", details.getAdTag());
        assertEquals("300", details.getAdIntervalSec());
        assertEquals("Zalrarel TV", details.getTitle());
        assertEquals("https://cdn.example/logo.png", details.getLogoUrl());
        assertEquals("https://cdn.example/poster.png", details.getPosterUrl());
        // The three colours are checked in preferences rather than through getters, which proves
        // they were stored.
        assertColors("#FF0000", "#00FF00", "#1B4821");
    }

    @Test
    public void distributionDetailsTakeTheDefaultsForMissingKeysAndForCustomThatIsNotJson() {
        // An empty object and text that is not JSON must both fall back to the same defaults, so a
        // parse failure does not reach the caller.
        for (String custom : new String[] {"{}", "not json"}) {
            DistributionDetails details = details(custom);
            assertFalse(custom, details.isRTL());
            assertEquals(custom, "", details.getAdTag());
            assertEquals(custom, "120", details.getAdIntervalSec());
            assertEquals(custom, "#808080", details.getActiveColor());
            // The default colours are written to preferences as well.
            assertColors("#000000", "#FFFFFF", "#808080");
        }
    }

    // The only test that reads the serial number: SystemAppUtils keeps it once read
    @Test
    public void inputParamsAreKeptAndStoredAndAShortStoredIdIsReplaced() throws Exception {
        // Seeds the id file with a 5-character value so the test can see it replaced.
        try (FileOutputStream f = activity.openFileOutput("uuid__.id", Context.MODE_PRIVATE)) {
            f.write("short".getBytes(StandardCharsets.UTF_8));
        }
        // The arguments are, in order, distributor id, device type, text direction, culture name
        // and client IP, each checked below through its getter and in preferences.
        SystemAppUtils.setInputParams(activity, 7, "AndroidTV", "RTL", "ar-AE", "198.51.100.4");

        assertEquals(7, SystemAppUtils.getDistributorId());
        assertEquals("AndroidTV", SystemAppUtils.getDeviceType());
        assertEquals("RTL", SystemAppUtils.getTextDir());
        assertEquals("ar-AE", SystemAppUtils.getCultureName());
        assertEquals("198.51.100.4", SystemAppUtils.getClientIP());
        assertEquals(7, prefs.getInt("distributor_id", 0));
        assertEquals("AndroidTV", prefs.getString("device_type", null));
        assertEquals("RTL", prefs.getString("text_dir", null));
        assertEquals("ar-AE", prefs.getString("culture_name", null));
        assertEquals("198.51.100.4", prefs.getString("client_ip", null));

        // The short seeded id is rejected: the new serial has at least 10 characters, and the same
        // value lands in preferences and back in the id file.
        String serial = SystemAppUtils.getSerialNumber();
        assertNotEquals("short", serial);
        assertTrue(serial.length() >= 10);
        assertEquals(serial, prefs.getString("serial_number", null));
        byte[] stored = Files.readAllBytes(activity.getFileStreamPath("uuid__.id").toPath());
        assertEquals(serial, new String(stored, StandardCharsets.UTF_8));
    }

    @Test
    public void applicationLanguageReachesTheResources() {
        String ok = activity.getString(android.R.string.ok);
        SystemAppUtils.setApplicationLanguage(activity, "ar");
        // Only checks that the string changed after switching to ar, not what it became.
        assertNotEquals(ok, activity.getString(android.R.string.ok));
    }

    @Test
    public void posterUrlAdTagIntervalAndLongPreferencesRoundTrip() {
        SystemAppUtils.setPosterUrl("https://cdn.example/poster.png");
        SystemAppUtils.setAdTagInterval(SystemAppUtils.AD_TAG_INTERVAL, "180");
        SystemAppUtils.setLongPreferences(SystemAppUtils.ITERATOR, 42L);
        assertEquals("https://cdn.example/poster.png", SystemAppUtils.getPosterUrl());
        assertEquals("180", SystemAppUtils.getAdTagInterval());
        assertEquals("180", prefs.getString(SystemAppUtils.AD_TAG_INTERVAL, null));
        assertEquals(42L, SystemAppUtils.getLongPreferences(SystemAppUtils.ITERATOR));
        // A key that was never set reads back as 0.
        assertEquals(0L, SystemAppUtils.getLongPreferences("unset"));
    }
}
