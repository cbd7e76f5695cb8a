/*
 * Helpers for an Eclipse platform application: they strip the platform's own launch options from
 * an argument list, check the OS and architecture, resolve the install folder, uninstall bundles
 * by id, and pack an argument array into one string with Base64Utils. encodeParam(String[]) joins
 * the arguments with '*' before encoding, and decodeParam decodes and then splits on '*', so the
 * two work as a pair. An empty array becomes the @RESTORE marker that isInvokeParam detects.
 */
package com.drametia.support.platform;

import com.drametia.sec.aes.cipher.Base64Utils;
import com.drametia.support.log.HyLogUtil;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class PlatFormUtil
{
	public static final String WINDOW_RESTORE_COMMAND = "@RESTORE";
	/**
	 * Options that take the next argument as their value; each is removed together with that
	 * value.
	 */
	private static List<String> ignorePairsTags = CollectionUtil.createList("-product", "-applicationXMI", "-Xdebug",
			"-os", "-ws", "-arch", "-data", "--launcher.library", "-startup", "-vm", "--launcher.XXMaxPermSize",
			"-showsplash");
	/**
	 * Flags that are removed on their own.
	 */
	private static List<String> ignoreTags = CollectionUtil.createList("-clearPersistedState", "-console",
			"-consoleLog", "-hdev", "-delmeta", "-nodeltmp", "--launcher.appendVmargs", "-Xquickstart",
			"-Xverify:none");

	public static void removepPlatFormCmdArgs(List<String> argList)
	{
		for (String ignoreTag : ignoreTags)
		{
			argList.remove(ignoreTag);
		}
		for (String ignoreTag : ignorePairsTags)
		{
			int indexOf = argList.indexOf(ignoreTag);
			// The tag is removed only when a value follows it. Removing at the same index twice
			// drops the tag, then the value that shifted into its slot, so [-data, /ws, -foo]
			// becomes [-foo]. Only the first occurrence of each tag is handled.
			if (indexOf >= 0 && indexOf < argList.size() - 1)
			{
				argList.remove(indexOf);
				argList.remove(indexOf);
			}
		}
	}

	public static boolean isX86_64OS()
	{
		String arch = System.getProperty("os.arch");
		// Any architecture other than these three 32-bit x86 names counts as 64-bit.
		return !StringUtil.sameStr(arch, "x86") && !StringUtil.sameStr(arch, "i386") && !StringUtil.sameStr(arch, "i686");
	}

	public static boolean isWindows()
	{
		String osName = System.getProperty("os.name");
		if (osName.indexOf("Windows") != -1)
		{
			return true;
		}
		return false;
	}

	public static String getWorkBenchPath()
	{
		String result = Platform.getInstallLocation().getURL().getFile();
		File file = new File(result);
		return file.getPath() + File.separator;
	}

	public static void uninstallPlugins(String... bundleids)
	{
		if (CollectionUtil.isEmpty(bundleids))
		{
			return;
		}
		for (String bundleId : bundleids)
		{
			Bundle bundle = Platform.getBundle(bundleId);
			try
			{
				if (bundle != null)
				{
					// Ids with no installed bundle are skipped; an uninstall failure is printed
					// and the loop goes on.
					bundle.uninstall();
				}
			}
			catch (BundleException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String encodeParam(String[] params)
	{
		if (CollectionUtil.isEmpty(params))
		{
			return WINDOW_RESTORE_COMMAND;
		}
		// For example, {-open, a.txt} joins to -open*a.txt before encoding; an argument that
		// itself contains '*' comes back from decodeParam as separate pieces.
		String curArgStr = StringUtil.join(CollectionUtil.asList(params), "*");
		String encodeParam = encodeParam(curArgStr);
		if (StringUtil.isStringEmptyOrNull(encodeParam))
		{
			return WINDOW_RESTORE_COMMAND;
		}
		return encodeParam;
	}

	public static String encodeParam(String paramStr)
	{
		if (StringUtil.isStringEmptyOrNull(paramStr))
		{
			return paramStr;
		}
		try
		{
			HyLogUtil.logInfo("pfu before encode param" + paramStr);
			String encodeStr = Base64Utils.encodeStr(paramStr, "UTF-8");
			HyLogUtil.logInfo("pfu after encode param" + encodeStr);
			return encodeStr;
		}
		catch (Exception e)
		{
			HyLogUtil.logError("pfu encode error msg" + e.getLocalizedMessage());
		}
		// When encoding fails, the plain input is returned, so callers may receive unencoded text.
		return paramStr;
	}

	public static String[] decodeParam(String encodeStr)
	{
		String decodedParam = decodeParamStr(encodeStr);
		if (StringUtil.isStringEmptyOrNull(decodedParam))
		{
			return null;
		}
		// Returns null when decoding fails or yields an empty result, so callers must check before
		// using the array.
		return decodedParam.split("\\*");
	}

	public static String decodeParamStr(String encodeStr)
	{
		String decodedParam = null;
		try
		{
			HyLogUtil.logInfo("pfu before decode param" + encodeStr);
			decodedParam = Base64Utils.decodeStr(encodeStr, "UTF-8");
		}
		catch (Exception e)
		{
			HyLogUtil.logError(e.getMessage());
			return null;
		}
		HyLogUtil.logInfo("pfu after decode param" + decodedParam);
		return decodedParam;
	}

	public static boolean isInvokeParam(String param)
	{
		return StringUtil.sameStr(param, WINDOW_RESTORE_COMMAND);
	}
}
