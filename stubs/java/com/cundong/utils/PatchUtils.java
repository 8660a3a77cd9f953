// Small working replacement for SmartAppUpdates' PatchUtils (com.cundong.utils), which no public
// registry serves (it was a native bspatch): applies a bsdiff 4 patch (the "BSDIFF40" format,
// bzip2 blocks read with commons-compress) to the old file and writes the new file, in Java.
package com.cundong.utils;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class PatchUtils {

    /**
     * Writes to newPath the file that the patch at patchPath makes from the file at oldPath.
     * Returns 0 on success, -1 when a file cannot be read or written or the patch is not valid.
     */
    public static int patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
            byte[] result = apply(old, patch);
            OutputStream out = new FileOutputStream(newPath);
            try {
                out.write(result);
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            new File(newPath).delete();
            return -1;
        }
    }

    /** The bsdiff 4 sign-and-magnitude 64-bit number at off. */
    private static long offtin(byte[] b, int off) {
        long y = b[off + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (b[off + i] & 0xff);
        }
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }

    private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        new DataInputStream(in).readFully(buf, off, len);
    }

    private static InputStream block(byte[] patch, long start, long len) throws IOException {
        if (start < 32 || len < 0 || start + len > patch.length) {
            throw new IOException("Corrupt patch");
        }
        return new BZip2CompressorInputStream(new ByteArrayInputStream(patch, (int) start, (int) len));
    }

    static byte[] apply(byte[] old, byte[] patch) throws IOException {
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("Corrupt patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE) {
            throw new IOException("Corrupt patch");
        }
        InputStream ctrl = block(patch, 32, ctrlLen);
        InputStream diff = block(patch, 32 + ctrlLen, diffLen);
        InputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
        try {
            byte[] out = new byte[(int) newSize];
            byte[] buf = new byte[24];
            long oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                readFully(ctrl, buf, 0, 24);
                long add = offtin(buf, 0);
                long copy = offtin(buf, 8);
                long seek = offtin(buf, 16);
                if (add < 0 || copy < 0 || newPos + add > newSize) {
                    throw new IOException("Corrupt patch");
                }
                // diff bytes are added to the old bytes at the same place
                readFully(diff, out, newPos, (int) add);
                for (int i = 0; i < add; i++) {
                    long o = oldPos + i;
                    if (o >= 0 && o < old.length) {
                        out[newPos + i] += old[(int) o];
                    }
                }
                newPos += add;
                oldPos += add;
                if (newPos + copy > newSize) {
                    throw new IOException("Corrupt patch");
                }
                // extra bytes are new and copied as they are
                readFully(extra, out, newPos, (int) copy);
                newPos += copy;
                oldPos += seek;
            }
            return out;
        } finally {
            ctrl.close();
            diff.close();
            extra.close();
        }
    }
}
