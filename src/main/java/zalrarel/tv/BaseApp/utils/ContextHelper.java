/*
 * Keeps one process-wide Context in a static field: getContext returns null until setContext runs,
 * and each call replaces the earlier value.
 */
package zalrarel.tv.BaseApp.utils;

import android.content.Context;

public final class ContextHelper {

    private static Context context;

    /**
     * Do not instantiate this class
     */
    private ContextHelper() {}

    public static void setContext(Context context) {
        ContextHelper.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
