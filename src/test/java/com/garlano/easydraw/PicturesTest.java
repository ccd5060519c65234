package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.activity.ImportActivity;
import com.garlano.easydraw.custom.views.DrawView;
import com.garlano.easydraw.custom.views.PagerSlidingTabStrip;
import com.garlano.easydraw.custom.views.ScreenDrawerLayout;
import com.garlano.easydraw.util.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Jobs 9 and 10: importing a picture, and moving and scaling it in object mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    private static final int EMOTION = 0xFFFDD835;

    private static GridView page(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.activity_import_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.fragment_pictures_list);
    }

    private static GridView grid(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.activity_import_pager);
        View tab = ((ViewGroup) activity.findViewById(R.id.activity_import_pager_title_strip)).getChildAt(page);
        tab.performClick();
        Screens.idle();
        assertEquals(page, pager.getCurrentItem());
        assertTrue(tab.isSelected());
        return page(activity, page);
    }

    /**
     * Every cell the grid shows has its picture and picks it on a tap.
     */
    private static boolean shownCellsLoaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!grid.getChildAt(i).findViewById(R.id.row_photo_list_item).hasOnClickListeners()) return false;
        }
        return grid.getChildCount() > 0;
    }

    /**
     * Imports the first emotion the way a user does, on an import screen that was re-created (as a
     * rotation does) or not, and returns the drawing screen.
     */
    private static HomeActivity importEmotion(boolean recreated) throws InterruptedException {
        HomeActivity home = Screens.startDrawing().get();
        home.findViewById(R.id.drawer_left_import).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<ImportActivity> controller = Robolectric.buildActivity(ImportActivity.class, request).setup();
        ImportActivity importer = (recreated ? controller.recreate() : controller).get();

        GridView grid = grid(importer, 0);
        // The grid loads cell 0 twice at once: for its measure, and for the cell it shows.
        Screens.idleUntil(() -> grid.getChildCount() == 3 && shownCellsLoaded(grid));
        grid.getChildAt(0).findViewById(R.id.row_photo_list_item).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        return home;
    }

    /**
     * The image loader is a process-wide singleton that outlives each test's application: the
     * app's own onTerminate re-creates it for this one.
     */
    @Before
    public void freshImageLoader() {
        ((Application) Screens.app()).onTerminate();
    }

    @Test
    public void importTabsListAndLoadTheirPicturesAfterQuickSwitch() throws InterruptedException {
        LegacyMediaStore.install();
        ImageStorage.getAppDirectory();
        String photo = ImageStorage.saveJpg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Screens.app());
        ImportActivity importer = Robolectric.buildActivity(ImportActivity.class).setup().get();
        PagerSlidingTabStrip strip = importer.findViewById(R.id.activity_import_pager_title_strip);
        String[] names = importer.getResources().getStringArray(R.array.import_tab_name);
        assertEquals(3, strip.getChildCount());
        assertEquals(names[2], ((TextView) strip.getChildAt(2)).getText().toString());

        // Paused as a scroll pauses it, so the loads of the Characters and Photos pages are still
        // running when the Photos tab drops the Emotions page.
        EasyDrawApplication.getImageLoader().pause();
        GridView characters = grid(importer, 1);
        Screens.idleUntil(() -> characters.getChildCount() == 3);
        assertEquals("assets://characters/character1.png", characters.getAdapter().getItem(0));
        GridView photos = page(importer, 2);
        Screens.idleUntil(() -> photos.getChildCount() == 1);
        ViewPager pager = importer.findViewById(R.id.activity_import_pager);
        Fragment emotions = (Fragment) pager.getAdapter().instantiateItem(pager, 0);

        assertSame(photos, grid(importer, 2));
        assertFalse(emotions.isAdded());
        assertEquals("file://" + photo, photos.getAdapter().getItem(0));
        EasyDrawApplication.getImageLoader().resume();
        Screens.idleUntil(() -> shownCellsLoaded(characters) && shownCellsLoaded(photos));
    }

    @Test
    public void pictureFromRecreatedImportScreenIsCentredAndShowsObjectButton() throws InterruptedException {
        HomeActivity home = importEmotion(true);
        DrawView drawView = home.findViewById(R.id.activity_home_drawview);

        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_obj).getVisibility());
        assertEquals(EMOTION, drawView.getPreparedBitmap().getPixel(160, 235));
        assertEquals(EMOTION, drawView.getPreparedBitmap().getPixel(160 - 50, 235));
        assertEquals(0, drawView.getPreparedBitmap().getPixel(160 - 56, 235));
    }

    @Test
    public void objectModeMovesAndScalesPictureAndLocksDrawer() throws InterruptedException {
        HomeActivity home = importEmotion(false);
        DrawView drawView = home.findViewById(R.id.activity_home_drawview);
        ScreenDrawerLayout drawer = home.findViewById(R.id.activity_home_drawer);
        View objButton = home.findViewById(R.id.activity_home_obj);

        View objList = home.findViewById(R.id.activity_home_obj_list_layout);
        objButton.performClick();
        // The list grows evenly over the animator's 5 s: half of the 320 px screen at 2.5 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(160, objList.getLayoutParams().width, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        assertEquals(320, objList.getLayoutParams().width);

        Screens.stroke(drawView, 160, 235, 220, 235);
        Screens.twoFingers(drawView, MotionEvent.ACTION_DOWN, 200, 200, 235);
        Screens.twoFingers(drawView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 240, 235);
        Screens.twoFingers(drawView, MotionEvent.ACTION_MOVE, 190, 250, 235);
        Screens.twoFingers(drawView, MotionEvent.ACTION_MOVE, 180, 260, 235);
        Screens.twoFingers(drawView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 260, 235);
        // A frame is drawn, then a drag starts at (130, 235): on the scaled picture only, left of
        // where it lay before the pinch.
        drawView.getPreparedBitmap();
        Screens.stroke(drawView, 130, 235, 130, 185);

        objButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
        assertEquals(0, objList.getLayoutParams().width);
        // Moved 60 px right, doubled around (220, 235), then 50 px up: the circle spans 114 to 326
        // at y 185.
        assertEquals(EMOTION, drawView.getPreparedBitmap().getPixel(120, 185));
        assertEquals(EMOTION, drawView.getPreparedBitmap().getPixel(318, 185));
    }
}
