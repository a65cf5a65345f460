/*
 * Checks what the pooled input wrapper does to the caller's bitmap: a recycle recycles the wrapped
 * bitmap but must leave alone the bitmap of whichever wrapper another thread takes from the pool
 * straight after the release, and a finalized wrapper leaves its bitmap untouched and is not put
 * back in the pool.
 */
package com.alvaza.matting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pooled input wrapper: what its release and its collection do to the caller's bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class InputImageTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void anotherThreadsFromBitmapRightAfterTheReleaseKeepsItsBitmap() throws Exception {
        Bitmap mine = bitmap();
        Bitmap theirs = bitmap();
        InputImage[] got = new InputImage[1];
        // The static pool is saved so the finally block restores it; later tests would otherwise
        // keep acquiring through the overriding pool.
        Pools.SynchronizedPool<InputImage> pool = InputImage.POOL;
        // The other thread asks for a wrapper as soon as this one is back in the pool.
        InputImage.POOL = new Pools.SynchronizedPool<InputImage>(20) {
            @Override
            public boolean release(InputImage instance) {
                boolean released = super.release(instance);
                // The other thread runs and is joined inside release, so its fromBitmap takes the
                // instance just released before recycle returns.
                Thread other = new Thread(() -> got[0] = InputImage.fromBitmap(theirs));
                other.start();
                try {
                    other.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return released;
            }
        };
        try {
            InputImage.fromBitmap(mine).recycle();
        } finally {
            InputImage.POOL = pool;
        }
        assertTrue(mine.isRecycled());
        assertSame(theirs, got[0].getBitmap());
        assertFalse(theirs.isRecycled());
    }

    @Test
    public void aCollectedWrapperLeavesTheCallersBitmapAndStaysOutOfThePool() throws Throwable {
        Bitmap mine = bitmap();
        InputImage in = InputImage.fromBitmap(mine);
        // Calls finalize directly, as collection would.
        in.finalize();
        assertFalse(mine.isRecycled());
        // Had finalize released the wrapper, acquire would hand that same instance back.
        assertNotSame(in, InputImage.POOL.acquire());
    }
}
