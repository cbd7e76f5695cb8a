/*
 * Lets the jchardet detector act as this package's nsICharsetDetector; Init adapts the given
 * observer so that each detection result reaches its Notify.
 */
package com.drametia.support.chardet;

/**
 * 编码检测器，检测工作交给jchardet的nsDetector完成。
 */
public class nsDetector extends org.mozilla.intl.chardet.nsDetector implements nsICharsetDetector {

	public nsDetector(int langFlag) {
		super(langFlag);
	}

	@Override
	public void Init(nsICharsetDetectionObserver observer) {
		super.Init(observer::Notify);
	}
}
