/*
 * Computes MD5 digests as hex strings: one over a string's UTF-8 bytes, returned in lowercase, and
 * one over a file read in 1024-byte chunks, returned in uppercase. md5CheckSum compares the file
 * digest with an expected value ignoring case, so the two letter cases do not matter there. Errors
 * are not thrown; callers get null, an empty string or the unhashed input instead.
 */
package com.drametia.support.encrypt;

import com.drametia.support.log.HyLogUtil;
import com.drametia.support.tools.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public class MD5Util {

    public static String getMD5(String srcString) {
        // A null input is returned as null.
        if (srcString == null) {
            return srcString;
        }
        HyLogUtil.logInfo("开始加密字符串");

        byte[] unencodedPassword = null;
        try {
            unencodedPassword = srcString.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return "";
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            // If MD5 cannot be obtained the input is returned unhashed, which callers cannot tell
            // apart from a digest.
            return srcString;
        }

        md.reset();
        md.update(unencodedPassword);
        byte[] encodedPassword = md.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < encodedPassword.length; i++) {
            // Each byte must give two hex digits: 0x0a would print as "a", so a leading "0" makes
            // it "0a".
            if ((encodedPassword[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Long.toString(encodedPassword[i] & 0xff, 16));
        }
        String encStr = buf.toString();
        HyLogUtil.logInfo("加密完成");
        return encStr;
    }

    /**
     * Prints the lowercase digest of a sample string mixing Chinese and ASCII characters.
     */
    public static void main(String[] args) {
        String msg = "我是中文4h300";
        String md5 = MD5Util.getMD5(msg);
        System.out.println(md5);
    }

    /**
     * MD5算法文件校验和
     * 
     * @param file 文件
     * @return 如果计算校验和失败，会返回null，否则会返回正确的文件校验和
     */
    public static String getMD5(File file) {
        StringBuffer md5 = new StringBuffer();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        byte[] dataBytes = new byte[1024];
        int nread = 0;

        try {
            while ((nread = is.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.close(is);
        }
        byte[] mdbytes = md.digest();
        for (int i = 0; i < mdbytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1: 0x0a
            // becomes "10a", then "0a".
            md5.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        // Uppercase here but lowercase from the string overload; compare the two only ignoring
        // case.
        return md5.toString().toUpperCase();
    }


    /**
     * 对于文件进行 MD5 校验码校验
     * 
     * @param file 文件，不能为null
     * @param toBeCheckSum 期望的 MD5 校验码
     * @return true 如果一致，否则false
     */
    public static boolean md5CheckSum(File file, String toBeCheckSum) {
        String md5 = getMD5(file);
        // A failed digest yields false, and a null expected value also yields false through
        // equalsIgnoreCase.
        return (md5 == null) ? false : md5.equalsIgnoreCase(toBeCheckSum);
    }

}
