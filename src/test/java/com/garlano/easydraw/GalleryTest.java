/*
 * Tests the gallery over three 8×8 PNGs saved before each test, with external storage mounted and
 * LegacyMediaStore installed, so deletes can be checked against media-store rows. gallery(index)
 * opens GalleryActivity with a gallery_index extra and idles; -1 opens at the last picture.
 * Helpers read the "n / total" position label and pick header buttons by child index: 0 deletes
 * after a confirm dialog and 1 shares. deleteShown polls until both the stored file list and the
 * pager shrink. The last test checks that HomeActivity asks for storage permission before opening
 * the gallery.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.activity.GalleryActivity;
import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.util.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * Job 13: the gallery of saved pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Paths in listImagePaths order; the tests treat saved[2] as the picture shown at pager index
     * 2.
     */
    private String[] saved;

    @Before
    public void saveThreePictures() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LegacyMediaStore.install();
        // Called before saving because a save into a missing folder returns null, as
        // ImageStorageTest shows.
        ImageStorage.getAppDirectory();
        for (int i = 0; i < 3; i++) {
            ImageStorage.savePng(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Screens.app());
            // Each save runs at a later main-looper time; the assertion below checks that all
            // three ended up as separate files.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        saved = ImageStorage.listImagePaths();
        assertEquals(3, saved.length);
    }

    /**
     * Sets the activity up fully and then idles, so the pager's page fragments exist before a test
     * inspects them.
     */
    private static ActivityController<GalleryActivity> gallery(int index) {
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(Screens.app(), GalleryActivity.class).putExtra("gallery_index", index)).setup();
        Screens.idle();
        return gallery;
    }

    private static GalleryActivity open(int index) {
        return gallery(index).get();
    }

    private static String position(GalleryActivity gallery) {
        return ((TextView) gallery.findViewById(R.id.activity_gallery_pos)).getText().toString();
    }

    private static View headerButton(GalleryActivity gallery, int index) {
        return ((ViewGroup) gallery.findViewById(R.id.header_layout)).getChildAt(index);
    }

    /**
     * Reads the pager count after confirming, then polls until both the stored file count and the
     * pager count fall below it. A final idle lets the page switch settle before the caller
     * asserts.
     */
    private static void deleteShown(GalleryActivity gallery) throws InterruptedException {
        headerButton(gallery, 0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewPager pager = gallery.findViewById(R.id.activity_gallery_pager);
        int before = pager.getAdapter().getCount();
        Screens.idleUntil(() -> ImageStorage.listImagePaths().length < before && pager.getAdapter().getCount() < before);
        Screens.idle();
    }

    @Test
    public void opensAtNewestAndTapShowsHeaderUntilIdle() {
        GalleryActivity gallery = open(-1);
        ViewPager pager = gallery.findViewById(R.id.activity_gallery_pager);
        View header = gallery.findViewById(R.id.header_layout);
        // Index -1 opens at the last of three items, so the pager shows item 2 and the label reads
        // "3 / 3"; the header starts hidden.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3 / 3", position(gallery));
        assertEquals(View.GONE, header.getVisibility());

        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        // An ACTION_UP on the page shows the header and the ad layout; after 4 s of looper time
        // the header hides again.
        Screens.touch(page, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ad_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, header.getVisibility());

        // Header button 1 shares the shown picture, so the chooser's stream URI ends with
        // saved[2]'s file name.
        headerButton(gallery, 1).performClick();
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(saved[2]).getName()));
    }

    @Test
    public void shownPageComesBackWhenScreenIsRecreated() {
        // Opened at index 1 and then recreated, the gallery must still show page 1 ("2 / 3") with
        // that page's fragment view on screen.
        ActivityController<GalleryActivity> controller = gallery(1).recreate();
        Screens.idle();
        ViewPager pager = controller.get().findViewById(R.id.activity_gallery_pager);
        assertEquals("2 / 3", position(controller.get()));
        assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().isShown());
    }

    @Test
    public void deleteConfirmsAndShowsPreviousPage() throws InterruptedException {
        GalleryActivity gallery = open(1);
        assertEquals("2 / 3", position(gallery));

        deleteShown(gallery);

        // Deleting the middle picture removes its file and one media-store row (3 → 2), and the
        // pager moves to item 0, labelled "1 / 2".
        assertFalse(new File(saved[1]).exists());
        assertEquals(2, LegacyMediaStore.rows.size());
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.activity_gallery_pager)).getCurrentItem());
        assertEquals("1 / 2", position(gallery));
    }

    @Test
    public void deletingLastPictureShowsEmptyState() throws InterruptedException {
        GalleryActivity gallery = open(0);
        // Each pass deletes whichever picture is shown after the previous delete, so three passes
        // empty the gallery.
        for (int i = 0; i < 3; i++) {
            deleteShown(gallery);
        }

        View empty = gallery.findViewById(R.id.activity_gallery_no_image);
        // With nothing left, the empty-state view and the header are visible and the pager is
        // gone; tapping the empty view finishes the activity.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.header_layout).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.activity_gallery_pager).getVisibility());
        empty.performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryButtonAsksForStoragePermissionFirst() {
        HomeActivity home = Screens.startDrawing().get();
        home.findViewById(R.id.drawer_left_gallery).performClick();
        // Without storage permission, the gallery button first requests it with code 9999.
        assertEquals(9999, shadowOf(home).getLastRequestedPermission().requestCode);

        home.onRequestPermissionsResult(9999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Once the permission is granted, the gallery opens at index 0, the first picture, unlike
        // export's -1.
        assertEquals(0, gallery.getIntExtra("gallery_index", -1));
    }
}
