/*
 * Runs RequestInvoker against an in-process HTTP server on a random loopback port. Its handlers
 * echo the request, redirect, fail, report the content type, cut a body short or answer late. The
 * tests cover GET with a query and token; JSON, form and multipart POST; a single redirect; and
 * how failures and timeouts surface as HttpRuntimeException.
 */
package com.drametia.support.http;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RequestInvokerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    /**
     * Sends the status with the body's byte length as Content-Length, then closes the exchange.
     */
    private static void answer(HttpExchange ex, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes method, query, Authorization and body
        server.createContext("/api/echo", ex -> answer(ex, 200, ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery()
                + "|" + ex.getRequestHeaders().getFirst("Authorization") + "|"
                + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/api/moved", ex -> {
            ex.getResponseHeaders().add("Location", "echo");
            answer(ex, 302, "");
        });
        server.createContext("/api/fail", ex -> answer(ex, 500, "broken"));
        server.createContext("/api/type", ex -> answer(ex, 200, ex.getRequestHeaders().getFirst("Content-Type")));
        // promises 100 bytes, sends 5 and closes
        server.createContext("/api/short", ex -> {
            ex.sendResponseHeaders(200, 100);
            ex.getResponseBody().write("short".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        server.createContext("/api/slow", ex -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            answer(ex, 200, "late");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getReturnsBodyAndSendsQueryAndToken() {
        RequestInvoker invoker = new RequestInvoker();
        // Without parameters there is no query, no Authorization header and an empty body.
        assertEquals("GET|null|null|", invoker.get(base + "echo"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("name", "中");
        // Parameters keep their map order and are UTF-8 percent-encoded, and the token is sent
        // unchanged as the Authorization value.
        assertEquals("GET|a=1&name=%E4%B8%AD|Bearer t|",
                invoker.get(base + "echo", RequestInvoker.buildNameValuePair(params), "Bearer t"));
    }

    @Test
    public void postSendsJsonOrForm() {
        // A parameter set to null is left out of the JSON body.
        String json = new RequestInvoker().setParameter("id", 7).setParameter("skip", null).post(base + "echo");
        assertEquals("POST|null|null|{\"id\":7}", json);
        // Posting set parameters sends them as application/json.
        assertEquals("application/json", new RequestInvoker().setParameter("id", 7).post(base + "type", "tok"));

        Map<String, String> form = new LinkedHashMap<>();
        form.put("user", "张");
        form.put("x", "1 2");
        // A form body encodes 张 as UTF-8 percent codes and the space as +.
        assertEquals("POST|null|null|user=%E5%BC%A0&x=1+2",
                new RequestInvoker().post(base + "echo", RequestInvoker.buildNameValuePair(form)));
    }

    @Test
    public void postFollowsOneRedirectAndRejectsOtherStatus() throws Exception {
        RequestInvoker invoker = new RequestInvoker();
        // The relative Location echo resolves to /api/echo, and the echo shows that the method,
        // body and token survived the redirect.
        assertEquals("POST|null|tok|body", invoker.post(new StringEntity("body"), base + "moved", "tok"));
        try {
            invoker.post(new StringEntity("body"), base + "fail", null);
            fail();
        } catch (HttpRuntimeException e) {
            // Any other status throws with the status code as the message and, as src, the URL's
            // last segment, here fail.
            assertEquals("500", e.getMessage());
            assertEquals("fail", e.getSrc());
        }
    }

    @Test
    public void postMultipartSendsTextAndFileParts() throws Exception {
        File file = tmp.newFile("data.txt");
        Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> parts = new LinkedHashMap<>();
        parts.put("title", "hello");
        parts.put("upload", file);
        String resp = new RequestInvoker().postMultipart(parts, base + "echo", "tok");
        assertTrue(resp, resp.startsWith("POST|null|tok|"));
        // The echoed multipart body carries the form-data headers of both parts and the file's
        // content.
        assertTrue(resp, resp.contains("name=\"title\"") && resp.contains("hello"));
        assertTrue(resp, resp.contains("filename=\"data.txt\"") && resp.contains("file content"));
    }

    @Test
    public void failuresThrowHttpRuntimeException() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try {
            // Nothing listens on the freed port, so the connection is refused.
            new RequestInvoker().get("http://127.0.0.1:" + port + "/x");
            fail();
        } catch (HttpRuntimeException e) {
            assertEquals("x", e.getSrc());
        }
        long start = System.currentTimeMillis();
        try {
            // A 300 ms socket timeout must end the wait well before the handler's 3000 ms sleep
            // finishes.
            new RequestInvoker().timeOut(300).get(base + "slow");
            fail();
        } catch (HttpRuntimeException e) {
            assertTrue(System.currentTimeMillis() - start < 2500);
        }
        try {
            // The handler promises 100 bytes but sends only 5, so reading the body fails as an IO
            // error.
            new RequestInvoker().get(base + "short");
            fail();
        } catch (HttpRuntimeException e) {
            assertEquals("IO异常", e.getDescription());
        }
    }

    @Test
    public void timeOutsBelongToTheirInvoker() {
        // Timeouts set on one invoker must not change another invoker's defaults of 10000 ms.
        new RequestInvoker().timeOut(300).connectTimeOut(200);
        RequestConfig config = new RequestInvoker().getHttpPost(base + "echo").getConfig();
        assertEquals(10000, config.getSocketTimeout());
        assertEquals(10000, config.getConnectTimeout());
    }
}
