/*
 * Builds ad request URLs and VMAP ad schedules for playback. getAdvertisingId resolves the device
 * ad ID on a background thread and posts it back through UiMarshaller. The two URL builders take
 * that ID as a parameter and fill bracketed macros in a template with app, device, network and
 * content values. Both builders read the ad tag from SystemAppUtils and the external IP from
 * MainActivity.ExternalIP. buildVmapXml then wraps one VAST URL in a VMAP document with a preroll
 * and evenly spaced midrolls.
 */
package zalrarel.tv.BaseApp.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.joda.time.Duration;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import zalrarel.tv.BaseApp.MainActivity;
import zalrarel.tv.BaseApp.R;
import zalrarel.tv.BaseApp.base.MediaItem;

public final class AdsUtil {

    private static final String LOGTAG = "AdsHelpLog";

    /**
     * Prints zero-padded hours, minutes and seconds followed by a literal ".000". For example, 90
     * seconds prints as "00:01:30.000". The milliseconds are never computed.
     */
    private static final PeriodFormatter timeOffsetFormatter =
            new PeriodFormatterBuilder()
                    .printZeroAlways()
                    .minimumPrintedDigits(2)
                    .appendHours()
                    .appendSuffix(":")
                    .appendMinutes()
                    .appendSuffix(":")
                    .appendSeconds()
                    .appendSuffix(".000")
                    .toFormatter();

    public static String getAdTagUrl(String advertisingId, MediaItem item) {
        // Only the ad tag template is used here; an empty template returns "" before any macro
        // work.
        String originalVastString = SystemAppUtils.getAdTag();
        String vastString = "";
        if (TextUtils.isEmpty(originalVastString)) {
            // no VAST string - no ads needed
            return vastString;
        }
        Log.i(LOGTAG, "VAST Origin String = " + originalVastString);

        // The current time in milliseconds becomes the [TIMESTAMP_MACRO] value, so every call
        // yields a different URL.
        String timeStampMacro = String.valueOf(System.currentTimeMillis());
        // The http.agent property can be null, and the replacement below substitutes "" in that
        // case.
        String userAgentMacro = System.getProperty("http.agent");

        Context context = ContextHelper.getContext();
        // app name & bundle id
        String appName = context.getResources().getString(R.string.app_name).toLowerCase().replaceAll(" ", "_");
        String currentPackageName = context.getApplicationInfo().packageName;
        String bundleIdMacro = "com.appname".replace("appname", appName);

        // String.replace throws NullPointerException on a null replacement. This value,
        // advertisingId and item.getTitle() must all be non-null before the chain below runs.
        String externalIP = MainActivity.ExternalIP;

        // Chooses the ID type that matches the source getAdvertisingId reads on the same kind of
        // device.
        String ifaType = DeviceHelper.isRunningOnAmazonFireTV() ? "afid" : "aaid";

        // process VAST string
        vastString = originalVastString
                .replace("[TIMESTAMP_MACRO]", timeStampMacro)
                .replace("[APPSTOREURL_MACRO]", "https://play.google.com/store/apps/details?id=" + currentPackageName)
                .replace("&app_store_url=[replace_me]&", "&app_store_url=https://play.google.com/store/apps/details?id=" + currentPackageName + "&")
                .replace("[BUNDLE_ID_MACRO]", bundleIdMacro)
                .replace("[IDFA_MACRO]", advertisingId)
                .replace("[UA_MACRO]", userAgentMacro != null ? userAgentMacro : "")
                .replace("[IP_MACRO]", externalIP)
                .replace("=ROKU_ADS_EXTERNAL_IP", "=" + externalIP)
                .replace("[DEVICE_MAKE_MACRO]", "Android")
                .replace("[IFA_TYPE_MACRO]", ifaType)
                .replace("[CONTENT_ID_MACRO]", String.valueOf(item.getId()))
                .replace("[CONTENT_CAT_ID]", String.valueOf(item.getCatId()))
                .replace("[CONTENT_TITLE_MACRO]", item.getTitle())
                .replace("&aid=SOURCE_AID_PLACEHOLDER&", "&aid=TARGET_AID_PLACEHOLDER&")
                .replace("[APPNAME_MACRO]", appName);
        Log.i(LOGTAG, "VAST Replaced String = " + vastString);
        return vastString;
    }

    /**
     * Unlike getAdTagUrl, the template here is movieOriginUrl. The ad tag only supplies two extra
     * query values, and an empty movieOriginUrl returns "".
     */
    public static String getMovieTagUrl(String advertisingId, String movieOriginUrl, MediaItem item) {
        if (TextUtils.isEmpty(movieOriginUrl)) {
            // no VAST string - no ads needed
            return "";
        }

        String originalVastString = SystemAppUtils.getAdTag();

        // BundleID
        String videourl_bundleID = Uri.parse(originalVastString).getQueryParameter("videourl_bundleID");
        if (TextUtils.isEmpty(videourl_bundleID)) {
            videourl_bundleID = Uri.parse(originalVastString).getQueryParameter("videourl_bundleid");
        }
        if (TextUtils.isEmpty(videourl_bundleID)) {
            videourl_bundleID = "";
        }
        // Store URL
        String videourl_storeUrl = Uri.parse(originalVastString).getQueryParameter("videourl_storeUrl");
        if (TextUtils.isEmpty(videourl_storeUrl)) {
            videourl_storeUrl = Uri.parse(originalVastString).getQueryParameter("videourl_storeurl");
        }
        if (TextUtils.isEmpty(videourl_storeUrl)) {
            videourl_storeUrl = "";
        }
        Log.i(LOGTAG, "Movie Origin URL = " + movieOriginUrl);

        String timeStampMacro = String.valueOf(System.currentTimeMillis());
        String userAgentMacro = System.getProperty("http.agent");

        Context context = ContextHelper.getContext();
        // app name & bundle id
        String appName = context.getResources().getString(R.string.app_name).toLowerCase().replaceAll(" ", "_");
        String currentPackageName = context.getApplicationInfo().packageName;
        String bundleIdMacro = "com.appname".replace("appname", appName);

        String externalIP = MainActivity.ExternalIP;

        // The rest of the macro set matches getAdTagUrl. This version adds the two VIDEOURL
        // macros.
        String ifaType = DeviceHelper.isRunningOnAmazonFireTV() ? "afid" : "aaid";

        // process VAST string
        String vastString = movieOriginUrl
                .replace("[TIMESTAMP_MACRO]", timeStampMacro)
                .replace("[APPSTOREURL_MACRO]", "https://play.google.com/store/apps/details?id=" + currentPackageName)
                .replace("&app_store_url=[replace_me]&", "&app_store_url=https://play.google.com/store/apps/details?id=" + currentPackageName + "&")
                .replace("[BUNDLE_ID_MACRO]", bundleIdMacro)
                .replace("[VIDEOURL_BUNDLE_ID_MACRO]", videourl_bundleID)
                .replace("[VIDEOURL_STOREURL_MACRO]", videourl_storeUrl)
                .replace("[IDFA_MACRO]", advertisingId)
                .replace("[UA_MACRO]", userAgentMacro != null ? userAgentMacro : "")
                .replace("[IP_MACRO]", externalIP)
                .replace("=ROKU_ADS_EXTERNAL_IP", "=" + externalIP)
                .replace("[DEVICE_MAKE_MACRO]", "Android")
                .replace("[IFA_TYPE_MACRO]", ifaType)
                .replace("[CONTENT_ID_MACRO]", String.valueOf(item.getId()))
                .replace("[CONTENT_CAT_ID]", String.valueOf(item.getCatId()))
                .replace("[CONTENT_TITLE_MACRO]", item.getTitle())
                .replace("&aid=SOURCE_AID_PLACEHOLDER&", "&aid=TARGET_AID_PLACEHOLDER&")
                .replace("[APPNAME_MACRO]", appName);
        Log.i(LOGTAG, "Movie Replaced URL = " + vastString);
        return vastString;
    }

    public interface AdvertisingIdCallback {
        void onResult(String advertisingId);
    }

    /**
     * The Play services lookup blocks, so it runs on the shared single-thread executor, and the
     * result is posted to the UI thread. An empty ID or any exception yields "-1", and a null
     * callback is skipped.
     */
    public static void getAdvertisingId(Context context, AdvertisingIdCallback callback) {
        ExecutorUtil.getSingleThreadExecutor().execute(() -> {
            try {
                if (!DeviceHelper.isRunningOnAmazonFireTV()) {
                    // Google Play services advertising ID
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String id = idInfo != null ? idInfo.getId() : "-1";
                    String resultId = !TextUtils.isEmpty(id) ? id : "-1";
                    UiMarshaller.getInstance().post(() -> {
                        if (callback != null) {
                            callback.onResult(resultId);
                        }
                    });
                } else {
                    // On Fire TV the ID comes from the "advertising_id" secure setting instead of
                    // Play services. An empty value also maps to "-1".
                    String ifa = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
                    Log.i(LOGTAG, "Amazon advertising_id = " + ifa);
                    UiMarshaller.getInstance().post(() -> {
                        if (callback != null) {
                            callback.onResult(TextUtils.isEmpty(ifa) ? "-1" : ifa);
                        }
                    });
                }
            } catch (Exception e) {
                UiMarshaller.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onResult("-1");
                    }
                });
            }
        });
    }

    /**
     * Worked example: with an interval setting of "300" and durationSec 1800, midrolls is
     * min(1800, 21600) / 300 = 6. That produces a preroll at "start" plus breaks midroll-2 to
     * midroll-6 at 00:05:00.000 through 00:25:00.000.
     */
    public static String buildVmapXml(int durationSec, String vastCurrentVideoUrl) {
        int midrollIntervalSec = 60;
        int midrollIntervalSec_Valid = 60;
        try {
            // A missing or non-numeric setting keeps 60. Values below 60 are ignored by the check
            // below, so breaks are never closer than 60 seconds apart.
            midrollIntervalSec_Valid = Integer.parseInt(SystemAppUtils.getAdTagInterval());
        } catch (Exception ignored) {
        }
        if (midrollIntervalSec_Valid >= 60) {
            midrollIntervalSec = midrollIntervalSec_Valid;
        }
        // create VMAP XML
        int intervalSec = 6 * 3600;
        // a duration shorter than one interval is treated as the 6 hour maximum
        if (durationSec < midrollIntervalSec) {
            durationSec = intervalSec;
        }
        // Integer division drops the remainder. For example, 1000 seconds at a 300-second interval
        // gives 3 breaks.
        int midrolls = Math.min(durationSec, intervalSec) / midrollIntervalSec;
        // The preroll-plus-midroll form needs at least two breaks. With fewer, for example 100
        // seconds at 60 gives 1, the else branch returns a single break at 15 seconds.
        if (midrolls - 1 > 0) {
            StringBuilder result = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n");
            Duration currentTimeOffset = Duration.millis(0);
            for (int i = 0; i < midrolls; i++) {
                // The offset is read before it advances, so break i sits at i times the interval,
                // with break 0 at zero.
                String timeOffset = timeOffsetFormatter.print(currentTimeOffset.toPeriod().normalizedStandard(PeriodType.dayTime()));
                currentTimeOffset = currentTimeOffset.plus(midrollIntervalSec * 1000);
                if (i == 0) {
                    result.append((" <vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">\n"
                            + "  <vmap:AdSource id=\"preroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n"
                            + "   <vmap:AdTagURI templateType=\"vast3\"><![CDATA[{AD_TAG_VAST_URL}]]></vmap:AdTagURI>\n"
                            + "  </vmap:AdSource>\n"
                            + " </vmap:AdBreak>\n")
                            .replace("{BREAK_ID}", (i + 1) + "")
                            .replace("{AD_TAG_VAST_URL}", vastCurrentVideoUrl));
                } else {
                    // Break IDs use i + 1, so the first midroll is numbered 2.
                    result.append((" <vmap:AdBreak timeOffset=\"{TIME_OFFSET}\" breakType=\"linear\" breakId=\"midroll-{BREAK_ID}\">\n"
                            + "  <vmap:AdSource id=\"midroll-{BREAK_ID}-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n"
                            + "   <vmap:AdTagURI templateType=\"vast3\"><![CDATA[{AD_TAG_VAST_URL}]]></vmap:AdTagURI>\n"
                            + "  </vmap:AdSource>\n"
                            + " </vmap:AdBreak>\n")
                            .replace("{BREAK_ID}", (i + 1) + "")
                            .replace("{TIME_OFFSET}", timeOffset)
                            .replace("{AD_TAG_VAST_URL}", vastCurrentVideoUrl));
                }
            }
            result.append("</vmap:VMAP>");
            return result.toString();
        } else {
            String vastTag = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n"
                    + " <vmap:AdBreak timeOffset=\"00:00:15.000\" breakType=\"linear\" breakId=\"midroll-1\">\n"
                    + "  <vmap:AdSource id=\"1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n"
                    + "   <vmap:AdTagURI templateType=\"vast3\"><![CDATA[{AD_TAG_VAST_URL}]]></vmap:AdTagURI>\n"
                    + "  </vmap:AdSource>\n"
                    + " </vmap:AdBreak>\n"
                    + "</vmap:VMAP>";
            return vastTag.replace("{AD_TAG_VAST_URL}", vastCurrentVideoUrl);
        }
    }

    /**
     * Returns null when the parameter is absent or parsing throws, so callers must handle null.
     */
    public static String getQueryParameter(String url, String param) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
