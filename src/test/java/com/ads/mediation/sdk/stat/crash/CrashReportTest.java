package com.ads.mediation.sdk.stat.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.List;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashCarriesTheAppKeyThreadAndTraceWithoutAPreviousHandler() throws Exception {
        Stub.online();
        // With no previous handler, the crash is still reported and uncaughtException returns
        // without chaining.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashReport.init(RuntimeEnvironment.getApplication(), "app-key-7");

        // Called directly, so the post is made before the lookup below.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("io-7"),
                new IllegalArgumentException("bad-7"));

        List posts = StubAdServer.requestsWith("POST reports.example/log/client.log", "bad-7");
        assertEquals(1, posts.size());
        String line = (String) posts.get(0);
        // 14 is the length of " t=sdkCrash&p="; the rest is URL-encoded JSON.
        String p = line.substring(line.indexOf(" t=sdkCrash&p=") + 14);
        JSONObject crash = new JSONObject(URLDecoder.decode(p, "UTF-8"));
        assertEquals("app-key-7", crash.getString("key"));
        // The package comes from the context given to init.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), crash.getString("package"));
        assertEquals("io-7", crash.getString("thread"));
        assertTrue(crash.getString("trace").startsWith("java.lang.IllegalArgumentException: bad-7"));
    }
}
