package com.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    /**
     * The default handler from before the test, put back afterwards so the SDK's crash handler
     * does not carry into other tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void initializeReportsStartupAndSendsCrashesOnceBeforeThePreviousHandler() throws Exception {
        Stub.online();
        final List seen = new ArrayList();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                seen.add(e);
                // Records how many crash posts had arrived when the previous handler ran. The test
                // expects 1, so the report is sent before chaining.
                seen.add(StubAdServer.requestsWith("reports.example/log/client.log", "boom-1").size());
            }
        });

        final String[] startup = {"GET clicks.example/index.php", "service=LogService", "logkey=act_startup"};
        final int before = StubAdServer.requestsWith(startup).size();
        SdkInitializer.initialize(RuntimeEnvironment.getApplication());
        // as on each Activity onCreate: the crash handler is installed once
        SdkInitializer.initialize(RuntimeEnvironment.getApplication());
        Stub.await("startup report", () -> StubAdServer.requestsWith(startup).size() > before);

        IllegalStateException crash = new IllegalStateException("boom-1");
        // The handler is called directly on the test thread, so the report and the chaining finish
        // before the asserts.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker-1"), crash);

        List posts = StubAdServer.requestsWith("POST reports.example/log/client.log", "t=sdkCrash&p=",
                "boom-1");
        // Exactly one post, even though initialize ran twice.
        assertEquals(posts.toString(), 1, posts.size());
        assertTrue(posts.get(0).toString().contains("worker-1"));
        // The previous handler receives the same Throwable instance.
        assertSame(crash, seen.get(0));
        assertEquals(1, seen.get(1));
    }
}
