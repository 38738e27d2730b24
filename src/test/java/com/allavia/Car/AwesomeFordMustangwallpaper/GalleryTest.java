/*
 * Runs the launcher gallery screen under Robolectric and checks what a user sees. It covers the
 * grid's size and spacing, thumbnails decoded off the main thread, dropped stale deliveries,
 * opening a photo, the long-press menu, sharing through the asset provider and the up arrow. Its
 * static helpers open the screen, find tiles, pick menu items and compare a bitmap's centre
 * colour; WallpaperTest and StartGallery reuse them. The three fixture photos, in grid order, have
 * red, green and blue centres.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The asset folder that the gallery and the content screen read photos from; paths built from
     * it must match theirs exactly, since cache keys and view tags are compared as strings.
     */
    static final String FOLDER = "Gallery183425/gallery_0/";
    /**
     * Expected centre colours of the fixture photos; assertColour lets each channel differ by up
     * to 15, which leaves room for JPEG noise.
     */
    static final int RED = Color.rgb(220, 30, 30);
    static final int GREEN = Color.rgb(30, 170, 60);
    static final int BLUE = Color.rgb(40, 70, 220);

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from the manifest's launcher intent. */
    static Gallery183425 openGallery() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not the gallery screen.
        assertEquals(Gallery183425.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through creation to a resumed, visible state, so the grid is
        // laid out before tests read its children.
        return Robolectric.buildActivity(Gallery183425.class, launch).setup().get();
    }

    static RecyclerView grid(Gallery183425 gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        // The child index equals the adapter position only while every tile is on screen, as the
        // three tiles here are.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Long-presses the tile and picks the menu item with that label. */
    static void chooseFromMenu(Gallery183425 gallery, int position, int label) {
        // The long press must open an AlertDialog whose list holds the menu items; the cast fails
        // otherwise.
        grid(gallery).getChildAt(position).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matching is by the displayed text, so if two items share a label the first one is
            // clicked.
            if (items.getItemAtPosition(i).toString().equals(gallery.getString(label))) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        fail("no menu item " + gallery.getString(label));
    }

    /** Runs the main looper until the condition holds, as decoding happens on another thread. */
    static void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, for about five seconds, and idles the main looper
        // each round so that posted deliveries run; the final assert fails if the condition never
        // came true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void assertColour(int expected, Bitmap bitmap) {
        // Samples only the centre pixel; for a 320 x 200 bitmap that is (160, 100).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel must be within 15 of the expected value: against a red of 220, a red of 206
        // passes and one of 204 fails.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 16
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 16);
    }

    static void assertColour(int expected, ImageView view) {
        // Throws ClassCastException if the drawable is not a BitmapDrawable, and
        // NullPointerException if the view has none.
        assertColour(expected, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    static byte[] asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Raw asset bytes, for an exact comparison with what the provider or a file copy gives
            // back.
            return in.readAllBytes();
        }
    }

    @Test
    public void galleryOpensWithItsTitleOneTilePerEntryAndColumnsFromTheDisplay() {
        Gallery183425 gallery = openGallery();
        assertEquals(app.getString(R.string.Gallery183425_activity_title), gallery.getTitle());
        RecyclerView grid = grid(gallery);
        // Three photo entries give three tiles, and all three are laid out as children.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());
        // 320 x 470 display: a third of 320 is 106, 320 / 106 = 3 columns, rounded up to 4 of 80 px
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Each thumbnail is 80 px wide, a quarter of the 320 px display.
        assertEquals(80, thumbnail(grid, 0).getLayoutParams().width);
        assertEquals(4, grid.getChildAt(0).getLeft());
    }

    @Test
    public void thumbnailsReachTheirTilesOnceTheMainLooperRuns() throws Exception {
        RecyclerView grid = grid(openGallery());
        // Waits for both ends of the grid, because decodes finish one at a time on the cache's
        // single thread.
        runMainLooperUntil(() -> thumbnail(grid, 0).getDrawable() != null && thumbnail(grid, 2).getDrawable() != null);
        assertColour(RED, thumbnail(grid, 0));
        assertColour(BLUE, thumbnail(grid, 2));
        // deliver clears the tag after setting the drawable, so a null tag shows that the image
        // arrived through ImageRequest.
        assertNull(thumbnail(grid, 0).getTag());
    }

    @Test
    public void aViewWhoseTagHasMovedOnDoesNotGetTheOldPhoto() throws Exception {
        // Passing the activity still resolves to the shared cache, which is keyed on the
        // application context.
        ImageCache cache = ImageCache.getInstance(openGallery());
        ImageView movedOn = new ImageView(app);
        ImageView waiting = new ImageView(app);
        // The view now wants blue, so the green delivery fails the tag check and is dropped.
        movedOn.setTag(FOLDER + "photo_blue.jpg");
        waiting.setTag(FOLDER + "photo_red.jpg");
        // Null because green is not yet cached; the call queues its decode.
        assertNull(cache.loadDrawable(FOLDER + "photo_green.jpg", new ImageRequest(movedOn, FOLDER + "photo_green.jpg")));
        cache.loadDrawable(FOLDER + "photo_red.jpg", new ImageRequest(waiting, FOLDER + "photo_red.jpg"));
        // Red is queued after green on the single decode thread, so by the time red arrives,
        // green's delivery has already run on the main looper.
        runMainLooperUntil(() -> waiting.getDrawable() != null);
        assertNull(movedOn.getDrawable());
        assertEquals(FOLDER + "photo_blue.jpg", movedOn.getTag());
        // Green is cached by now, so loadDrawable returns it directly and never touches the null
        // request.
        assertColour(GREEN, cache.loadDrawable(FOLDER + "photo_green.jpg", null).getBitmap());
    }

    @Test
    public void tappingATileOpensItsPhoto() {
        Gallery183425 gallery = openGallery();
        // Clicking tile 1 must start the content screen with index_position 1.
        grid(gallery).getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery183425_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));

        // Builds the content screen from the same intent the gallery started, so it reads the same
        // extra.
        Gallery183425_Content content = Robolectric.buildActivity(Gallery183425_Content.class, opened).setup().get();
        assertEquals(gallery.getTitle(), content.getTitle());
        // The content view is the bare ImageView, the first child of the framework's content
        // frame.
        assertColour(GREEN, (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatTile() {
        Gallery183425 gallery = openGallery();
        grid(gallery).getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        // Wallpaper comes first and share second; the group ids 1 and 3 tell them apart, while
        // both use item id 1.
        MenuItem wallpaper = (MenuItem) menu.getListView().getItemAtPosition(0);
        MenuItem share = (MenuItem) menu.getListView().getItemAtPosition(1);
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void shareSendsAStreamThatTheAppsProviderServes() throws Exception {
        Gallery183425 gallery = openGallery();
        // Tile 2 is the blue photo.
        chooseFromMenu(gallery, 2, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream URI travels inside the chooser's wrapped intent, under EXTRA_STREAM.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the URI goes through the app's FileAssetProvider, which must return the asset
        // byte for byte.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(FOLDER + "photo_blue.jpg"), in.readAllBytes());
        }
        // Same authority with an absent asset path: the provider must answer with
        // FileNotFoundException.
        Uri missing = stream.buildUpon().path(FOLDER + "none.jpg").build();
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(missing));
    }

    @Test
    public void upClosesTheScreen() {
        Gallery183425 gallery = openGallery();
        assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }
}
