/*
 * Keeps app-wide settings in static fields and in the private "application" SharedPreferences
 * file, which is reached through ContextHelper.getContext(). setInputParams fills the static
 * caches first and then writes each value to preferences. Most getters return the cached field and
 * read the preference only while that field is unset. The device id is read once from a private
 * file and cached, or generated as a random UUID and written back. ContextHelper.getContext() must
 * therefore return a usable context before any preference getter or setter runs.
 */
package zalrarel.tv.BaseApp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class SystemAppUtils {
    private static final String LOG_TAG = SystemAppUtils.class.getSimpleName();
    /**
     * Name of the single preferences file shared by all setters and getters here, opened with
     * MODE_PRIVATE.
     */
    private static final String APPLICATION = "application";
    /**
     * Device id cached for the life of the process once getSerialNum has run; later calls never
     * touch the file again.
     */
    private static String serialNumber;
    public static final String BACKGROUND_COLOR = "background_color";
    public static final String TEXT_COLOR = "text_color";
    public static final String ACTIVE_COLOR = "active_color";
    public static final String ITERATOR = "iterator";
    /**
     * Set only through setDirection or by direct assignment; nothing here derives it from textDir
     * or the locale.
     */
    public static boolean isRTL = false;
    private static final String POSTER_URL = "poster_url";

    private static final String DEVICE_TYPE = "device_type";
    private static final String TEXT_DIR = "text_dir";
    private static final String CULTURE_NAME = "culture_name";
    private static final String CLIENT_IP = "client_ip";
    private static final String DISTRIBUTOR_ID = "distributor_id";
    private static final String SERIAL_NUMBER = "serial_number";

    /**
     * The static caches are assigned before the writes, so the getters return these values even
     * when a preference write is skipped because sp or edit is null. The serial number is read or
     * created through the passed context, not ContextHelper's.
     */
    public static void setInputParams(Context context, int distId, String deviceType, String textDir,
                                      String cultureName, String clientIP) {
        distributorId = distId;
        SystemAppUtils.deviceType = deviceType;
        SystemAppUtils.textDir = textDir;
        SystemAppUtils.cultureName = cultureName;
        clientIp = clientIP;

        setDistributorId(distId);
        setSerialNumber(getSerialNum(context));
        setDeviceType(deviceType);
        setTextDir(textDir);
        setCultureName(cultureName);
        setClientIp(clientIP);
    }

    /**
     * Joins every line of the id file with '\n'; a missing file surfaces as an IOException and is
     * handled like invalid content. Example: for an empty file readLine returns null, the builder
     * holds "null" (length 4), 4 < 10 throws, and a fresh UUID replaces it.
     */
    public static String getSerialNum(Context context) {
        if (serialNumber != null) {
            return serialNumber;
        }
        try (InputStreamReader sreader = new InputStreamReader(context.openFileInput("uuid__.id"),
                StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(sreader)
        ) {
            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();
            builder.append(line);
            while (line != null) {
                line = reader.readLine();
                if (line != null)
                    builder.append('\n').append(line);
            }
            serialNumber = builder.toString();
            // Content shorter than 10 characters is rejected, which forces a new id to be
            // generated and stored.
            if (serialNumber.length() < 10)
                throw new IOException();
        } catch (IOException e) {
            // Missing or invalid id file: generate a new id and store it
            serialNumber = UUID.randomUUID().toString();
            // If this write fails, the new id still stays cached for this process, but the next
            // launch will find no file and generate a different id.
            try (FileOutputStream f = context.openFileOutput("uuid__.id",
                    Context.MODE_PRIVATE))
            {
                // A UUID string is plain ASCII, so these bytes read back unchanged through the
                // UTF-8 reader above.
                f.write(serialNumber.getBytes());
            } catch (IOException e1) {
                //Cant write to file!
            }
        }
        return serialNumber;
    }

    public static void setDirection(boolean direction) {
        isRTL = direction;
    }

    public static boolean isRTL() {
        return isRTL;
    }

    /**
     * The string is passed to Locale as a language code, and the layout direction is taken from
     * that locale. A right-to-left language therefore also flips layout direction, but only in
     * this context's resources.
     */
    public static void setApplicationLanguage(Context context, String locale) {
        Configuration config = context.getResources().getConfiguration();
        Locale myLocale = new Locale(locale);
        config.setLocale(myLocale);
        config.setLayoutDirection(myLocale);

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Like the other setters, it logs and returns without writing when sp or edit is null. apply()
     * updates the in-memory preferences at once and writes to disk in the background. It does not
     * touch the deviceType cache, so getDeviceType keeps returning an already cached value.
     */
    public static void setDeviceType(String deviceType) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            Log.e(LOG_TAG, "setDeviceType. Can't write deviceType because sp is null");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setDeviceType. Can't write deviceType because edit is null");
            return;
        }
        edit.putString(DEVICE_TYPE, deviceType);
        edit.apply();
    }
    public static void setTextDir(String textDir) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            Log.e(LOG_TAG, "setTextDir. Can't write textDir because sp is null");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setTextDir. Can't write textDir because edit is null");
            return;
        }
        edit.putString(TEXT_DIR, textDir);
        edit.apply();
    }

    public static void setCultureName(String cultureName) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            Log.e(LOG_TAG, "setCultureName. Can't write cultureName because sp is null");
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setCultureName. Can't write cultureName because edit is null");
            return;
        }

        edit.putString(CULTURE_NAME, cultureName);
        edit.apply();
    }

    public static void setClientIp(String clientIp) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            Log.e(LOG_TAG, "setClientIp. Can't write clientIp because sp is null");
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setClientIp. Can't write clientIp because edit is null");
            return;
        }

        edit.putString(CLIENT_IP, clientIp);
        edit.apply();
    }

    /**
     * The key is chosen by the caller, for example BACKGROUND_COLOR. Nothing in this class reads
     * these values back.
     */
    public static void setColor(String color, String colorValue) {
        SharedPreferences sp = ContextHelper.getContext().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
        if (sp == null) {
            Log.e(LOG_TAG, "setColors. Can't write color because sp is null");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setColors. Can't write color because edit is null");
            return;
        }
        edit.putString(color, colorValue);
        edit.apply();
    }

    public static void setPosterUrl(String url) {
        SharedPreferences sp = ContextHelper.getContext().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
        if (sp == null) {
            Log.e(LOG_TAG, "setPosterUrl. Can't write poster url because sp is null");
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setPosterUrl. Can't write poster url because edit is null");
            return;
        }

        edit.putString(POSTER_URL, url);
        edit.apply();
    }

    /**
     * Zero counts as "not loaded" for getDistributorId.
     */
    private static int distributorId;
    public static void setDistributorId(int distributorId) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            Log.e(LOG_TAG, "setDistributorId. Can't write distributor_id because sp is null");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setDistributorId. Can't write distributor_id because edit is null");
            return;
        }
        edit.putInt(DISTRIBUTOR_ID, distributorId);
        edit.apply();
    }

    public static final String AD_TAG = "ad_tag";
    private static String adTag;

    /**
     * The cache is updated before the write, so it holds the new value even if the write is
     * skipped. getAdTag reads only the AD_TAG key, so a value stored under another key reaches it
     * only through this cache.
     */
    public static void setAdTag(String key, String value) {
        adTag = value;
        SharedPreferences sp = ContextHelper.getContext().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
        if (sp == null) {
            Log.e(LOG_TAG, "setAdTag. Can't write AdTag because sp is null");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setAdTag. Can't write AdTag because edit is null");
            return;
        }
        edit.putString(key, adTag);
        edit.apply();
    }

    public static final String AD_TAG_INTERVAL = "ad_tag_interval";
    private static String adTagInterval;

    /**
     * Same pattern as setAdTag: the cache is set first, and getAdTagInterval reads only
     * AD_TAG_INTERVAL.
     */
    public static void setAdTagInterval(String key, String value) {
        adTagInterval = value;
        SharedPreferences sp = ContextHelper.getContext().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
        if (sp == null) {
            Log.e(LOG_TAG, "setAdTagInterval. Can't write adTagInterval because sp is null");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setAdTagInterval. Can't write adTagInterval because edit is null");
            return;
        }
        edit.putString(key, adTagInterval);
        edit.apply();
    }

    public static void setSerialNumber(String serialNumber) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            Log.e(LOG_TAG, "setSerialNumber. Can't write serialNumber because sp is null");
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            Log.e(LOG_TAG, "setSerialNumber. Can't write serialNumber because edit is null");
            return;
        }

        edit.putString(SERIAL_NUMBER, serialNumber);
        edit.apply();
    }

    /**
     * Synchronized on the class, as is getLongPreferences, so these two calls never run at the
     * same time.
     */
    public synchronized static void setLongPreferences(String key, long value) {

        SharedPreferences.Editor edit = getSharedPreferences().edit();
        if (edit == null) {
            return;
        }
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * Not cached, so each call reads the preference again and returns "" when nothing was stored.
     */
    public static String getPosterUrl() {
        return getSharedPreferences().getString(POSTER_URL, "");
    }
    public static String getAdTag() {
        if (adTag == null) {
            adTag = getSharedPreferences().getString(AD_TAG, "");
        }
        return adTag;
    }

    public static String getAdTagInterval() {
        if (adTagInterval == null) {
            // The interval is kept as a string, and "0" is returned when nothing was stored.
            adTagInterval = getSharedPreferences().getString(AD_TAG_INTERVAL, "0");
        }
        return adTagInterval;
    }

    private static String cultureName;
    public static String getCultureName() {
        if (cultureName == null)
            cultureName = getSharedPreferences().getString(CULTURE_NAME, "");

        return cultureName;
    }

    private static String clientIp;
    public static String getClientIP(){
        if (clientIp == null) {
            clientIp = getSharedPreferences().getString(CLIENT_IP, "");
        }
        return clientIp;
    }

    public static int getDistributorId() {
        // 0 means "not loaded yet". With nothing stored, the read returns 3 and caches it. If 0
        // was stored, the field stays 0 and the preference is read again on every call.
        if (distributorId == 0) {
            distributorId = getSharedPreferences().getInt(DISTRIBUTOR_ID, 3);
        }
        return distributorId;
    }

    private static String deviceType;
    public static String getDeviceType(){
        // An empty string also triggers a reload. With nothing stored, a fixed default device type
        // is returned and cached.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = getSharedPreferences().getString(DEVICE_TYPE, "AppleTV");
        }

        return deviceType;
    }

    private static String textDir;
    public static String getTextDir(){
        // Only null triggers a reload here, so an empty string stays cached, unlike the check in
        // getDeviceType.
        if(textDir == null) {
            textDir = getSharedPreferences().getString(TEXT_DIR, "");
        }
        return textDir;
    }

    public static String getSerialNumber(){
        // Falls back to the stored value if no id could be obtained
        String serial = getSerialNum(ContextHelper.getContext());
        if (serial == null) {
            serial =  getSharedPreferences().getString(SERIAL_NUMBER, "");
        }
        return serial;
    }

    public synchronized static long getLongPreferences(String key) {
        // A key that was never written yields 0.
        return getSharedPreferences().getLong(key, 0);
    }
    /**
     * Central accessor used by the getters and most setters. Each call asks the context for the
     * same named private preferences file.
     */
    private static SharedPreferences getSharedPreferences() {
        return ContextHelper.getContext().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
    }
}
