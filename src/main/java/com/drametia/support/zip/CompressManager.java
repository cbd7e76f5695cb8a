/*
 * Holds one compression service and a password, and forwards zip and unzip calls to the service
 * with that password. When no service is set, zip returns dest as given and unzip returns at once.
 * Comment service access goes straight to the wrapped service.
 */
package com.drametia.support.zip;

import java.io.File;

public class CompressManager {

    private ICompressService compressService;

    private String password;

    public ICompressService getCompressService() {
        return compressService;
    }

    public CompressManager(ICompressService compressService, String password) {
        this.compressService = compressService;
        this.password = password;

    }

    public File zip(File src,File dest) throws Exception{
        if (compressService == null)
            return dest;
        return compressService.zip(src,dest,password);
    }


    public void unzip(File zip,File dest) throws Exception{
            if(compressService == null)
                return ;
            compressService.unzip(zip,dest,password);
    }

    public ICompressCommentService getCommentService(){
        return compressService.getCommentService();
    }

    public void setCommentService(ICompressCommentService commentService){
        compressService.setCommentService(commentService);
    }
}
