package com.selnenia.adsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.api.SilentDownloadTask;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.utils.DownloadStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class LaunchShortcutActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stub.online();
        // as the host app sets up the union SDK (see UnionAdapter)
        AdConfig.getInstance().init(app);
        AdConfig.getInstance().resumeDownloads();
    }

    @After
    public void tearDown() {
        // downloadMode is static and survives into later tests; the silent download sets it to 1.
        AdConfig.downloadMode = DownloadStarter.MODE_DOWNLOAD;
    }

    @Test
    public void shortcutOpensTheInstallerForTheSilentDownload() throws Exception {
        Object[] result = new Object[1];
        // The result is delivered on the main looper, which Stub.await runs.
        new SilentDownloadTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                result[0] = msg.obj;
            }
        }, app, 9, 1).loadAndExecute(false);
        Stub.await("silent download", () -> result[0] != null);
        assertEquals("com.example.app3", ((AdInfo) result[0]).getPackageName());
        assertEquals(1, AdConfig.downloadMode);
        // The download request carries gp=1 and the host's package name.
        assertFalse(StubAdServer.requestsWith("GET ads.example/sdk.apkDownload?gp=1&packageName="
                + app.getPackageName()).isEmpty());

        // With the silent package not installed, the shortcut opens the installer for its
        // downloaded apk.
        Robolectric.buildActivity(LaunchShortcutActivity.class).setup();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(DownloadManager.getApkFile("com.example.app3")), install.getData());
    }

    @Test
    public void shortcutLaunchesTheSavedPackageWhenInstalled() throws Exception {
        AdUtils.saveSilentPackage(app, "com.example.app3");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app3";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.app3", "com.example.app3.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // Without a launcher activity, no launch intent would resolve, and the shortcut would not
        // start the app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        Robolectric.buildActivity(LaunchShortcutActivity.class).setup();

        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        assertEquals(main, launch.getComponent());
    }
}
