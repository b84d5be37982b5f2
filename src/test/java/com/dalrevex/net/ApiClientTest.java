package com.dalrevex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.a.a.a.network.AdUtils;
import com.sun.net.httpserver.Headers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stub.online();
    }

    @Test
    public void getSendsTheSortedSignedParams() throws Exception {
        RequestParams params = new RequestParams();
        params.addParam("pub", "unit-union");
        params.addParam("callback", "json");
        // An empty value is left out of the query; the expected URL has no "empty" key.
        params.addParam("empty", "");
        // Form encoding turns the space into "+" and the "&" into "%26".
        params.addParam("note", "a b&c");
        SignatureProvider signer = new SignatureProvider() {
            @Override
            public TreeMap sign(RequestParams p) {
                p.addParam("sign", "s1");
                return p.getParams();
            }

            @Override
            public String getSignature() {
                return "s1";
            }
        };
        // The base URL and the path are given separately and joined per request.
        ApiClient client = new ApiClient(app, "http://mediation.example", "/index.php");

        String body = client.execute(app, signer, params);

        assertTrue(body.contains("\"union\""));
        // The client keeps the signer's signature.
        assertEquals("s1", client.signature);
        // Keys are sent in sorted order (callback, note, pub, sign), including the one the signer
        // added.
        assertTrue(StubAdServer.requests.contains(
                "GET mediation.example/index.php?callback=json&note=a+b%26c&pub=unit-union&sign=s1"));
    }

    /**
     * Adding a key that is already present throws.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aParamCannotBeAddedTwice() {
        RequestParams params = new RequestParams();
        params.addParam("pub", "a");
        params.addParam("pub", "b");
    }

    @Test
    public void encodedPostSendsTheBodyWithSignedHeaders() throws Exception {
        // A fixed ANDROID_ID, so X-USER can be checked exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ApiClient client = new ApiClient(app, "http://reports.example", "/log/client.log");

        String body = client.executeEncoded(app, null, "crash%3Dtrue", "sdkCrash");

        assertEquals("{\"code\":200,\"data\":\"ok\"}", body);
        String line = "POST reports.example/log/client.log t=sdkCrash&p=crash%3Dtrue";
        assertTrue(StubAdServer.requests.contains(line));
        Headers headers = (Headers) StubAdServer.headers.get(line);
        // X-SIGN is AdUtils.md5 of the path followed directly by the body, with no separator.
        assertEquals(AdUtils.md5("/log/client.logt=sdkCrash&p=crash%3Dtrue"), headers.getFirst("X-SIGN"));
        assertEquals("device-1", headers.getFirst("X-USER"));
        assertTrue(headers.containsKey("X-TIME"));
    }
}
