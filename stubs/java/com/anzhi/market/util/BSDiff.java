// Stand-in for the AnZhi market's BSDiff patcher (com.anzhi.market.util): applies a bsdiff patch
// with io.sigpipe:jbsdiff.
package com.anzhi.market.util;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class BSDiff {

	/** Writes newFile from oldFile and patchFile; 0 when done, 1 when the patch fails. */
	public static int a(String oldFile, String newFile, String patchFile) {
		try {
			OutputStream out = new FileOutputStream(newFile);
			try {
				Patch.patch(read(oldFile), read(patchFile), out);
			} finally {
				out.close();
			}
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	private static byte[] read(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			return bytes;
		} finally {
			file.close();
		}
	}
}
