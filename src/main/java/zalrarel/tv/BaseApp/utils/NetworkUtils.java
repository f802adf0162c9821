/*
 * Holds network helpers: a connectivity check, an external IP lookup and an ad statistics pixel
 * request. Both HTTP helpers call OkHttp's execute synchronously, so they block and must run off
 * the main thread. Each HTTP call builds its own OkHttpClient, and failures are logged rather than
 * thrown.
 */
package zalrarel.tv.BaseApp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkUtils {
    private static final String LOGTAG = "IMALog";

    /**
     * Returns true only when there is an active network that reports Wi-Fi, cellular, Ethernet or
     * Bluetooth transport. The result is a boxed Boolean but is never null.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }

        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null
                && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
    }

    /**
     * The first service's JSON body is read for its "ip" field. The fallback returns the trimmed
     * plain-text body, and "" means both attempts failed or were unsuccessful.
     */
    public static String getExternalIp() {
        // try api.ipify.org first, then ifconfig.me
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("https://api.ipify.org?format=json")
                .build();

        // Try-with-resources closes the response whichever path is taken.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                JSONObject jObject = new JSONObject(responseBody);
                return jObject.getString("ip");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        request = new Request.Builder()
                .url("https://ifconfig.me/ip")
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Sends a GET request to the pixel URL with its host replaced by a fixed stats host. Scheme,
     * path, query and fragment are kept, and the outcome is only logged.
     */
    public static void sendAdsStatLogInfoToQC(String pixelUrl) {
        try {
            // The single-argument URI constructor rejects raw spaces, so they are encoded before
            // parsing.
            pixelUrl = pixelUrl.replace(" ", "%20");
            URI callUrl = new URI(pixelUrl);
            // The five-argument constructor takes only the new host as authority, so any port or
            // user info from the original URL is dropped.
            callUrl = new URI(callUrl.getScheme(), "www.adstats.example", callUrl.getPath(), callUrl.getQuery(), callUrl.getFragment());
            pixelUrl = callUrl.toString();

            OkHttpClient client = new OkHttpClient();

            Log.i(LOGTAG, "Call PIXEL URL = " + pixelUrl);

            Request request = new Request.Builder()
                    .url(pixelUrl)
                    .build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful() || response.body() != null) {
                Log.i(LOGTAG, "Call PIXEL URL result = " + response.code() + " / " + response.message());
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or a network error, is logged here and never
            // propagates to the caller.
            Log.e(LOGTAG, "Call PIXEL URL error = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
