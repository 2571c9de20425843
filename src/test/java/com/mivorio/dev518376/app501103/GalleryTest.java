/*
 * Robolectric tests that drive the photo grid activity Gallery67366 and the pieces it relies on:
 * the thumbnail grid and tap-to-open, the long-press share and wallpaper items, ImageLoader's
 * cache and delivery rules, FileAssetProvider's query and open, and the fitting of grid columns to
 * the screen. Every activity test starts through startGallery. Menu items are obtained by having a
 * grid entry build its own context menu in longPressItem, then picking the item by group.
 * clearWallpaperCopies empties the wallpaper folder before each test, so the first copy always
 * lands under its base name. The folder lookup, deleteTree and awaitMain come from
 * PhotoViewerTest.
 */
package com.mivorio.dev518376.app501103;

import static org.junit.Assert.*;
import static com.mivorio.dev518376.app501103.PhotoViewerTest.awaitMain;
import static com.mivorio.dev518376.app501103.PhotoViewerTest.deleteTree;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the gallery's photos; file names from the array resources are appended to it
     * to form asset paths.
     */
    private static final String DIR = "Gallery67366/gallery_0/";
    /**
     * Must equal the authority the provider is registered under, or resolver queries and
     * setupContentProvider reach nothing.
     */
    private static final String AUTHORITY = "com.mivorio.dev518376.app501103.provider.FileAssetProvider";
    private static final String ASSETS = "content://" + AUTHORITY + "/";
    /**
     * JUnit builds a new instance for each test, so this path is taken from the storage of the
     * test that is running.
     */
    private final File wallpapers = PhotoViewerTest.wallpapers();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearWallpaperCopies() {
        // An empty folder means the first copy is named wallpaper.jpg, which the wallpaper test
        // reads by that exact name.
        deleteTree(wallpapers);
    }

    @Test
    public void gridShowsEveryThumbnailAndTapOpensViewerAtThatPosition() throws Exception {
        Gallery67366 gallery = startGallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        String[] thumbs = app.getResources().getStringArray(R.array.Gallery67366_photo_index_files);
        // The adapter shows one entry per name in the thumbnail array, no more and no fewer.
        assertEquals(thumbs.length, recycler.getAdapter().getItemCount());

        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumbnail = entry(recycler, i).findViewById(R.id.thumbnail);
            // Thumbnails are decoded off the main thread, so the looper is pumped until the
            // drawable arrives.
            awaitMain(() -> thumbnail.getDrawable() != null);
            // The drawable shown is the one the loader cached for this entry's thumbnail.
            String path = DIR + thumbs[i];
            // A repeat load of a path that is already cached returns the drawable at once, so
            // assertSame fails if the grid showed a copy decoded separately.
            assertSame(ImageLoader.getInstance(app).load(path, new ImageRequest(new ImageView(app), path)),
                    thumbnail.getDrawable());
        }

        // Robolectric records the started intent instead of launching the viewer, so it can be
        // inspected below.
        entry(recycler, 1).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery67366_Content.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check rather than pass as position 0.
        assertEquals(1, next.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromLongPressMenuSendsAssetProviderAddressInChooser() {
        Gallery67366 gallery = startGallery();
        // Position 2 with group 3, the share item; onContextItemSelected returns true when it
        // handles the item.
        assertTrue(gallery.onContextItemSelected(longPressItem(gallery, 2, 3)));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected file is photo3.jpg for position 2, matching photo1.jpg for position 0 in
        // the wallpaper test: names run one ahead of positions.
        assertEquals(Uri.parse(ASSETS + DIR + "photo3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperFromLongPressCopiesPhotoToPicturesAndOffersAttachChooser() throws Exception {
        // Storage write access is granted before the copy, as it would be once the user had
        // allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery67366 gallery = startGallery();
        // Position 0 with group 1, the wallpaper item.
        assertTrue(gallery.onContextItemSelected(longPressItem(gallery, 0, 1)));
        byte[] photo = asset(DIR + "photo1.jpg");
        // The copy must equal the asset byte for byte.
        assertArrayEquals(photo, Files.readAllBytes(new File(wallpapers, "wallpaper.jpg").toPath()));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Reading the attach address through the resolver proves it resolves to the copied photo.
        try (InputStream in = app.getContentResolver().openInputStream(attach.getData())) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void imageLoaderCachesAndDeliversOnlyToViewsStillWaitingForTheAsset() throws Exception {
        // The same loader instance the grid uses, so any cache it holds is shared with the
        // activity.
        ImageLoader loader = ImageLoader.getInstance(app);
        String path = DIR + "photo2.jpg";
        ImageView recycled = new ImageView(app);
        ImageView waiting = new ImageView(app);
        // A tag equal to the path marks a view as still waiting for that asset.
        recycled.setTag(path);
        waiting.setTag(path);

        // The executor is single-threaded, so the recycled view's delivery runs first.
        assertNull(loader.load(path, new ImageRequest(recycled, path)));
        // Neither call can return a drawable yet: the asset is not cached and its decode is still
        // pending.
        assertNull(loader.load(path, new ImageRequest(waiting, path)));
        // Retagging stands for the view being reused for another entry before the decode finishes.
        recycled.setTag("other");

        awaitMain(() -> waiting.getDrawable() != null);
        // Delivery clears the tag of the view it filled, so it no longer counts as waiting.
        assertNull(waiting.getTag());
        // The retagged view got nothing and kept its new tag.
        assertNull(recycled.getDrawable());
        assertEquals("other", recycled.getTag());

        ImageView later = new ImageView(app);
        // Once decoded, a load for a fresh view returns the cached drawable synchronously, the
        // very instance already shown.
        assertSame(waiting.getDrawable(), loader.load(path, new ImageRequest(later, path)));
    }

    @Test
    public void assetProviderDescribesAndOpensAssetsAndRejectsMissingOnes() throws Exception {
        // Registers the provider under AUTHORITY so resolver queries reach it, and returns the
        // instance for the direct openAssetFile calls.
        FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class, AUTHORITY);
        byte[] photo = asset(DIR + "photo2.jpg");
        Uri uri = Uri.parse(ASSETS + DIR + "photo2.jpg");
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("photo2.jpg", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The size column equals the asset's byte length.
            assertEquals(photo.length, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        }
        // Opened read-only; the descriptor's length and content must match the asset.
        try (AssetFileDescriptor fd = provider.openAssetFile(uri, "r"); InputStream in = fd.createInputStream()) {
            assertEquals(photo.length, fd.getLength());
            assertArrayEquals(photo, in.readNBytes(photo.length));
        }

        Uri missing = Uri.parse(ASSETS + DIR + "missing.jpg");
        try (Cursor c = app.getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("missing.jpg", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // For a missing asset the cursor still has a row with the display name, but no SIZE
            // column, so getColumnIndex gives -1.
            assertEquals(-1, c.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            provider.openAssetFile(missing, "r");
            fail("missing asset opened");
        } catch (FileNotFoundException e) {
            // The exception message is the string resource formatted with the requested address.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    @Config(qualifiers = "w620dp-h360dp")
    public void gridColumnsAreFittedToTheDisplay() {
        Gallery67366 gallery = startGallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // 620x360 px: width min(206, 120) = 120; 620 / 120 = 5.17, rounded up to 6; 620 / 6 = 103.
        assertEquals(620, gallery.getWindowManager().getDefaultDisplay().getWidth());
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Each thumbnail's width is set to the column width.
        assertEquals(103, entry(recycler, 0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    /** Started with the intent that the dashboard's Navigator sends. */
    private Gallery67366 startGallery() {
        Intent intent = new Intent().setClassName(app, Gallery67366.class.getName())
                .putExtra(Intent.EXTRA_TITLE, "Gallery");
        // setup() runs create, start and resume, so the grid is laid out before the test looks up
        // entries.
        return Robolectric.buildActivity(Gallery67366.class, intent).setup().get();
    }

    /** The item of the long-press menu that the grid entry builds, by group (1 wallpaper, 3 share). */
    private static MenuItem longPressItem(Gallery67366 gallery, int position, int group) {
        // Collects the items the entry adds in createContextMenu without showing a menu.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        entry(gallery.findViewById(R.id.recycler), position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // Each item's id equals the pressed entry's position, so this also checks that the
                // menu is tied to that entry.
                assertEquals(position, menu.getItem(i).getItemId());
                return menu.getItem(i);
            }
        }
        // The test fails if the entry added no item in the group.
        throw new AssertionError("no menu item of group " + group);
    }

    private static View entry(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // callers pass only entries that are on screen.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private byte[] asset(String path) throws Exception {
        // Expected bytes are read straight from the app's assets.
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }
}
