// Stand-in for libpag (org.libpag; the real one decodes PAG files in its native libpag.so): keeps the file's bytes,
// or null when there is no such file, as Load does; nothing is decoded or rendered.
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class PAGFile extends PAGComposition {
    private final byte[] bytes;

    private PAGFile(byte[] bytes) {
        this.bytes = bytes;
    }

    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    public static PAGFile Load(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : new PAGFile(bytes);
    }

    public static PAGFile Load(String path) {
        try {
            return Load(Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            return null;
        }
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return Load(in.readAllBytes());
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads on a worker thread and hands the result (null on failure) to the listener there. */
    public static void LoadAsync(String path, LoadListener listener) {
        new Thread(() -> listener.onLoad(Load(path)), "PAGFile-LoadAsync").start();
    }
}
