/*
 * Two checks on libraries the app bundles. The first shows that a TedPermissionEvent posted
 * through TedBusProvider on a worker thread reaches the listener of a pending TedPermission check
 * only when the main looper runs, and on the main thread. The second builds Glide's
 * GifBitmapWrapperResourceDecoder by hand from its bitmap and GIF decoders. It then feeds the
 * decoder a PNG written with ImageIO and expects a bitmap of the same size and no GIF.
 */
package com.renbevo.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.e.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.busevent.TedBusProvider;
import com.gun0912.tedpermission.busevent.TedPermissionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The shared bus's favourites event is tested through the player screen (YoutubeActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class BusAndDecoderTest {
    @Test
    public void aPermissionResultPostedOffTheMainThreadReachesTheListenerOnIt() throws Exception {
        // A one-element array lets the anonymous listener record the calling thread; null means it
        // has not been called yet.
        final Thread[] calledOn = {null};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The check must be started before the event is posted, so that a listener is registered
        // to receive it.
        new TedPermission(activity).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                calledOn[0] = Thread.currentThread();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        }).setPermissions(Manifest.permission.READ_PHONE_STATE).check();
        Thread worker = new Thread(() -> TedBusProvider.getInstance().post(new TedPermissionEvent(true, new ArrayList<String>())));
        worker.start();
        // join ensures the post has completed before the assert, so a null here means delivery was
        // deferred, not merely slow.
        worker.join();
        assertNull(calledOn[0]);
        // Idling the main looper runs the deferred delivery; assertSame then proves it ran on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), calledOn[0]);
    }

    @Test
    public void theGifBitmapDecoderDecodesAPngIntoABitmap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 12 by 8 image with default pixels is enough, because only its size is checked.
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // BitmapPoolAdapter keeps no bitmaps, so every decode allocates a new one.
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        GifBitmapWrapperResourceDecoder decoder = new GifBitmapWrapperResourceDecoder(new ImageVideoBitmapDecoder(new StreamBitmapDecoder(pool), new FileDescriptorBitmapDecoder(RuntimeEnvironment.getApplication())),
                new GifResourceDecoder(RuntimeEnvironment.getApplication(), pool), pool);
        // The file-descriptor half of the wrapper is null, so only the stream path is used; the
        // 100 by 100 target is larger than the image, and the asserts show the size is kept.
        Resource<GifBitmapWrapper> decoded = decoder.decode(new ImageVideoWrapper(new ByteArrayInputStream(png.toByteArray()), null), 100, 100);
        // A PNG is not a GIF, so the wrapper holds only a bitmap resource.
        assertNull(decoded.get().getGifResource());
        Bitmap bitmap = decoded.get().getBitmapResource().get();
        assertNotNull(bitmap);
        assertEquals(12, bitmap.getWidth());
        assertEquals(8, bitmap.getHeight());
    }
}
