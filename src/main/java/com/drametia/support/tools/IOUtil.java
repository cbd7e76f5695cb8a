/*
 * Thin wrappers: close delegates to FileUtil.close, and readStreamAsString reads the whole stream
 * with commons-io but leaves closing the stream to the caller.
 */
package com.drametia.support.tools;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * IO工具类
 */
public class IOUtil {

	/**
	 * close IO，null与关闭失败都不抛出异常
	 */
	public static void close(Closeable closeable) {
		FileUtil.close(closeable);
	}

	/**
	 * 按指定编码把整个流读为字符串
	 */
	public static String readStreamAsString(InputStream in, String encoding)
			throws IOException {
		return IOUtils.toString(in, encoding);
	}
}
