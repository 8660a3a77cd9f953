package com.cundong.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The update download applies the server's bsdiff patch to the installed apk (ApkPatchTask). */
public class PatchUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String res(String name) throws Exception {
        return Paths.get(PatchUtilsTest.class.getResource("/patch/" + name).toURI()).toString();
    }

    /** app.patch was made by the bsdiff 4.3 tool from old.bin to new.bin. */
    @Test
    public void patchMakesTheNewFile() throws Exception {
        File out = new File(tmp.getRoot(), "new.apk");
        assertEquals(0, PatchUtils.patch(res("old.bin"), out.getPath(), res("app.patch")));
        assertArrayEquals(Files.readAllBytes(Paths.get(res("new.bin"))), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void brokenPatchFailsAndLeavesNoFile() throws Exception {
        byte[] patch = Files.readAllBytes(Paths.get(res("app.patch")));
        Path cut = tmp.newFile("cut.patch").toPath();
        Files.write(cut, java.util.Arrays.copyOf(patch, patch.length - 20));
        File out = new File(tmp.getRoot(), "new.apk");
        assertEquals(-1, PatchUtils.patch(res("old.bin"), out.getPath(), cut.toString()));
        assertFalse(out.exists());
        assertEquals(-1, PatchUtils.patch(res("old.bin"), out.getPath(), res("new.bin")));
    }
}
