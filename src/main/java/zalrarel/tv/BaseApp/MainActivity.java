package zalrarel.tv.BaseApp;

import android.app.Activity;
import android.os.Bundle;

import zalrarel.tv.BaseApp.utils.ContextHelper;
import zalrarel.tv.BaseApp.utils.ExecutorUtil;
import zalrarel.tv.BaseApp.utils.NetworkUtils;

public class MainActivity extends Activity {

    // "" until the lookup has answered
    public static String ExternalIP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the activity itself: DeviceHelper asks the context for its display
        ContextHelper.setContext(this);
        // Network I/O must not run on the main thread. Tests submit an empty task to this same
        // executor to wait for the lookup.
        ExecutorUtil.getSingleThreadExecutor().execute(() -> ExternalIP = NetworkUtils.getExternalIp());
    }
}
