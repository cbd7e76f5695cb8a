/*
 * Runs SMServer and SMClient over loopback against Service, whose public methods are called by
 * name through JSON requests. Each test gets a fresh port and server, and answers come back as
 * text.
 */
package com.drametia.support.sharememeory;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.drametia.support.tuple.Tuples;

// the refused connection turns SMClient off for the rest of the JVM, so it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SMServerTest {

    public static class Service implements ISMCallback {
        /**
         * touch counts this down, so a test can wait for a call that sends no answer.
         */
        CountDownLatch called = new CountDownLatch(1);

        public String greet(String name) {
            return "hi " + name;
        }

        public Integer twice(Integer n) {
            return n * 2;
        }

        public long half(int n) {
            return n / 2;
        }

        public String version() {
            return "v1";
        }

        public void touch(String s) {
            called.countDown();
        }
    }

    private Service service = new Service();
    private SMServer server;
    private SMClient client;

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Before
    public void start() throws Exception {
        int port = freePort();
        server = new SMServer(port, service);
        server.start();
        client = new SMClient(port);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * buildRequestInfo takes the method name, the typed arguments and the parameter classes;
     * request sends the JSON and returns the answer text.
     */
    private String call(String method, Tuples<String, Object> params, Class<?>... classes) {
        return client.request(client.buildRequestInfo(method, params, classes).toJSONString());
    }

    @Test
    public void a_methodsAnswerThroughTheServer() {
        assertEquals("hi 张三", call("greet", Tuples.<String, Object>create().add(ISMCallback.STRING_TYPE, "张三"), String.class));
        // Results arrive as strings, so Integer 42 becomes "42".
        assertEquals("42", call("twice", Tuples.<String, Object>create().add(ISMCallback.INTEGER_TYPE, 21), Integer.class));
        // Passing int.class selects half(int); 42 / 2 is 21, returned as a long and sent as "21".
        assertEquals("21", call("half", Tuples.<String, Object>create().add(ISMCallback.INTEGER_TYPE, 42), int.class));
        assertEquals("v1", call("version", null));
        // A void method answers null.
        assertNull(call("touch", Tuples.<String, Object>create().add("string", "x"), String.class));
        // An unknown method, a request without a method and a blank method name all give null.
        assertNull(call("missing", null));
        assertNull(client.request("{}"));
        assertNull(client.buildRequestInfo(" ", null));
    }

    @Test
    public void b_requestWithoutWaitingStillCalls() throws Exception {
        String msg = client.buildRequestInfo("touch", Tuples.<String, Object>create().add("string", "x"), String.class)
                .toJSONString();
        // With false the client does not wait, so the answer is null even though touch still runs;
        // the latch proves the call within five seconds.
        assertNull(client.request(msg, false));
        assertTrue(service.called.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void c_refusedConnectionDisablesClient() throws Exception {
        // freePort closes its socket again, so nothing listens there and the connection is
        // refused.
        SMClient refused = new SMClient(freePort());
        assertNull(refused.request(client.buildRequestInfo("version", null).toJSONString()));
        // now even a live server is not asked
        assertNull(call("version", null));
    }
}
