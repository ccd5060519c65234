/*
 * Starts the app as a launcher would, prints what that start produced, and asserts it: the
 * application is EasyDrawApplication with its image loader initialized, the ready notification was
 * posted, HelpActivity was started, and the launcher activity is finishing.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.garlano.easydraw.activity.HelpActivity;
import com.garlano.easydraw.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, and the README's start command: starts the app as a launcher does and prints what the
 * start did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartPostsReadyNotificationOpensHelpAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent rather than named in code,
        // so the test follows whatever activity the manifest declares; this cast is the reason for
        // the unchecked suppression.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Only create() runs, so everything checked below must come from onCreate alone.
        Activity home = Robolectric.buildActivity(launcher, launch).create().get();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if no notification was posted, before any assertion is reached.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // This is null if nothing was started, and the print below would then throw a
        // NullPointerException.
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("application: " + app.getClass().getName() + ", log enabled " + Logger.enabled
                + ", image loader ready " + EasyDrawApplication.getImageLoader().isInited());
        System.out.println("launcher activity: " + launcher.getName() + ", finishing " + home.isFinishing());
        System.out.println("notification: " + shadowOf(notification).getContentText());
        System.out.println("started: " + next.getComponent().getClassName());

        assertTrue(app instanceof EasyDrawApplication);
        assertTrue(EasyDrawApplication.getImageLoader().isInited());
        assertEquals(app.getString(R.string.notification_ready), shadowOf(notification).getContentText());
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
