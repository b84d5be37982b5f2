package com.selnenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.ui.AppWallActivity;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubAdServer;
import testsupport.Stub;

/**
 * The start: runs HostActivity under Robolectric against the stub server until its ads are
 * loaded, opens the app wall and prints its rows, then the requests the server saw. Not a test
 * (the name keeps it out of `mvn test`); run it with
 * {@code mvn -B -q test -Dtest=ExampleStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
    /**
     * Names of the waits that timed out. The run goes on past them and fails only at the end, so
     * one missing ad does not hide the output of the others.
     */
    private final List missed = new ArrayList();

    @Test
    public void start() throws Exception {
        // The SDK leaves cursors open; Robolectric would print a warning for each.
        CloseGuard.setEnabled(false);
        Stub.online();
        Application app = RuntimeEnvironment.getApplication();
        final Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // setup() takes the host through onCreate to onResume, so every load it starts is under
        // way before the first wait begins.
        final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        // The union banner and the popup wait for a connectivity change once their config is in.
        waitFor("the union views to watch the network", () ->
                new HashSet(shadowOf(app).getReceiversForIntent(connectivity)).size() >= 2);
        // Sent once, after the wait. A receiver registered later would not get this broadcast.
        say("network up: sending " + connectivity.getAction());
        app.sendBroadcast(connectivity);

        // A wait that times out is recorded in missed and returns false. The later waits still
        // run.
        waitFor("the mediation banner", () -> logged("mediation banner: onAdLoaded"));
        // The interstitial is checked through the dialogs Robolectric saw shown, not through the
        // callback log.
        if (waitFor("the mediation interstitial", () -> interstitialShown() != null)) {
            say("mediation interstitial shown: " + interstitialShown());
        }
        waitFor("the union banner", () -> logged("union banner: onAdPlay"));
        waitFor("the popup", () -> logged("popup: onAdPlay"));
        if (waitFor("the wall's ads", () -> AdConfig.getInstance().extraAds != null)) {
            say("wall ads fetched: " + AdConfig.getInstance().extraAds.size());
        }

        // Under Robolectric the click only records the start intent. The wall activity is built
        // from that intent by hand below.
        host.wallButton.performClick();
        Intent wallIntent = shadowOf(host).getNextStartedActivity();
        say("starting " + wallIntent.getComponent().getClassName());
        AppWallActivity wall = Robolectric.buildActivity(AppWallActivity.class, wallIntent).setup().get();
        // The SDK's view ids are looked up by name. An unknown name gives id 0.
        ListView list = (ListView) wall.findViewById(wall.getResources().getIdentifier(
                "com_selnenia_adsdk_listView", "id", wall.getPackageName()));
        System.out.println("[wall] " + list.getAdapter().getCount() + " rows");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("[wall] " + text(row, "com_selnenia_adsdk_app_name") + " | "
                    + text(row, "com_selnenia_adsdk_app_details") + " | "
                    + text(row, "com_selnenia_adsdk_status"));
        }

        // Lets the reports still on their way arrive: until no request came for a second.
        int count = -1;
        // The loop stops after 1 s with no new request, or 10 s after it began. count starts at
        // -1, so the first pass always restarts the quiet timer.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main thread, which may send more reports.
            shadowOf(Looper.getMainLooper()).idle();
            if (StubAdServer.requests.size() != count) {
                count = StubAdServer.requests.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        List seen;
        // The copy is taken under the list's own lock, so requests still being added cannot change
        // it while it prints.
        synchronized (StubAdServer.requests) {
            seen = new ArrayList(StubAdServer.requests);
        }
        System.out.println("[server] " + seen.size() + " requests");
        for (Object request : seen) {
            String line = decode((String) request);
            // Lines over 240 characters are cut to their first 240 followed by "...".
            System.out.println("[server] " + (line.length() > 240 ? line.substring(0, 240) + "..." : line));
        }

        // Failing only here lets every row and request print first.
        if (!missed.isEmpty()) {
            throw new AssertionError("not reached: " + missed);
        }
    }

    /** Waits like Stub.await; on a time-out notes the piece and goes on with the rest. */
    private boolean waitFor(String what, Callable<Boolean> condition) throws Exception {
        try {
            Stub.await(what, condition);
            return true;
        } catch (AssertionError e) {
            say("NOT REACHED: " + what);
            missed.add(what);
            return false;
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Matches on prefix, so "union banner: onAdPlay" also matches the line with the campaign
     * appended after it.
     */
    private static boolean logged(String event) {
        synchronized (HostActivity.events) {
            for (Object line : HostActivity.events) {
                if (((String) line).startsWith(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the shown full-screen interstitial (the Facebook stand-in shows its placement id). */
    private static String interstitialShown() {
        // The first showing dialog whose content's first child is a TextView wins. Other dialogs
        // are skipped.
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            View content = ((Dialog) dialog).findViewById(android.R.id.content);
            View creative = content == null ? null : ((ViewGroup) content).getChildAt(0);
            if (((Dialog) dialog).isShowing() && creative instanceof TextView) {
                return "placement " + ((TextView) creative).getText();
            }
        }
        return null;
    }

    /** The request line with its url-encoding undone, to be read. */
    private static String decode(String line) {
        try {
            return URLDecoder.decode(line, "UTF-8");
        } catch (IllegalArgumentException e) {
            return line;
        } catch (UnsupportedEncodingException e) {
            return line;
        }
    }

    private static String text(View row, String id) {
        TextView view = (TextView) row.findViewById(row.getResources().getIdentifier(id, "id",
                row.getContext().getPackageName()));
        // Empty when the row has no view with that id.
        return view == null ? "" : String.valueOf(view.getText());
    }
}
