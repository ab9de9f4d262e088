/*
 * Chooses and creates, once in the constructor, the directory used by ImageLoader's file cache.
 * cacheDir is public, and this class does not change it afterwards.
 */
package app.tasks;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File cache of ImageLoader: the "LazyList" directory on external storage when it is mounted,
 * otherwise the app's own cache directory.
 */
public final class FileCache {
    public File cacheDir;

    public FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
        } else {
            cacheDir = context.getCacheDir();
        }
        // mkdirs also creates any missing parent directories, and its return value is not checked.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
