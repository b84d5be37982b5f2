package com.selnenia.adsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.model.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class CachedRequestTest {
    private Application app;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stub.online();
        AdConfig.getInstance().init(app);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Looper recycles a Message after handleMessage returns, so a copy is kept.
                Message copy = new Message();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
    }

    @Test
    public void featureListComesFromTheCacheThenFresh() throws Exception {
        int fetched = StubAdServer.requestsWith("ads.example/index.php", "adtype=appwall", "pub=pub1").size();
        new FeatureRequest(handler, app, 107, "1.2.3.4", "pub1", "appwall", "json").loadAndExecute(true);
        Stub.await("fresh list", () -> messages.size() == 1);
        // arg2 marks the source: 0 is a fresh result and 1 is the cache. The first load has no
        // cache yet.
        assertEquals(0, messages.get(0).arg2);
        assertTrue(AdUtils.getCacheFile(app, "feature").exists());

        messages.clear();
        // Once the cache is written, a load posts the cached list first and the fresh list after
        // it.
        new FeatureRequest(handler, app, 107, "1.2.3.4", "pub1", "appwall", "json").loadAndExecute(true);
        Stub.await("cached and fresh list", () -> messages.size() == 2);
        assertEquals(1, messages.get(0).arg2);
        assertEquals(0, messages.get(1).arg2);
        for (Message m : messages) {
            assertEquals(107, m.what);
            // arg1 0 is success; what echoes the id passed to FeatureRequest.
            assertEquals(0, m.arg1);
            assertEquals("com.example.app1", ((AdInfo) ((List) m.obj).get(0)).getPackageName());
        }
        // Two loads make two fetches; reading the cache does not skip the network.
        assertEquals(fetched + 2, StubAdServer.requestsWith("ads.example/index.php", "adtype=appwall", "pub=pub1").size());
    }

    @Test
    public void offlineErrorFollowsTheCachedListAndKeepsIt() throws Exception {
        File cache = AdUtils.getCacheFile(app, "feature");
        // Seeds the cache with a known list. Its length is checked later to show that the error
        // did not overwrite it.
        CachedRequest.saveObject(null, cache.getAbsolutePath(), new ArrayList(Arrays.asList("kept")));
        long written = cache.length();
        Stub.offline();

        new FeatureRequest(handler, app, 107, "1.2.3.4", "pub1", "appwall", "json").loadAndExecute(true);
        Stub.await("cached list and error", () -> messages.size() == 2);
        assertEquals(Arrays.asList("kept"), messages.get(0).obj);
        assertEquals(1, messages.get(0).arg2);
        // arg1 1 marks the error message, which is posted after the cached list.
        assertEquals(1, messages.get(1).arg1);
        assertEquals("Network is not connect!", messages.get(1).obj);
        assertEquals(written, cache.length());
    }

    @Test
    public void withoutCacheOnlyTheFreshResultIsPostedAndNothingIsWritten() throws Exception {
        // With false, nothing is read from or written to the cache.
        new FeatureRequest(handler, app, 107, "1.2.3.4", "pub2", "appwall", "json").loadAndExecute(false);
        Stub.await("fresh list", () -> messages.size() == 1);
        assertEquals(0, messages.get(0).arg2);
        assertEquals(3, ((List) messages.get(0).obj).size());
        assertFalse(AdUtils.getCacheFile(app, "feature").exists());
    }
}
