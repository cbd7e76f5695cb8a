/*
 * Demonstrates the support library end to end. A loopback SMServer answers a JSON request from
 * SMClient by calling a method on Greeter. A temporary folder tree is then zipped and unzipped,
 * and two one-line helpers print their results. The server part must run start, request and stop
 * in that order, and the zip part reads a file back to show where the archive entries begin.
 */
import com.drametia.support.encrypt.MD5Util;
import com.drametia.support.sharememeory.ISMCallback;
import com.drametia.support.sharememeory.SMClient;
import com.drametia.support.sharememeory.SMServer;
import com.drametia.support.tools.NumberUtil;
import com.drametia.support.tuple.Tuples;
import com.drametia.support.zip.BaseZipUtil;
import com.drametia.support.zip.CompressManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Example {

    public static class Greeter implements ISMCallback {
        public String hello(String name) {
            return "hello, " + name;
        }
    }

    public static void main(String[] args) throws Exception {
        int port;
        // Opening port 0 lets the system pick a free port, and the socket is closed again so that
        // SMServer can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SMServer server = new SMServer(port, new Greeter());
        server.start();
        SMClient client = new SMClient(port);
        Tuples<String, Object> params = Tuples.<String, Object>create().add(ISMCallback.STRING_TYPE, "world");
        String request = client.buildRequestInfo("hello", params, String.class).toJSONString();
        System.out.println("server answer: " + client.request(request));
        server.stop();

        File work = Files.createTempDirectory("example").toFile();
        File folder = new File(work, "docs/sub");
        folder.mkdirs();
        Files.write(new File(folder, "note.txt").toPath(), "zipped text".getBytes(StandardCharsets.UTF_8));
        CompressManager manager = new CompressManager(new BaseZipUtil(), null);
        File zip = manager.zip(new File(work, "docs"), new File(work, "docs.zip"));
        File out = new File(work, "out");
        // The file lands at out/sub/note.txt, so the zipped folder's own name, docs, is not part
        // of the entry paths.
        manager.unzip(zip, out);
        System.out.println("unzipped: " + new String(Files.readAllBytes(new File(out, "sub/note.txt").toPath()), StandardCharsets.UTF_8));

        System.out.println("amount: " + NumberUtil.toBigAmt("1234.56"));
        System.out.println("md5: " + MD5Util.getMD5("abc"));
    }
}
