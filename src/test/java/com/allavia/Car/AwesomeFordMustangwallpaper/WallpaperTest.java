/*
 * Checks the long-press wallpaper path from end to end. With storage permission, the photo is
 * copied to a public Pictures folder, recorded in the media store and offered through a Set as
 * chooser. Without permission the screen asks first, through a rationale dialog when one is due.
 * When no app takes the chooser, the wallpaper is set directly and confirmed once. An empty photo
 * entry does nothing. A small provider registered under the media store authority records the
 * inserted file paths.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import static com.allavia.Car.AwesomeFordMustangwallpaper.GalleryTest.BLUE;
import static com.allavia.Car.AwesomeFordMustangwallpaper.GalleryTest.FOLDER;
import static com.allavia.Car.AwesomeFordMustangwallpaper.GalleryTest.asset;
import static com.allavia.Car.AwesomeFordMustangwallpaper.GalleryTest.assertColour;
import static com.allavia.Car.AwesomeFordMustangwallpaper.GalleryTest.chooseFromMenu;
import static com.allavia.Car.AwesomeFordMustangwallpaper.GalleryTest.openGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The one permission the wallpaper copy asks for, under request code 2.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Android's media store as the gallery uses it: rows looked up and inserted by file path.
     * Robolectric's own media store refuses the file path column on insert.
     */
    static final class MediaRows extends ContentProvider {

        /**
         * A row's id is its list position plus one, so the first path inserted gets id 1 and the
         * URI ending in /media/1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Reads only selectionArgs[0] as the path, so null arguments throw here.
            if (paths.contains(selectionArgs[0])) {
                // Assumes a one-column projection, because addRow needs one value per column; the
                // second path listed gives the id 2.
                rows.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert appends, even a duplicate path, and the returned URI ends in the new
            // list size.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MediaRows media = new MediaRows();
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Awesome Ford Mustang Wallpaper");

    @Before
    public void registerMediaStore() {
        // Registered before each test, so the gallery's media store calls reach this provider
        // instead of Robolectric's.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private void assertSetAsChooserFor(Gallery183425 gallery, String mediaUri) {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse(mediaUri), attach.getData());
        // Only the two grant bits are masked, so other flags on the intent don't matter, but both
        // grants must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        // The grant is given in advance, so the copy and the chooser follow straight from the menu
        // with no permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery183425 gallery = openGallery();

        chooseFromMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
        File first = new File(folder, "wallpaper.jpg");
        assertArrayEquals(asset(FOLDER + "photo_red.jpg"), Files.readAllBytes(first.toPath()));
        // One insert, for the copy's absolute path, so the copy got id 1.
        assertEquals(List.of(first.getAbsolutePath()), media.paths);
        assertSetAsChooserFor(gallery, "content://media/external/images/media/1");

        // the media scanner has indexed the next file already: its row is found, not inserted
        File second = new File(folder, "wallpaper1.jpg");
        media.paths.add(second.getAbsolutePath());
        chooseFromMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        // The second copy gets a new name rather than overwriting the first.
        assertArrayEquals(asset(FOLDER + "photo_green.jpg"), Files.readAllBytes(second.toPath()));
        // Had the gallery inserted anyway, the list would hold three paths, one of them a
        // duplicate.
        assertEquals(2, media.paths.size());
        assertSetAsChooserFor(gallery, "content://media/external/images/media/2");
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnOnlyWhenGranted() {
        Gallery183425 gallery = openGallery();
        // No grant here, so the menu choice must ask for the permission instead of copying.
        chooseFromMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The result callback below must be called with this same request code, 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Robolectric records the request as a started permission activity; nothing else follows
        // it, in particular no chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // A denial must leave nothing started.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // A grant resumes the pending wallpaper action, which ends in the first media row.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserFor(gallery, "content://media/external/images/media/1");
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() {
        // Forcing the rationale flag makes the gallery show its explanation dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery183425 gallery = openGallery();

        chooseFromMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        // The dialog dispatches button clicks through the main looper, so idling is needed before
        // checking that the negative button requested nothing.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // Asking again shows the dialog again, and this time its positive button leads to the
        // request with code 2.
        chooseFromMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetDirectlyAndConfirmedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent, so the Set as chooser finds no taker.
        shadowOf(app).checkActivities(true);
        Gallery183425 gallery = openGallery();

        chooseFromMenu(gallery, 2, R.string.photo_context_menu_wallpaper);
        // Tile 2's blue photo has gone straight into the system wallpaper.
        assertColour(BLUE, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: the confirmation waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Robolectric's wallpaper service does not send the system's broadcast itself
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two broadcasts give only one toast, so later changes are not confirmed.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPhotoEntryOffersNeitherWallpaperNorShare() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery183425 gallery = openGallery();
        Resources real = gallery.getResources();
        // Swaps the activity's Resources field by reflection so the gallery reads a photo list
        // with entry 1 emptied; every other array passes through unchanged.
        ReflectionHelpers.setField(gallery, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = super.getStringArray(id);
                if (id == R.array.Gallery183425_photo_files) {
                    entries[1] = new String(); // an empty entry read from resources, not the "" literal
                }
                return entries;
            }
        });

        // Both menu actions on the emptied tile must start nothing and leave the wallpaper folder
        // uncreated.
        chooseFromMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        chooseFromMenu(gallery, 1, R.string.photo_context_menu_share);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(folder.exists());
    }
}
