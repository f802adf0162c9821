/*
 * Checks what onCreate leaves behind: ContextHelper holds that very activity, and once the
 * executor has drained, ExternalIP holds a non-null result.
 */
package zalrarel.tv.BaseApp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalrarel.tv.BaseApp.utils.ContextHelper;
import zalrarel.tv.BaseApp.utils.ExecutorUtil;

// The start: MainActivity launched by Robolectric, as the README's start command runs it
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startHandsTheActivityToContextHelperAndLooksUpTheExternalIp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // assertSame rather than assertEquals: the stored Context must be the activity object
        // itself.
        assertSame(activity, ContextHelper.getContext());
        // Blocks until the lookup queued in onCreate has run, so the next assert sees its result.
        ExecutorUtil.getSingleThreadExecutor().submit(() -> {}).get();
        assertNotNull(MainActivity.ExternalIP);
    }
}
