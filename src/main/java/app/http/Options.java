/*
 * Holds option values keyed by Option, falling back to an option's default when no value is
 * stored. As a Glide Key it feeds every stored pair into a digest through each option's own
 * updater. Equality and hash follow the map contents.
 */
package app.http;

import android.support.v4.util.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A set of option/value pairs whose keys and values can be fed into a message digest.
 */
public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    public Options() {
    }

    /**
     * Uses containsKey rather than a null check, so an option explicitly stored as null returns
     * null instead of its default.
     */
    public final <T> T get(Option<T> option) {
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.defaultValue;
    }

    /**
     * Walks the entries by index. Each option's key bytes are encoded once with Key.CHARSET and
     * cached on the Option for later calls. Options using EMPTY_UPDATER add nothing even though
     * their key bytes are cached.
     */
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        int i = 0;

        while(true) {
            if(i >= this.values.size()) {
                return;
            }

            Option option = this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            Option.Updater updater = option.updater;
            if(option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }

            updater.update(option.keyBytes, value, messageDigest);
            ++i;
        }
    }

    public final String toString() {
        return "Options{values=" + this.values + '}';
    }

    /**
     * Entries from other replace existing entries whose option has an equal key.
     */
    public final void putAll(Options other) {
        this.values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public final boolean equals(Object o) {
        if(o instanceof Options) {
            Options other = (Options)o;
            return this.values.equals(other.values);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.values.hashCode();
    }
}
