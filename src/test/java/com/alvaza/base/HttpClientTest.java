/*
 * Posts form fields with HttpClient.post to a LocalHttpServer and checks both the recorded request
 * and the returned reply. The fields go out URL-encoded and joined with &, a Timestamp header is
 * added, and a 500 answer gives an empty string after a single request.
 */
package com.alvaza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** HttpClient.post, as UploadModel and BackupDraftHandler call it. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void postSendsTheFieldsAsAFormAndReturnsTheReply() {
        server.serve("/api/upload", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));

        String reply = HttpClient.post(server.url("/api/upload"),
                new NameValuePair("name", "my draft"), new NameValuePair("size", "12"));

        assertEquals("{\"code\":0}", reply);
        LocalHttpServer.Request request = server.requests.get(0);
        assertEquals("POST", request.method);
        // The space is encoded as %20, not +, and the fields keep the order in which they were
        // passed.
        assertEquals("name=my%20draft&size=12", request.body);
        assertNotNull("auth header Timestamp", request.headers.get("Timestamp"));
    }

    @Test
    public void postToAFailingAddressGivesAnEmptyReply() {
        server.status("/api/broken", 500);

        assertEquals("", HttpClient.post(server.url("/api/broken"), new NameValuePair("a", "1")));
        // A count of one request means the failure is not retried.
        assertTrue(server.count("/api/broken") == 1);
    }
}
