/*
 * Provides static helpers for local files and folders: naming and extension rules, recursive
 * search, copy, move, delete, temp paths, whole-file reads and writes, download, zip extraction,
 * and path and URL joining. No state is shared apart from the NONLICET constant, and each method
 * works only from its arguments, the file system, system properties or environment variables. Many
 * public methods build on others: cutFile copies through fileCopy and then removes the source with
 * deleteFolder, searchFiles filters what getFiles collects, and unZip checks each entry with
 * checkEntryFile before createDirectory builds its parent folders. Many failures are reported by a
 * boolean, an empty string or null, with the stack trace printed, instead of being thrown.
 */
package com.drametia.support.tools;

import com.drametia.support.bom.UnicodeReader;
import com.drametia.support.chardet.FileCharsetDetector;
import com.drametia.support.platform.PlatFormUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FileUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 文件处理类
 * 
 */
public class FileUtil {

	/**
	 * These are the same nine characters that checkFileNameLegality, legalityInput and
	 * removeIllegalChar reject with a regex; createDir shows this string in its error message.
	 */
	public static final String NONLICET = "\\/:*?\"<>|";

	/**
	 * 在路径末尾添加文件分隔符
	 * 
	 * @param filePath
	 *            带文件名的全路径
	 * @return
	 */
	public static String includeTrailingBackslash(String filePath) {
		// Wrapping the path in File drops a trailing separator, so exactly one is appended: "a/b/"
		// and "a/b" both give "a/b/" on a system using '/'. The appended character is
		// File.separator, which is a backslash only on Windows.
		return new File(filePath).getPath() + File.separator;
	}

	/**
	 * 获取不含后缀的文件名（去掉格式后缀的文件名） abcd.txt 将返回 abcd
	 * 
	 * @param fullFileName
	 * @return
	 */
	public static String getTrueFileName(String fullFileName) {
		if (StringUtil.isStringEmptyOrNull(fullFileName)) {
			return "";
		}

		File file = new File(fullFileName);

		String name = file.getName();

		// Only the last dot in the bare name counts, so "dir.v1/a.tar.gz" yields "a.tar" and a
		// name without a dot comes back unchanged.
		int docIndex = name.lastIndexOf(".");

		if (docIndex < 0) {
			return name;
		} else {
			return name.substring(0, docIndex);
		}
	}

	public static String getFileExtension(File file) {
		return getFileExtension(file.getName());
	}

	public static String getFileExtension(String filename) {
		if (StringUtil.isEmpty(filename))
			return "";

		int index = filename.lastIndexOf(".");

		if (index < 0)
			return "";

		// The result keeps the dot: "a.tar.gz" gives ".gz", and a name without a dot gives "".
		// Because the whole string is searched, "dir.v1/readme" gives ".v1/readme"; the File
		// overload passes only the bare name.
		return filename.substring(index, filename.length());
	}

	/**
	 * 根据文件路径创建文件夹（文件夹可以不存在）
	 * 
	 * @param fullFileName
	 *            带文件名的全路径
	 * @return 成功返回empty string，失败返回error string
	 */
	public static String createDir(String fullFileName) {
		if (StringUtil.isStringEmptyOrNull(fullFileName)) {
			return "文件路径为空";
		}

		File file = new File(fullFileName);

		String fileName = file.getName();

		// Only the last path segment is checked, so illegal characters in parent folder names are
		// not detected here.
		if (!checkFileNameLegality(fileName)) {
			return "文件名包含以下非法字符：" + NONLICET;
		}
		// A bare name such as "a.txt" has no parent, so getParentFile returns null and mkdirs
		// throws NullPointerException. The mkdirs result is ignored, so "" is returned even when
		// the folders could not be made.
		File parentFile = file.getParentFile();
		parentFile.mkdirs();
		return "";
	}

	public static String cretateTmpFile(String fileName) {
		// Only the path string is built and no file is created. fileName follows directly after
		// the separator that createTmpDir appends.
		String desPath = createTmpDir();
		desPath += fileName;
		return desPath;
	}

	public static String createTmpDir() {
		// The folder is named after the current time in milliseconds, so two calls in the same
		// millisecond share one folder. The result always ends with a separator, so a file name
		// can be appended to it.
		String desPath = System.getProperty("java.io.tmpdir")
				+ System.currentTimeMillis() + File.separator;
		File f = new File(desPath);
		f.mkdirs();
		return desPath;
	}

	public static void getFiles(String rootPath, List<File> allFile,
			String extName, boolean searchDir) {
		String[] extNames = { extName };
		getFiles(rootPath, allFile, extNames, searchDir);
	}

	public static void getFiles(String rootPath, List<File> allFile,
			String[] extNames, boolean searchDir) {

		File root = new File(rootPath);

		if (!root.exists()) {
			return;
		}

		// listFiles returns null when root is a regular file or cannot be read; in both cases the
		// method returns without adding anything.
		File[] files = root.listFiles();

		if (files == null || files.length <= 0) {
			return;
		}

		for (File f : files) {
			if (f.isFile()) {
				String filePath = f.getPath();
				// The match is case-insensitive only when extNames are given in lower case.
				// Example: "C:/A/B.TXT" becomes "c:/a/b.txt", the last ".txt" starts at 6, which
				// equals 10 - 4, so the file is added.
				filePath = filePath.toLowerCase();

				for (String extName : extNames) {
					int index = filePath.lastIndexOf(extName);

					// The extension must sit at the very end of the path, and no dot boundary is
					// checked, so "txt" also matches "notes.mytxt". The break stops a file from
					// being added twice when several extensions match.
					if (index == filePath.length() - extName.length()) {
						allFile.add(f);
						break;
					}
				}

			} else if (searchDir) {
				getFiles(f.getPath(), allFile, extNames, searchDir);
			}
		}
	}

	/**
	 * 查找rootPath文件夹下的所有扩展名为extName的文件
	 * 
	 * @param rootPath
	 * @param extName
	 * @return
	 */
	public static List<File> getFiles(String rootPath, String extName,
			boolean searchDir) {
		// A new list is made on each call, and the recursion below passes it into the list-filling
		// overload, so the whole tree collects into this one list.
		List<File> allFile = new ArrayList<File>();
		File root = new File(rootPath);
		if (!root.exists()) {
			return allFile;
		}
		File[] files = root.listFiles();
		if (files == null || files.length <= 0) {
			return allFile;
		}
		for (File f : files) {
			// Hidden entries are skipped only directly under rootPath; the recursive call goes
			// through the array overload, which has no hidden check.
			if (f.isHidden()) {
				continue;
			}

			if (f.isFile()) {
				String filePath = f.getPath();
				int index = filePath.toLowerCase().lastIndexOf(extName);
				if (index == filePath.length() - extName.length()) {
					allFile.add(f);
				}
			} else if (searchDir) {
				getFiles(f.getPath(), allFile, extName, searchDir);
			}
		}
		return allFile;
	}

	public static void getSecondaryFiles(String rootPath, List<File> allFiles,
			String extName, int level) {
		File root = new File(rootPath);
		if (!root.exists()) {
			return;
		}
		File[] files = root.listFiles();
		if (files == null || files.length <= 0) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				String filePath = f.getPath();
				int index = filePath.toLowerCase().lastIndexOf(extName);
				if (index == filePath.length() - extName.length()) {
					allFiles.add(f);
				}
			} else {
				// The level passed in sets the depth limit. Starting at 0, files come from
				// rootPath and from up to three folder levels beneath it; at level 3 there is no
				// further descent.
				if (level < 3) {
					getSecondaryFiles(f.getPath(), allFiles, extName, level + 1);
				}
			}
		}
	}

	public static boolean checkFileNameLegality(String fileName) {
		if (StringUtil.isStringEmptyOrNull(fileName)) {
			return false;
		}

		boolean result = true;
		// Each character is tested against the same set as NONLICET, and the first hit ends the
		// scan. Null and empty names are rejected before this loop.
		for (int i = 0; i <= fileName.length() - 1; i++) {
			char c = fileName.charAt(i);
			if (String.valueOf(c).matches("[\\\\/:*?\"<>|]")) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * 检查是否含有非法文件名字符。使用checkFileNameLegality
	 * 
	 * @param fileName
	 * @return
	 */
	@Deprecated
	public static boolean legalityInput(String fileName) {
		// Unlike checkFileNameLegality, only null is rejected up front; an empty string skips the
		// loop and is reported legal.
		if (fileName == null) {
			return false;
		}

		boolean result = true;
		for (int i = 0; i <= fileName.length() - 1; i++) {
			char c = fileName.charAt(i);
			if (String.valueOf(c).matches("[\\\\/:*?\"<>|]")) {
				result = false;
				break;
			}
		}
		return result;
	}

	public static String removeIllegalChar(String fileName) {
		// The characters are removed, not replaced: "a:b?.txt" becomes "ab.txt".
		return fileName.replaceAll("[\\\\/:*?\"<>|]", "");
	}

	public static boolean copyFile(File srcFile, File desFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(desFile);
			// The copy streams in 1 KB chunks, so memory use does not grow with file size.
			// FileOutputStream truncates an existing desFile.
			byte[] buf = new byte[1024];
			int readlen = 0;
			while ((readlen = in.read(buf)) != -1) {
				out.write(buf, 0, readlen);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Each stream is closed in its own try, so a failure closing in still lets out be
			// closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件夹及其内的所有文件
	 * 
	 * @param folderPath
	 *            文件夹路径
	 */
	public static void deleteFolder(String folderPath) {
		File folder = new File(folderPath);
		deleteFolder(folder);
	}

	public static void deleteFile(String filePath) {
		File delFile = new File(filePath);
		deleteFile(delFile);
	}

	public static void deleteFile(File file) {
		if (file.exists()) {
			// Folders go through the recursive delete, because File.delete only removes empty
			// directories. A missing path is ignored.
			if (file.isDirectory()) {
				deleteFolder(file);
			} else {
				file.delete();
			}
		}
	}

	public static void deleteFolder(String folderPath, String escapeExtName) {
		File folder = new File(folderPath);
		deleteFolder(folder, escapeExtName);
	}

	/**
	 * A file is kept when its name contains escapeExtName anywhere. Subdirectories are removed
	 * completely through deleteFolder(File), which has no exclusion. If any file was kept, the
	 * final delete of the folder fails, because File.delete cannot remove a non-empty directory.
	 */
	private static void deleteFolder(File folder, String escapeExtName) {
		if (!folder.exists())
			return;

		File[] files = folder.listFiles();
		if (files != null && files.length > 0) {
			for (File file : folder.listFiles()) {
				if (file.isDirectory()) {
					deleteFolder(file);
				}
				if (file.isFile()) {
					// Without this check an empty escapeExtName would keep every file, because
					// lastIndexOf("") is never negative.
					if (escapeExtName.length() > 0) {
						if (file.getName().lastIndexOf(escapeExtName) < 0) {
							file.delete();
						}
					} else {
						file.delete();
					}
				}
			}
		}
		folder.delete();
	}

	/**
	 * 删除文件夹及其内的所有文件
	 * 
	 * @param folder
	 *            文件夹路径
	 */
	public static void deleteFolder(File folder) {
		if (!folder.exists())
			return;

		File[] files = folder.listFiles();
		if (files != null && files.length > 0) {
			// Children are removed first, depth-first, because folder.delete below only succeeds
			// on an empty directory. When folder is a regular file, listFiles returns null and the
			// final delete removes the file itself.
			for (File file : folder.listFiles()) {
				if (file.isDirectory()) {
					deleteFolder(file);
				}
				if (file.isFile()) {
					file.delete();
				}
			}
		}

		folder.delete();
	}

	/**
	 * 删除文件夹及其内的所有文件
	 * 
	 * @param folder
	 *            文件夹路径
	 */
	public static void deleteFolderFile(File folder) {
		if (!folder.exists())
			return;

		// The body is the same as deleteFolder(File), so the folder itself is removed as well as
		// its contents.
		File[] files = folder.listFiles();
		if (files != null && files.length > 0) {
			for (File file : folder.listFiles()) {
				if (file.isDirectory()) {
					deleteFolder(file);
				}
				if (file.isFile()) {
					file.delete();
				}
			}
		}

		folder.delete();
	}

	/**
	 * 将一个工程文件夹剪切到另一个文件夹下
	 * 
	 * @param sourcePath
	 * @param desPath
	 * @throws IOException
	 */
	public static void cutFile(File sourcePath, File desPath)
			throws IOException {
		cutFile(sourcePath.getPath(), desPath.getPath());
	}

	/**
	 * 将一个工程文件夹剪切到另一个文件夹下
	 * 
	 * @param sourcePath
	 * @param desPath
	 * @throws IOException
	 */
	public static void cutFile(String sourcePath, String desPath)
			throws IOException {
		File src = new File(sourcePath);
		if (!src.exists()) {
			throw new IOException("工程文件不存在");
		}

		File des = new File(desPath);

		// The destination is created first so that children can be copied straight into it.
		if (!des.exists() || !des.isDirectory()) {
			des.mkdirs();
		}

		// For a folder, its children land directly in desPath, not in a subfolder of the same
		// name; a single file is copied under its own name. A failed copy throws before any
		// deletion, so the source stays in place.
		if (!src.isFile()) {
			String[] fileList = src.list();
			for (int i = 0; i < fileList.length; i++) {
				if (!fileCopy(
						includeTrailingBackslash(sourcePath) + fileList[i],
						includeTrailingBackslash(desPath) + fileList[i])) {
					throw new IOException("复制失败: " + fileList[i]);
				}
			}
		} else {
			if (!fileCopy(
					src.getPath(),
					includeTrailingBackslash(desPath) + src.getName())) {
				throw new IOException("复制失败: " + src.getName());
			}
		}
		// The source is removed only after every copy has succeeded. deleteFolder also deletes a
		// plain file, which covers the single-file branch.
		deleteFolder(sourcePath);
	}

	public static int calFileCount(String filePath) {
		int result = 0;

		File f = new File(filePath);
		// Regular files are counted recursively, and folders add nothing themselves. A path that
		// does not exist is not a file, so list() returns null and the loop throws
		// NullPointerException.
		if (!f.isFile()) {
			String[] fileList = f.list();
			for (int i = 0; i < fileList.length; i++) {
				result += calFileCount(filePath + "/" + fileList[i]);
			}
		} else {
			result = 1;
		}

		return result;
	}

	public static boolean fileCopy(String sFile, String oFile) {
		File file = new File(sFile);
		if (!file.exists()) {
			return false;
		}

		File fileb = new File(oFile);

		if (file.isFile()) {

			FileInputStream fis = null;
			FileOutputStream fos = null;

			try {
				fis = new FileInputStream(file);
				fos = new FileOutputStream(fileb);
				// The whole file is held in memory at once: the array is sized from the length
				// cast to int and filled by a single read call.
				byte[] bb = new byte[(int) file.length()];
				fis.read(bb);
				fos.write(bb);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					if (fis != null)
						fis.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else if (file.isDirectory()) {
			if (!fileb.exists()) {
				// mkdir creates only one level, so the parent of oFile must already exist; the
				// recursion below builds deeper levels one at a time.
				fileb.mkdir();
			}
			String[] fileList = file.list();
			for (int i = 0; i < fileList.length; i++) {
				// The first child that fails stops the copy and returns false, and entries already
				// copied stay in place.
				if (!fileCopy(sFile + File.separator + fileList[i], oFile
						+ File.separator + fileList[i])) {
					return false;
				}
			}

			return true;
		}

		// This is reached when sFile exists but is neither a regular file nor a directory; nothing
		// is copied and true is returned.
		return true;
	}

	public static File copyAutoRenameFile(String srcFileName, String desPath)
			throws IOException {
		File src = new File(srcFileName);

		File des = new File(desPath);

		// The destination folder is created even when src turns out not to be a file and null is
		// returned.
		if (!des.exists() || !des.isDirectory()) {
			des.mkdirs();
		}

		String fileName = src.getName();

		while (true) {
			File findFile = new File(desPath + File.separator + fileName);

			// The prefix is added again each round until no regular file has the name. With
			// "a.txt" and "复件 a.txt" both present, the copy is named "复件 复件 a.txt". A folder with
			// the same name does not trigger a rename.
			if (findFile.exists() && findFile.isFile()) {
				fileName = "复件 " + fileName;
			} else {
				break;
			}
		}

		if (src.isFile()) {

			FileInputStream fis = null;
			FileOutputStream fos = null;

			des = new File(desPath, fileName);
			fis = new FileInputStream(src);
			fos = new FileOutputStream(des);
			byte[] bb = new byte[(int) src.length()];
			fis.read(bb);
			fos.write(bb);
			fis.close();
			fos.close();
			return des;
		}

		return null;
	}

	public static byte[] readFile(String filePath) throws IOException {
		File f = new File(filePath);
		return readFile(f);
	}

	public static byte[] readFile(File f) throws IOException {
		byte[] result = null;
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(f, "r");
			// The length is cast to int, and one read call fills the array. The file is closed in
			// finally whether or not the read throws, and the IOException is rethrown unchanged.
			int length = (int) accessFile.length();
			result = new byte[length];
			accessFile.seek(0);
			accessFile.read(result);
		} catch (IOException e) {
			throw e;
		} finally {
			if (accessFile != null) {
				accessFile.close();
			}
		}

		return result;
	}

	public static void saveFile(byte[] content, File des) throws IOException {
		FileOutputStream fos = new FileOutputStream(des);
		try {
			// The stream creates or truncates the file and is closed through IOUtil.close even
			// when write throws.
			fos.write(content);
		} finally {
			IOUtil.close(fos);
		}
	}

	public static long getFileSize(File file) {
		// A missing path and a directory both report 0, so 0 does not tell an empty file from an
		// absent one.
		if (file.exists() && file.isFile()) {
			return file.length();
		} else {
			return 0L;
		}
	}

	public static boolean fileExist(File file) {
		// A directory counts as not existing here; directoryExist is the counterpart for folders.
		if (file != null && file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	public static boolean fileExist(String file) {
		if (StringUtil.isStringEmptyOrNull(file)) {
			return false;
		}
		return fileExist(new File(file));
	}

	public static boolean directoryExist(File file) {
		if (file != null && file.exists() && file.isDirectory()) {
			return true;
		}
		return false;
	}

	public static boolean directoryExist(String file) {
		return directoryExist(new File(file));
	}

	/**
	 * 查找名称包含partName（"*"表示不限）且扩展名在extNames中的文件
	 * 
	 * @param rootFile
	 * @param partName
	 * @param extNames
	 * @param searchSubDir
	 * @return 未找到时返回null
	 */
	public static List<File> searchFiles(File rootFile, String partName,
			String[] extNames, boolean searchSubDir) {
		List<File> result = new ArrayList<File>();

		getFiles(rootFile.getPath(), result, extNames, searchSubDir);

		// Null means no file had a matching extension. If the name filter below removes
		// everything, an empty list is returned instead.
		if (CollectionUtil.isEmpty(result)) {
			return null;
		} else {
			Iterator<File> iterator = result.iterator();
			while (iterator.hasNext()) {
				File iFile = iterator.next();

				// A partName of "*" keeps every file; otherwise the test is a case-sensitive
				// substring match on the bare name.
				if (StringUtil.sameStr("*", partName)) {
					continue;
				}

				if (!iFile.getName().contains(partName)) {
					iterator.remove();
				}
			}
			return result;
		}
	}

	public static List<File> searchFileslsIgnoreCase(File rootFile,
			String partName, String[] extNames, boolean searchSubDir) {
		List<File> result = new ArrayList<File>();

		getFiles(rootFile.getPath(), result, extNames, searchSubDir);

		// An empty partName also yields null here, and there is no "*" wildcard. Both sides are
		// lowercased, so "Report" matches "my_report.txt".
		if (CollectionUtil.isEmpty(result) || StringUtil.isEmpty(partName)) {
			return null;
		} else {
			Iterator<File> iterator = result.iterator();
			while (iterator.hasNext()) {
				File iFile = iterator.next();

				if (!iFile.getName().toLowerCase()
						.contains(partName.toLowerCase())) {
					iterator.remove();
				}
			}

			return result;
		}
	}

	/**
	 * Cuts at the last occurrence of extension anywhere in the name. A name without it comes back
	 * whole.
	 */
	public static String getFileName(File file, String extension) {
		String name = file.getName();
		int indexOf = name.lastIndexOf(extension);
		if (indexOf < 0) {
			return name;
		}
		return name.substring(0, indexOf);
	}

	public static String getDir(String fullFileName) {
		// Only the platform separator is searched, so on Windows "a/b/c.txt" contains no backslash
		// and gives "". The result has no trailing separator: "a\b\c.txt" gives "a\b".
		int endIndex = fullFileName.lastIndexOf(File.separator);
		if (endIndex == -1) {
			return "";
		} else {
			return fullFileName.substring(0, endIndex);
		}
	}

	public static boolean copyFile(String srcFile, String desFile) {
		return copyFile(new File(srcFile), new File(desFile));
	}

	public static boolean copyFile(File srcFile, File desFile,
			boolean isOverride) {
		// The empty branch lets the copy go ahead when there is no regular file at desFile. With
		// override, the result of the delete is ignored, and the stream copy truncates the file
		// anyway.
		if (!desFile.exists() || !desFile.isFile()) {

		} else if (!isOverride) {
			return false;
		} else {
			desFile.delete();
		}

		return copyFile(srcFile, desFile);
	}

	public static void writeFile(File des, byte[]... contents)
			throws IOException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(des));
		// The arrays are written one after another, in argument order, into a single file,
		// replacing any earlier content.
		for (byte[] content : contents) {
			out.write(content);
		}
		out.close();
	}

	public static boolean changeFileName(File oldFile, File newFile) {
		if (!oldFile.exists()) {
			return false;
		}

		// An existing target returns false without touching oldFile. The result of renameTo is
		// returned as is.
		if (newFile.exists()) {
			return false;
		}

		return oldFile.renameTo(newFile);
	}

	/**
	 * 获取文件名
	 * 
	 * @param fullFileName
	 * @return
	 */
	public static String getFileName(String fullFileName) {
		return new File(fullFileName).getName();
	}

	/**
	 *  获取文件解码Reader。排除BOM编码影响
	 *  
	 */
	public static Reader getExcludeBomInputStream(String filePath, String fileEncoding) {
		if (StringUtil.isStringEmptyOrNull(fileEncoding)) {
			// A missing encoding is filled in by FileCharsetDetector, so the reader uses the
			// detected charset.
			fileEncoding = FileCharsetDetector.guessFileEncoding(filePath);
		}

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// Only UTF-8 goes through UnicodeReader; other encodings use a plain InputStreamReader.
		// The caller owns the returned reader, and closing it also closes the file stream.
		if ("UTF-8".equalsIgnoreCase(fileEncoding)) {
			return new UnicodeReader(inputStream, fileEncoding);
		}

		try {
			return new InputStreamReader(inputStream, fileEncoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// No reader owns the stream opened above, so it is closed here before null is
			// returned.
			close(inputStream);
		}

		return null;
	}

	/**
	 * 把源文件夹中的子文件（夹）全部复制到目标文件夹中
	 * 
	 * @param srcFolder
	 * @param targetFolder
	 */
	public static void copyFolder(File srcFolder, File targetFolder) {

		File[] subFiles = srcFolder.listFiles();

		// An empty or unlistable source returns before targetFolder is created, so empty folders
		// are not reproduced.
		if (subFiles == null || subFiles.length < 1) {
			return;
		}

		if (!targetFolder.exists()) {
			targetFolder.mkdirs();
		}

		for (File file : subFiles) {
			File target = new File(targetFolder, file.getName());

			if (file.isDirectory()) {
				copyFolder(file, target);
			} else {
				// 使用apache commons FileUtils
				try {
					// FileUtils.copyFile overwrites an existing target. A failed copy is skipped
					// silently, and the loop goes on with the next entry.
					FileUtils.copyFile(file, target);
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * 以Map集合解析节点属性集合
	 * 
	 * @param reader
	 * @return
	 */
	public static Map<String, String> getNodeAttributes(XMLStreamReader reader) {

		Map<String, String> attributes = new HashMap<String, String>();

		// The reader must be on a start element, as StAX requires for attribute access. Keys are
		// local names without a prefix, so two attributes that differ only in namespace share a
		// key and the later one wins.
		int count = reader.getAttributeCount();

		for (int index = 0; index < count; index++) {

			String key = reader.getAttributeLocalName(index);
			String value = reader.getAttributeValue(index);

			attributes.put(key, value);
		}

		return attributes;
	}

	public static String formatPath(String path) {
		if (StringUtil.isStringEmptyOrNull(path)) {
			return path;
		}
		String result = path;
		result = result.replace('\\', '/');

		while (result.indexOf("//") > 0) {
			result = result.replaceAll("//", "/");
		}
		return result;
	}

	public static boolean createNewFile(File file) {
		// An existing path counts as success, even if it is a directory.
		if (file.exists()) {
			return true;
		}

		File folder = file.getParentFile();

		// getParentFile is null for a bare relative name, so callers must pass a path that
		// includes a folder.
		if (!folder.exists()) {
			folder.mkdirs();
		}

		try {
			// The createNewFile result is ignored, so true is returned whenever no IOException
			// occurs.
			file.createNewFile();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 字节大小换算
	 * 
	 * @param size
	 * @return
	 */
	public static String calcSize(long size) {
		return calcSize((double) size);
	}

	/**
	 * 字节大小换算
	 * 
	 * @param size
	 * @return
	 */
	public static String calcSize(double size) {
		// Sizes of 1 MB or more are shown in MB; smaller ones are rounded to whole KB with
		// Math.rint, which rounds halves to even. So 1572864 bytes is 1.5 MB, 1536 bytes shows "2
		// KB", 2560 bytes shows "2 KB", and 400 bytes shows "0 KB".
		double sizeM = size / 1024d / 1024d;
		if (sizeM >= 1d) {
			return StringUtil.formatDecimalKeep3Digits(sizeM) + " MB";
		} else {
			return ((int) Math.rint(size / 1024d)) + " KB";
		}
	}

	public static boolean isCanOpenFile(String filename) {
		// Only names ending in ".exe" or ".swf", compared case-insensitively, return true.
		if (!filename.toLowerCase().endsWith(".exe")
				&& !filename.toLowerCase().endsWith(".swf")) {
			return false;
		}

		return true;
	}

	/**
	 * 写文件
	 * 
	 * @param destFile
	 *            实际文件
	 * @param data
	 *            文件byte数组
	 * @return
	 */
	public static boolean wrtieDataToDisk(File destFile, byte[] data) {
		// Null or empty data returns false without creating or truncating the file.
		if (data == null || data.length == 0) {
			return false;
		}

		if (!destFile.exists()) {
			// getAbsoluteFile gives even a bare name a parent, so getParentFile is not null here.
			destFile.getAbsoluteFile().getParentFile().mkdirs();
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(destFile));
			bos.write(data);
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(bos);
		}

		return true;
	}

	/**
	 * 读取网络文件，并生成本地文件
	 * 
	 * @param srcUri
	 * @param destUri
	 * @return
	 */
	public static boolean readNwriteFile(String srcUri, String destUri)
			throws Exception {

		if (StringUtil.hasEmpty(srcUri, destUri)) {
			return false;
		}

		// The destination folder is created before the download starts and stays even if the
		// download fails.
		File dir = new File(destUri).getParentFile();

		if (!dir.exists()) {
			dir.mkdirs();
		}

		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;

		byte[] buff = new byte[2048];

		try {
			URL url = new URL(srcUri);

			// URL.openConnection is used, so any protocol the runtime supports, such as http,
			// https or file, can be read.
			InputStream in = url.openConnection().getInputStream();

			bin = new BufferedInputStream(in);

			File destFile = new File(destUri);

			bout = new BufferedOutputStream(new FileOutputStream(destFile));

			int len = -1;

			while ((len = in.read(buff)) != -1) {
				bout.write(buff, 0, len);
			}

			bout.flush();
			return true;
		} catch (Exception e) {
			// A partly written destination file is deleted before the exception is rethrown, so a
			// failed download leaves no file behind.
			File destFile = new File(destUri);
			if (destFile.exists()) {
				FileUtil.deleteFile(destFile);
			}
			throw e;
		} finally {
			close(bin);
			close(bout);
		}
	}

	/**
	 * close IO
	 * 
	 * @param closeable
	 */
	public static void close(Closeable closeable) {
		// Null is ignored and close failures are printed, not thrown, so this can be called from
		// finally blocks.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get fileName from URL
	 * 
	 * @param url
	 *            url
	 * @return fileName
	 */
	public static String getFileNameByUrl(String url) {
		url = formatPath(url);
		// formatPath first turns backslashes into '/', so "C:\dl\a.zip" gives "a.zip". A trailing
		// '/' gives "".
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * get fileName ending with ext, appending ext if missing
	 * 
	 * @param fileName
	 * @param ext
	 * @return
	 */
	public static String getFileNameIncludeExt(String fileName, String ext) {
		// If either argument is null, null is returned. An empty ext makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		if (CollectionUtil.hasNull(fileName, ext)) {
			return null;
		}

		// ("report", "pdf") gives "report.pdf", and ("report.pdf", ".pdf") comes back unchanged.
		// The endsWith test is case-sensitive, so "a.PDF" becomes "a.PDF.pdf".
		if (ext.charAt(0) != '.') {
			ext = '.' + ext;
		}

		if (fileName.endsWith(ext)) {
			return fileName;
		}

		return fileName + ext;
	}

	public static boolean isFileLock(String path) {
		File f = new File(path);

		return isFileLock(f);
	}

	public static boolean isFileLock(File f) {
		// Directories and missing paths are reported as not locked.
		if (!f.isFile()) {
			return false;
		}

		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(f, "r");
			int length = (int) accessFile.length();
			// An empty file cannot be probed by reading a byte, so it is reported as unlocked.
			if (length == 0) {
				return false;
			}
			accessFile.seek(0);
			byte[] readData = new byte[1];
			accessFile.read(readData);
		} catch (Exception e) {
			// Any failure to open the file or read its first byte is taken to mean the file is
			// locked.
			return true;
		} finally {
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	public static File build(String root, String... subDirs) {
		return build(new File(root), subDirs);
	}

	public static File build(File root, String... subDirs) {
		if (CollectionUtil.isEmpty(subDirs)) {
			return root;
		}

		File result = root;
		for (String dir : subDirs) {
			if (StringUtil.isStringEmptyOrNull(dir)) {
				continue;
			}
			// Both separator styles are normalized, each segment is trimmed, and empty segments
			// are skipped. Example: build("root", "a\\b", "//c/ d ") gives root/a/b/c/d.
			dir = dir.replaceAll("\\\\", "/");
			dir = dir.replaceAll("//", "/");

			for (String subDir : dir.split("/")) {
				if (!StringUtil.isStringEmptyOrNull(subDir)) {
					result = new File(result, subDir.trim());
				}
			}
		}

		return result;
	}

	public static String getCommonFilePath() {
		String commonFilePath = null;
		// Which variable is read depends on PlatFormUtil.isX86_64OS(). When it is false,
		// "CommonProgramFiles(x86)" is tried first and "CommonProgramFiles" is the fallback. The
		// result is null if the variable is unset.
		if (PlatFormUtil.isX86_64OS()) {
			commonFilePath = System.getenv("CommonProgramFiles");
		} else {
			commonFilePath = System.getenv("CommonProgramFiles(x86)");

			if (StringUtil.isStringEmptyOrNull(commonFilePath)) {
				commonFilePath = System.getenv("CommonProgramFiles");
			}
		}

		return commonFilePath;
	}

	public static String getCanonicalPath(String filepath) {
		if (StringUtil.isStringEmptyOrNull(filepath)) {
			return filepath;
		}

		File f = new File(filepath);
		try {
			// On failure the stack trace is printed and the input path is returned unchanged.
			filepath = f.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filepath;
	}
	
	public static File genTmpFile() {
		File baseDir = new File(System.getProperty("java.io.tmpdir"));

		// Only a File object named after the current millisecond is built; nothing is created on
		// disk.
		return new File(baseDir, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 根据文件路径，返回当前文件所在的文件夹路径（带分隔符）
	 * 
	 * @param fullFileName
	 *            带文件名的全路径
	 * @return 成功返回文件夹路径，失败返回empty string
	 */
	public static String getParentPath(String fullFileName) {
		if (StringUtil.isStringEmptyOrNull(fullFileName)) {
			return "";
		}

		File file = new File(fullFileName);

		// "a/b.txt" gives "a" plus a separator, and a bare name has no parent, so it gives "".
		File parentFile = file.getParentFile();
		if (parentFile == null) {
			return "";
		}

		return parentFile.getPath() + File.separator;
	}
	
	public static boolean isCopyFile(File srcFile, File desFile,
			boolean isOverride) {
		boolean hasDelete = false;
		// Unlike copyFile with isOverride, a failed delete of the existing file returns false, and
		// the target is left as it was.
		if (!desFile.exists() || !desFile.isFile()) {
			// nothing to delete, so the copy goes ahead
			hasDelete = true;
		} else if (!isOverride) {
			return false;
		} else {
			hasDelete = desFile.delete();
		}

		if (hasDelete) {
			return copyFile(srcFile, desFile);
		}

		return false;
	}
	
	public static void unZip(String zipFileName, String outputDirectory)
			throws Exception {
		try {
			// Entry names are decoded as UTF-8, and outputDirectory is created first if it is
			// missing.
			ZipFile zipFile = new ZipFile(zipFileName, "utf-8");
			Enumeration<ZipEntry> e = zipFile.getEntries();
			ZipEntry zipEntry = null;
			createDirectory(outputDirectory, "");
			while (e.hasMoreElements()) {
				zipEntry = e.nextElement();
				if (zipEntry.isDirectory()) {

					String name = zipEntry.getName();
					// Directory entry names end with a separator, so the last character is
					// dropped. Both the '/'-normalized name and the raw name are checked before
					// mkdir, which makes only one level, so parents must come from earlier
					// entries.
					name = name.substring(0, name.length() - 1);
					checkEntryFile(outputDirectory, name.replace('\\', '/'));
					File f = checkEntryFile(outputDirectory, name);
					f.mkdir();

				} else {
					String fileName = zipEntry.getName();
					fileName = fileName.replace('\\', '/');
					// Each file entry is checked before anything is written, and createDirectory
					// then builds every parent folder of the entry.
					checkEntryFile(outputDirectory, fileName);
					if (fileName.indexOf("/") != -1) {
						createDirectory(outputDirectory, fileName.substring(0,
								fileName.lastIndexOf("/")));
						fileName = fileName.substring(
								fileName.lastIndexOf("/") + 1, fileName.length());
					}

					// The output path comes from the raw entry name and is checked again, so the
					// file that is written also stays inside outputDirectory.
					File f = checkEntryFile(outputDirectory, zipEntry.getName());
					f.createNewFile();
					InputStream in = zipFile.getInputStream(zipEntry);
					FileOutputStream out = new FileOutputStream(f);
					int c;
					byte[] by = new byte[1024];
					while ((c = in.read(by)) != -1) {
						out.write(by, 0, c);
					}
					out.close();
					in.close();

				}
			}
			zipFile.close();
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			throw ex;
		}
	}

	private static File checkEntryFile(String outputDirectory, String entryName)
			throws IOException {
		// Both paths are made canonical, so "..", "." and symbolic links are resolved before the
		// comparison. The prefix adds a separator, so a base of "/out" does not accept "/out2/x",
		// and "../x" resolves outside the base and throws.
		String basePath = new File(outputDirectory + File.separator)
				.getCanonicalPath();
		File f = new File(outputDirectory + File.separator + entryName);
		String path = f.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("压缩文件条目超出解压目录: " + entryName);
		}
		return f;
	}

	private static void createDirectory(String directory, String subDirectory) {
		String dir[];
		File fl = new File(directory);
		try {
			// An empty subDirectory creates only the directory itself. Otherwise each segment is
			// created in turn and appended to directory, so "a/b/c" builds a, a/b and a/b/c.
			// Errors are printed, not thrown.
			if (subDirectory == "" && fl.exists() != true)
				fl.mkdir();
			else if (subDirectory != "") {

				dir = subDirectory.replace('\\', '/').split("/");
				for (int i = 0; i < dir.length; i++) {
					File subFile = new File(directory + File.separator + dir[i]);
					if (subFile.exists() == false)
						subFile.mkdir();
					directory += File.separator + dir[i];
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	public static String buildURL(String ...path) {
		if (CollectionUtil.isEmpty(path)) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		
		// Empty parts are skipped, and each remaining part gets a '/' in front, which substring(1)
		// later removes for the first one. If every part is empty, the buffer stays empty and
		// substring(1) throws StringIndexOutOfBoundsException.
		Arrays.stream(path).forEach(p->{
			if (StringUtil.isStringEmptyOrNull(p)) {
				return;
			}
			
			sb.append("/");
			sb.append(p);
		});
		
		String aURL = sb.toString().substring(1);
		
		// The scheme separator is split off so that the collapsing loop does not turn "://" into
		// ":/".
		int indexOf = aURL.indexOf("://");
		
		String prefix = "";
		
		if (indexOf > 0) {
			prefix = aURL.substring(0,indexOf+3);
			aURL = aURL.substring(indexOf + 3);
			
		}
		
		while (aURL.indexOf("//") >= 0) {
			aURL = aURL.replaceAll("//", "/");
		}
		
		return prefix + aURL;
	}
	
	public static void main(String[] args) {
		System.out.println(buildURL("http://123/","/4/","5/","6"));
	}

}
