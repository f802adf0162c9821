/*
 * Shares one single-thread executor across the app, so its tasks run one at a time in submission
 * order; the tests rely on that order to wait for earlier work.
 */
package zalrarel.tv.BaseApp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtil {

    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Do not instantiate this class
     */
    private ExecutorUtil() {}

    public static ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }
}
