/*
 * Guesses a file's text encoding by streaming its bytes through an nsDetector set up for Chinese,
 * which reports its answer through a callback that writes two static fields. guessFileEncoding
 * resets those fields, tests for pure ASCII, feeds non-ASCII data to the detector and then falls
 * back to its probable charsets. Because the result lives in shared static state, the method is
 * synchronized. isUTF8Encoding is an independent check of the first 50 bytes.
 */
package com.drametia.support.chardet;

import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.IOUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件编码检测类
 */
public class FileCharsetDetector {

	/** 是否找到编码 **/
	private static boolean found = false;

	/** 检测到编码 **/
	private static String charset = "";

	public static synchronized String guessFileEncoding(String filePath) {
		// Reset the shared result so a previous call's answer cannot leak into this one.
		found = false;
		charset = "";
		nsDetector det = new nsDetector(nsDetector.CHINESE);

		// Set an observer...
		// The Notify() will be called when a matching charset is found.

		det.Init(new nsICharsetDetectionObserver() {
			@Override
            public void Notify(String charset) {
				found = true;
				FileCharsetDetector.charset = charset;
			}
		});

		BufferedInputStream imp = null;
		URL url = null;
		try {
			File file = new File(filePath);
			url = file.toURI().toURL();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}

		try {
			imp = new BufferedInputStream(url.openStream());
		} catch (IOException e) {
			return null;
		}

		byte[] buf = new byte[1024];
		boolean done = false;
		boolean isAscii = true;
		int len;
		try {
			while ((len = imp.read(buf, 0, buf.length)) != -1) {
				// Check if the stream is only ascii.
				if (isAscii) {
					// Once any chunk holds a non-ASCII byte this stays false and is never
					// rechecked; earlier all-ASCII chunks were never passed to DoIt.
					isAscii = det.isAscii(buf, len);
				}

				if (!isAscii) {
					if (!done) {
						// After DoIt returns true the rest of the file is still read but no longer
						// fed to the detector.
						done = det.DoIt(buf, len, false);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtil.close(imp);
		}
		det.DataEnd();

		// An empty file never enters the loop, so it is reported as US-ASCII.
		if (isAscii) {
			return "US-ASCII";
		}

		if (!found) {
			String[] prob = det.getProbableCharsets();
			// When neither the callback fired nor any candidate exists, GB18030 is returned as a
			// default.
			if (CollectionUtil.isEmpty(prob)) {
				return "GB18030";
				// 没探测出编码，很可能是GBK和UTF-8(大量非中文字符)
			} else {
				// UTF-8 wins whenever it appears among the candidates, whatever its position;
				// otherwise the first candidate is used.
				for (String p : prob) {
					if (p.toUpperCase().contains("UTF-8")) {
						// 如果是UTF-8直接强制
						return "UTF-8";
					}
				}

				// 否则取第一个可能的编码
				return prob[0];
			}
		}
		return charset;
	}

	public static String isUTF8Encoding(String filePath) {
		StringBuffer sb = new StringBuffer();
		byte[] b = new byte[50];

		try {
			FileInputStream fin = new FileInputStream(filePath);
			fin.read(b);
			// The bytes are decoded with the platform default charset, and the result is UTF-8
			// only if these first 50 bytes literally contain that text, in any case.
			sb.append(new String(b));
			fin.close();

			String result = new String(sb);
			if (!result.toUpperCase().contains("UTF-8"))
				return null;
			else
				return "UTF-8";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
