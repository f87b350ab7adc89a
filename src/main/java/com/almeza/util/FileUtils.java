package com.almeza.util;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clears the app's cache folders.
 */
public class FileUtils {

	/** The size of both folders together, as a label such as "12.50KB". */
	public static String two_size(File first, File second) {
		double size = size(first) + size(second);
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}

	/** Deletes everything inside the folder; the folder itself stays. */
	public static void delFilesFromPath(File path) {
		File[] files = path == null ? null : path.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delFilesFromPath(file);
			}
			file.delete();
		}
	}

	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				total += size(child);
			}
		}
		return total;
	}
}
