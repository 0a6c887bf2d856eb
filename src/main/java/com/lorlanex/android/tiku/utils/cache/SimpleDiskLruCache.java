package com.lorlanex.android.tiku.utils.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.lorlanex.android.platform.utils.Hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's disk cache for texts and for large objects passed between screens (up to 20 MB,
 * least recently used entries dropped first). Every instance on the same cache directory uses
 * the same open cache (another app instance's directory opens its own); close() only flushes it.
 * Keys may be any text.
 */
public class SimpleDiskLruCache {

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes; past this, the least recently used entries are evicted.
     */
    private static final long MAX_SIZE = 20L * 1024 * 1024;
    private static final Object LOCK = new Object();
    /**
     * One static cache for all instances; read or replace it only while holding LOCK.
     */
    private static DiskLruCache shared;

    private final File directory;

    public SimpleDiskLruCache(Context context) {
        directory = new File(context.getApplicationContext().getCacheDir(), "tiku_disk_cache");
    }

    /**
     * Call only while holding LOCK. App version 1 and one value (index 0) per entry; opening with
     * another version discards stored entries.
     */
    private DiskLruCache cache() throws IOException {
        if (shared == null || shared.isClosed() || !shared.getDirectory().equals(directory)) {
            shared = DiskLruCache.open(directory, 1, 1, MAX_SIZE);
        }
        return shared;
    }

    public boolean contains(String key) {
        synchronized (LOCK) {
            try {
                // Every method hashes the key the same way, so any text maps to a fixed entry
                // name.
                return cache().get(Hash.md5(key)) != null;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** The stored text, or null when there is none. */
    public String getString(String key) {
        synchronized (LOCK) {
            try {
                DiskLruCache.Value value = cache().get(Hash.md5(key));
                return value == null ? null : value.getString(0);
            } catch (IOException e) {
                return null;
            }
        }
    }

    public void set(String key, String value) {
        synchronized (LOCK) {
            try {
                DiskLruCache.Editor editor = cache().edit(Hash.md5(key));
                // edit() returns null while the entry is being edited elsewhere; the value is then
                // not stored.
                if (editor != null) {
                    editor.set(0, value);
                    editor.commit();
                }
            } catch (IOException e) {
                // keep the previous entry
            }
        }
    }

    /** Stores the object in its parcelled form. */
    public void setParcelable(String key, Parcelable value) {
        // The parcel is filled outside the lock; only the disk work is serialized.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            synchronized (LOCK) {
                DiskLruCache.Editor editor = cache().edit(Hash.md5(key));
                // Nothing is stored; the finally block still recycles the parcel.
                if (editor == null) {
                    return;
                }
                try (OutputStream out = new FileOutputStream(editor.getFile(0))) {
                    out.write(bytes);
                }
                // Committed after the stream is closed, so the full bytes are in the file when the
                // entry is published.
                editor.commit();
            }
        } catch (IOException e) {
            // Unlike set(), a disk failure here reaches the caller.
            throw new IllegalStateException("cannot cache " + key, e);
        } finally {
            parcel.recycle();
        }
    }

    /** The stored object rebuilt by the creator, or null when there is none. */
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        byte[] bytes;
        // The file is read while holding the lock so no writer replaces it meanwhile; rebuilding
        // the object runs outside it.
        synchronized (LOCK) {
            try {
                DiskLruCache.Value value = cache().get(Hash.md5(key));
                if (value == null) {
                    return null;
                }
                File file = value.getFile(0);
                bytes = new byte[(int) file.length()];
                try (InputStream in = new FileInputStream(file)) {
                    int off = 0;
                    while (off < bytes.length) {
                        int n = in.read(bytes, off, bytes.length - off);
                        if (n < 0) {
                            break;
                        }
                        off += n;
                    }
                }
            } catch (IOException e) {
                return null;
            }
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end; without rewinding, the creator would read
            // nothing.
            parcel.setDataPosition(0);
            // The creator must read fields in the order the object's writeToParcel wrote them.
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Writes pending changes to disk; the shared cache stays open for other screens. */
    public void close() {
        // Flushes instead of closing, since every instance shares the one open cache.
        synchronized (LOCK) {
            try {
                if (shared != null && !shared.isClosed()) {
                    shared.flush();
                }
            } catch (IOException e) {
                // nothing pending can be kept
            }
        }
    }
}
