/*
 * Wraps a byte stream so callers read characters without the BOM. The first read builds a
 * BOMInputStream that strips any of the five listed marks and picks the decoder from that mark,
 * falling back to defaultEncoding. Closing releases whichever stream is outermost at that moment.
 */
package com.drametia.support.bom;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

/**
 * 跳过BOM的Reader：按BOM指明的编码解码，没有BOM时使用defaultEncoding。BOM在第一次读取时才检测。
 */
public class UnicodeReader extends Reader {

	private InputStream in;

	private String defaultEncoding;

	private Reader reader;

	public UnicodeReader(InputStream in, String defaultEncoding) {
		this.in = in;
		this.defaultEncoding = defaultEncoding;
	}

	private Reader getReader() throws IOException {
		if (reader == null) {
			BOMInputStream bomIn = BOMInputStream.builder().setInputStream(in)
					.setByteOrderMarks(ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_16BE,
							ByteOrderMark.UTF_32LE, ByteOrderMark.UTF_32BE)
					.get();
			String charset = bomIn.getBOMCharsetName();
			// A null defaultEncoding with no BOM makes InputStreamReader throw
			// NullPointerException.
			reader = new InputStreamReader(bomIn, charset == null ? defaultEncoding : charset);
		}
		return reader;
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		return getReader().read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		// Closing the reader also closes bomIn and, through it, the original stream.
		if (reader == null) {
			in.close();
		} else {
			reader.close();
		}
	}
}
