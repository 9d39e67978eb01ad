/*
 * get makes a handle on a subfolder of the cache directory; put writes a value's UTF-8 bytes to
 * the key's file, getAsString reads them back whole, and remove deletes the file. Handles hold
 * only the folder path, so any two made from the same context see the same entries.
 */
package cn.melvirio.aframework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text kept in files of the app's cache folder, one file per key (the search histories).
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so a null key throws
        // NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Storing null deletes the entry, so a later getAsString returns null.
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is made on first write; reads and removes in a missing folder simply find no
        // file.
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The stored text, or null when there is none.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length and filled in a loop, because one read may
            // return fewer bytes; if the stream ends early, only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public boolean remove(String key) {
        // False when there was no entry or it could not be deleted.
        return file(key).delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
