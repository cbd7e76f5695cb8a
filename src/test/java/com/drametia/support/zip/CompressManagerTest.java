/*
 * Tests CompressManager round trips in a JUnit temporary folder: a helper builds a small tree with
 * nested and non-ASCII content, each test zips it, and results are checked by unzipping or by
 * reading entries through java.util.zip. Cases covered are contents stored without their top
 * folder, an outside archive whose top folder is dropped, a comment on the first entry only, and
 * no output without a util.
 */
package com.drametia.support.zip;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File makeFolder() throws Exception {
        File src = tmp.newFolder("root");
        // mkdirs must run before the nested write, or Files.write fails for lack of the parent
        // folders.
        new File(src, "sub/deep").mkdirs();
        // Non-ASCII text shows the UTF-8 bytes survive the zip and unzip round trip unchanged.
        Files.write(new File(src, "a.txt").toPath(), "A 文本".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "sub/deep/b.txt").toPath(), "B".getBytes(StandardCharsets.UTF_8));
        return src;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zipsAndUnzipsWithoutTopFolder() throws Exception {
        CompressManager manager = new CompressManager(new BaseZipUtil(), null);
        File zip = new File(tmp.getRoot(), "out.zip");
        // zip returns the very destination File it was given.
        assertSame(zip, manager.zip(makeFolder(), zip));
        File out = tmp.newFolder("out");
        manager.unzip(zip, out);
        // a.txt lands directly under out, so the root folder's own name is not stored.
        assertEquals("A 文本", read(new File(out, "a.txt")));
        assertEquals("B", read(new File(out, "sub/deep/b.txt")));

        // another tool's archive that also stores its folders as entries
        File other = new File(tmp.getRoot(), "other.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(other))) {
            for (String name : new String[] { "top/", "top/dir/", "top/dir/c.txt" }) {
                zos.putNextEntry(new ZipEntry(name));
            }
            // Data goes to the last opened entry, c.txt; the two folder entries stay empty.
            zos.write("C".getBytes(StandardCharsets.UTF_8));
        }
        manager.unzip(other, out);
        // top/dir/c.txt ends up at out/dir/c.txt, so the leading top folder is dropped.
        assertEquals("C", read(new File(out, "dir/c.txt")));
    }

    @Test
    public void commentOnFirstEntryOnly() throws Exception {
        ICompressCommentService comments = new ICompressCommentService() {
            public void setCommentObject(Object comment) {
            }

            public Object getCommentObject(File comment) {
                return null;
            }

            public String genComment() {
                return "made by test";
            }
        };
        CompressManager manager = new CompressManager(new BaseZipUtil(comments), null);
        File src = makeFolder();
        // Two archives from one manager show the comment is given again on each zip call.
        for (String name : new String[] { "1.zip", "2.zip" }) {
            File zip = manager.zip(src, new File(tmp.getRoot(), name));
            try (ZipFile zf = new ZipFile(zip)) {
                Enumeration<? extends ZipEntry> entries = zf.entries();
                assertEquals("made by test", entries.nextElement().getComment());
                assertNull(entries.nextElement().getComment());
            }
        }
    }

    @Test
    public void withoutServiceNothingIsWritten() throws Exception {
        File dest = new File(tmp.getRoot(), "none.zip");
        // A null util with a password still returns dest from zip.
        CompressManager manager = new CompressManager(null, "pw");
        assertSame(dest, manager.zip(makeFolder(), dest));
        manager.unzip(dest, tmp.getRoot());
        // Neither call creates the archive, and unzip of the missing file raises nothing.
        assertFalse(dest.exists());
    }
}
