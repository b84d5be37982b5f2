package com.selnenia.adsdk.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selnenia.adsdk.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubAdServer;
import testsupport.Stub;

/**
 * Each test runs in a fresh Robolectric application, but static fields such as the recorder and
 * manager singletons carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {
    private Activity host;

    @Before
    public void freshProcess() throws Exception {
        // The stats singletons live as long as the process; each test starts them anew, and the
        // previous test's recorder loop (a thread that never ends) is stopped.
        StatRecorder old = (StatRecorder) setStatic(StatRecorder.class, "instance", null);
        if (old != null) {
            old.stop();
        }
        // The static running flag is also reset, so the next getInstance starts a new recorder
        // rather than taking the loop as still running.
        setStatic(StatRecorder.class, "running", false);
        setStatic(StatManager.class, "instance", null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The host app sets up the union hub: its context first, then the activity (as UnionAdapter). */
    private void hostSetsUpTheHub() {
        AdConfig.getInstance().init(host);
        AdConfig.getInstance().setActivity(host);
    }

    @Test
    public void reportedStatReachesTheClickLog() throws Exception {
        Stub.online();
        hostSetsUpTheHub();

        StatManager.reportWithParams(host, 2, 0, "btn_wallshow", "token-1", "", "", "");

        String log = awaitSent("POST https://click.ads.example/log/client2.log",
                "action=btn_wallshow`a1=token-1`");
        // Fields are joined with backticks. gp carries the report's third argument, which is 0
        // here.
        assertTrue(log, log.contains(" t=LOGACCESS&p=logtype=sdk2`gp=0`ct="));
        assertTrue(log, log.contains("`host=" + host.getPackageName() + "`"));
    }

    @Test
    public void eachStatTypeGoesOutThroughItsOwnLogCall() throws Exception {
        Stub.online();
        hostSetsUpTheHub();
        HashMap banner = new HashMap();
        banner.put("campaign_id", "c-5");
        HashMap wall = new HashMap();
        wall.put("wall", "sdkslotloaded");
        wall.put("pub", "pub-6");

        // Each stat type has its own endpoint. Types 1 and 4 post to client2.log, type 5 posts to
        // client3.log with its key as p's first field, and type 6 sends its map as a GET query to
        // wall.log.
        StatManager.report(host, 1, 7);
        StatManager.reportWithParams(host, 4, 0, "click_shortcut", "v-4", "", "", "");
        StatManager.reportWithMap(host, 5, 0, "6Jj4zw3i4Cw", banner);
        StatManager.reportWithMap(host, 6, 0, "APPWALLPAGEVIEW", wall);

        awaitSent("POST https://click.ads.example/log/client2.log", "p=logtype=sdk2`gp=7`ct=");
        awaitSent("POST https://click.ads.example/log/client2.log",
                "p=logtype=sdk2`gp=0`action=click_shortcut`a1=v-4`");
        // The map's entries follow the fixed fields. An a4 field that was never set goes out as
        // the text "null".
        awaitSent("POST https://click.ads.example/log/client3.log",
                "p=6Jj4zw3i4Cw=true`logtype=sdk2`gp=0`ct=", "`a4=null`campaign_id=c-5`");
        awaitSent("GET https://wall.ads.example/log/wall.log?", "APPWALLPAGEVIEW=true", "&pub=pub-6&",
                "&wall=sdkslotloaded");
    }

    @Test
    public void countsAreSummedPerFlushAndEachKeyIsSentOnceForAllBlocks() throws Exception {
        Stub.offline();
        hostSetsUpTheHub();
        final StatRecorder recorder = StatRecorder.getInstance(host);
        final File cache = new File(host.getFilesDir(), ".stat6");

        recorder.record("act_tab");
        recorder.record("act_downloadstart");
        recorder.record("act_tab");
        recorder.record("act_downloadstart");
        // Every block flushed so far must hold act_downloadstart with a count of 1. A block
        // without it fails too, since get returns null.
        Stub.await("both counts flushed", () -> total(cache, "act_tab") == 2);
        for (Iterator i = blocks(cache).iterator(); i.hasNext(); ) {
            assertEquals(1, ((Map) i.next()).get("act_downloadstart"));
        }
        recorder.record("act_tab");
        Stub.await("another block", () -> total(cache, "act_tab") == 3);

        Stub.online();
        // Waiting until sending ends and sendFile is gone keeps a later upload from being missed
        // when the requests are counted below.
        Stub.await("upload", () -> !sent("p=act_tab`").isEmpty() && !recorder.sending
                && !recorder.sendFile.exists());
        // Exactly one request per key, however many blocks held it.
        assertEquals(1, sent("p=act_tab`").size());
        assertEquals(1, sent("p=act_downloadstart`").size());
    }

    @Test
    public void aFailedSendIsRecordedAgainAndSentLater() throws Exception {
        // A stat recorded before the host set up the hub (e.g. from the launch shortcut) cannot
        // be sent yet: the device query reads the hub's package info.
        AdConfig.packageInfo = null;
        AdConfig.getInstance().setDebug(true);
        Stub.online();

        StatManager.reportWithParams(host, 4, 0, "click_retry", "", "", "", "");
        // Waits until a StatRecorder log line reports a closed upload.
        Stub.await("a failed upload", () -> uploadsEnded() > 0);
        assertTrue(sent("action=click_retry").isEmpty());

        hostSetsUpTheHub();
        awaitSent("POST https://click.ads.example/log/client2.log", "action=click_retry");
    }

    private static int uploadsEnded() {
        int n = 0;
        for (Iterator i = ShadowLog.getLogsForTag(StatRecorder.TAG).iterator(); i.hasNext(); ) {
            n += ((ShadowLog.LogItem) i.next()).msg.contains("is closed") ? 1 : 0;
        }
        return n;
    }

    /** The requests received so far, URL-decoded, that contain every part. */
    private static List sent(String... parts) throws Exception {
        List found = new ArrayList();
        for (Object r : StubAdServer.requestsWith()) {
            // Requests are URL-decoded so parts can be matched against the encoded bodies.
            String line = URLDecoder.decode((String) r, "UTF-8");
            boolean all = true;
            for (String part : parts) {
                // Every part must be found; an empty parts list matches every request.
                all &= line.contains(part);
            }
            if (all) {
                found.add(line);
            }
        }
        return found;
    }

    private static String awaitSent(String... parts) throws Exception {
        // The last part names the wait in the timeout message. The first matching request is
        // returned.
        Stub.await(parts[parts.length - 1], () -> !sent(parts).isEmpty());
        return (String) sent(parts).get(0);
    }

    /** The key counts of each block flushed to the recorder's file (end offset, then blocks). */
    private static List blocks(File file) throws Exception {
        List blocks = new ArrayList();
        // A file of 4 bytes or less holds no block.
        if (file.length() <= 4) {
            return blocks;
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            // The end offset counts its own 4 bytes. For example, a header plus one 20-byte block
            // gives 4 + 4 + 20 = 28, so left starts at 24 and the loop runs once. Bytes past the
            // end offset are never read.
            for (int left = in.readInt() - 4; left > 0; ) {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                // Each block costs its length int plus its bytes.
                left -= b.length + 4;
                DataInputStream block = new DataInputStream(new ByteArrayInputStream(b));
                Map counts = new HashMap();
                while (block.available() > 0) {
                    counts.put(block.readUTF(), block.readInt());
                }
                blocks.add(counts);
            }
        } finally {
            in.close();
        }
        return blocks;
    }

    private static int total(File file, String key) throws Exception {
        int total = 0;
        for (Iterator i = blocks(file).iterator(); i.hasNext(); ) {
            Integer count = (Integer) ((Map) i.next()).get(key);
            total += count == null ? 0 : count;
        }
        return total;
    }

    /** Sets a private static field and returns its former value. */
    private static Object setStatic(Class owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The caller uses the former value to stop the recorder it replaces.
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}
