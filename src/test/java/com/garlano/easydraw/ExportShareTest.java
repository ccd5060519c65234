/*
 * Covers export and share from the drawing screen, with external storage mounted and
 * LegacyMediaStore installed, so saved files land on disk and their media-store rows can be
 * inspected. captureAfter grants storage and overlay access, taps a drawer button, waits for the
 * screen-capture request (code 4000), and then passes the DrawView bitmap straight to the private
 * dispatchPendingAction. Export goes on to a format dialog, a dialog showing the saved path, and
 * the gallery. Share saves the picture and sends it through a chooser with a FileProvider URI. The
 * last test walks the permission path instead: a runtime request (9998), then the overlay settings
 * screen (9997), then the capture request.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.garlano.easydraw.activity.GalleryActivity;
import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.custom.views.DrawView;
import com.garlano.easydraw.util.ImageStorage;
import com.garlano.easydraw.util.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Jobs 11 and 12: export and share. A screen capture needs a real display, so the captured bitmap
 * is handed to dispatchPendingAction, where the capture result goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportShareTest {
    /**
     * Fresh drawing screen for each test.
     */
    private HomeActivity home;

    @Before
    public void startDrawing() {
        // Storage is marked mounted before the activity starts, because ImageStorage saves to
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LegacyMediaStore.install();
        home = Screens.startDrawing().get();
    }

    /**
     * Taps a drawer button and expects the screen-capture request, then hands over the capture.
     * Storage is granted at runtime; drawing over other apps only in the system's settings.
     */
    private void captureAfter(int button) throws Exception {
        // Both prerequisites are granted up front, so the click leads straight to the capture
        // request and not to a permission prompt.
        shadowOf(home.getApplication()).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(button).performClick();
        // Advances the main looper by 600 ms, so any work the click posts with a delay has run
        // before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(4000, shadowOf(home).getNextStartedActivityForResult().requestCode);

        DrawView drawView = home.findViewById(R.id.activity_home_drawview);
        // getDeclaredMethod finds the private method, and setAccessible is needed before invoke,
        // or invoke throws IllegalAccessException.
        Method dispatch = HomeActivity.class.getDeclaredMethod("dispatchPendingAction", Bitmap.class);
        dispatch.setAccessible(true);
        dispatch.invoke(home, drawView.getPreparedBitmap());
    }

    @Test
    public void exportSavesPickedFormatAndOpensGalleryAtNewest() throws Exception {
        captureAfter(R.id.drawer_left_export);
        // Item 1 of the format dialog is the choice that yields a .png file, as asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // Exactly one file is saved, and the DATA column of the first media-store row holds its
        // path, showing the save was registered with the media store.
        String[] saved = ImageStorage.listImagePaths();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".png"));
        assertEquals(saved[0], LegacyMediaStore.rows.get(0).getAsString(MediaStore.Images.Media.DATA));

        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        // The success dialog's message is dialog_save_to formatted with the saved path. Its
        // positive button opens the gallery with gallery_index -1, which GalleryTest shows opens
        // at the newest picture.
        assertEquals(home.getString(R.string.dialog_save_to, saved[0]), shadowOf(success).getMessage().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(-1, gallery.getIntExtra("gallery_index", 0));
    }

    @Test
    public void shareSavesThenSendsImage() throws Exception {
        captureAfter(R.id.drawer_left_share);

        // Share saves first, as listImagePaths below shows, and then starts a chooser that wraps
        // an ACTION_SEND intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String saved = ImageStorage.listImagePaths()[0];
        assertEquals("content://com.garlano.easydraw.fileprovider/easydraw/" + new File(saved).getName(), stream.toString());
    }

    @Test
    public void exportAsksForPermissionsThenOverlayAccessFirst() {
        // Neither storage nor overlay access is granted here, so the first click yields only the
        // runtime permission request with code 9998.
        ShadowSettings.setCanDrawOverlays(false);
        home.findViewById(R.id.drawer_left_export).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(9998, request.requestCode);

        // Simulates the user granting that request; HomeActivity then sends the user to the
        // overlay settings screen with code 9997.
        home.onRequestPermissionsResult(9998, PermissionHelper.OVERLAY_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult overlay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9997, overlay.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());

        // Returning from the settings screen with RESULT_CANCELED still leads to the capture
        // request, because the overlay check now reports true.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        assertEquals(4000, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }
}
