package com.selnenia.adsdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.db.DatabaseManager;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.ui.DownloadNotifier;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    static final String PKG = "com.example.app1";
    byte[] apkBytes;
    Application app;
    DownloadManager manager;
    HttpServer slowServer;
    final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // singletons of an earlier test hold its context
        for (String name : new String[] { "com.selnenia.adsdk.AdConfig", "com.selnenia.adsdk.db.DatabaseManager",
                "com.selnenia.adsdk.db.DatabaseHelper", "com.selnenia.adsdk.ui.DownloadNotifier" }) {
            // Each class keeps a static "instance" field. Nulling it through reflection makes the
            // next getInstance build one on this test's application.
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadManager.instance = null;
        InstalledPackageCache.instance = null;
        Stub.online();
        app = RuntimeEnvironment.getApplication();
        // These are the bytes the stub server serves, and every file check compares against them.
        apkBytes = Files.readAllBytes(Paths.get("stubs/server/data/apk/app1.apk"));
    }

    @After
    public void tearDown() {
        // Counting down here lets a handler still blocked in release.await() finish, so stopping
        // the server leaves no thread waiting.
        release.countDown();
        if (slowServer != null) {
            slowServer.stop(0);
        }
    }

    /** The host starts the hub as UnionAdapter does, which resumes stopped downloads. */
    void startHub() {
        // init needs a live Activity, and downloads are resumed before the manager is fetched, in
        // the host's order.
        AdConfig.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        AdConfig.getInstance().resumeDownloads();
        manager = DownloadManager.getInstance(app);
    }

    static AdInfo ad(String url) {
        AdInfo ai = new AdInfo();
        ai.setPackageName(PKG);
        ai.setTitle("First App");
        ai.setIconUrl("http://ads.example/img/icon1.png");
        ai.setDownloadUrl(url);
        return ai;
    }

    /** The column of the app's row in the table, -1 without a row. */
    int col(String table, int column) {
        Cursor c = DatabaseManager.getInstance(app).query(table, null, "file_package_name = ?", new String[] { PKG }, null);
        try {
            // Returns -1 when the package has no row, which is how a finished or absent download
            // is detected.
            return c.moveToFirst() ? c.getInt(column) : -1;
        } finally {
            c.close();
        }
    }

    int state() {
        // Column 3 of "downloading" holds the state that is compared with the STATE_ constants.
        return col("downloading", 3);
    }

    boolean installerStarted() {
        Intent next;
        // Every call consumes one started intent, so a second call does not see the same installer
        // launch.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())
                    && next.getData().getPath().endsWith(PKG + ".apk")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadPausesContinuesAndInstalls() throws Exception {
        // The server has to be listening before the download is queued.
        String url = slowApk();
        startHub();
        File apk = DownloadManager.getApkFile(PKG);

        manager.queueDownload(ad(url));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first 8 KB have arrived here, because the server holds back the rest.
        Stub.await("progress", () -> state() == manager.STATE_STARTED && shadowOf(nm).size() == 1);

        // Toggling a running download pauses it. It is stored as STATE_FAILED, with column 13 set
        // to 1 to mark a user pause.
        manager.toggleDownload(ad(url));
        release.countDown();
        Stub.await("paused", () -> state() == manager.STATE_FAILED);
        assertEquals(1, col("downloading", 13));
        // The file holds only what arrived before the pause.
        assertTrue(apk.length() < apkBytes.length);

        // The second toggle resumes. The request carries a Range from the file's length, and the
        // server answers 206.
        manager.toggleDownload(ad(url));
        Stub.await("installer", () -> installerStarted());
        assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));
        assertEquals(-1, state());
        // A finished download leaves "downloading", and its "downloaded" row records the full size
        // in column 5.
        assertEquals(apkBytes.length, col("downloaded", 5));
    }

    @Test
    public void resumeAllContinuesFromTheBytesAlreadyInTheFile() throws Exception {
        // a download stopped after 20000 bytes, which its file holds (zeros here)
        DownloadInfo di = new DownloadInfo(ad("http://ads.example/apk/app1.apk"));
        di.status = 3;
        di.downloadedSize = 20000;
        di.totalSize = apkBytes.length;
        DatabaseManager.getInstance(app).insertDownload("downloading", DownloadManager.toContentValues(di), di);
        File apk = new File(DownloadManager.getDownloadDir(app) + PKG + ".apk");
        // The file is 20000 zero bytes long, so resuming has to ask for bytes from 20000 onward
        // instead of starting over.
        new RandomAccessFile(apk, "rw").setLength(20000);

        startHub();
        Stub.await("installer", () -> installerStarted());
        byte[] data = Files.readAllBytes(apk.toPath());
        // The first 20000 bytes are still zero, which proves the earlier part was not fetched
        // again.
        assertArrayEquals(new byte[20000], Arrays.copyOf(data, 20000));
        assertArrayEquals(Arrays.copyOfRange(apkBytes, 20000, apkBytes.length),
                Arrays.copyOfRange(data, 20000, data.length));
    }

    @Test
    public void aFailedDownloadStopsWithoutUserPauseAndInstallsNothing() throws Exception {
        startHub();
        manager.queueDownload(ad("http://ads.example/apk/missing.apk"));
        Stub.await("failed", () -> state() == manager.STATE_FAILED);
        // Column 13 stays 0 because a failure is not a user pause.
        assertEquals(0, col("downloading", 13));
        assertEquals(-1, col("downloaded", 3));
        assertFalse(installerStarted());
    }

    @Test
    public void aWorkerWhoseThreadEndedIsReplaced() throws Exception {
        startHub();
        TaskWorker live = new TaskWorker(manager);
        live.start();
        // One running worker and one never started. Queueing has to replace the one whose thread
        // is not alive.
        manager.workers.clear();
        manager.workers.add(live);
        manager.workers.add(new TaskWorker(manager));

        manager.queueDownload(ad("http://ads.example/apk/app1.apk"));
        for (Object worker : manager.workers) {
            assertTrue(((TaskWorker) worker).isAlive());
        }
        Stub.await("installer", () -> installerStarted());
    }

    @Test
    public void aDownloadInTheCacheDirIsInstalledFromItsCopy() throws Exception {
        startHub();
        DownloadInfo done = new DownloadInfo(ad("http://ads.example/apk/app1.apk"));
        done.downloadedSize = apkBytes.length;
        DatabaseManager.getInstance(app).insertDownload("downloaded", DownloadManager.toContentValues(done), done);
        Files.write(DownloadManager.getApkFile(PKG).toPath(), apkBytes);
        // as on a device without external storage
        manager.downloadDir = app.getCacheDir() + File.separator + "apk" + File.separator;

        manager.showIfDownloaded(ad("http://ads.example/apk/app1.apk"), null, app);
        File copy = manager.getTempFile(PKG);
        assertEquals(Uri.fromFile(copy), shadowOf(app).getNextStartedActivity().getData());
        assertArrayEquals(apkBytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void progressOfAppsWithAnHttpsOrNoIconIsNotified() throws Exception {
        startHub();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The icons are https and null, and each still gets a progress notification.
        String[] icons = { "https://ads.example/img/icon1.png", null };
        for (int i = 0; i < icons.length; i++) {
            DownloadInfo di = new DownloadInfo(ad("http://ads.example/apk/app1.apk"));
            // Distinct package names give each download its own notification.
            di.packageName = PKG + i;
            di.iconUrl = icons[i];
            di.totalSize = 100;
            di.downloadedSize = 40;
            DownloadNotifier.getInstance(app).updateProgress(di);
        }
        assertEquals(2, shadowOf(nm).size());
    }

    /** Serves app1.apk (with Range) on a port of its own, holding back all but 8 KB until released. */
    String slowApk() throws Exception {
        // Port 0 lets the system pick a free port.
        slowServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("ads.example"), 0), 0);
        slowServer.setExecutor(Executors.newCachedThreadPool());
        slowServer.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Non-digits are stripped, so "bytes=20000-" gives 20000. Only an open-ended range is
            // understood.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The first chunk is at most 8192 bytes. For a Range from 20000, it covers bytes 20000
            // to 28191.
            int first = Math.min(8192, apkBytes.length - from);
            // The length is whatever remains from the offset, and 206 answers a Range request.
            ex.sendResponseHeaders(range == null ? 200 : 206, apkBytes.length - from);
            OutputStream out = ex.getResponseBody();
            out.write(apkBytes, from, first);
            // The flush lets the client receive the first chunk while the rest waits for release.
            out.flush();
            try {
                release.await();
                out.write(apkBytes, from + first, apkBytes.length - from - first);
            } catch (InterruptedException e) {
                // The interrupt is kept, and the body closes short without the remaining bytes.
                Thread.currentThread().interrupt();
            }
            out.close();
        });
        slowServer.start();
        return "http://ads.example:" + slowServer.getAddress().getPort() + "/apk/app1.apk";
    }
}
