// Stand-in for the native bspatch library "qpatch" (libqpatch.so, loaded by BsPatch): a Robolectric
// shadow of BsPatch's native method that applies the bsdiff patch in Java (io.sigpipe:jbsdiff).
// Registered in src/test/resources/robolectric.properties (shadows=...).
package cn.ralneza.jaltetro.android.base.qpatch;

import io.sigpipe.jbsdiff.Patch;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BsPatch.class)
public class ShadowBsPatch {

    /** Writes newPath = oldPath + patch; a missing or broken input leaves no new file behind. */
    @Implementation
    protected void bspatch(String oldPath, String newPath, String patchPath) throws Exception {
        byte[] old = Files.readAllBytes(Paths.get(oldPath));
        byte[] patch = Files.readAllBytes(Paths.get(patchPath));
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(old, patch, out);
        } catch (Exception e) {
            Files.deleteIfExists(Paths.get(newPath));
            throw e;
        }
    }
}
