/*
 * Shows the gallery's bundled photo assets as a grid of thumbnails and lets the user open one, set
 * it as wallpaper or share it. Tapping a thumbnail opens the detail screen at that position. A
 * long press builds a context menu whose item id is the adapter position, which
 * onContextItemSelected turns into an asset path through getAssetPath. The wallpaper route first
 * checks the storage write permission, keeping the position in pendingItemId until the result
 * arrives, and then calls applyWallpaper. The wallpaperPending flag is shared with the receiver
 * that onCreate registers and onDestroy unregisters, so a success toast shows only for wallpaper
 * changes this activity began.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.Manifest;
import android.app.AlertDialog;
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

public class Gallery183425 extends AndromoActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads and shared with the static nested holder, which uses it
     * to decide whether to offer the wallpaper menu item.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperRestricted();

    /**
     * Private and assigned only here, so the share item and the context menu listener depend on
     * this initial value.
     */
    private static boolean shareEnabled    = true;
    /**
     * One settings object for every instance; isAdSupported asks it with the key "none".
     */
    private static AndromoActivity.AdSettings adSettings = new AndromoActivity.AdSettings();

    /**
     * Copies the asset at this position into the public Pictures subfolder and asks the media
     * scanner to index it. Returns null if the asset path is empty. The file URI is still returned
     * when the copy fails with an IOException, because that exception is caught here; the partial
     * file is deleted, so no media row is made for it.
     */
    private Uri exportToGallery(final int position, final boolean generateUniqueFileName) {
        Uri fileUri = null;
        File file = null;
        String assetUri = getAssetPath(position);
        // getAssetPath returns its own "" literal for an empty entry, and both literals are
        // interned, so this reference check catches that case.
        if (assetUri != "") {
            Uri imageUri = Uri.parse(assetUri);
            if (imageUri != null) {
                String filename = imageUri.getLastPathSegment();
                // The extension keeps its dot, so a segment of "car.png" gives ".png".
                String fileExtension = filename.substring(filename.lastIndexOf("."));
                // With a unique name requested, the base becomes "wallpaper" and the original
                // extension is kept, so "car.png" is saved as "wallpaper.png", or as
                // "wallpaper1.png" if that file already exists. Otherwise the asset's own file
                // name is used.
                if (generateUniqueFileName) {
                    if (filename != null && !"".equals(filename)) {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExtension = ".jpg";
                    }
                }

                //Retrieve the Gallery picture directory
                File galleryDirectory;
                // getExternalStoragePublicDirectory exists only from API 8, so older builds build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Awesome Ford Mustang Wallpaper");
                } else {
                    galleryDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Awesome Ford Mustang Wallpaper");
                }
                // Creates the album folder and any missing parent folders on the first export.
                if (!galleryDirectory.exists()) {
                    galleryDirectory.mkdirs();
                }
                String galleryDirectoryName = galleryDirectory.getAbsolutePath();

                String fileUriString = null;
                if (galleryDirectoryName != null) {
                    fileUriString = buildUniqueFileUri(galleryDirectoryName, filename, fileExtension);
                }
                if (fileUriString != null) {
                    fileUri = Uri.parse(fileUriString);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd fails with an IOException subclass when the asset is stored
                        // compressed, and that failure also lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetUri), file);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps; the broadcast is asynchronous and returns before the scan ends.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Returns a MediaStore content URI for the file by matching its absolute path against the DATA
     * column. If a row exists with id 42, the result is EXTERNAL_CONTENT_URI with "42" appended.
     * If there is no row yet, for example because the scan requested by exportToGallery has not
     * finished, a row holding only the path is inserted for an existing file. The result is null
     * when the file does not exist.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);
        // Only the first matching row is used, and the cursor is closed on both branches.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String buildUniqueFileUri(String existingDirectory, String filename, String fileExtension) {
        File uniqueFile;
        String fullFilename = filename + fileExtension;
        uniqueFile = new File(existingDirectory, fullFilename);
        int counter = 0;
        // Stops at the first name with no existing file.
        while (uniqueFile.exists()) {
            counter++;
            fullFilename = filename + counter + fileExtension;
            uniqueFile = new File(existingDirectory, fullFilename);
        }
        return "file://" + existingDirectory + File.separator + fullFilename;
    }

    /**
     * Streams the asset into the destination file in 8 KB chunks. Any IOException is printed and
     * then rethrown, so exportToGallery can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[0x2000]; // 8K
            int bytesRead;
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));
            // read returns -1 at end of stream, and only the bytes actually read are written from
            // the buffer.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                // Closing the buffered output flushes its last partial buffer to disk; without
                // this close the tail of the image would be lost.
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * An inner class, so it reads and clears the enclosing activity's wallpaperPending flag
     * whenever the system reports a wallpaper change.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes this activity did not start leave the flag false, so they produce
            // no toast. Clearing the flag after a toast keeps the next change from toasting again.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means not yet known; onCreate then reads the value from ContentIndex.
     */
    int currentIndex = -1;
    private int lastIndex = -1;

    /**
     * Set to 2 before a storage permission request, so onRequestPermissionsResult can match the
     * reply in its case 2.
     */
    int permissionRequestCode;
    /**
     * The adapter position waiting for the permission result, which arrives later through
     * onRequestPermissionsResult.
     */
    private int pendingItemId;

    /**
     * True only while a direct WallpaperManager.setStream call started here is in progress or
     * awaiting the change broadcast. The ATTACH_DATA chooser route never sets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are derived from the screen size in onCreate; thumbSize becomes the square edge of each
     * cell.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1; // Set to 0 for linear list, 1 for grid

    /**
     * Sets the wallpaper for a grid position, either by streaming the asset directly into
     * WallpaperManager or by handing it to another app through setAsImage. Nothing happens when
     * the wallpaper feature is off.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct path is taken only on builds older than Gingerbread, and only when
            // WallpaperHelper does not ask for the set-as intent; every other case goes to
            // setAsImage.
            boolean canUseWallpaperManager = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
            if (canUseWallpaperManager && !WallpaperHelper.useSetAsIntent()) {
                String assetUri = getAssetPath(position);
                if (assetUri != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast that follows
                        // is recognised as this activity's own. The stream is closed in finally
                        // even if setStream throws.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetUri);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getString(com.allavia.Car.AwesomeFordMustangwallpaper.R.string.Gallery183425_activity_title);

                    } catch (IOException e) {
                        // Lowered again on failure so a later, unrelated wallpaper change does not
                        // show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(Gallery183425.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsImage(position);
            }
        }
    }

    private void setAsImage(int position) {
        if (wallpaperEnabled) {
            String assetUri = getAssetPath(position);
            if (assetUri != "") {
                // Other apps cannot read this app's assets, so the image is first copied into the
                // public Pictures folder. wallpaperEnabled is always true at this point, so the
                // copy is saved under the "wallpaper" base name.
                Uri fileUri = exportToGallery(position, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    // ACTION_ATTACH_DATA with an image type lets the user pick an app that can use
                    // the picture. The two grant flags pass read and write access to the media URI
                    // to whichever app is chosen.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    // Some receivers read the type from this extra rather than from the intent's
                    // own type, so it is set in both places.
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString(com.allavia.Car.AwesomeFordMustangwallpaper.R.string.Gallery183425_activity_title);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no app can handle the chooser: WallpaperHelper's fallback
                        // is used when it has one; otherwise the asset is streamed straight into
                        // WallpaperManager, as in applyWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            // No app can handle the chooser, so set the wallpaper directly
                            try {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetUri);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getString(com.allavia.Car.AwesomeFordMustangwallpaper.R.string.Gallery183425_activity_title);
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery183425.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException e2) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a grid position to a path inside the app's assets, such as "car1.jpg" to
     * "Gallery183425/gallery_0/car1.jpg". It indexes Gallery183425_photo_files with positions
     * taken from the adapter, which lists Gallery183425_photo_index_files, so the two arrays must
     * keep the same order. The position must lie inside the array, or the lookup throws.
     */
    private String getAssetPath(int position) {
        String assetUri = "";
        String assetFiles[] = getResources().getStringArray(R.array.Gallery183425_photo_files);
        // An empty entry leaves the "" literal in place, which callers test for to skip the item.
        if (!"".equals(assetFiles[position])) {
            assetUri = "Gallery183425/gallery_0/" + assetFiles[position];
        }
        return assetUri;
    }

    /**
     * Opens the detail activity at the tapped position. The class is looked up by name, so if it
     * cannot be found the tap silently does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            // CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking
            // another one, and the position travels in the "index_position" extra.
            Class<?> clazz = Class.forName("com.allavia.Car.AwesomeFordMustangwallpaper.Gallery183425_Content");
            final Intent intent = new Intent(this, clazz);

            // Clear Activity Stack
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Pass the selected photo index
            intent.putExtra("index_position", position);

            Navigator.start(this, intent);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(com.allavia.Car.AwesomeFordMustangwallpaper.R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(com.allavia.Car.AwesomeFordMustangwallpaper.R.string.Gallery183425_activity_title);
    }

    @Override
    protected final boolean isAdSupported() {
        // Reads the shared ad settings for this screen with the fixed key "none".
        return adSettings.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the banner into the same container that onCreate fills.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean itemHandled = true;
        int itemId = item.getItemId();
        // The item id is the adapter position passed to menu.add in onCreateContextMenu.
        // getAdapterPosition yields NO_POSITION for an unbound holder, so that id goes to the
        // superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group ids match those used in ThumbnailHolder.onCreateContextMenu: 1 is wallpaper
            // and 3 is share. Group 2 is accepted and ignored, and any other group goes to the
            // superclass.
            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) {
                        // The request code and position are stored first, because a permission
                        // request answers asynchronously and onRequestPermissionsResult needs
                        // both.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        // Here, we are checking whether the permission to save to gallery has been granted
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission has not been granted. Therefore, prompt the user to grant permission
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The listener serves both buttons, but only OK goes on to
                                        // request the permission; Cancel just closes the dialog.
                                        if (which == DialogInterface.BUTTON_POSITIVE) { // OK clicked
                                            ActivityCompat.requestPermissions(Gallery183425.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogButtonListener)
                                        .setNegativeButton(android.R.string.cancel, dialogButtonListener);
                                builder.create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // With the permission already granted, the wallpaper is applied at
                            // once without waiting for a callback.
                            applyWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetUri = getAssetPath(itemId);
                            if (assetUri != "") {
                                // The asset path becomes the URI path under the FileAssetProvider
                                // authority, such as
                                // ".../FileAssetProvider/Gallery183425/gallery_0/car1.jpg", so the
                                // receiving app reads the image through that provider instead of
                                // from a copied file.
                                Uri fileUri = Uri.parse("content://com.allavia.Car.AwesomeFordMustangwallpaper.provider.FileAssetProvider/" + assetUri);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                // Reported as handled even though no action runs.
                case 2:
                    break;
                default:
                    itemHandled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            itemHandled = super.onContextItemSelected(item);
        }
        return itemHandled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else in onCreate and removed in onDestroy, so the receiver
        // lives exactly as long as the activity.
        IntentFilter wallpaperIntent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntent);

        // Keeps an index that is already set, and loads it from ContentIndex only while it still
        // holds the -1 sentinel.
        if (currentIndex == -1) {
            currentIndex = ContentIndex.getCurrentIndex(this);
        }
        setupActivity();

        // The layout may lack the recycler view; in that case no grid is built, but the ad banner
        // is still loaded.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The column count is the screen width divided by a third of the shorter side, rounded
            // up, and the cell width then divides the screen width evenly. For a 1000x1500 screen:
            // thumbSize = min(333, 500) = 333, spanCount = 1000 / 333 = 3, and since 3 < 3.003 it
            // becomes 4, giving thumbSize = 250. For 1080x1920 the result is 3 columns of 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            // Rounds the integer division up, so a fraction of a cell still adds a column and
            // cells shrink instead of leaving a gap at the edge.
            if (spanCount < (double) display.getWidth() / thumbSize) {
                spanCount++;
            }
            // Integer division can leave a few pixels of the width unused, for example 1 pixel for
            // 1001 / 4.
            thumbSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Uses the span count computed above so the grid columns match the square
                    // thumbnail size.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbSize, this);
            if (layoutMode == 1) { // Don't put space in between for linear layout
                SpacingDecoration spacingDecoration = new SpacingDecoration(this, 4f);
                recyclerView.addItemDecoration(spacingDecoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; if the activity stays registered after
        // it is destroyed, the receiver is leaked.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 2, the wallpaper request made from the context menu, is handled here; other
        // codes go to the superclass.
        switch (requestCode) {
            case 2:
                {
                    // If request is cancelled, the result arrays are empty
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission granted
                        // Uses the position saved before the request. A denial, or an empty result
                        // array from a cancelled request, does nothing.
                        applyWallpaper(pendingItemId);
                    }
                    break;
                }
            default:
                {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
        }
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

    /**
     * Binds one square thumbnail per name in Gallery183425_photo_index_files and passes clicks and
     * context menus back through the PhotoClickListener it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        /**
         * Its positions are the same ones getAssetPath uses to index Gallery183425_photo_files.
         */
        int photoArrayId = R.array.Gallery183425_photo_index_files;
        String[] photoNames;
        Resources resources;
        private int thumbSize;

        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayId);
            thumbSize = size;
            clickListener = listener;
        }

        private PhotoClickListener clickListener;

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        /**
         * Builds the asset path with the same prefix as getAssetPath and asks the shared
         * ImageCache for a drawable.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder holderItem = (ThumbnailHolder) holder;

            if(holderItem != null) {
                if(holderItem.thumbnail != null) {
                    String imageAssetUri = "Gallery183425/gallery_0/" + photoNames[position];
                    ImageRequest request = new ImageRequest(holderItem.thumbnail, imageAssetUri);
                    // The tag records which asset the view is waiting for. It is set before the
                    // cache call and cleared once a drawable that came back straight away has been
                    // shown.
                    holderItem.thumbnail.setTag(imageAssetUri);
                    BitmapDrawable drawable = imageCache.loadDrawable(imageAssetUri, request);
                    // A null result leaves the view with whatever image it held before, and the
                    // tag stays set.
                    if (drawable != null) {
                        holderItem.thumbnail.setImageDrawable(drawable);
                        holderItem.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbSize, clickListener);
        }


        /**
         * Wires each item view for taps and long presses and makes its thumbnail a square of the
         * computed size.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // With both features off, no listener is set, so a long press opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The width and height are both thumbSize, so grid cells stay square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }


            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // Sends the holder's current position, which is NO_POSITION if the holder is
                    // not bound at the moment.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }



            /**
             * The adapter position is used as the item id, and the group id names the action,
             * which is how onContextItemSelected finds both the photo and the chosen action.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
