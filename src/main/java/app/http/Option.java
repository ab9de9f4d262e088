/*
 * Describes a named setting with a default value and an updater that feeds the setting into a
 * message digest. Equality and hashing use only the key string, so two options with the same key
 * but different defaults or updaters are equal and collide as map keys. keyBytes starts null and
 * is filled lazily by Options; it is volatile so the cached bytes are visible across threads.
 */
package app.http;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * A keyed option with a default value. Two options are equal when their keys are equal.
 *
 * @param <T> The type of the option's value.
 */
public final class Option<T> {
    /**
     * Updater that adds nothing to the digest; of() uses it, so such options never change a
     * digest.
     */
    public static final Option.Updater EMPTY_UPDATER =
            new Option.Updater<Object>() {
                public final void update(byte[] keyBytes, Object val, MessageDigest messageDigest) {}
            };

    public final T defaultValue;
    public final Option.Updater<T> updater;
    public final String key;
    public volatile byte[] keyBytes;

    /**
     * A null or empty key is rejected because equals and hashCode both depend on it.
     */
    public Option(String key, T defaultValue, Option.Updater<T> updater) {
        if(TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        } else {
            this.key = key;
            this.defaultValue = defaultValue;
            this.updater = updater;
        }
    }

    public final String toString() {
        return new StringBuilder("Option{key='").append(this.key).append('\'').append('}').toString();
    }

    public static <T> Option<T> of(String key, T defaultValue) {
        return new Option(key, defaultValue, EMPTY_UPDATER);
    }

    public final boolean equals(Object o) {
        if(o instanceof Option) {
            Option other = (Option)o;
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.key.hashCode();
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
