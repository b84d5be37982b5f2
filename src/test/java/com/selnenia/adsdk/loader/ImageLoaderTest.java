package com.selnenia.adsdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selnenia.adsdk.utils.FileNameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** Records what the loader reports. */
    static class Recorder implements ProgressListener {
        final List<Object> results = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();

        public void onStateChanged(int appState) {
            states.add(appState);
        }

        public void onProgress(int progress, int count, int code) {
        }

        public void onResult(Object result, int code) {
            results.add(result);
            codes.add(code);
        }
    }

    @Before
    public void setUp() throws Exception {
        Stub.online();
    }

    private static File cacheFile(String url) {
        // The cache file's name is derived from the URL by FileNameUtils, under adSdk/cache on
        // external storage.
        return new File(Environment.getExternalStorageDirectory(), "adSdk/cache/" + FileNameUtils.toFileName(url));
    }

    @Test
    public void iconIsFetchedOnceThenComesFromMemory() throws Exception {
        String url = "http://ads.example/img/icon1.png";
        // The stub server's request log outlasts each test, so fetches are counted relative to
        // this starting number.
        int fetched = StubAdServer.requestsWith("GET ads.example/img/icon1.png").size();
        Recorder first = new Recorder();
        ImageLoader.load(url, null, first);
        Stub.await("icon", () -> first.results.size() == 1);
        assertTrue(first.results.get(0) instanceof Bitmap);
        // Code 2 marks an image decoded after a fetch or a file read.
        assertEquals(Integer.valueOf(2), first.codes.get(0));
        assertTrue(cacheFile(url).exists());

        Recorder second = new Recorder();
        ImageLoader.load(url, null, second);
        // A memory hit is reported with code 0 before load returns, so no wait is needed.
        assertEquals(Integer.valueOf(0), second.codes.get(0));
        assertEquals(first.results.get(0), second.results.get(0));
        // Exactly one request for the two loads.
        assertEquals(fetched + 1, StubAdServer.requestsWith("GET ads.example/img/icon1.png").size());
    }

    @Test
    public void cachedFileIsDecodedWithoutAFetch() throws Exception {
        String url = "http://ads.example/img/cached-only.png";
        File file = cacheFile(url);
        file.getParentFile().mkdirs();
        // With the file already in place, the image is decoded from it and the server is never
        // asked.
        Files.copy(Paths.get("stubs/server/data/img/icon2.png"), file.toPath());

        Recorder recorder = new Recorder();
        ImageLoader.load(url, null, recorder);
        Stub.await("icon from file", () -> recorder.results.size() == 1);
        assertTrue(recorder.results.get(0) instanceof Bitmap);
        assertEquals(Integer.valueOf(2), recorder.codes.get(0));
        assertEquals(0, StubAdServer.requestsWith("cached-only").size());
    }

    @Test
    public void failedFetchReportsFailureAndLeavesNoFile() throws Exception {
        // no such host, and a server that answers 404
        for (String url : new String[] { "http://unknown.example/img/icon1.png", "http://ads.example/img/missing.png" }) {
            Recorder recorder = new Recorder();
            ImageLoader.load(url, null, recorder);
            // A failure comes through onStateChanged with 1 and produces no result.
            Stub.await("failure of " + url, () -> recorder.states.size() == 1);
            assertEquals(Integer.valueOf(1), recorder.states.get(0));
            assertTrue(recorder.results.isEmpty());
            // A failed fetch leaves no partial file behind.
            assertFalse(cacheFile(url).exists());
        }
    }
}
