package com.selnenia.adsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.db.DatabaseManager;
import com.selnenia.adsdk.download.DownloadButtonController;
import com.selnenia.adsdk.download.DownloadInfo;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.model.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AppWallActivityTest {
    static final String NETWORK_ERROR = "Network error! please try again.";
    Application app;
    Activity host;
    ListView list;

    @Before
    public void setUp() throws Exception {
        // singletons of an earlier test hold its context
        for (String name : new String[] { "com.selnenia.adsdk.AdConfig", "com.selnenia.adsdk.download.DownloadManager",
                "com.selnenia.adsdk.download.InstalledPackageCache", "com.selnenia.adsdk.db.DatabaseManager",
                "com.selnenia.adsdk.db.DatabaseHelper", "com.selnenia.adsdk.ui.DownloadNotifier" }) {
            // Every listed class must declare a static field named instance, or setUp throws.
            // Nulling it makes the next getInstance build the singleton on this test's context.
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        Stub.online();
    }

    /** The host starts the hub as UnionAdapter does: context, downloads, wall ads, activity. */
    void startHub(boolean awaitAds) throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().init(host);
        AdConfig.getInstance().resumeDownloads();
        AdConfig.getInstance().loadWallAds();
        AdConfig.getInstance().setActivity(host);
        // Offline, the wall ads never arrive, so waiting would time out after ten seconds.
        if (awaitAds) {
            Stub.await("wall ads", () -> AdConfig.getInstance().extraAds != null);
        }
    }

    void openWall() {
        Activity wall = Robolectric.buildActivity(AppWallActivity.class, new Intent(host, AppWallActivity.class))
                .setup().get();
        list = wall.findViewById(wall.getResources().getIdentifier("com_selnenia_adsdk_listView", "id",
                wall.getPackageName()));
    }

    /** The rows shown, once the pending layout and button updates have run. */
    List rows() {
        // Runs the tasks posted within the next 20 ms, so delayed layout and button updates show.
        // Only rows the list has laid out as children are returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List rows = new ArrayList();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's tag is read as a ViewHolder by the helpers below.
            rows.add(list.getChildAt(i).getTag());
        }
        return rows;
    }

    ViewHolder row(String title) {
        for (Object holder : rows()) {
            if (title.equals(((ViewHolder) holder).nameView.getText().toString())) {
                return (ViewHolder) holder;
            }
        }
        // With no such row, shows() returns false, so awaits keep polling.
        return null;
    }

    String titles() {
        List titles = new ArrayList();
        for (Object holder : rows()) {
            titles.add(((ViewHolder) holder).nameView.getText().toString());
        }
        return titles.toString();
    }

    boolean shows(String title, String action) {
        ViewHolder holder = row(title);
        return holder != null && action.equals(holder.actionText.getText().toString());
    }

    Intent started(String action) {
        Intent next;
        // Started intents are consumed. Those passed over before a match are gone for later calls.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Pulls the list down past the header and lets go; returns the header's offset then. */
    int pullDown() {
        ViewGroup refresh = (ViewGroup) list.getParent();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        // Drags from y 10 to 400 at x 100, one event every 10 ms, then releases.
        int[] ys = { 10, 60, 400, 400 };
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
        // The tests read 0 as the header held open during a refresh, and a negative margin as the
        // header hidden.
        return headerOffset();
    }

    int headerOffset() {
        // Relies on the header being the first child of the list's parent, with margin layout
        // params.
        return ((ViewGroup.MarginLayoutParams) ((ViewGroup) list.getParent()).getChildAt(0).getLayoutParams()).topMargin;
    }

    /** An installed app with a launcher activity. */
    static void install(String pkg, String label) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = 1;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // This label is the title the wall shows for an installed app.
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter lets a launch intent resolve to the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void wallListsTheAdsAndDownloadsOneToTheInstaller() throws Exception {
        startHub(true);
        openWall();
        assertEquals("[First App, Second App, Third App]", titles());
        assertEquals("Plays music", row("First App").subtitleView.getText().toString());
        // The row's state tag must reach 3 together with the Download label.
        Stub.await("download button", () -> shows("First App", "Download")
                && Integer.valueOf(3).equals(row("First App").rootView.getTag(AdConfig.STATE_TAG_KEY)));

        row("First App").rootView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Stub.await("install button", () -> shows("First App", "Install"));
        Stub.await("installer", () -> started(Intent.ACTION_VIEW) != null);
        // Same length as the stub server's apk, so the whole file was downloaded.
        assertEquals(new File("stubs/server/data/apk/app1.apk").length(),
                DownloadManager.getApkFile("com.example.app1").length());
        Stub.await("dialog dismissed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullToRefreshReplacesInstalledAppsWithTheAdsLessTheCurrentOne() throws Exception {
        install("com.example.app3", "Weather");
        // With no network, the wall falls back to the installed app.
        Stub.offline();
        startHub(false);
        // The current ad's package is left out after the refresh.
        AdConfig.getInstance().currentAd = new AdInfo();
        AdConfig.getInstance().currentAd.setPackageName("com.example.app2");
        openWall();
        assertEquals("[Weather]", titles());

        Stub.online();
        assertEquals(0, pullDown());
        Stub.await("update", () -> "Data updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[First App, Third App]", titles());
        assertTrue(headerOffset() < 0);

        Stub.await("open button", () -> shows("Third App", "Open"));
        row("Third App").badgeIcon.performClick();
        assertEquals("com.example.app3", started(Intent.ACTION_MAIN).getPackage());
    }

    @Test
    public void refreshOfflineEndsWithAToastAndAFailedFetchBroadcastsTimeOut() throws Exception {
        startHub(true);
        openWall();
        Stub.offline();

        assertTrue(pullDown() < 0);
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        // Cleared so the await below passes only on a toast from loadWallAds.
        ShadowToast.reset();

        AdConfig.getInstance().loadWallAds();
        Stub.await("timeOut", () -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReusedRowAndARowThatIsNoAppKeepTheButtonsComing() throws Exception {
        startHub(false);
        ListView listView = new ListView(host);
        AdInfo noIcon = new AdInfo();
        noIcon.setPackageName("com.example.noicon");
        AdInfo second = new AdInfo();
        second.setPackageName("com.example.second");
        second.setTitle("Second");
        AppWallListAdapter adapter = new AppWallListAdapter(host, new RelativeLayout(host), listView,
                Arrays.asList(noIcon, second));
        // the row of an app without an icon is reused for the next app
        View reused = adapter.getView(1, adapter.getView(0, null, listView), listView);
        assertEquals("Second", ((ViewHolder) reused.getTag()).nameView.getText().toString());

        // a list whose first row is no app
        DownloadButtonController controller = new DownloadButtonController(
                new ArrayAdapter(host, 0, Arrays.asList("header", second)), host);
        ItemViewHolder row = buttonRow();
        controller.enqueue(row, 0, false);
        // The second row must still get its button after the first position held no app.
        controller.enqueue(row, 1, false);
        Stub.await("download button", () -> "Download".equals(row.actionText.getText().toString()));
    }

    /** A row's button views, as the status tasks set them. */
    ItemViewHolder buttonRow() {
        ItemViewHolder row = new ItemViewHolder();
        row.container = new RelativeLayout(host);
        row.contentLayout = new RelativeLayout(host);
        row.badgeIcon = new ImageView(host);
        row.rootView = new View(host);
        row.actionText = new TextView(host);
        return row;
    }

    @Test
    public void aRowThatARefreshRemovedKeepsTheButtonsComing() throws Exception {
        startHub(false);
        AdInfo app = new AdInfo();
        app.setPackageName("com.example.app1");
        // the list a refresh has left shorter than the rows queued before it
        AppWallListAdapter adapter = new AppWallListAdapter(host, new RelativeLayout(host), new ListView(host),
                Arrays.asList(app));
        DownloadButtonController controller = new DownloadButtonController(adapter, host);
        ItemViewHolder gone = buttonRow();
        ItemViewHolder row = buttonRow();
        // Position 2 lies beyond the one-item list; the row queued after it must still reach state
        // 3.
        controller.enqueue(gone, 2, false);
        controller.enqueue(row, 0, false);
        Stub.await("download button", () -> Integer.valueOf(3).equals(row.rootView.getTag(AdConfig.STATE_TAG_KEY)));
    }

    @Test
    public void buttonsFollowTheDownloadTables() throws Exception {
        startHub(true);
        install("com.example.app3", "Weather");
        List ads = AdConfig.getInstance().extraAds;
        // app1 downloaded, app2 waiting in the download queue at 40%
        DatabaseManager db = DatabaseManager.getInstance(app);
        DownloadInfo done = new DownloadInfo((AdInfo) ads.get(0));
        done.downloadedSize = 1000;
        db.insertDownload("downloaded", DownloadManager.toContentValues(done), done);
        // An apk file of the same 1000 bytes is created for the downloaded row.
        new RandomAccessFile(DownloadManager.getApkFile("com.example.app1"), "rw").setLength(1000);
        DownloadInfo waiting = new DownloadInfo((AdInfo) ads.get(1));
        waiting.totalSize = 62000;
        // 24800 of 62000 bytes gives the 40% checked below.
        waiting.downloadedSize = 24800;
        db.insertDownload("downloading", DownloadManager.toContentValues(waiting), waiting);
        openWall();

        Stub.await("buttons", () -> shows("First App", "Install") && shows("Second App", "Stop")
                && shows("Third App", "Open"));

        row("Second App").badgeIcon.performClick();
        Stub.await("continue button", () -> shows("Second App", "Continue"));
        assertEquals("40%", row("Second App").percentView.getText().toString());
        Cursor c = db.query("downloading", null, "file_package_name = ?", new String[] { "com.example.app2" }, null);
        assertTrue(c.moveToFirst());
        // Column 3 of the downloading row must be 3 after the click; reading by index depends on
        // the table's column order.
        assertEquals(3, c.getInt(3));
        c.close();

        row("First App").badgeIcon.performClick();
        assertTrue(started(Intent.ACTION_VIEW).getData().getPath().endsWith("com.example.app1.apk"));
    }
}
