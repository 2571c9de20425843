/*
 * Robolectric tests that exercise small helpers in isolation: ColorFilterImageTarget's filtering,
 * squaring and animation forwarding, ClearingTarget's use of a RequestHolder, IndexedPool's two
 * slot layouts with eviction and growth, BitMask, the pending-restore flag of
 * InterstitialHelperBase's audio receiver, DetachingRecyclerView, and the manifest registration of
 * GlideConfiguration. The fakes record what the code under test did to them. FakeDrawable keeps
 * the last filter and a running flag, Pool counts creations and recycles, request() builds
 * identity-only Request objects, and paused builds a broadcast carrying both a state and an item.
 */
package com.mivorio.dev518376.app501103;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Glide drawable with a fixed square 50x50 size that records the last color filter and whether
     * start or stop was called last.
     */
    static class FakeDrawable extends GlideDrawable {
        ColorFilter filter;
        boolean running;
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter cf) { filter = cf; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public int getIntrinsicWidth() { return 50; }
        @Override public int getIntrinsicHeight() { return 50; }
    }

    /**
     * Pool of plain objects that counts each create and recycle call, so tests can tell a reused
     * element from a new one.
     */
    static class Pool extends IndexedPool<Object> {
        int created, recycled;
        /**
         * The 4 is the step that capacities are rounded up to in the growth test (9 becomes 12, 6
         * becomes 8).
         */
        Pool() { super(4); }
        @Override protected Object[] newArray(int n) { return new Object[n]; }
        @Override protected Object create() { created++; return new Object(); }
        @Override protected void recycle(Object e) { recycled++; }
    }

    /**
     * Reads the matrix back out of the filter; the cast fails if the target applied another kind
     * of filter.
     */
    private static float[] matrixOf(ColorFilter filter) {
        ColorMatrix out = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(out);
        return out.getArray();
    }

    @Test
    public void colorFilterTargetFiltersSquaresAndAnimates() {
        ImageView view = new ImageView(context);
        // Gives the view a non-square size of 100x98.
        view.layout(0, 0, 100, 98);
        ColorMatrix initial = new ColorMatrix();
        // Halves red only, a matrix that is easy to tell apart from the grey one used later.
        initial.setScale(0.5f, 1f, 1f, 1f);
        ColorFilterImageTarget target = new ColorFilterImageTarget(view, initial);
        FakeDrawable loaded = new FakeDrawable();

        // No animation is passed; the loaded drawable must receive the initial matrix.
        target.onResourceReady(loaded, null);
        assertArrayEquals(initial.getArray(), matrixOf(loaded.filter), 0f);
        // Stop and start are forwarded to the drawable, which the running flag shows.
        target.onStop();
        assertFalse(loaded.running);
        target.onStart();
        assertTrue(loaded.running);

        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        // A new matrix is applied to the drawable already shown, not only to later ones.
        target.setColorMatrix(grey);
        assertArrayEquals(grey.getArray(), matrixOf(loaded.filter), 0f);
        // setColorMatrix shows the drawable the target kept: the one it squared itself.
        assertTrue(view.getDrawable() instanceof SquaringDrawable);

        FakeDrawable error = new FakeDrawable();
        // A drawable set directly is shown as given, without squaring, yet still gets the current
        // grey matrix.
        target.setDrawable((Drawable) error);
        assertArrayEquals(grey.getArray(), matrixOf(error.filter), 0f);
        assertSame(error, view.getDrawable());
    }

    @Test
    public void clearingTargetUsesHolderAndRejectsSize() {
        RequestHolder holder = new RequestHolder();
        // The target keeps its request in the holder, so a change on either side is seen by the
        // other.
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        Request first = request(), second = request();
        target.setRequest(first);
        assertSame(first, holder.getRequest());
        holder.setRequest(second);
        assertSame(second, target.getRequest());

        int[] size = {0, 0};
        // The callback receives Integer.MIN_VALUE for both sides before the exception escapes, as
        // the next assertion checks.
        assertThrows(IllegalArgumentException.class,
                () -> target.getSize((w, h) -> { size[0] = w; size[1] = h; }));
        assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, size);
    }

    /**
     * Each call makes a distinct Request, and the tests use only its identity; any method called
     * on it returns null, which throws for methods with primitive results.
     */
    private static Request request() {
        return (Request) Proxy.newProxyInstance(Request.class.getClassLoader(),
                new Class<?>[] {Request.class}, (proxy, method, args) -> null);
    }

    @Test
    public void poolLayoutsAndEviction() {
        Pool direct = new Pool();
        // In this layout indices map straight to slots: 2 twice yields one element, 3 makes a
        // second, and 4 lies past the four slots.
        direct.ensureCapacity(4, 3);
        direct.get(2);
        direct.get(2);
        direct.get(3);
        assertEquals(2, direct.created);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> direct.get(4));

        Pool cyclic = new Pool();
        // In this layout indices wrap modulo the capacity of 4, so 6 and 10 both land in slot 2.
        cyclic.ensureCapacity(4, 10);
        cyclic.get(6);
        cyclic.get(6);
        assertEquals(1, cyclic.created);
        cyclic.get(10); // slot 2 again: the element held for 6 is recycled and reused
        cyclic.get(10);
        assertEquals(1, cyclic.created);
        // Index 10 evicts the element held for 6 and takes it back through recycle, so the
        // creation count stays at 1.
        assertEquals(1, cyclic.recycled);
    }

    @Test
    public void poolGrowsKeepingAndRehashingElements() {
        Pool direct = new Pool();
        direct.ensureCapacity(4, 3);
        direct.get(2);
        direct.ensureCapacity(9, 3); // grows to 12, the next multiple of 4 above 9
        direct.get(2);
        direct.get(11);
        // The element for 2 survives growth, so only index 11 creates a new one.
        assertEquals(2, direct.created);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> direct.get(12));

        Pool cyclic = new Pool();
        cyclic.ensureCapacity(4, 10);
        cyclic.get(6);
        cyclic.ensureCapacity(6, 10); // grows to 8, the next multiple of 4 above 6
        cyclic.get(6); // kept, rehashed to slot 6
        cyclic.get(2); // slot 2 is free after the rehash
        assertEquals(2, cyclic.created);
        // Growth rehashes elements instead of evicting them, so nothing is recycled.
        assertEquals(0, cyclic.recycled);
    }

    @Test
    public void bitMaskTestsBitEight() {
        // 12 is 8 + 4, so the bit of value 8 is set; 4|2|1|16 is 23, binary 10111, where that bit
        // alone is clear.
        assertTrue(BitMask.isFlagSet(12));
        assertFalse(BitMask.isFlagSet(4 | 2 | 1 | 16));
    }

    @Test
    public void onlyFirstPauseAfterRestoreRecordsItem() {
        AudioItem first = new AudioItem(), second = new AudioItem();
        // Both fields are static and shared across tests, so they are set to a known start here
        // and currentAudio is cleared at the end.
        InterstitialHelperBase.currentAudio = null;
        InterstitialHelperBase.pendingAudioRestore = true;
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();

        // The first pause while a restore is pending records its item and clears the flag.
        receiver.onReceive(context, paused(first));
        assertSame(first, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.pendingAudioRestore);
        // With the flag cleared, a later pause leaves the recorded item unchanged.
        receiver.onReceive(context, paused(second));
        assertSame(first, InterstitialHelperBase.currentAudio);
        InterstitialHelperBase.currentAudio = null;
    }

    // State and item share the extra key "", so a real Intent cannot carry both.
    private static Intent paused(AudioItem item) {
        // The overridden getParcelableExtra returns the item for any key, while the real extra
        // under "" holds the state.
        Intent intent = new Intent("") {
            @SuppressWarnings("unchecked")
            @Override public <T extends Parcelable> T getParcelableExtra(String name) { return (T) item; }
        };
        // The state is sent as its enum constant name.
        return intent.putExtra("", AudioService.PlaybackState.Paused.name());
    }

    @Test
    public void recyclerDropsAdapterWhenDetached() {
        // A resumed activity supplies the window that the recycler is attached to and detached
        // from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 0; }
        };
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        assertSame(adapter, recycler.getAdapter());

        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its parent detaches it, and after that the adapter is gone.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void glideFindsConfigurationInManifest() {
        boolean found = false;
        // ManifestParser builds every GlideModule declared in the manifest's meta-data; the test
        // passes if any of them is a GlideConfiguration.
        for (GlideModule module : new ManifestParser(context).parse()) {
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }
}
