/*
 * Answers device questions using the application context from ContextHelper. One method reports
 * the current physical display mode size, and the other is a heuristic check for a Fire TV device.
 */
package zalrarel.tv.BaseApp.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import androidx.media3.common.util.Util;

import java.util.Objects;

public final class DeviceHelper {

    /**
     * Do not instantiate this class
     */
    private DeviceHelper() {}

    /**
     * On API 30 and above this asks the Media3 Util class for the current display mode size. On
     * older devices, or when no size is available, it returns 0x0, which callers should treat as
     * unknown.
     */
    public static Point getPhysicalDisplaySize() {
        Context context = ContextHelper.getContext();
        Point size = null;
        // Context.getDisplay() requires API level 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            size = Util.getCurrentDisplayModeSize(context, context.getDisplay());
        }
        // If it wasn't possible to get physical resolution, return an empty size
        if (size == null) {
            size = new Point(0, 0);
        }
        return size;
    }

    /**
     * Returns true if any one of three independent signals holds: an Amazon manufacturer, an
     * AFT-style or FIRE model name, or the package checked below being installed. For example, a
     * device whose model contains "FIRE" passes on that alone.
     */
    public static boolean isRunningOnAmazonFireTV() {
        Context context = ContextHelper.getContext();
        boolean isFire = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
        if (!isFire) {
            try {
                // A missing property makes requireNonNull throw. The catch leaves isFire false.
                isFire = Objects.requireNonNull(System.getProperty("ro.product.manufacturer")).contains("Amazon");
            } catch (Exception ignore) {
            }
        }

        // Check device type.
        boolean isValidType =
                Build.MODEL.toUpperCase().startsWith("AFT") ||
                Build.MODEL.toUpperCase().contains("AFTM") ||
                Build.MODEL.toUpperCase().contains("AFTV") ||
                Build.MODEL.toUpperCase().contains("FIRE");

        // Fall back to the model property
        if (!isValidType) {
            try {
                // Applies the same tests to the model property. A null property is caught and
                // leaves isValidType false.
                String prop = Objects.requireNonNull(System.getProperty("ro.product.model")).toUpperCase();
                isValidType = prop.startsWith("AFT") ||
                        prop.contains("AFTM") ||
                        prop.contains("AFTV") ||
                        prop.contains("FIRE");
            } catch (Exception ignore) {

            }
        }

        // Check if Amazon market is installed
        boolean isAmazonMarketInstalled = false;
        try {
            // getPackageInfo throws when the package is absent, and the catch leaves the flag
            // false.
            context.getPackageManager().getPackageInfo("com.amazon.venezia", 0);
            isAmazonMarketInstalled = true;
        } catch (Exception ignore) {

        }

        return isFire || isValidType || isAmazonMarketInstalled;
    }
}
