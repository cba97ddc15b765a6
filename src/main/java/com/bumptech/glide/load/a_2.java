/*
 * Asks a list of ImageHeaderParser, in list order, for the orientation or image type of one
 * source, and returns the first answer that is not the "unknown" value (-1 for orientation,
 * UNKNOWN for type). Each public method wraps its source in an f_2 or g_2 callback, and c or g
 * runs that callback over the parsers. Stream forms mark the stream once and reset it after every
 * parser, so each parser reads from the same start. File-descriptor forms open a new stream per
 * parser and rewind the descriptor after each try. A null source returns the unknown value without
 * asking any parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import d1.b_2;

import j1.c0_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {
    /**
     * Applies one parser to the source the caller captured and returns its orientation, or -1 when
     * that parser cannot tell.
     */
    private interface f_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Same role as f_2 for image type, where UNKNOWN means the parser cannot tell.
     */
    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Stops at the first result other than -1, so later parsers are never called; e.g. A gives -1
     * and B gives 6, so the result is 6 and C is skipped. An empty list, or one where every parser
     * gives -1, yields -1, and an exception from any parser ends the loop.
     */
    private static int c(@NonNull List<ImageHeaderParser> parsers, f_2 parser) throws IOException {
        int result;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser currentParser = parsers.get(i);
            result = parser.a(currentParser);
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    @RequiresApi(21)
    public static int a(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final b_2 byteArrayPool) throws IOException {
        // Each parser gets its own stream, opened on the descriptor that rewindAndGet returns, so
        // no mark or reset is needed here.
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                c0_2 is = null;
                int orientation;
                try {
                    is = new c0_2(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = parser.getOrientation(is, byteArrayPool);
                } catch (Throwable th) {
                    // is stays null when opening the stream threw, so close is only tried on a
                    // stream that was created, and its failure is ignored so the original
                    // throwable propagates.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                        }
                    }
                    // Rewinds even on failure so the descriptor is back at its start before the
                    // exception leaves.
                    rewinder.rewindAndGet();
                    throw th;
                }
                try {
                    is.close();
                } catch (IOException e) {
                }
                // Leaves the descriptor rewound for the next parser or for the caller.
                rewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    public static int b(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final b_2 byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new c0_2(is, byteArrayPool);
        }
        // Marked so that every parser can reset the stream to its start.
        is.mark(5242880);
        // The anonymous class can only capture an effectively final local, and is may have been
        // reassigned just above.
        final InputStream markedStream = is;
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, byteArrayPool);
                } finally {
                    // Reset in finally so the next parser starts at the mark even if this one
                    // threw.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Same loop as c, with UNKNOWN as the value that moves on to the next parser and the fallback
     * for an empty list.
     */
    @NonNull
    private static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> parsers, g_2 parser) throws IOException {
        ImageHeaderParser.ImageType result;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser currentParser = parsers.get(i);
            result = parser.a(currentParser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Mirrors a, calling getType instead, which takes the stream without the array pool.
     */
    @RequiresApi(21)
    @NonNull
    public static ImageHeaderParser.ImageType d(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final b_2 byteArrayPool) throws IOException {
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                c0_2 is = null;
                ImageHeaderParser.ImageType imageType;
                try {
                    is = new c0_2(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    imageType = parser.getType(is);
                } catch (Throwable th) {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                        }
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                try {
                    is.close();
                } catch (IOException e) {
                }
                rewinder.rewindAndGet();
                return imageType;
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final b_2 byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new c0_2(is, byteArrayPool);
        }
        // Marked so that every parser can reset the stream to its start.
        is.mark(5242880);
        final InputStream markedStream = is;
        // Mirrors b: every parser reads markedStream from the mark and is reset afterwards, even
        // on failure.
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Unlike the stream forms, there is no mark or reset here; each parser receives the same
        // buffer object.
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.getType(byteBuffer);
            }
        });
    }
}
