/*
 * Contract for zipping a source into a destination and unpacking it again with a password, plus a
 * replaceable comment service.
 */
package com.drametia.support.zip;

import java.io.File;

public interface ICompressService {
    File zip(File src, File dest, String password) throws Exception;

    void unzip(File zip, File dest, String password) throws Exception;

    ICompressCommentService getCommentService();

    void setCommentService(ICompressCommentService commentService);
}
