/*
 * Packs a URL string and a list of byte arrays into one byte array: the URL via writeUTF, then
 * each non-null element as a 4-byte big-endian length followed by its bytes. Each slot is set to
 * null once written, so the list must be mutable and is emptied of its data.
 */
package com.caldedor.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class ByteArrayPacker {

    public static byte[] serializeToBytes (String urlString, List packList) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        byte[] buf = null;
        int packSize = 0;


        if (packList != null) {
            packSize = packList.size();
        }

        baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);

        try {
            dos.writeUTF(urlString);

            if (packSize > 0) {
                for (int i = 0; i < packSize; i ++) {
                    if (packList.get(i) != null) {
                        buf = (byte[]) packList.get(i);

                        // Example: URL "ab" and one 3-byte array give 2 + 2 + 4 + 3 = 11 bytes. An
                        // element that isn't a byte[] throws here, the exception is caught, and
                        // the bytes written before it are returned.
                        dos.writeInt(buf.length);
                        dos.write(buf);

                        packList.set(i, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                dos.flush();
                dos.close();
                baos.close();

                System.gc();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }
}
