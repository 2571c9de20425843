/*
 * Robolectric tests for the photo viewer Gallery67366_Content: opening on a given photo with its
 * title and caption, sharing from the toolbar and from the long-press dialog through FileProvider
 * addresses, wallpaper copies under unique names, out-of-range positions, and caption visibility
 * across recreation. Each test starts through open, which idles the main looper so pages exist,
 * and reads the shown page with currentPage. resetSharedState empties the wallpaper folder and
 * FileProvider's root cache before every test. awaitMain, wallpapers and deleteTree are
 * package-level helpers that GalleryTest uses as well.
 */
package com.mivorio.dev518376.app501103;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Same asset folder as the grid tests.
     */
    private static final String DIR = "Gallery67366/gallery_0/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File wallpapers = wallpapers();

    /** Clears copies and FileProvider's static root cache, which would keep an earlier test's folders. */
    @Before
    public void resetSharedState() throws Exception {
        deleteTree(wallpapers);
        // The cache is private and static, hence reflection; if the field were renamed, every test
        // here would fail in setup with NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void opensOnGivenPhotoWithItsPictureTitleAndCaption() throws Exception {
        Gallery67366_Content viewer = open(2).get();
        // The pager starts on the index_position extra.
        assertEquals(2, viewer.pager.getCurrentItem());

        View page = currentPage(viewer);
        ImageView photo = page.findViewById(R.id.photo);
        awaitMain(() -> photo.getDrawable() != null);
        // Full-size names come from a different array than the grid's thumbnails, at the same
        // index.
        String path = DIR + app.getResources().getStringArray(R.array.Gallery67366_photo_files)[2];
        assertSame(ImageLoader.getInstance(app).load(path, new ImageRequest(new ImageView(app), path)),
                photo.getDrawable());
        // Titles and captions are indexed the same way as the photo files.
        assertEquals(app.getResources().getStringArray(R.array.Gallery67366_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.Gallery67366_photo_captions)[2],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void shareMenuSendsFileProviderAddressThatOpensToThePhoto() throws Exception {
        Gallery67366_Content viewer = open(1).get();
        MenuItem share = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share);
        // Runs the share item as if chosen from the toolbar.
        assertTrue(viewer.onOptionsItemSelected(share));

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content address.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // A different authority from FileAssetProvider's, which the grid's share uses.
        assertEquals("com.mivorio.dev518376.app501103.provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // Position 1 resolves to photo2.jpg.
            assertArrayEquals(asset(DIR + "photo2.jpg"), in.readAllBytes());
        }

        // When the copy cannot be written, share starts nothing.
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes any path beneath it unwritable.
        deleteTree(files);
        assertTrue(files.createNewFile());
        assertTrue(viewer.onOptionsItemSelected(share));
        // Nothing was started, so there is no next intent.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void longPressOnPhotoOpensContextMenuWhoseShareReachesChooser() {
        Gallery67366_Content viewer = open(1).get();
        // performLongClick returns true when a listener handled the press.
        assertTrue(currentPage(viewer).findViewById(R.id.photo).performLongClick());
        // Runs work the long-press posted so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        // Two entries, with share second at index 1.
        assertEquals(2, items.getCount());
        assertEquals(app.getString(R.string.photo_context_menu_share), items.getItem(1).toString());
        // Simulates choosing the share entry.
        shadowOf(menu).clickOnItem(1);

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev518376.app501103.provider", stream.getAuthority());
    }

    @Test
    public void wallpaperMenuCopiesUnderUniqueNamesAndOffersAttachChooser() throws Exception {
        // Storage write access is granted as a user would allow it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery67366_Content viewer = open(0).get();
        MenuItem wallpaper = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper);

        assertTrue(viewer.onOptionsItemSelected(wallpaper));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        try (InputStream in = app.getContentResolver().openInputStream(attach.getData())) {
            assertArrayEquals(asset(DIR + "photo1.jpg"), in.readAllBytes());
        }

        assertTrue(viewer.onOptionsItemSelected(wallpaper));
        // A second request also starts a chooser.
        assertNotNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(new File(wallpapers, "wallpaper.jpg").exists());
        // The second copy does not overwrite the first; it gets a numbered name.
        assertTrue(new File(wallpapers, "wallpaper1.jpg").exists());
    }

    @Test
    public void outOfRangePositionsGiveNoShareAndAreIgnoredByPageCallbacks() throws Exception {
        Gallery67366_Content viewer = open(2).get();
        int count = viewer.pagerAdapter.getCount();
        // The pager never reports a page outside 0..count-1, so the private check is called directly.
        Method share = Gallery67366_Content.class.getDeclaredMethod("createShareChooser", int.class);
        share.setAccessible(true);
        // Positions just past either end, count and -1, give no chooser.
        assertNull(share.invoke(viewer, count));
        assertNull(share.invoke(viewer, -1));

        // Both callbacks get positions at or past the end; afterwards the current item is still
        // count - 1, inside the range.
        viewer.onPageScrolled(count - 1, 0.5f, 10);
        viewer.onPageSelected(count);
        assertEquals(count - 1, viewer.pager.getCurrentItem());
    }

    @Test
    public void captionStateIsSavedAndRestoredAcrossRecreate() {
        ActivityController<Gallery67366_Content> controller = open(0);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // With a default of true, this passes only if the key is stored as false.
        assertFalse(saved.getBoolean("CaptionState", true));

        // Hidden captions stay hidden: a missing key would restore them as shown.
        controller.recreate();
        // Captions start hidden, and the recreated activity keeps them hidden.
        assertEquals(View.GONE, captionOfNewPage(controller.get()).getVisibility());

        // The captions item switches captions to shown.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        saved = new Bundle();
        controller.saveInstanceState(saved);
        // With a default of false, this passes only if true was stored.
        assertTrue(saved.getBoolean("CaptionState", false));

        controller.recreate();
        // The recreated activity shows captions on the newly selected page.
        assertEquals(View.VISIBLE, captionOfNewPage(controller.get()).getVisibility());
    }

    private ActivityController<Gallery67366_Content> open(int position) {
        // The index_position extra chooses the first page shown.
        Intent intent = new Intent(app, Gallery67366_Content.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", position);
        ActivityController<Gallery67366_Content> controller =
                Robolectric.buildActivity(Gallery67366_Content.class, intent).setup();
        // Lets posted work such as creating the pager's pages finish before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The view of the page the pager shows: the fragment whose menu is visible. */
    private static View currentPage(Gallery67366_Content viewer) {
        // Pager adapters leave neighbour pages alive with views but hide their menus, so menu
        // visibility singles out the page on screen.
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no current page");
    }

    /** Moves to the far end of the pager; the page selected there takes the activity's caption state. */
    private static View captionOfNewPage(Gallery67366_Content viewer) {
        int last = viewer.pagerAdapter.getCount() - 1;
        // Jumps to the other end, to the last page from 0 and to 0 otherwise, without smooth
        // scrolling, so a different page is selected.
        viewer.pager.setCurrentItem(viewer.pager.getCurrentItem() == 0 ? last : 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        return currentPage(viewer).findViewById(R.id.caption);
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the loader's background decode has been delivered. */
    static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so the loop returns at once when it already holds;
        // otherwise it fails after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives the background decode time to run, and idling then delivers
            // anything it posted to the main thread.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Robolectric gives each test its own storage folders, so this is looked up per test. */
    static File wallpapers() {
        // The folder under the public Pictures directory where the wallpaper copies are written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Unicorn Wallpapers");
    }

    static void deleteTree(File file) {
        // listFiles gives null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children go first because a non-empty directory cannot be deleted; the result is
        // ignored, so a missing path is a no-op.
        file.delete();
    }
}
