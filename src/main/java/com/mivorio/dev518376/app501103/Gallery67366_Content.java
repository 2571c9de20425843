/*
 * Shows the bundled gallery photos one per page in a swipeable pager, taking asset names, titles
 * and captions from three parallel string arrays and opening at the index passed in the launching
 * intent. The adapter builds a viewer fragment per page and keeps weak references to them by
 * position, so caption visibility can be pushed to pages already alive when a page scrolls or is
 * selected, or when the captions item is toggled. Setting a wallpaper first goes through the
 * storage permission flow. It then either streams the asset into WallpaperManager, or saves a copy
 * under the public Pictures folder, registers it with the media store and offers a "set picture
 * as" chooser. Sharing copies the asset into private app storage and sends it through a
 * FileProvider content Uri, while a pending flag decides whether a wallpaper-changed broadcast
 * produces the success toast.
 */
package com.mivorio.dev518376.app501103;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the photos listed in the Gallery67366 resource arrays. The current photo
 * can be set as wallpaper or shared. It also receives the pager callbacks onPageScrolled, onPageScrollStateChanged
 * and onPageSelected below.
 */
public class Gallery67366_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    // Utility to search for a parent Activity
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    // Photo viewer
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int lastPosition = -1;

    // Flag for restoring position from the intent
    private boolean restoreIndexFromIntent = true;

    // Flag for the wallpaper option
    private boolean wallpaperAllowed = !DeviceUtils.isWallpaperRestricted();

    // Flag for the image sharer
    private boolean shareAllowed = true;

    // Flag for whether image captions can be toggled
    private boolean captionsDefault = false;

    // Flag for whether image captions are visible
    private boolean captionsVisible = captionsDefault;

    // Displays wallpaper message on change
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true just before a direct WallpaperManager change and back to false when the
     * wallpaper-changed broadcast shows the success toast or when setting fails; broadcasts
     * arriving while it is false are ignored.
     */
    private boolean wallpaperPending = false;

    // Loads the photos of the viewer pages
    private ImageLoader imageLoader = null;

    // States
    protected static final String RESTORE = "CaptionState";

    // Android M runtime permissions required for saving to external storage
    private int permissionRequestCode;
    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on this value,
     * and permissionRequestCode is set to it before the rationale dialog uses that field.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 2;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.canReachParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67366_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Pins the toolbar for the two unpinned detail styles by mapping each to the pinned style
        // with the same background choice; any other style from the superclass is returned
        // unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();

        // Handle special case of image header
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverridesResId;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Uses the same contentAdLayout container that onCreate also loads ads into.
        LinearLayout bannerContainer = findViewById(R.id.contentAdLayout);

        // Load ads for this screen
        AdLoader.loadAds(this, bannerContainer, AdSettings.Placement.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read again here because this callback runs after onCreate; a bundle without the RESTORE
        // key makes captions visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(RESTORE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: the image loader must exist before the adapter is attached, because
        // getItem passes it to every new fragment, and the receiver registered here is
        // unregistered in onDestroy.
        super.onCreate(savedInstanceState);

        // Set activity title (used by MivorioActivity for toolbar title)
        setToolbarTitle(R.string.Gallery67366_activity_title);

        // Restore captions state
        captionsVisible = savedInstanceState != null ?
                savedInstanceState.getBoolean(RESTORE, true) : captionsDefault;

        // Image loader for the viewer pages
        imageLoader = ImageLoader.getInstance(this);

        // Set a receiver to alert the user when the wallpaper has been changed
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Create pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Set a gap between images
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        // 16 dp converted to pixels for the current screen density, e.g. 32 px at density 2.0.
        pager.setPageMargin(pageMargin);

        // Set the adapter and pager listener
        pager.setAdapter(pagerAdapter);
        // This activity receives onPageScrolled, onPageSelected and onPageScrollStateChanged,
        // which keep page captions in step with captionsVisible.
        pager.setOnPageChangeListener(this);

        // Go to position from last activity
        if (restoreIndexFromIntent) {
            // Get the data passed from the gallery activity
            Bundle extras = getIntent().getExtras();
            // -1 means no index was passed; it stays the value when there are no extras or no
            // index_position key, and the pager then stays on its first page.
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", position);
            }
            if (position != -1) {
                // false jumps without animation, so the chosen photo appears directly; ViewPager
                // clamps a position past the last page to the last page.
                pager.setCurrentItem(position, false);
            }
        }

        // Load ads for this screen
        LinearLayout bannerContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, bannerContainer, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Save the current key-value pairs.
        if (bundle != null) {
            // Stored under RESTORE so both onCreate and onRestoreInstanceState can read it back
            // after the activity is recreated.
            bundle.putBoolean(RESTORE, captionsVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the storage request code is handled here; any other code goes to the superclass. A
        // cancelled request gives empty results, and a cancel or denial leaves the wallpaper
        // unchanged with no message.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted - call setAsWallpaper.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Gate in front of setAsWallpaper for the current page: with WRITE_EXTERNAL_STORAGE already
     * granted the wallpaper is set at once; otherwise the permission is requested, after an
     * explanation dialog when Android says one should be shown, and the wallpaper is set later
     * from onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        // Kept in a field because the dialog listener below requests with this field rather than
        // the constant; both hold REQUEST_EXTERNAL_STORAGE.
        permissionRequestCode = REQUEST_EXTERNAL_STORAGE;

        // Check if the storage permission has been granted
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Permission has not been granted - check to see if an explanation should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Display explanation and request permission
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any other button leaves the permission unrequested, and
                                // nothing else happens.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Request permission to save files to external storage
                                    ActivityCompat.requestPermissions(Gallery67366_Content.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // Request permission to save files to external storage
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE);
            }
        } else {
            // Permission has already been granted - set the wallpaper
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * One listener serves both buttons, so it has to check which button was pressed; the cancel
     * button passes BUTTON_NEGATIVE.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; the receiver stays registered for the whole
        // life of the activity, not just while it is visible.
        super.onDestroy();

        // Remove wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // captionsDefault is only ever false in this class, so the captions item is removed on
        // every call.
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code, always shown as an action with its own icon, and
        // carries R.id.share so onOptionsItemSelected routes it to the share chooser.
        if (shareAllowed) {
            // Add "Share to" menu item
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Set the share icon
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Every entry uses item id 0, so onContextItemSelected tells them apart by group id: 1 for
        // wallpaper and 3 for share.
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();

        if (position != -1) {
            // Group ids match those added in onCreateContextMenu; group 2 is not added there but
            // is consumed here without action.
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperAllowed) {
                        // Goes through the permission gate, which sets the wallpaper for whatever
                        // page is current once permission is available.
                        requestStoragePermission();
                    }
                    return true;

                case 2:
                    // Nothing to do
                    return true;

                case 3:
                    // Share to...
                    if (shareAllowed) {
                        // Null when copying the photo for sharing fails, in which case nothing is
                        // launched.
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Handle Back behaviour defined in super class
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                // Set the wallpaper
                requestStoragePermission();
                return true;

            case R.id.share:
                // Share image using another app
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            // Show or hide captions
            case R.id.captions:
                // The current page animates the change; every other page still alive in
                // fragmentCache switches instantly, and pages created later get captionsVisible
                // through getItem.
                captionsVisible = !captionsVisible;
                position = pager.getCurrentItem();
                updateFragmentCaption(position, captionsVisible, true);

                // Apply the caption state to the other cached fragments
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    Fragment cachedFragment = null;
                    // An entry can be absent (never instantiated) or cleared (destroyed or
                    // collected); both give a null fragment, which is skipped.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(index);
                    if (ref != null) {
                        cachedFragment = ref.get();
                    }
                    PhotoViewerFragment previousView = (PhotoViewerFragment) cachedFragment;
                    if (index != position && previousView != null) {
                        previousView.setCaptionVisible(captionsVisible, false);
                    }
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * State adapter whose page count and content come from the photo resource arrays;
     * fragmentCache maps each position to a weak reference of the fragment last instantiated
     * there, so the activity can reach live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count follows the file array; the title and caption arrays are read at the same
            // index, so they need at least as many entries.
            return getResources().getStringArray(R.array.Gallery67366_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            PhotoViewerFragment fragment = null;

            if (resources != null) {
                String [] photoFiles = resources.getStringArray(R.array.Gallery67366_photo_files);
                String [] photoTitles = resources.getStringArray(R.array.Gallery67366_photo_titles);
                String [] photoCaptions = resources.getStringArray(R.array.Gallery67366_photo_captions);

                // Only return a fragment if all resources are available
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Each fragment gets the asset path under Gallery67366/gallery_0/, the title
                    // and caption at the same index, and the caption state at the moment it is
                    // created.
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery67366/gallery_0/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter hands back the existing fragment for a position when it
            // still holds one, so repeated lookups from updateFragmentCaption just replace the
            // cache entry with a reference to the same fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> previousRef = fragmentCache.get(position);
                if( previousRef != null )
                    previousRef.clear(); // Just to be safe
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its reference is cleared, so lookups for this position see
            // null until the page is instantiated again.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if( ref != null ) {
                ref.clear();
            }
        }
    }

    /**
     * During a swipe, position is the left page and position + 1 the page coming in, so both get
     * the current caption state before they settle; on the last page position + 1 equals the count
     * and is ignored by updateFragmentCaption.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update caption for current item
        updateFragmentCaption(position, captionsVisible, false);

        // Update caption for next item, if it exists (otherwise, out of bounds exception)
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int index) {
        // Nothing to do
    }

    @Override
    public final void onPageSelected(int index) {
        // Clear the pager's active view
        pager.activeView = null;

        // Update current caption
        updateFragmentCaption(index, captionsVisible, false);
    }

    /**
     * Indices outside 0 to count - 1 are ignored. instantiateItem is used to fetch the fragment
     * because it returns the adapter's existing fragment for that index, or builds one through
     * getItem, and it also refreshes fragmentCache.
     */
    private void updateFragmentCaption(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment currentView = (PhotoViewerFragment) pagerAdapter.instantiateItem(
                    pager, index);
            if (currentView != null) {
                currentView.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * @return the {@link Uri} of the saved copy, or null if failed
     */
    private Uri saveImageToPictures(int position, boolean isWallpaper) {
        Uri assetUri = null;
        Uri savedUri = null;
        String path = getPhotoPath(position);

        if (path != "") {
            assetUri = Uri.parse(path);

            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));

                // Set a default name in case the original one returns blank
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        // Set default name and extension
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        // Set default name and extension
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                // From Froyo on the public Pictures directory comes from the API; older devices
                // build the same Pictures path under external storage by hand.
                File savePath;
                // Set the target path for the image file
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Unicorn Wallpapers");
                }
                else {
                    savePath = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Unicorn Wallpapers");
                }

                // If the folder cannot be created, opening the output file in copyFile throws an
                // IOException and the method returns null.
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }

                String newFilePath = savePath.getAbsolutePath();
                if (newFilePath != null) {
                    newFilePath = uniqueFileUrl(newFilePath, filename, extension);
                }

                File file = null;
                if (newFilePath != null) {
                    savedUri = Uri.parse(newFilePath);
                    if (savedUri != null) {
                        file = new File(savedUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the APK
                        // and throws an IOException otherwise, which this method reports as null.
                        AssetFileDescriptor fdAsset = getResources().getAssets().openFd(path);
                        copyFile(fdAsset, file);

                        // Tell the media scanner about the new gallery item so it appears immediately
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
                        // Lets the media provider index the copy so it shows up in galleries;
                        // getMediaUri still inserts a row itself if no row is found for the path.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }

        return savedUri;
    }

    /**
     * Returns a Uri pointing to the filename saved in the Media provider.
     * Or null if no file with that name exists
     */
    private static Uri getMediaUri(Context context, File file) {
        // Looks up the image row whose DATA column equals the file's absolute path and returns its
        // content Uri, e.g. row id 42 gives EXTERNAL_CONTENT_URI/42. Without a row it inserts one
        // for an existing file, through DeviceUtils on Android Q and later or by writing the DATA
        // path directly on older versions; a file that does not exist gives null.
        String mediaFilename = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{mediaFilename}, null);

        // Check to see if there is already a media item for this filename
        if ((cursor != null) && (cursor.moveToFirst())) {
            // File exists so return the Uri
            Uri mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID))));
            // The cursor is closed on both the found and the not-found paths before returning.
            cursor.close();
            return mediaUri;
        }
        if (cursor != null) {
            cursor.close();
        }

        // No media item yet. If the file exists, add it to the media provider.
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return DeviceUtils.insertImage(context, file);
            }
            ContentValues mediaContentValues = new ContentValues();
            mediaContentValues.put(MediaStore.MediaColumns.DATA, mediaFilename);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaContentValues);
        } else {
            // File doesn't exists so there's no URI to return
            return null;
        }
    }

    private static String uniqueFileUrl(String folder, String baseName, String extension) {
        String result = "file://";
        String name = baseName + extension;

        // create the full path to check
        File localFile = new File(folder, name);
        int increment = 0;

        // increments number until it's unused
        while (localFile.exists()) {
            increment++;
            name = baseName + increment + extension;
            localFile = new File(folder, name);
        }

        result += folder + File.separator + name;
        return result;
    }

    /** Copy the contents of an asset to a File.
     *
     */
    private static void copyFile(AssetFileDescriptor afd, File tofile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KB chunks until read returns -1. Any read, write or close failure is
            // printed and rethrown so the caller can give up, and both streams are closed in
            // finally, the input first.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(tofile));

            for (;;) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw(ex);
        } finally {
            try {
                if (in != null) { in.close(); }
                if (out != null) { out.close(); }
            } catch (IOException exc) {
                exc.printStackTrace();
                throw(exc);
            }
        }
    }

    /**
     * Asset paths are the file names from the resource array prefixed with
     * Gallery67366/gallery_0/, the same prefix getItem uses; a position outside the array leaves
     * path at its initial value, which every caller compares against before using the path.
     */
    private String getPhotoPath(int position) {
        String path = "";
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery67366_photo_files);
        if ((position >= 0 && position < photoFiles.length) && photoFiles[position] != "") {
            path = "Gallery67366/gallery_0/" + photoFiles[position];
        }
        return path;
    }

    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
            // Older devices set the wallpaper directly through the WallpaperManager API;
            // newer ones let the user pick an app through the "Set picture as" chooser
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || FallbackHelper.forceSetPictureAs()) {
                setPictureAs(position);
            } else {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows is
                        // recognised by WallpaperChangedReceiver and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }

                        // Measure usage
                        MivorioAnalytics.logEvent("Photo", "Set as wallpaper", path);
                        MivorioAnalytics.logEvent("Photo", "Set as wallpaper");

                    } catch (IOException e) {
                        // Reset so a later wallpaper change made elsewhere does not show the
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a wallpaper-named copy, looks up or creates its media store Uri and offers it through
     * an ACTION_ATTACH_DATA chooser with read and write grants so the chosen app can open the
     * content Uri. Analytics are logged before the chooser starts, and when no media Uri is found
     * nothing happens and no message is shown.
     */
    private void setPictureAs(int position) {
        if (wallpaperAllowed) {
            String path = getPhotoPath(position);

            if (path != "") {
                // wallpaperAllowed is true inside this branch, so the copy is always saved under
                // the wallpaper name.
                Uri wallpaperUri = saveImageToPictures(position, wallpaperAllowed);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri attachUri = getMediaUri(this, new File(wallpaperUri.getPath()));
                if ( attachUri != null ) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(attachUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent attachIntentChooser = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));
                    attachIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Measure usage
                    MivorioAnalytics.logEvent("Photo", "Set picture as", path);
                    MivorioAnalytics.logEvent("Photo", "Set picture as");

                    try {
                        startActivity(attachIntentChooser);
                    } catch (ActivityNotFoundException anfe) {
                        // No attach activity was found in this device. Give the user a choice.
                        if (FallbackHelper.hasFallbackDialog()) {
                            FallbackHelper.showFallbackDialog(this);
                        } else {
                            // Try falling back to WallpaperManager API
                            try {
                                // Without a fallback dialog the asset is streamed into
                                // WallpaperManager as on older devices, with the same pending-flag
                                // handling and failure toast.
                                if (path != "") {
                                    wallpaperPending = true;
                                    try (InputStream inputStream = getResources().getAssets().open(path)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }

                                    // Measure usage
                                    MivorioAnalytics.logEvent("Photo", "Set as wallpaper", path);
                                    MivorioAnalytics.logEvent("Photo", "Set as wallpaper");

                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                // Ignore
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the share intent in a chooser titled from share_using; it returns null when sharing is
     * off or the copy fails, and callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        Intent shareIntentChooser = null;
        Intent shareIntent = null;

        if (shareAllowed) {
            shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                shareIntentChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareIntentChooser;
    }

    private Intent buildShareIntent(int position) {
        // Copies the asset into the app's private files directory under a name made of the current
        // time in milliseconds plus the asset's extension, so a .png photo becomes a number
        // followed by .png and each share gets a fresh file. The file is exposed through the
        // FileProvider authority packageName + ".provider" with a read grant, and any exception
        // during the copy or the Uri lookup returns null.
        Intent shareIntent = null;

        if (shareAllowed) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); // Image MIME type by default

            String path = getPhotoPath(position);

            if (path != "") {
                // Create file path. Use the current time to avoid caching problems
                String extension = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);

                try (InputStream inputStream = getAssets().open(path);
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    int size = 1024;
                    byte [] buffer = new byte[size];
                    int len = 0;

                    // Reads up to 1 KB at a time and stops when read returns -1 at the end of the
                    // asset.
                    while((len = inputStream.read(buffer, 0, size)) > 0){
                        fileOutputStream.write(buffer, 0, len);
                    }

                    fileOutputStream.close();
                    inputStream.close();

                    Uri contentUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(), getPackageName() + ".provider", file);

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                } catch (Exception e){
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast while the activity exists, but only toasts
     * while wallpaperPending is set, which happens only around this activity's own
     * WallpaperManager calls; clearing the flag keeps one change to one toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
