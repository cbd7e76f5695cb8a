/*
 * Supplies comment text for archive entries and holds a comment object.
 */
package com.drametia.support.zip;

import java.io.File;

public interface ICompressCommentService {
    void setCommentObject(Object comment);

    Object getCommentObject(File comment);

    String genComment();
}
