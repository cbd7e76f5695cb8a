/*
 * Runs FileUtil against real files in a JUnit temporary folder, and against a loopback HTTP server
 * for downloads. Small helpers write and read UTF-8 text, and reduce file lists to sorted names so
 * that assertions never depend on the order a search returns. Each test covers one area: readers
 * that skip a BOM, zip extraction, downloads, searches, copy, cut and delete, and the building and
 * formatting of paths, names and sizes.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class FileUtilTest {

    /**
     * TemporaryFolder gives every test a fresh root and deletes it afterwards, so tests share no
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Parent directories are created first, so callers can pass nested paths such as
     * "sub/deep/f.txt" directly.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        // A null comparator sorts by natural String order.
        names.sort(null);
        return names;
    }

    @Test
    public void readsPastByteOrderMark() throws Exception {
        File file = tmp.newFile("bom.txt");
        Files.write(file.toPath(), ("\uFEFF中文 text").getBytes(StandardCharsets.UTF_8));
        // The reader must skip U+FEFF, so the first character read is the first character of the
        // text; the test expects one read into the 64-char buffer to return the whole short text.
        try (Reader reader = FileUtil.getExcludeBomInputStream(file.getPath(), "UTF-8")) {
            char[] buf = new char[64];
            assertEquals("中文 text", new String(buf, 0, reader.read(buf)));
        }
        // A missing file yields null rather than an exception.
        assertNull(FileUtil.getExcludeBomInputStream(new File(tmp.getRoot(), "missing").getPath(), "UTF-8"));
    }

    @Test
    public void unZipExtractsNestedEntriesAndRefusesEscapes() throws Exception {
        File zip = tmp.newFile("in.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds a bare directory entry and a file under "dir/sub", which has no entry
            // of its own, so unZip has to create the intermediate folders itself.
            out.putNextEntry(new ZipEntry("dir/"));
            out.putNextEntry(new ZipEntry("dir/sub/b.txt"));
            out.write("B".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("A".getBytes(StandardCharsets.UTF_8));
        }
        File outDir = new File(tmp.getRoot(), "out");
        FileUtil.unZip(zip.getPath(), outDir.getPath());
        assertEquals("A", read(new File(outDir, "a.txt")));
        assertEquals("B", read(new File(outDir, "dir/sub/b.txt")));

        File evil = tmp.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // An entry whose name climbs out with "../" must make unZip throw IOException, and the
            // assertion below checks that nothing was written into the parent folder.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("X".getBytes(StandardCharsets.UTF_8));
        }
        try {
            FileUtil.unZip(evil.getPath(), outDir.getPath());
            fail();
        } catch (java.io.IOException expected) {
        }
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        try {
            // Input that is not a zip archive must also surface as IOException.
            FileUtil.unZip(write(new File(tmp.getRoot(), "bad.zip"), "not a zip").getPath(), outDir.getPath());
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void readNwriteFileDownloadsIntoNewFolder() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.bin", ex -> {
            byte[] body = "downloaded 内容".getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, and the body holds multibyte characters, so the
            // assertion shows the download keeps the bytes unchanged.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // The folders "new/dir" do not exist yet, so readNwriteFile has to create them before
            // writing.
            File dest = new File(tmp.getRoot(), "new/dir/f.bin");
            assertTrue(FileUtil.readNwriteFile("http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin", dest.getPath()));
            assertEquals("downloaded 内容", read(dest));
            // An empty URL returns false rather than throwing.
            assertFalse(FileUtil.readNwriteFile("", dest.getPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void searchesByExtensionAndName() throws Exception {
        File root = tmp.getRoot();
        write(new File(root, "report.TXT"), "");
        write(new File(root, "notes.txt"), "");
        write(new File(root, "image.png"), "");
        write(new File(root, "sub/deep.txt"), "");
        write(new File(root, "sub/deep/f.txt"), "");
        // The extension match ignores case, so "report.TXT" counts for ".txt"; the png is left
        // out, and the recursive flag adds the two files under "sub".
        assertEquals(Arrays.asList("notes.txt", "report.TXT"), names(FileUtil.getFiles(root.getPath(), ".txt", false)));
        assertEquals(Arrays.asList("deep.txt", "f.txt", "notes.txt", "report.TXT"), names(FileUtil.getFiles(root.getPath(), ".txt", true)));
        String[] exts = { ".txt", ".png" };
        // searchFiles matches a substring of the name ("port"), "*" matches all five files, and no
        // match gives null rather than an empty list.
        assertEquals(Arrays.asList("report.TXT"), names(FileUtil.searchFiles(root, "port", exts, true)));
        assertEquals(5, FileUtil.searchFiles(root, "*", exts, true).size());
        assertEquals(Arrays.asList("image.png"), names(FileUtil.searchFiles(root, "ima", exts, false)));
        assertNull(FileUtil.searchFiles(root, "*", new String[] { ".doc" }, true));
        // searchFileslsIgnoreCase matches "REP" against "report.TXT".
        assertEquals(Arrays.asList("report.TXT"), names(FileUtil.searchFileslsIgnoreCase(root, "REP", exts, true)));
    }

    @Test
    public void copiesWithOverrideAndAutoRename() throws Exception {
        File src = write(new File(tmp.getRoot(), "a.txt"), "new");
        File des = write(new File(tmp.getRoot(), "d/a.txt"), "old");
        // Without override, an existing target is left untouched and false is returned.
        assertFalse(FileUtil.copyFile(src, des, false));
        assertEquals("old", read(des));
        assertTrue(FileUtil.copyFile(src, des, true));
        assertEquals("new", read(des));

        // Copying into a folder that already holds the name prefixes "复件 ", and each further copy
        // adds one more prefix; a directory as the source gives null.
        File first = FileUtil.copyAutoRenameFile(src.getPath(), des.getParent());
        assertEquals("复件 a.txt", first.getName());
        assertEquals("复件 复件 a.txt", FileUtil.copyAutoRenameFile(src.getPath(), des.getParent()).getName());
        assertEquals("new", read(first));
        assertNull(FileUtil.copyAutoRenameFile(tmp.getRoot().getPath(), des.getParent()));

        File fresh = new File(des.getParent(), "fresh.txt");
        // isCopyFile writes when the target is absent; the second call returns false because
        // "fresh.txt" now exists and override is false.
        assertTrue(FileUtil.isCopyFile(src, fresh, false));
        assertEquals("new", read(fresh));
        assertFalse(FileUtil.isCopyFile(src, fresh, false));
    }

    @Test
    public void cutsCopiesCountsAndDeletesFolders() throws Exception {
        File src = new File(tmp.getRoot(), "src");
        write(new File(src, "a.txt"), "A");
        write(new File(src, "keep.log"), "L");
        write(new File(src, "sub/b.txt"), "B");
        // Only files are counted, including those in subfolders: three files, although "sub" also
        // exists.
        assertEquals(3, FileUtil.calFileCount(src.getPath()));

        File copy = new File(tmp.getRoot(), "copy");
        FileUtil.copyFolder(src, copy);
        assertEquals("B", read(new File(copy, "sub/b.txt")));
        assertEquals(3, FileUtil.calFileCount(copy.getPath()));

        File cut = new File(tmp.getRoot(), "cut");
        // cutFile moves the whole tree and then removes the source; a second cut of the now
        // missing source throws IOException.
        FileUtil.cutFile(src, cut);
        assertFalse(src.exists());
        assertEquals("A", read(new File(cut, "a.txt")));
        assertEquals("B", read(new File(cut, "sub/b.txt")));
        try {
            FileUtil.cutFile(src, cut);
            fail();
        } catch (java.io.IOException expected) {
        }
        // a copy that fails keeps the source
        write(new File(src, "sub/b.txt"), "B");
        // A directory now stands where the target file was, so the copy step fails, and the source
        // file must still be there afterwards.
        new File(cut, "sub/b.txt").delete();
        new File(cut, "sub/b.txt").mkdir();
        try {
            FileUtil.cutFile(src, cut);
            fail();
        } catch (java.io.IOException expected) {
        }
        assertEquals("B", read(new File(src, "sub/b.txt")));

        // With ".log", deleteFolder removes everything except files with that extension, the "sub"
        // folder included.
        FileUtil.deleteFolder(copy.getPath(), ".log");
        assertEquals(Arrays.asList("keep.log"), Arrays.asList(copy.list()));
        // The one-argument overload removes the folder itself.
        FileUtil.deleteFolder(copy);
        assertFalse(copy.exists());
    }

    @Test
    public void buildsPathsAndNames() {
        // build splits parts on both kinds of slash, trims them and skips null and empty parts,
        // nesting File objects under "x".
        assertEquals(new File(new File(new File(new File("x"), "a"), "b"), "c"), FileUtil.build("x", "a\\b", " c ", null, "//"));
        // buildURL joins parts with single slashes, collapses doubled slashes at the joins, skips
        // null parts, and with no arguments returns "".
        assertEquals("http://h/a/b/c", FileUtil.buildURL("http://h/", "/a/", null, "b//", "c"));
        assertEquals("a/b", FileUtil.buildURL("a//", "/b"));
        assertEquals("", FileUtil.buildURL());
        // formatPath turns backslashes into forward slashes and collapses doubled separators.
        assertEquals("C:/a/b", FileUtil.formatPath("C:\\a\\\\b"));
        // The extension is added with or without a leading dot but never twice; a bare name has ""
        // as its parent path, and a null name gives null.
        assertEquals("a.txt", FileUtil.getFileNameIncludeExt("a", "txt"));
        assertEquals("", FileUtil.getParentPath("a.txt"));
        assertEquals("a.txt", FileUtil.getFileNameIncludeExt("a.txt", ".txt"));
        assertNull(FileUtil.getFileNameIncludeExt(null, ".txt"));
        // Units step by 1024 and trailing zeros are dropped: 2048 gives "2 KB", and 1572864 gives
        // "1.5 MB".
        assertEquals("2 KB", FileUtil.calcSize(2048L));
        assertEquals("1.5 MB", FileUtil.calcSize(1.5 * 1024 * 1024));
        // Chinese characters and spaces are accepted, while ':' and a blank name are rejected.
        assertTrue(FileUtil.checkFileNameLegality("ok 文件.txt"));
        assertFalse(FileUtil.checkFileNameLegality("a:b"));
        assertFalse(FileUtil.checkFileNameLegality(" "));
    }
}
