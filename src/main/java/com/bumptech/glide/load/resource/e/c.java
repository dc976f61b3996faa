package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a source into an `a` holding either a bitmap resource or a GIF resource. The other half
 * is always null.
 */
public class c implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    private static final b a_4 = new b();
    private static final a b = new a();
    private final com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> c;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool e;
    private String h;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> d;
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

    public c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        // Uses the shared static parser and stream builder. The package-private constructor lets
        // other ones be passed in.
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> bitmapDecoder, com.bumptech.glide.load.ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.GifDrawable> gifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, b parser, a streamBuilder) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = streamBuilder;
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = this.c.decode(source, width, height);
        if (bitmapResource != null) {
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null);
        }
        return null;
    }

    /**
     * A source with a stream has its header sniffed first. A source without a stream goes straight
     * to the bitmap decoder.
     */
    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        if (source.getStream() != null) {
            return b(source, width, height, bytes);
        }
        return a(source, width, height);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper a(InputStream is, int width, int height) throws IOException {
        Resource<com.bumptech.glide.load.resource.gif.GifDrawable> gifResource = this.d.decode(is, width, height);
        if (gifResource == null) {
            return null;
        }
        com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = gifResource.get();
        // Only a GIF with more than one frame keeps the GIF resource.
        if (gifDrawable.getFrameCount() > 1) {
            return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(null, gifResource);
        }
        // A single-frame GIF is handled as a plain bitmap.
        return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(new com.bumptech.glide.load.resource.bitmap.BitmapResource(gifDrawable.getFirstFrame(), this.e), null);
    }

    private com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper b(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        // The stream is buffered into the caller's pooled array, which makes mark and reset
        // possible.
        InputStream bis = this.g.build(source.getStream(), bytes);
        // Peek at the header to detect the image type, then rewind.
        bis.mark(2048);
        // The parser must read no more than 2048 bytes past the mark, or the reset below cannot
        // rewind.
        ImageHeaderParser.ImageType type = this.f.parse(bis);
        bis.reset();
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        // This runs when the type is not GIF or the GIF decoder returned null. It decodes a bitmap
        // from the buffered stream and keeps the source's file descriptor.
        if (result == null) {
            return a(new com.bumptech.glide.load.model.ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }

    @Override
    public Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper result;
        com.bumptech.glide.util.ByteArrayPool pool = com.bumptech.glide.util.ByteArrayPool.get();
        // The scratch buffer is borrowed from the pool and returned in the finally block, even
        // when decoding throws.
        byte[] tempBytes = pool.getBytes();
        try {
            result = a(source, width, height, tempBytes);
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
        if (this.h == null) {
            this.h = this.d.getId() + this.c.getId();
        }
        return this.h;
    }
}
