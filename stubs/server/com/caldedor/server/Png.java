/*
 * Stand-in for the app's backend (not part of the app): makes the seeded images (banners, icons)
 * as plain PNG bytes, without java.awt.
 */
package com.caldedor.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

	/** A w×h RGB image of one colour with a lighter band across the middle. */
	static byte[] solid(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				z.write(0);
				boolean band = y > h / 3 && y < 2 * h / 3;
				for (int x = 0; x < w; x++) {
					int c = band ? (rgb | 0x404040) : rgb;
					z.write(c >> 16);
					z.write(c >> 8);
					z.write(c);
				}
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream hdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(hdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", hdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
