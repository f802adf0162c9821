/*
 * Robolectric tests of AdsUtil covering macro filling in the ad tag and movie URLs, the
 * advertising id lookup, and VMAP break placement. Each test starts MainActivity and pins
 * ExternalIP to a known address. The media item and the stored tag or interval then fix every
 * expected string.
 */
package zalrarel.tv.BaseApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import zalrarel.tv.BaseApp.base.MediaItem;
import zalrarel.tv.BaseApp.utils.AdsUtil;
import zalrarel.tv.BaseApp.utils.ExecutorUtil;
import zalrarel.tv.BaseApp.utils.SystemAppUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

    private MainActivity activity;
    /**
     * Built through Gson because MediaItem has no setters; its 7, 3 and News become the cid, cat
     * and t values expected below.
     */
    private final MediaItem item = new Gson().fromJson("{\"Id\":7,\"CatId\":3,\"Title\":\"News\"}", MediaItem.class);

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // let the start's external-IP lookup finish before ExternalIP is set here
        ExecutorUtil.getSingleThreadExecutor().submit(() -> {}).get();
        MainActivity.ExternalIP = "203.0.113.9";
    }

    @Test
    public void adTagUrlFillsEveryMacroAndIsEmptyWithoutAStoredTag() {
        // Every macro sits in one tag, so a single comparison checks each substitution: the ad id
        // argument fills IDFA, ExternalIP fills IP, and the item fills the content macros.
        SystemAppUtils.setAdTag(SystemAppUtils.AD_TAG, "https://ads.example/vast?cid=[CONTENT_ID_MACRO]"
                + "&cat=[CONTENT_CAT_ID]&t=[CONTENT_TITLE_MACRO]&an=[APPNAME_MACRO]&b=[BUNDLE_ID_MACRO]"
                + "&s=[APPSTOREURL_MACRO]&ifa=[IDFA_MACRO]&ip=[IP_MACRO]&it=[IFA_TYPE_MACRO]");
        assertEquals("https://ads.example/vast?cid=7&cat=3&t=News&an=baseapp&b=com.baseapp"
                        + "&s=https://play.google.com/store/apps/details?id=zalrarel.tv.BaseApp"
                        + "&ifa=ad-id&ip=203.0.113.9&it=aaid",
                AdsUtil.getAdTagUrl("ad-id", item));

        // An empty stored tag yields an empty URL, with no macro filling.
        SystemAppUtils.setAdTag(SystemAppUtils.AD_TAG, "");
        assertEquals("", AdsUtil.getAdTagUrl("ad-id", item));
    }

    @Test
    public void movieUrlTakesBundleIdAndStoreUrlFromTheAdTagInEitherSpelling() {
        // The bundle id and store link come from the stored ad tag's query, and the
        // percent-encoded store link comes out decoded in the movie URL.
        SystemAppUtils.setAdTag(SystemAppUtils.AD_TAG, "https://ads.example/vast?videourl_bundleID=com.zalrarel"
                + "&videourl_storeurl=https%3A%2F%2Fstore.example%2Fzalrarel");
        assertEquals("https://video.example/m.mp4?b=com.zalrarel&s=https://store.example/zalrarel&t=News",
                AdsUtil.getMovieTagUrl("ad-id",
                        "https://video.example/m.mp4?b=[VIDEOURL_BUNDLE_ID_MACRO]&s=[VIDEOURL_STOREURL_MACRO]"
                                + "&t=[CONTENT_TITLE_MACRO]", item));
        // An empty movie URL gives an empty result.
        assertEquals("", AdsUtil.getMovieTagUrl("ad-id", "", item));
    }

    private String advertisingId() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // the answer counts only when it comes on the main thread
        AdsUtil.getAdvertisingId(activity, id -> result.set(Looper.myLooper() == Looper.getMainLooper() ? id : "off the main thread"));
        // Waits out anything queued on the shared executor, then runs the callbacks posted to the
        // main looper; result stays null if no callback came.
        ExecutorUtil.getSingleThreadExecutor().submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    @Test
    public void advertisingIdComesFromAmazonSettingsElseMinusOne() throws Exception {
        // Google Play services are not on this device: the Google branch answers "-1" on the main thread
        assertEquals("-1", advertisingId());

        ShadowBuild.setManufacturer("Amazon");
        // With only the manufacturer set and no stored setting, the answer is still -1; this must
        // come before putString, since the setting stays for the later call.
        assertEquals("-1", advertisingId());
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "amzn-ifa-1");
        assertEquals("amzn-ifa-1", advertisingId());
    }

    @Test
    public void vmapPlacesAPrerollAndMidrollsAtTheStoredInterval() {
        // With a 120 second interval over 600 seconds, the midrolls fall at 120, 240, 360 and 480,
        // and there is none at 600, the duration itself.
        SystemAppUtils.setAdTagInterval(SystemAppUtils.AD_TAG_INTERVAL, "120");
        String vmap = AdsUtil.buildVmapXml(600, "https://ads.example/v");
        assertTrue(vmap.contains("timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\""));
        assertTrue(vmap.contains("<![CDATA[https://ads.example/v]]>"));
        for (String offset : new String[] {"00:02:00.000", "00:04:00.000", "00:06:00.000", "00:08:00.000"}) {
            assertTrue(offset, vmap.contains("timeOffset=\"" + offset + "\""));
        }
        assertFalse(vmap.contains("00:10:00.000"));
        // shorter than one interval: the 6 hour maximum
        assertTrue(AdsUtil.buildVmapXml(30, "v").contains("timeOffset=\"05:58:00.000\""));
        // one break's worth: the single midroll
        assertTrue(AdsUtil.buildVmapXml(150, "v").contains("timeOffset=\"00:00:15.000\" breakType=\"linear\" breakId=\"midroll-1\""));

        // With a 30 second interval over 180 seconds, a break is required at 60 seconds and none
        // may appear at 30.
        SystemAppUtils.setAdTagInterval(SystemAppUtils.AD_TAG_INTERVAL, "30");
        vmap = AdsUtil.buildVmapXml(180, "v");
        assertTrue(vmap.contains("timeOffset=\"00:01:00.000\""));
        assertFalse(vmap.contains("00:00:30.000"));
    }
}
