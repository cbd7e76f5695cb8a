package com.drametia.support.chardet;

/**
 * 字符集检测器接口。通常使用nsDetector来实现完整的自动检测。
 */
public interface nsICharsetDetector {
	/**
	 * 观察者将会被使用。它将会收到公布的编码检测结果。
	 */
	public void Init(nsICharsetDetectionObserver o);

	/**
	 * 数据可以在整个过程作为参数传递，直到指定编码，参数oDontFeedMe一般都是false
	 */
	public boolean DoIt(byte[] buf, int len, boolean oDontFeedMe);

	/**
	 * 完成
	 */
	public void Done();
}
