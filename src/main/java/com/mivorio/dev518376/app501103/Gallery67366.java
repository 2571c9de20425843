/*
 * Shows the bundled asset photos in a RecyclerView grid and offers two actions on each one: open
 * it, or use it through a long-press menu. A tap passes the adapter position to
 * onPositionSelected, which opens a detail screen. The context menu encodes the action in the
 * group id and the photo index in the item id, which onContextItemSelected decodes. Setting a
 * wallpaper first secures the storage write permission, possibly through a rationale dialog and
 * onRequestPermissionsResult. It then goes through setAsWallpaper, which either streams the asset
 * to WallpaperManager or calls setPhotoAs to copy it into Pictures, resolve a MediaStore URI and
 * open an attach-data chooser. The wallpaperPending flag is shared with the wallpaper-changed
 * receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev518376.app501103;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery67366 extends MivorioActivity implements PositionListener {

    /**
     * Evaluated once when the class loads, so tablets never get the wallpaper menu entry, and
     * setAsWallpaper and setPhotoAs do nothing there.
     */
    private static boolean wallpaperEnabled =  !DeviceUtils.isTablet();
    private static boolean shareEnabled = true;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;
    /**
     * Set to 2 just before a permission request; the rationale dialog reads it, and
     * onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    /**
     * Photo index kept across the asynchronous permission request, so the result callback
     * continues with the photo the user picked.
     */
    private int pendingItemId;

    /**
     * -1 means not yet resolved; onCreate resolves it once.
     */
    int toolbarThemeId = -1;
    private int selectedIndex = -1;
    /**
     * Set true only on the direct WallpaperManager paths, just before setStream, and cleared on
     * IOException or when the receiver fires; the success toast depends on it.
     */
    private boolean wallpaperPending = false;
    /**
     * Created with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Fixed to grid mode, which picks GridLayoutManager and adds the spacing decoration in
     * onCreate.
     */
    private int layoutMode = PhotoGridAdapter.GRID_LAYOUT;

    @Override
    public final void onPositionSelected(int position) {
        try {
            // The detail screen is looked up by name at run time; if that class cannot be found,
            // the tap is ignored.
            Class c = Class.forName("com.mivorio.dev518376.app501103.Gallery67366_Content");

            Intent i = new Intent(this, c);
            // CLEAR_TOP makes an instance of the detail screen already in the task come forward,
            // closing whatever sits above it. The "index_position" extra tells it which photo to
            // show.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);

            Navigator.navigate(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Builds one grid cell per entry of the index file array. Each cell has a square thumbnail, is
     * loaded through the shared ImageLoader, and reports clicks to the listener it is given.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        /**
         * getPhotoPath reads a different array at the same adapter position, so both arrays must
         * list the photos in the same order.
         */
        int photoFilesArrayId = R.array.Gallery67366_photo_index_files;
        private ImageLoader imageLoader = null;
        private int thumbSize;
        private PositionListener clickListener;

        public PhotoGridAdapter(Context context, int thumbSize, PositionListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(photoFilesArrayId);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder)holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {

                // The thumbnail path is built from the same asset folder that getPhotoPath uses
                // for the full photo.
                final String assetPath = "Gallery67366/gallery_0/" + fileNames[position];
                ImageRequest imageRequest = new ImageRequest(photoHolder.thumbnail, assetPath);

                // The tag records which asset this recycled view is waiting for. When load returns
                // a drawable at once, it is shown and the tag cleared; a null result leaves the
                // tag and the ImageRequest with the loader.
                photoHolder.thumbnail.setTag(assetPath);

                BitmapDrawable result = imageLoader.load(assetPath, imageRequest);

                if (result != null) {
                    photoHolder.thumbnail.setImageDrawable(result);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without attaching to the parent; RecyclerView attaches the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // set the view's size, margins, paddings and layout parameters
            final PhotoViewHolder viewHolder = new PhotoViewHolder(view, thumbSize, clickListener);
            return viewHolder;
        }


        /**
         * Forwards clicks as adapter positions, and builds the long-press menu only when wallpaper
         * or share is enabled.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PositionListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView, int thumbSize, PositionListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if(thumbnail != null) {
                    // thumbSize is the column width worked out in onCreate, so each thumbnail
                    // fills its column as a square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if(this.clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                    // detached; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPositionSelected(position);
                }
            }


            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The item id carries the photo index and the group id the action: 1 for wallpaper
                // and 3 for share. onContextItemSelected switches on exactly these values.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        public static final int LIST_LAYOUT = 0;
        public static final int GRID_LAYOUT = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else, so a wallpaper change caused from this screen is always
        // caught; onDestroy removes it.
        registerReceiver(wallpaperReceiver, filter);

        if (toolbarThemeId == -1) {
            toolbarThemeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery67366_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            //to enable optimization of recyclerview
            recyclerView.setHasFixedSize(true);

            final WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Column width is a third of the shorter display side, and the count is rounded up to
            // fill the width. Example 1000x1800: min(333, 600)=333; 1000/333=3, but 3 < 3.003, so
            // 4 columns; width becomes 1000/4=250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            if((double)columnCount < (double)display.getWidth() / (double)columnWidth) {
                columnCount++;
            }

            // Recomputed so the columns together span the display width, up to integer-division
            // leftover pixels.
            columnWidth = display.getWidth() / columnCount;

            switch (layoutMode) {
                case PhotoGridAdapter.LIST_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case PhotoGridAdapter.GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the column width as its thumbnail size and this activity as its
            // click listener.
            adapter = new PhotoGridAdapter(this, columnWidth, this);

            if(layoutMode == PhotoGridAdapter.GRID_LAYOUT) {
                // Spacing is added only for the grid layout; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded into contentAdLayout here, and again from onDelayedAdLoad.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67366_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Static, so one checker is shared by every instance of this screen.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.canReachParent(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private Uri createPhotoUri(int itemId, boolean forWallpaper) {
        String photoPath = getPhotoPath(itemId);

        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String dotExt = fileName.substring(fileName.lastIndexOf("."));
                String baseName = fileName;

                // For wallpaper use, the base name becomes "wallpaper" and the asset's own
                // extension is kept, so "x.png" is saved as wallpaper.png, or wallpaper1.png if
                // that exists.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        dotExt = fileName.substring(fileName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        dotExt = ".jpg";
                    }

                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        dotExt = ".jpg";
                    }
                }

                File photoLocalFile;

                // From Froyo on, the public Pictures directory comes from the platform; older
                // builds assemble the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoLocalFile = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Unicorn Wallpapers");
                } else {
                    photoLocalFile = new File(
                            Environment.getExternalStorageDirectory() + File.separator
                                    + Environment.DIRECTORY_PICTURES + File.separator
                                    + "Unicorn Wallpapers");
                }

                // The folder is created when missing, so the name probe and the copy have a
                // directory to work in.
                if (!photoLocalFile.exists()) {
                    photoLocalFile.mkdirs();
                }

                String filePath = photoLocalFile.getAbsolutePath();

                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, baseName, dotExt);
                }

                Uri uri = null;
                File destFile = null;

                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // The asset is opened as a file descriptor and copied. The media-scan
                        // broadcast then lets MediaStore index the new file, which
                        // findMediaStoreUri relies on.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), destFile);
                        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return uri;
            }
        }

        return null;
    }

    /**
     * Returns the MediaStore content URI for a file. If no row exists yet, a row is inserted with
     * just the file path (from Android 10 on, through DeviceUtils.insertImage), so the chooser still
     * receives a content URI. Returns null when the file
     * does not exist.
     */
    private static Uri findMediaStoreUri(Context context, File localFile) {
        // Looks up the row whose DATA column equals the absolute path and builds the content URI
        // from its _ID; the cursor is closed on both paths.
        String localPath = localFile.getAbsolutePath();

        Cursor images = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {localPath}, null);

        if (images != null && images.moveToFirst()) {
            int id = images.getInt(images.getColumnIndex(MediaStore.Images.Media._ID));
            images.close();
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            return uri;
        }
        if (images != null) {
            images.close();
        }

        if (localFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return DeviceUtils.insertImage(context, localFile);
            }
            ContentValues values = new ContentValues();

            // Before Android 10 the inserted row carries only the DATA path.
            values.put(MediaStore.Images.Media.DATA, localPath);

            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            return uri;
        }

        return null;

    }

    private static String uniqueFilePath(String namePath, String baseName, String ext) {

        String filePath;
        String fileName = baseName + ext;

        File file = new File(namePath, fileName);
        int index = 0;

        while (file.exists()) {
            index++;
            fileName = baseName + index + ext;
            file = new File(namePath, fileName);
        }

        filePath = "file://" + namePath + File.separator + fileName;

        return filePath;
    }

    /**
     * Streams the asset in 8 KiB chunks. Any IOException is printed and rethrown, so
     * createPhotoUri can return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte buffer[] = new byte[8*1024];
            int length;

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Turns the copied file into a MediaStore content URI, because other apps are handed a content
     * URI rather than a file path. It then offers ACTION_ATTACH_DATA through a chooser with read
     * and write grants.
     */
    private void setPhotoAs(int itemId) {

        if (wallpaperEnabled) {

            String photoPath = getPhotoPath(itemId);

            if (photoPath != "") {
                Uri uri = createPhotoUri(itemId, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File localFile = new File(uri.getPath());
                uri = findMediaStoreUri(this, localFile);

                if (uri != null) {
                    Intent target = new Intent(Intent.ACTION_ATTACH_DATA);
                    target.setDataAndType(uri, "image/*");
                    target.putExtra("mimeType", "image/*");
                    target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent intent = Intent.createChooser(target,
                            getString(R.string.set_as_chooser_title));

                    // NEW_TASK lets the chooser start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    // Both analytics events are logged before the chooser starts, so they are
                    // recorded even when the chooser fails.
                    MivorioAnalytics.logEvent("Photo", "Set picture as", photoPath);
                    MivorioAnalytics.logEvent("Photo", "Set picture as");


                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the chooser, a fallback dialog is shown when one
                        // exists; otherwise the asset is streamed straight to WallpaperManager.
                        if (FallbackHelper.hasFallbackDialog()) {
                            FallbackHelper.showFallbackDialog(this);
                        } else {
                            try {

                                if (photoPath != "") {
                                    try {
                                        // Set before setStream, so the broadcast sent after a
                                        // successful change finds the flag and shows the success
                                        // toast.
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }

                                        MivorioAnalytics.logEvent("Photo", "Set as wallpaper", photoPath);
                                        MivorioAnalytics.logEvent("Photo", "Set as wallpaper");
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch(NullPointerException ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * itemId must be a valid index into Gallery67366_photo_files. An empty entry yields "", which
     * every caller tests for and then skips the photo.
     */
    private String getPhotoPath(int itemId) {

        final String[] photoFiles = getResources().getStringArray(R.array.Gallery67366_photo_files);
        String photoName = "";

        if (photoFiles[itemId] != "") {
            photoName = "Gallery67366/gallery_0/" + photoFiles[itemId];
        }

        return photoName;
    }

    /**
     * Below Gingerbread, unless forceSetPictureAs says otherwise, the asset goes straight to
     * WallpaperManager; every other case goes through the setPhotoAs chooser.
     */
    private void setAsWallpaper(int itemId) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.forceSetPictureAs()) {
                String photoPath = getPhotoPath(itemId);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }

                        MivorioAnalytics.logEvent("Photo", "Set as wallpaper", photoPath);
                        MivorioAnalytics.logEvent("Photo", "Set as wallpaper");

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPhotoAs(itemId);
            }
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change. The toast appears only when this
     * activity set the flag, and the flag is reset so the toast shows once per request.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the photo index set in onCreateContextMenu; -1 comes from a holder with
        // no adapter position and goes to the superclass.
        final int itemId = item.getItemId();

        if (itemId == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemId = itemId;

                    // The wallpaper copy is written to public storage, so write permission comes
                    // first. When it is already granted, the work runs at once; otherwise it
                    // resumes in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);

                            // One listener serves both buttons; only the positive button requests
                            // permission, so cancel simply drops the action.
                            DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery67366.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);

                            alert.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, yesClickListener)
                                    .setNegativeButton(android.R.string.cancel, yesClickListener)
                                    .create()
                                    .show();

                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }

                return true;
            // Group 2 is consumed with no action.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {

                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app501103.provider.FileAssetProvider/".concat(photoPath)));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // An empty photo path leaves no intent, so nothing is started.
                            intent = null;
                        }
                    }


                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2:
                // Only one permission is requested, so only the first result is checked; a denial
                // leaves the action dropped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; removing it here keeps the receiver from
        // outliving the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad into the same layout again when the superclass signals a delayed load.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
}
