package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubAdServer;

/**
 * Test helpers: the stub server with a connected Wi-Fi network, and waiting for background work
 * while the main looper runs.
 */
public class Stub {

    /** Starts the stub server and gives the device a connected Wi-Fi network. */
    public static void online() throws Exception {
        StubAdServer.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow leaves the type name null, which HttpHelper's proxy check reads.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        setNetwork(wifi);
    }

    /** No active network. */
    public static void offline() {
        // A null active network reads as offline.
        setNetwork(null);
    }

    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is measured in wall-clock time. A condition that already holds returns
        // before the looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The test thread is the main thread, so main-looper callbacks run only here. The
            // sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
