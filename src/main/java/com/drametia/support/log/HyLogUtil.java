/*
 * Static helpers that write info or error messages through log4j. The logger is taken from a given
 * class, from an object's runtime class, or from this class when none is given, and it is looked
 * up again on every call.
 */
package com.drametia.support.log;

import org.apache.log4j.Logger;

public class HyLogUtil
{
	public static void logError(Class<?> cls, String msg)
	{
		Logger logger = Logger.getLogger(cls);
		if (logger != null)
		{
			logger.error(msg);
		}
	}

	public static void logInfo(Class<?> cls, String msg)
	{
		Logger logger = Logger.getLogger(cls);
		if (logger != null)
		{
			logger.info(msg);
		}
	}

	public static void logInfo(String msg)
	{
		Logger logger = Logger.getLogger(HyLogUtil.class);
		if (logger != null)
		{
			logger.info(msg);
		}
	}

	public static void logError(String msg)
	{
		Logger logger = Logger.getLogger(HyLogUtil.class);
		if (logger != null)
		{
			logger.error(msg);
		}
	}

	public static void logInfo(Object obj, String msg)
	{
		// A null obj throws NullPointerException here, before any logging.
		Class<? extends Object> cls = obj.getClass();
		Logger logger = Logger.getLogger(cls);
		if (logger != null)
		{
			logger.info(msg);
		}
	}

}
