package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a source into an `a` holding either a bitmap resource or a GIF resource. The other half
 * is always null.
 */
public class c implements com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, com.bumptech.glide.load.resource.e.a> {
    private static final b a_4 = new b();
    private static final a b = new a();
    private final com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> c;
    private final com.bumptech.glide.load.engine.a.c e;
    private String h;
    private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.d.b> d;
    private final b f;
    private final a g;

    static class b {
        b() {
        }

        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }

    static class a {
        a() {
        }

        public InputStream build(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }

    public c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder, com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.d.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool) {
        // Uses the shared static parser and stream builder. The package-private constructor lets
        // other ones be passed in.
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder, com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.d.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool, b parser, a streamBuilder) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = streamBuilder;
    }

    private com.bumptech.glide.load.resource.e.a a(com.bumptech.glide.load.b.g source, int width, int height) throws IOException {
        i<Bitmap> bitmapResource = this.c.decode(source, width, height);
        if (bitmapResource != null) {
            return new com.bumptech.glide.load.resource.e.a(bitmapResource, null);
        }
        return null;
    }

    /**
     * A source with a stream has its header sniffed first. A source without a stream goes straight
     * to the bitmap decoder.
     */
    private com.bumptech.glide.load.resource.e.a a(com.bumptech.glide.load.b.g source, int width, int height, byte[] bytes) throws IOException {
        if (source.getStream() != null) {
            return b(source, width, height, bytes);
        }
        return a(source, width, height);
    }

    private com.bumptech.glide.load.resource.e.a a(InputStream is, int width, int height) throws IOException {
        i<com.bumptech.glide.load.resource.d.b> gifResource = this.d.decode(is, width, height);
        if (gifResource == null) {
            return null;
        }
        com.bumptech.glide.load.resource.d.b gifDrawable = gifResource.get();
        // Only a GIF with more than one frame keeps the GIF resource.
        if (gifDrawable.getFrameCount() > 1) {
            return new com.bumptech.glide.load.resource.e.a(null, gifResource);
        }
        // A single-frame GIF is handled as a plain bitmap.
        return new com.bumptech.glide.load.resource.e.a(new com.bumptech.glide.load.resource.bitmap.c(gifDrawable.getFirstFrame(), this.e), null);
    }

    private com.bumptech.glide.load.resource.e.a b(com.bumptech.glide.load.b.g source, int width, int height, byte[] bytes) throws IOException {
        // The stream is buffered into the caller's pooled array, which makes mark and reset
        // possible.
        InputStream bis = this.g.build(source.getStream(), bytes);
        // Peek at the header to detect the image type, then rewind.
        bis.mark(2048);
        // The parser must read no more than 2048 bytes past the mark, or the reset below cannot
        // rewind.
        ImageHeaderParser.ImageType type = this.f.parse(bis);
        bis.reset();
        com.bumptech.glide.load.resource.e.a result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        // This runs when the type is not GIF or the GIF decoder returned null. It decodes a bitmap
        // from the buffered stream and keeps the source's file descriptor.
        if (result == null) {
            return a(new com.bumptech.glide.load.b.g(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }

    @Override
    public i<com.bumptech.glide.load.resource.e.a> decode(com.bumptech.glide.load.b.g source, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.e.a result;
        com.bumptech.glide.h.a pool = com.bumptech.glide.h.a.get();
        // The scratch buffer is borrowed from the pool and returned in the finally block, even
        // when decoding throws.
        byte[] tempBytes = pool.getBytes();
        try {
            result = a(source, width, height, tempBytes);
            // Returns null when neither decoder produced a resource.
            return result != null ? new com.bumptech.glide.load.resource.e.b(result) : null;
        } finally {
            pool.releaseBytes(tempBytes);
        }
    }

    @Override
    public String getId() {
        // Built on first call and cached. The GIF decoder id comes first, then the bitmap decoder
        // id.
        if (this.h == null) {
            this.h = this.d.getId() + this.c.getId();
        }
        return this.h;
    }
}
