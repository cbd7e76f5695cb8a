/*
 * Checks charset guessing on real temporary files. The cases are the same Chinese sentence as
 * UTF-8 and as GBK bytes, plain ASCII, a missing path and XML headers. The test also checks that
 * guessing leaves no file open.
 */
package com.drametia.support.chardet;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCharsetDetectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String write(String name, byte[] bytes) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    @Test
    public void guessesUtf8GbkAndAscii() throws Exception {
        // The sentence is long so the detector sees enough multibyte sequences; the GBK case
        // accepts any name starting with GB rather than one exact name.
        String text = "中华人民共和国的编码检测，这是一段足够长的中文文本。";
        assertEquals("UTF-8", FileCharsetDetector.guessFileEncoding(write("u.txt", text.getBytes("UTF-8"))));
        assertTrue(FileCharsetDetector.guessFileEncoding(write("g.txt", text.getBytes("GBK"))).startsWith("GB"));
        assertEquals("US-ASCII", FileCharsetDetector.guessFileEncoding(write("a.txt", "plain text".getBytes("US-ASCII"))));
        assertNull(FileCharsetDetector.guessFileEncoding(new File(tmp.getRoot(), "missing").getPath()));
        // each file is closed again (Linux shows open files under /proc/self/fd)
        File[] open = new File("/proc/self/fd").listFiles();
        // listFiles returns null where /proc is absent, and the loop then checks nothing.
        for (int i = 0; open != null && i < open.length; i++) {
            assertFalse(open[i].getCanonicalPath().startsWith(tmp.getRoot().getCanonicalPath()));
        }
    }

    @Test
    public void tellsXmlDeclaringUtf8() throws Exception {
        assertEquals("UTF-8", FileCharsetDetector.isUTF8Encoding(write("u.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><a/>".getBytes("UTF-8"))));
        // Both files hold UTF-8 bytes and only the declared encoding differs, so the declaration
        // decides the answer.
        assertNull(FileCharsetDetector.isUTF8Encoding(write("g.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?><a/>".getBytes("UTF-8"))));
    }
}
