/*
 * Packs a folder tree into a zip archive and unpacks one back into a directory. The entry path
 * separator lives in one static field shared by every instance. zip walks the tree recursively
 * through zipFiles and names each file entry after the folder itself plus its relative path. unzip
 * strips that first path segment again before writing under the output directory. An optional
 * comment service supplies a comment for the first file entry of each archive, tracked by an
 * instance flag that zip resets when it finishes.
 */
package com.drametia.support.zip;

import com.drametia.support.tools.IOUtil;
import com.drametia.support.tools.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BaseZipUtil implements ICompressService{

    /**
     * Changes the separator for every instance at once, affecting both the entry names zip builds
     * and how unzip splits the names it reads.
     */
    @Deprecated
    public static void setZipPathSeparator(String zipPathSeparator) {
        BaseZipUtil.zipPathSeparator = zipPathSeparator;
    }

    @Deprecated
    public static String getZipPathSeparator(){
        return zipPathSeparator;
    }

    /**
     * The greedy pattern keeps only the text after the last slash or backslash, so a/b\c.txt gives
     * c.txt; null, empty or separator-free names come back unchanged.
     */
    protected String getFileName(String fileName) {
        if(StringUtil.isStringEmptyOrNull(fileName))
            return fileName;

        Matcher matcher = PATH_PATTERN.matcher(fileName);
        if(!matcher.find())
            return fileName;

        return matcher.group(1);

    }


    /**
     * Chunk size used when copying entry bytes in both directions.
     */
    private static final int BUFF_SIZE = 4096;

    private static String zipPathSeparator = "/";



    /**
     * May stay null, in which case no entry gets a comment.
     */
    private ICompressCommentService commentService;


    // set once the comment has been attached to an entry of the current archive
    private boolean commentWritten  = false;

    public BaseZipUtil() {

    }

    public BaseZipUtil(ICompressCommentService commentService) {
        this.commentService = commentService;
    }

    @Override
    public void unzip(File fileName, File outputDirectory, String password) throws IOException {

        // Entries are read in stream order, so each entry's data is consumed before getNextEntry
        // moves on to the next.
        ZipInputStream zin = new ZipInputStream(new FileInputStream(fileName));
        OutputStream os = null;
        try {
            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {
                try {
                    String eName = entry.getName();
                    if (StringUtil.isStringEmptyOrNull(eName))
                        continue;
                    // Backslashes and doubled slashes become the configured separator, so with the
                    // default root\sub\a.txt becomes root/sub/a.txt.
                    eName = eName.replaceAll("\\\\", zipPathSeparator);
                    eName = eName.replaceAll("//", zipPathSeparator);
                    // Names with no separator sit at the archive's top level and are skipped,
                    // because the first segment is always dropped below; for root/sub/a.txt pos is
                    // 4 and name becomes sub/a.txt.
                    int pos = eName.indexOf(zipPathSeparator);
                    if (pos < 0) {
                        continue;
                    }
                    // drop the top-level folder of the entry path
                    String name = eName.substring(pos + 1);
                    // skip entries that would land outside the output directory
                    if (outputDirectory != null && !new File(outputDirectory, name).getCanonicalPath()
                            .startsWith(outputDirectory.getCanonicalPath() + File.separator)) {
                        // An entry such as root/../../x has name ../../x, whose canonical path
                        // resolves outside the output directory, so it stops here; the check does
                        // not run when outputDirectory is null.
                        continue;
                    }
                    // A name starting with the separator has index 0 and creates no folders;
                    // otherwise sub/a.txt creates outputDirectory/sub before the file is opened.
                    if(name.indexOf(zipPathSeparator) > 0) {
                        int lastIndexOf = name.lastIndexOf(zipPathSeparator);
                        String prePath = name.substring(0, lastIndexOf);
                        File subFile = new File(outputDirectory, prePath.replaceAll("//" + zipPathSeparator, File.separator));
                        subFile.mkdirs();
                    }

                    // a directory entry such as root/sub/ was made just above
                    if (entry.isDirectory()) {
                        continue;
                    }

                    File myFile = new File(name.replaceAll("//" + zipPathSeparator, File.separator));
                    // os is reused across loop passes and closed in the finally after each entry.
                    os = new FileOutputStream(new File(outputDirectory, myFile.getPath()));
                    byte[] b = new byte[BUFF_SIZE];
                    int len = 0;
                    while ((len = zin.read(b, 0, BUFF_SIZE)) != -1) {
                        os.write(b, 0, len);
                    }
                } finally {
                    zin.closeEntry();
                    IOUtil.close(os);
                }
            }
        } finally {
            IOUtil.close(zin);
        }
    }
    private static final Pattern PATH_PATTERN = Pattern.compile(".*[\\\\/](.+)$");


    @Override
    public File zip(File toZipFolder, File outputFileName, String password) throws IOException {
        // Entry names start with the folder's own name, so a folder docs holding x.txt yields
        // docs/x.txt, which unzip turns back into x.txt under its output directory; a plain file
        // passed here is stored under its bare name.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputFileName));
        try {
            zipFiles(out, toZipFolder, toZipFolder.getName());

        } finally {
            IOUtil.close(out);
            // Resetting the flag lets the next archive made by this instance carry a comment
            // again, even when zipping threw.
            commentWritten = false;
        }
        return outputFileName;
    }

    private void zipFiles(ZipOutputStream out, File f, String parent) throws IOException {
        if (f.isDirectory()) {
            File[] fl = f.listFiles();
            // An empty name, as with a filesystem root, gets no leading separator.
            parent = (parent.length() == 0) ? ""
                    : (parent + zipPathSeparator);

            // Only files become entries, so empty folders leave nothing in the archive.
            for (int i = 0; i < fl.length; i++) {
                zipFiles(out, fl[i], parent + fl[i].getName());
            }

            return;
        }

        ZipEntry entry = new ZipEntry(parent);

        // Only the first file entry written in an archive gets the comment.
        if (commentService != null && !commentWritten){
            entry.setComment(commentService.genComment());
            commentWritten = true;
        }
        // The entry must be opened before the data writes so the copied bytes belong to it.
        out.putNextEntry(entry);

        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            int len = 0;
            byte[] buf = new byte[BUFF_SIZE];

            while ((len = in.read(buf, 0, BUFF_SIZE)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            IOUtil.close(in);
        }
    }

    @Override
    public ICompressCommentService getCommentService(){
        return commentService;
    }

    @Override
    public void setCommentService(ICompressCommentService commentService) {
        this.commentService = commentService;
    }
}
