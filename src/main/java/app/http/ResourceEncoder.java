/*
 * Extends Encoder to Glide Resource wrappers and adds a method that picks an EncodeStrategy from
 * the given Options.
 */
package app.http;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link Encoder} for {@link Resource} values.
 *
 * @param <T> The type of the resource's data.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  EncodeStrategy getEncodeStrategy(Options options);
}
