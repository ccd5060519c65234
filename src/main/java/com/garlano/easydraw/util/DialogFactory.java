/*
 * Builds the app's dialogs: a non-cancelable loading spinner and several two-button confirmation
 * prompts. Each prompt starts from createBuilder, which picks the theme by API level, and then
 * gets a title, a message, a positive button wired to the caller's listener and a cancel button.
 * Dialogs are returned unshown, so the caller calls show() and, for the loading dialog, dismiss().
 */
package com.garlano.easydraw.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.garlano.easydraw.R;

public class DialogFactory {
    private static final String TAG = DialogFactory.class.getSimpleName();

    public DialogFactory() {
        Logger.info(TAG, "");
    }

    public static Dialog createLoadingDialog(Context context) {
        // A bare Dialog whose whole content is the inflated loading layout.
        Dialog dlg = new Dialog(context);
        View view = View.inflate(context, R.layout.layout_loading_progress, null);
        dlg.setContentView(view);
        // Back presses and outside taps cannot close it, so the caller that shows it must dismiss
        // it when the work ends.
        dlg.setCancelable(false);
        return dlg;
    }

    public static Dialog createExitDialog(Context context,
                                          DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(context.getString(R.string.dialog_exit_title));
        builder.setMessage(context.getString(R.string.dialog_exit_message));
        builder.setPositiveButton(context.getString(R.string.dialog_exit), confirmListener);
        // A null listener still closes the dialog on tap, so cancel needs no handler; the same
        // holds for every confirmation below.
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        return builder.create();
    }

    public static Dialog createSaveSuccessDialog(Context context, String filePath,
                                                 DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(context.getString(R.string.dialog_save_suc));
        // On Honeycomb and later this replaces the alert icon set by createBuilder with a done
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder.setIcon(R.drawable.ic_dialog_done);
        }
        // The file path fills the format placeholder of the dialog_save_to string.
        builder.setMessage(context.getString(R.string.dialog_save_to, filePath));
        builder.setPositiveButton(context.getString(R.string.dialog_watch_photo), confirmListener);
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        return builder.create();
    }

    /**
     * The annotation tells lint that the Honeycomb-only theme constant below is reached only
     * behind the version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static AlertDialog.Builder createBuilder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context);
        } else {
            // Newer devices get the light Holo theme and a default alert icon, which callers may
            // override.
            return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setIcon(R.drawable.ic_dialog_alert);
        }
    }

    public static Dialog createCloseDialog(Context context,
                                           DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(context.getString(R.string.dialog_close_title));
        builder.setMessage(context.getString(R.string.dialog_close_message));
        builder.setPositiveButton(context.getString(R.string.dialog_close), confirmListener);
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        return builder.create();
    }

    public static Dialog createDeletePhotoDialog(Context context,
                                                 DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(context.getString(R.string.dialog_delete_photo_title));
        builder.setMessage(context.getString(R.string.dialog_delete_photo_message));
        builder.setPositiveButton(context.getString(R.string.dialog_delete), confirmListener);
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        return builder.create();
    }

    public static Dialog createClearDialog(Context context,
                                           DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(context.getString(R.string.dialog_clear_title));
        builder.setMessage(context.getString(R.string.dialog_clear_message));
        builder.setPositiveButton(context.getString(R.string.dialog_clear), confirmListener);
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        return builder.create();
    }
}
