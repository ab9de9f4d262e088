/*
 * Asks each image header parser in turn for an image's orientation or type, and returns the first
 * answer that is not the "unknown" value (-1 or ImageType.UNKNOWN). Both methods follow the same
 * path: a stream without mark support is wrapped in a RecyclableBufferedInputStream backed by the
 * array pool, the stream is marked once, and it is reset after every parser so that each parser
 * reads from the same starting byte.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class a_2 {
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1 without asking any parser, and an empty parser list also falls
        // through to -1.
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The read limit is 5242880 bytes, so the reset below stays valid only if a parser reads
        // no more than that past the mark.
        is.mark(5242880);
        int N = parsers.size();
        int i = 0;
        while (i < N) {
            try {
                int orientation = parsers.get(i).getOrientation(is, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
                i++;
            } finally {
                // This runs on return and on exception too, so the next parser, or the caller of
                // the shared stream, starts again at the marked position.
                is.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int N = parsers.size();
        int i = 0;
        while (i < N) {
            try {
                ImageHeaderParser.ImageType type = parsers.get(i).getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
                i++;
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
