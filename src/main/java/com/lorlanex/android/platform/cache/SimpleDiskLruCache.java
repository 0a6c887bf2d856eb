package com.lorlanex.android.platform.cache;

import android.content.Context;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.lorlanex.android.platform.utils.Hash;

import java.io.File;
import java.io.IOException;

/**
 * A small text cache on disk (up to 10 MB, least recently used entries dropped first), shared by
 * the whole app. Keys may be any text.
 */
public class SimpleDiskLruCache {

    private static final long MAX_SIZE = 10L * 1024 * 1024;
    private static SimpleDiskLruCache instance;

    private final File directory;
    private DiskLruCache cache;

    private SimpleDiskLruCache(Context context) {
        // Only the directory is kept, so the singleton holds no Context.
        directory = new File(context.getApplicationContext().getCacheDir(), "platform_disk_cache");
    }

    public static synchronized SimpleDiskLruCache getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDiskLruCache(context);
        }
        return instance;
    }

    /**
     * Opened on first use, and opened again whenever it has been closed. Version 1, with one value
     * per entry.
     */
    private DiskLruCache cache() throws IOException {
        if (cache == null || cache.isClosed()) {
            cache = DiskLruCache.open(directory, 1, 1, MAX_SIZE);
        }
        return cache;
    }

    public synchronized boolean contains(String key) {
        try {
            // Keys are MD5 hex (32 characters, e.g. any text maps to [0-9a-f]{32}), which fits the
            // cache's rules for key names.
            return cache().get(Hash.md5(key)) != null;
        } catch (IOException e) {
            // A cache that cannot be opened or read counts as a miss.
            return false;
        }
    }

    /** The stored text, or null when there is none. */
    public synchronized String getString(String key) {
        try {
            DiskLruCache.Value value = cache().get(Hash.md5(key));
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            return null;
        }
    }

    public String get(String key) {
        return getString(key);
    }

    /** Stores the text; a failed write leaves the previous entry. */
    public synchronized void put(String key, String value) {
        try {
            DiskLruCache.Editor editor = cache().edit(Hash.md5(key));
            // edit() gives null while another edit of the same entry is open. This write is then
            // skipped.
            if (editor == null) {
                return;
            }
            editor.set(0, value);
            editor.commit();
        } catch (IOException e) {
            // keep the previous entry
        }
    }
}
