/*
 * Decodes an image or video source into a wrapper that holds either a bitmap resource or a
 * multi-frame GIF resource. The public decode borrows a scratch byte array from ByteArrayPool and
 * hands it to the private decode, which sends sources without a stream straight to the bitmap
 * decoder. A source with a stream goes to decodeStream. There the stream is buffered, its header
 * is typed by the parser and then rewound, and the GIF decoder is tried first when the type is
 * GIF. If that yields nothing, the bitmap decoder gets the same buffered stream. The id is joined
 * from both decoders' ids once and kept in a field.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a source into a GifBitmapWrapper holding either a bitmap resource or a GIF resource.
 * The other half is always null.
 */
public class GifBitmapWrapperResourceDecoder implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    /**
     * Shared by every instance built through the public constructor; neither holds per-decode
     * state, so sharing them is enough.
     */
    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();
    /**
     * Used for non-GIF streams, GIFs the GIF decoder could not decode, and sources that have no
     * stream at all.
     */
    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    /**
     * Stays null until getId first runs, then holds the joined id for the life of this decoder.
     */
    private String id;
    /**
     * Receives the buffered stream after it has been rewound to the mark, so it reads the GIF from
     * its first byte.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder;
    private final ImageTypeParser parser;
    private final BufferedStreamFactory streamFactory;

    /**
     * Thin wrapper so the header check can be swapped through the package-private constructor;
     * each parse builds a fresh ImageHeaderParser over the given stream.
     */
    static class ImageTypeParser {
        ImageTypeParser() {
        }

        /**
         * Consumes bytes from is, so callers that need to read the data again must mark the stream
         * before calling this.
         */
        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }

    static class BufferedStreamFactory {
        BufferedStreamFactory() {
        }

        /**
         * The stream fills the passed-in array instead of allocating its own, which is how the
         * pooled scratch bytes get used.
         */
        public InputStream build(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }

    public GifBitmapWrapperResourceDecoder(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        // Uses the shared static parser and stream builder. The package-private constructor lets
        // other ones be passed in.
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    GifBitmapWrapperResourceDecoder(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, ImageTypeParser parser, BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
    }

    /**
     * Returns null when the bitmap decoder returns null, and the public decode then turns that
     * into a null resource.
     */
    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decodeBitmapWrapper(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(source, width, height);
        if (bitmapResource != null) {
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null);
        }
        return null;
    }

    /**
     * A source with a stream has its header sniffed first. A source without a stream goes straight
     * to the bitmap decoder.
     */
    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        if (source.getStream() != null) {
            return decodeStream(source, width, height, bytes);
        }
        return decodeBitmapWrapper(source, width, height);
    }

    /**
     * Returns null when the GIF decoder gives no resource, which makes decodeStream fall back to
     * the bitmap decoder.
     */
    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decodeGifWrapper(InputStream is, int width, int height) throws IOException {
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource = this.gifDecoder.decode(is, width, height);
        if (gifResource == null) {
            return null;
        }
        com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = gifResource.get();
        // Only a GIF with more than one frame keeps the GIF resource.
        if (gifDrawable.getFrameCount() > 1) {
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(null, gifResource);
        }
        // A single-frame GIF is handled as a plain bitmap.
        return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(new com.bumptech.glide.load.resource.bitmap.BitmapResource(gifDrawable.getFirstFrame(), this.bitmapPool), null);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper decodeStream(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        // The stream is buffered into the caller's pooled array, which makes mark and reset
        // possible.
        InputStream bis = this.streamFactory.build(source.getStream(), bytes);
        // Peek at the header to detect the image type, then rewind.
        bis.mark(2048);
        // The parser must read no more than 2048 bytes past the mark, or the reset below cannot
        // rewind.
        ImageHeaderParser.ImageType type = this.parser.parse(bis);
        // Moves the stream back to the marked start, so whichever decoder runs next sees the
        // header bytes the parser just read.
        bis.reset();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result = null;
        // Any other detected type, for example a PNG or JPEG header, skips the GIF attempt and
        // leaves result null.
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifWrapper(bis, width, height);
        }
        // This runs when the type is not GIF or the GIF decoder returned null. It decodes a bitmap
        // from the buffered stream and keeps the source's file descriptor.
        if (result == null) {
            // The buffered stream is passed instead of the raw one, because the raw stream has
            // already been read into the buffer and on its own would start past the header.
            return decodeBitmapWrapper(new com.bumptech.glide.load.model.ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result;
        // The pool comes from the static accessor, so the array taken here is returned to that
        // same pool below.
        com.bumptech.glide.util.ByteArrayPool pool = com.bumptech.glide.util.ByteArrayPool.get();
        // The scratch buffer is borrowed from the pool and returned in the finally block, even
        // when decoding throws.
        byte[] tempBytes = pool.getBytes();
        try {
            result = decode(source, width, height, tempBytes);
            // Returns null when neither decoder produced a resource.
            return result != null ? new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(result) : null;
        } finally {
            pool.releaseBytes(tempBytes);
        }
    }

    @Override
    public String getId() {
        // Built on first call and cached. The GIF decoder id comes first, then the bitmap decoder
        // id.
        if (this.id == null) {
            // For example, decoder ids "G" and "B" give the id "GB"; changing either decoder
            // changes the id.
            this.id = this.gifDecoder.getId() + this.bitmapDecoder.getId();
        }
        return this.id;
    }
}
