/*
 * Reads and writes whole UTF-8 text files under a directory, taking the sd card path and its
 * availability from VelritoBitmapUtil. writeFile creates any missing parent directories and
 * replaces earlier content.
 */
package com.velrito.efunfunplatformbasesdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text files on the sd card, kept across reinstalls. */
public class FileUtil {

	public static String getSdCardPath() {
		return VelritoBitmapUtil.getSdCardPath();
	}

	public static boolean isSdCardAvailable() {
		return VelritoBitmapUtil.hasSDCard();
	}

	public static boolean isFileExist(String path, String fileName) {
		// isFile is false both for a missing file and for a directory of that name.
		return new File(path, fileName).isFile();
	}

	public static String readFile(String path, String fileName) throws IOException {
		return new String(Files.readAllBytes(new File(path, fileName).toPath()), StandardCharsets.UTF_8);
	}

	public static void writeFile(String path, String fileName, String content) throws IOException {
		File dir = new File(path);
		// A failed mkdirs becomes an IOException, so writing never starts without the directory.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + path);
		}
		try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}
}
