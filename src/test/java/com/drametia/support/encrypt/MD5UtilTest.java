/*
 * Pins MD5Util to the well-known digest of abc. Text hashes come back lowercase and file hashes
 * uppercase. md5CheckSum accepts the lowercase form for the file, so the check must not depend on
 * case.
 */
package com.drametia.support.encrypt;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hashesTextAndFiles() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc"));
        assertNull(MD5Util.getMD5((String) null));
        File file = tmp.newFile("abc.bin");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.getMD5(file));
        assertTrue(MD5Util.md5CheckSum(file, "900150983cd24fb0d6963f7d28e17f72"));
        assertFalse(MD5Util.md5CheckSum(file, "00000000000000000000000000000000"));
        // A missing file gives false instead of an exception.
        assertFalse(MD5Util.md5CheckSum(new File(tmp.getRoot(), "missing"), "900150983cd24fb0d6963f7d28e17f72"));
    }
}
