/*
 * Lists the plain files directly inside a folder and skips subfolders.
 */
package com.fentalix.core.util;

import java.io.File;

public final class FileUtils {
	/** The files in dir; none when the folder is missing. */
	public static File[] listFiles(String dir) {
		File[] files = new File(dir).listFiles(File::isFile);
		// listFiles gives null for a missing path or a non-directory, so callers get an empty
		// array instead.
		return files == null ? new File[0] : files;
	}
}
