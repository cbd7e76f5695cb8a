package com.drametia.support.chardet;

/**
 * 向使用nsDetector的应用程序提供检测过程状态的观察者。
 */
public interface nsICharsetDetectionObserver {
	/**
	 * 当检测成功时，该方法会被调用。交给nsDetector去处理。
	 * 
	 * @param charset 示例： Shift_JIS
	 */
	public void Notify(String charset);
}
