/*
 * The synchronized getter lazily creates one shared instance whose Handler is bound to the main
 * Looper; post queues the Runnable there rather than running it at once.
 */
package zalrarel.tv.BaseApp.utils;

import android.os.Handler;
import android.os.Looper;

// Runs work on the main (UI) thread
public final class UiMarshaller {

    private static UiMarshaller instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UiMarshaller() {}

    public static synchronized UiMarshaller getInstance() {
        if (instance == null) {
            instance = new UiMarshaller();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
