/*
 * Robolectric tests of DeviceHelper and NetworkUtils against a started MainActivity. They cover
 * the physical display size, the device check driven by Build values and installed packages,
 * network availability from the shadow ConnectivityManager, and the ads stat pixel caught by a
 * local HTTP server.
 */
package zalrarel.tv.BaseApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Display;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import zalrarel.tv.BaseApp.utils.DeviceHelper;
import zalrarel.tv.BaseApp.utils.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndNetworkTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void physicalDisplaySizeIsTheActivitysDisplayMode() {
        Display.Mode mode = activity.getDisplay().getMode();
        assertEquals(new Point(mode.getPhysicalWidth(), mode.getPhysicalHeight()), DeviceHelper.getPhysicalDisplaySize());
    }

    @Test
    public void fireTvIsKnownByManufacturerModelOrAmazonStore() {
        assertFalse(DeviceHelper.isRunningOnAmazonFireTV());
        ShadowBuild.setManufacturer("Amazon");
        assertTrue(DeviceHelper.isRunningOnAmazonFireTV());
        // Each reset clears the previous Build value, so every case proves one signal on its own.
        ShadowBuild.reset();
        ShadowBuild.setModel("AFTMM");
        assertTrue(DeviceHelper.isRunningOnAmazonFireTV());
        ShadowBuild.reset();
        // With the Build values reset, the installed store package alone is enough.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.amazon.venezia";
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertTrue(DeviceHelper.isRunningOnAmazonFireTV());
    }

    @Test
    public void networkIsAvailableWithAnActiveWifiNetworkOnly() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Marks the current active network as Wi-Fi before the positive check.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertTrue(NetworkUtils.isNetworkAvailable(activity));

        // Clearing the active network info alone is enough to make the check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(activity));
    }

    @Test
    public void adsStatPixelReachesTheStatsHostWithItsPathAndQuery() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // Binds loopback port 80 and records the Host header plus the raw path and query, so the
        // assertion sees the request as sent.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath()
                    + "?" + exchange.getRequestURI().getRawQuery());
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            NetworkUtils.sendAdsStatLogInfoToQC("http://pixel.origin.example:8080/px/ad?event=ad start&id=5");
        } finally {
            // Stopping the server in finally frees the port even when the send throws.
            server.stop(0);
        }
        // The stats host replaces the origin host and port 8080, the path and query are kept, and
        // the space in the query is sent as %20.
        assertEquals("www.adstats.example/px/ad?event=ad%20start&id=5", received.get());
    }
}
