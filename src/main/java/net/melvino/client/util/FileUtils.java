/*
 * Copies one file to another through FileNameUtils.copyStream, and reports failure as false
 * instead of throwing.
 */
package net.melvino.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Copies src to dst, creating dst's folder when it is missing.
	 * @return TRUE when the whole file was copied
	 */
	public static boolean copy(File src, File dst) {
		// A dst without a parent, such as a bare relative name, skips the folder step.
		if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
		try {
			FileInputStream in = new FileInputStream(src);
			try {
				FileOutputStream out = new FileOutputStream(dst);
				try {
					FileNameUtils.copyStream(in, out);
				} finally {
					// Both streams are closed even when the copy throws. A dst that was partly
					// written stays in place.
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
