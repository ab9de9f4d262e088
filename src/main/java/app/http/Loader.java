package app.http;

import b1.Resource;

/**
 * An {@link Encoder} for {@link Resource} values.
 *
 * @param <T> The type of the resource's data.
 */
public interface Loader<T> extends Encoder<Resource<T>> {
  EncodeStrategy createLoader(Options options);
}
