/*
 * Unpacks a zip archive into a target directory and skips any entry whose path resolves outside
 * it. The constructor stores both paths and creates the target directory, and extract then streams
 * the archive one byte at a time. The static unzip does the same work for any pair of paths, using
 * a 4096-byte buffer. Paths are built by joining the directory and the entry name with no
 * separator, so the directory string must end with one.
 */
package com.welvivo.angelassistant.plugins.libtest.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecompressor{

	private String zipPath;
	private String targetDir;

	public ZipDecompressor(String _zipPath, String _targetDir) {
		zipPath = _zipPath;
		targetDir = _targetDir;

		createDirectory("");
	}
	
	public void extract() {
		// Every exception is caught and only logged, so an unreadable entry ends the run with the
		// earlier entries already written.
		try {
			FileInputStream fis = new FileInputStream(zipPath);
			ZipInputStream zis = new ZipInputStream(fis);
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());

				if (!isInsideDir(new File(targetDir), new File(targetDir + ze.getName()))) {
					Log.w("Decompress", "Skipping entry outside target directory: " + ze.getName());
					continue;
				}

				if (ze.isDirectory()) {
					createDirectory(ze.getName());
				} else {
					// Parent folders are created here because a file entry can come before its own
					// directory entry, or without one.
					new File(targetDir + ze.getName()).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(targetDir + ze.getName());
					for (int c = zis.read(); c != -1; c = zis.read()) {
						fout.write(c);
					}
					zis.closeEntry();
					fout.close();
				}

			}
			zis.close();
		} catch (Exception e) {
			Log.e("Decompress", "", e);
		}
	}
	
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Equality is accepted so that an entry naming the target directory itself is kept.
		return path.equals(base) || path.startsWith(prefix);
	}

	private void createDirectory(String dir) {
		File f = new File(targetDir + dir);
		if (f.isDirectory() == false) {
			f.mkdirs();
		}
	}
	
	public static void unzip(String zipFileString, String outPathString) {
		ZipInputStream inZip = null;
		OutputStream out;
		
		byte[] buffer = new byte[4096];
		try {
			inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileString)));
			ZipEntry zipEntryTemp;
			while ((zipEntryTemp = inZip.getNextEntry()) != null) {
				File temp = new File(outPathString + zipEntryTemp.getName());
				// Skipped entries are closed so the stream moves on to the next one.
				if (!isInsideDir(new File(outPathString), temp)) {
					inZip.closeEntry();
					continue;
				}
				if (!zipEntryTemp.isDirectory()) {
					File parent = temp.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					out = new FileOutputStream(temp);
					int readCount;
					while ((readCount = inZip.read(buffer)) > 0) {
						out.write(buffer, 0, readCount);
					}
					out.close();
				} else {
					temp.mkdirs();
				}
				inZip.closeEntry();
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

}
