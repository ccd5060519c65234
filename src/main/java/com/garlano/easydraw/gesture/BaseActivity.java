/*
 * Holds what every screen shares. onCreate loads the default SharedPreferences with one reusable
 * editor, the screen size in pixels, and the two status codes from the starting intent. Subclasses
 * call initViews, which calls findHeaderViews so that overrides can add header buttons once
 * headerLayout is found; they must call initAdLayout before any ad show or hide. The notification
 * methods keep the "drawing" preference and a single ongoing notification in step: "ready" after
 * showInitNotification, "drawing" after showStartNotification, and neither after closeApp. The
 * dialog helpers pass confirmed choices on to a DrawView, to exitDrawing, or to the image save and
 * share flows.
 */
package com.garlano.easydraw.gesture;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.garlano.easydraw.R;
import com.garlano.easydraw.activity.AboutActivity;
import com.garlano.easydraw.activity.ExitDrawingActivity;
import com.garlano.easydraw.activity.GalleryActivity;
import com.garlano.easydraw.activity.HelpActivity;
import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.analytics.ButtonLabel;
import com.garlano.easydraw.analytics.ScreenName;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.custom.views.DrawView;
import com.garlano.easydraw.naming.ResourceKeys;
import com.garlano.easydraw.util.DialogFactory;
import com.garlano.easydraw.util.ImageStorage;

import java.io.File;

/**
 * Base of every screen: shared preferences, screen size, the start status from the intent, the
 * header and ad areas, the session notification and the dialogs and flows the screens share.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * A single id, so each notify replaces the previous session notification and cancel in
     * closeApp removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    protected SharedPreferences preferences;
    /**
     * One editor serves the whole screen; changes take effect only when commit is called.
     */
    protected SharedPreferences.Editor preferencesEditor;
    /**
     * Pixel sizes taken once at creation from the display metrics.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * 1001: started from the launcher; 1002: start or resume drawing, with drawStatus 2002 to
     * start and 2001 while drawing.
     */
    protected int serviceStatus;
    /**
     * Read from the "draw_status" extra; it is 2002 when the intent has none.
     */
    protected int drawStatus;
    protected LinearLayout headerLayout;
    /**
     * Null until initAdLayout runs, so the ad show, hide and fade helpers need that call first.
     */
    private View adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Intent intent = getIntent();
        boolean fromLauncher = Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
        // An extra in the intent wins; otherwise a launcher start gives 1001 and any other intent
        // gives 1002.
        serviceStatus = intent.getIntExtra("service_status", fromLauncher ? 1001 : 1002);
        drawStatus = intent.getIntExtra("draw_status", 2002);
    }

    protected void initViews() {
        findHeaderViews();
    }

    protected void findHeaderViews() {
        // A subclass that overrides this must call super first, or addHeaderButton has no layout
        // to add to.
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
    }

    protected ImageButton addHeaderButton(int drawable) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(drawable);
        button.setBackgroundResource(R.drawable.transparent);
        // Buttons are appended, so the order of the calls sets their order in the header.
        headerLayout.addView(button);
        return button;
    }

    protected void initAdLayout() {
        adLayout = findViewById(R.id.ad_layout);
    }

    protected void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    protected void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    protected void fadeInHeader() {
        fadeIn(headerLayout);
    }

    protected void fadeOutHeader() {
        fadeOut(headerLayout);
    }

    protected void hideAd() {
        adLayout.setVisibility(View.GONE);
    }

    protected void showAd() {
        adLayout.setVisibility(View.VISIBLE);
    }

    protected void fadeInAd() {
        fadeIn(adLayout);
    }

    protected void fadeOutAd() {
        fadeOut(adLayout);
    }

    private void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        // The view is made visible first so the animation has something to show.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_scale_in));
    }

    /**
     * The view keeps drawing while its animation runs, though it is already GONE.
     */
    private void fadeOut(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_scale_out));
        view.setVisibility(View.GONE);
    }

    protected void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // Must come right after starting the activity for the transition to apply to it.
        overridePendingTransition(R.anim.alpha_scale_in, R.anim.alpha_scale_out);
    }

    protected void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    protected void openHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    protected void openGalleryFromStart() {
        // Index 0 here, while the save flow below opens the gallery with -1.
        startActivity(new Intent(this, GalleryActivity.class).putExtra("gallery_index", 0));
    }

    /**
     * The "ready to draw" notification: tapping it starts drawing.
     */
    protected void showInitNotification() {
        // Clearing "drawing" lets AppSettings.shouldOpenHome allow help to open the drawing screen
        // again.
        preferencesEditor.putBoolean("drawing", false).commit();
        // Request code 0 for ready, 1 for drawing and 2 for the exit action keeps the three
        // PendingIntents separate, so FLAG_UPDATE_CURRENT on one does not overwrite another's
        // extras.
        showNotification(getString(R.string.notification_ready),
                homeIntent(2002, 0), new NotificationCompat.Builder(this, getString(R.string.notification_channel_id)));
    }

    /**
     * The "drawing" notification: tapping it asks to exit, its action ends the session. Starting
     * to draw makes an open help screen obsolete, so it is told to finish.
     */
    protected void showStartNotification() {
        preferencesEditor.putBoolean("drawing", true).commit();
        // setPackage keeps this broadcast within the app; the action name is built with
        // ResourceKeys.prefixedKey.
        sendBroadcast(new Intent(ResourceKeys.prefixedKey(this, "HELPACTIVITY_FINISH")).setPackage(getPackageName()));
        PendingIntent exitIntent = PendingIntent.getActivity(this, 2,
                new Intent(this, ExitDrawingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .addAction(0, getString(R.string.notification_exit), exitIntent);
        showNotification(getString(R.string.notification_drawing), homeIntent(2001, 1), builder);
    }

    private PendingIntent homeIntent(int drawStatus, int requestCode) {
        Intent intent = new Intent(this, HomeActivity.class)
                .putExtra("service_status", 1002)
                .putExtra("draw_status", drawStatus)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void showNotification(String text, PendingIntent contentIntent, NotificationCompat.Builder builder) {
        // An ongoing notification cannot be swiped away, so the session ends only through exit or
        // close.
        android.app.Notification notification = builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    protected void showDiscardDialog(final DrawView drawView) {
        DialogFactory.createClearDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both the strokes and the frame are cleared, strokes first.
                drawView.clearDrawing();
                drawView.clearFrame();
            }
        }).show();
    }

    protected void showExitConfirm() {
        DialogFactory.createExitDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDrawing();
            }
        }).show();
    }

    /**
     * Ends the drawing session: the notification returns to "ready" and the app's screens close.
     */
    protected void exitDrawing() {
        // The preference and notification are switched to ready before the screens close.
        showInitNotification();
        // Finishes this screen and the screens below it in its task that share its affinity.
        finishAffinity();
    }

    protected void closeApp() {
        DialogFactory.createCloseDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike exitDrawing, close removes the notification entirely instead of leaving
                // it in the ready state.
                preferencesEditor.putBoolean("drawing", false).commit();
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
                finishAffinity();
            }
        }).show();
    }

    /**
     * Asks for JPG or PNG, saves the bitmap in the EasyDraw folder and offers to open it in the
     * gallery.
     */
    protected void saveBitmap(final Bitmap bitmap) {
        // The array order matches the dialog items, so which == 0 selects JPG and which == 1
        // selects PNG.
        final ButtonLabel[] formats = {ButtonLabel.EXPORT_JPG, ButtonLabel.EXPORT_PNG};
        String[] items = {formats[0].toString(), formats[1].toString()};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Tracker.trackButtonClick(BaseActivity.this, ScreenName.BASEACTIVITY, formats[which]);
                String path = which == 0 ? ImageStorage.saveJpg(bitmap, BaseActivity.this)
                        : ImageStorage.savePng(bitmap, BaseActivity.this);
                // A null path means the save did not succeed; no dialog is shown in that case.
                if (path != null) {
                    DialogFactory.createSaveSuccessDialog(BaseActivity.this, path, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(BaseActivity.this, GalleryActivity.class)
                                    .putExtra("gallery_index", -1));
                        }
                    }).show();
                }
            }
        }).show();
    }

    protected void shareBitmap(Bitmap bitmap) {
        // Sharing always saves a JPG first and shares nothing if that save returns null.
        String path = ImageStorage.saveJpg(bitmap, this);
        if (path != null) {
            shareImage(path);
        }
    }

    protected void shareImage(String path) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.about_share)));
    }
}
