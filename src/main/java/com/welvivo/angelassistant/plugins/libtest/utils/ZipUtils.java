/*
 * Extracts every entry of a zip file into a directory and returns the paths of the files it wrote.
 * unzipFromPath and unzipFile check their input, returning null for an empty path or a missing
 * file. They then pass the file to unzipToDir with the fixed directory PathConfig.rootDir plus
 * PathConfig.unzipDir. Directory entries are created but not listed, and entries whose path
 * resolves outside the target are logged and skipped.
 */
package com.welvivo.angelassistant.plugins.libtest.utils;

import android.text.TextUtils;

import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.angelassistant.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

	public static final String DEFAULT_SEPARATOR = "";
	public static final String DEFAULT_PREFIX = "";
	public static final String DEFAULT_SUFFIX = "";

	/**
	 * 根据文件路径解压文件
	 * 
	 * @param path
	 *            要解压的文件 路径
	 * @return 返回解压后文件的路径列表
	 */
	public static List<String> unzipFromPath(String path) {
		if (TextUtils.isEmpty(path)) {
			LogUtils.error(DEFAULT_SEPARATOR, "upZipFile: Unzip Sounce Path is null!");
			return null;
		}
		return unzipFile(new File(path));
	}

	/**
	 * 根据文件解压文件
	 * 
	 * @param file
	 *            要解压的文件
	 * @return 返回解压后文件的路径列表
	 */
	public static List<String> unzipFile(File file) {
		if (file == null || !file.exists()) {
			LogUtils.error(DEFAULT_SEPARATOR, "upZipFile: Unzip Sounce File is null or not exists!");
			return null;
		}
		return unzipToDir(file, PathConfig.rootDir + PathConfig.unzipDir);
	}

	/**
	 * Works on canonical paths, so '..' parts are resolved before the prefix test, and the target
	 * directory itself also counts as inside.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	public static List<String> unzipToDir(File file, String dir) {

		List<String> fileNameList = null;

		File destFileDir = new File(dir);
		if (!destFileDir.exists()) {
			destFileDir.mkdirs();
		}

		ZipFile zipFile = null;
		try {
			// 创建一个ZipFile对象，它用指定的名字表示一个ZIP文件
			zipFile = new ZipFile(file);
			// 获得一个文件入口的枚举，元素是java.util.zip.ZipEntry
			Enumeration<?> entries = zipFile.entries();

			// The list is created only after the archive opens. A file that cannot be opened as a
			// zip therefore yields null, while an error part way through returns the paths written
			// so far.
			fileNameList = new ArrayList<String>();

			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = null;
				InputStream in = null;
				// 从ZipFile对象里返回一个ZipEntry对象，代表文件入口
				zipEntry = (ZipEntry) entries.nextElement();

				if (zipEntry == null) {
					LogUtils.error(DEFAULT_SEPARATOR, "upZipFile: current Unzip ZipEntry is null!");
					continue;
				} else if (zipEntry.isDirectory()) {
					// 如果是一个文件夹
					String fileName = dir + File.separator + zipEntry.getName();
					fileName = new String(fileName.getBytes("8859_1"), DEFAULT_SEPARATOR);
					if (!isInsideDir(destFileDir, new File(fileName))) {
						LogUtils.error(DEFAULT_SEPARATOR, "upZipFile: entry outside target directory: " + zipEntry.getName());
						continue;
					}
					new File(fileName).mkdirs();
					continue;
				} else {
					String fileName = dir + File.separator + zipEntry.getName();
					fileName = new String(fileName.getBytes("8859_1"), DEFAULT_SEPARATOR);
					File saveFile = new File(fileName);
					if (!isInsideDir(destFileDir, saveFile)) {
						LogUtils.error(DEFAULT_SEPARATOR, "upZipFile: entry outside target directory: " + zipEntry.getName());
						continue;
					}
					in = zipFile.getInputStream(zipEntry);
					if (!saveFile.exists()) {
						saveFile.createNewFile();
					}
					// Only folders present as their own entries are created; a file whose parent
					// folder does not exist makes this stream fail, which ends the loop through
					// the catch below.
					FileOutputStream out = new FileOutputStream(saveFile);
					byte[] buffer = new byte[1024];

					// 利用while循环读取zip文件中该文件的内容直到末尾
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
						out.flush();
					}
					// 关闭流
					in.close();
					out.close();

					// The path added is the one built for the entry, not its canonical form.
					fileNameList.add(fileName);
				}
			}

		} catch (ZipException e) {
			LogUtils.error(e.getLocalizedMessage());
		} catch (IOException e) {
			LogUtils.error(e.getMessage());
		} finally {
			try {
				if (zipFile != null) {
					// Closing the ZipFile in finally releases it on every path, including
					// failures.
					zipFile.close();
				}
			} catch (IOException e) {
				LogUtils.error(e.getMessage());
			}
		}
		return fileNameList;

	}
}
