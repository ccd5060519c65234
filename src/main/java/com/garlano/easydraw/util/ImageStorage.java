/*
 * Writes bitmaps as JPEG or PNG files into an EasyDraw folder on external storage and registers
 * and removes them in the MediaStore images table. It also lists saved files and bundled assets.
 * The save methods expect the folder to exist; getAppDirectory and listImagePaths create it.
 */
package com.garlano.easydraw.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageStorage {

    private final static String TAG = ImageStorage.class.getSimpleName();

    /**
     * Constructor with no parameter
     */
    public ImageStorage() {
        Logger.info(TAG, "");
    }

    /**
     * Create picture file and save bitmap data to file
     *
     * @param bm - source bitmap data.
     * @return absolute path of the saved file, or null on failure
     */
    public static String saveJpg(Bitmap bm, Context context) {

        try {

            // Names the file by the time of saving, e.g. 12345.jpg in the EasyDraw folder;
            // createNewFile throws if that folder is missing, and the catch turns this into a null
            // result.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyDraw/"
                    + System.currentTimeMillis() + ".jpg");
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The stream is closed in finally, so it is released even when compress or flush
            // throws.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            Logger.info(TAG, "saved to sdcard jpg");
            // The caller's bitmap is recycled only after a successful write and cannot be drawn
            // afterwards; after an earlier failure it is left as is.
            bm.recycle();
            System.gc();
            // An exception here, for example from the media store insert, also leads to null even
            // though the file is already written.
            insertMediaStore(context, file.getName(), file.getAbsolutePath());

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    private static void insertMediaStore(Context context, String fileName, String objPath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        // The MIME type follows the extension: names ending in .png get image/png, and anything
        // else gets image/jpeg.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, fileName.endsWith(".png") ? "image/png" : "image/jpeg");
        // The DATA column holds the absolute path, which deleteFromMediaStore later matches to
        // remove the row.
        values.put(MediaStore.Images.ImageColumns.DATA, objPath);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Logger.info(TAG, "URI:[" + uri.toString() + "]");
    }

    /**
     * Check whether external storage is mounted for reading and writing.
     *
     * @return mounted return true, otherwise return false.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static boolean deleteImage(Context context, String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // The media store row is removed before the file, and only when the file exists; a
            // missing path returns false without touching the store.
            deleteFromMediaStore(context, fileName);
            return file.delete();
        }

        return false;
    }

    public static String getAppDirectory() {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyDraw/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same steps as saveJpg with a .png name and lossless PNG output; it too recycles the bitmap
     * on success and returns null on failure.
     */
    public static String savePng(Bitmap bm, Context context) {

        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyDraw/"
                    + System.currentTimeMillis() + ".png");
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            Logger.info(TAG, "saved to sdcard png");
            bm.recycle();
            System.gc();
            insertMediaStore(context, file.getName(), file.getAbsolutePath());

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static ArrayList<String> listAssets(Context context, String path) {
        try {
            String[] originalPaths = context.getAssets().list(path);
            for (int i = 0; i < originalPaths.length; i++) {
                originalPaths[i] = "assets://" + path + "/" + originalPaths[i];
            }
            return new ArrayList<String>(Arrays.asList(originalPaths));
        } catch (Exception e) {

            return null;
        }
    }

    private static void deleteFromMediaStore(Context context, String objPath) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{objPath});
    }

    public static String[] listImagePaths() {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyDraw/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String path[];
        // A folder that cannot be listed or is empty gives a zero-length array, never null.
        if (file.list() == null || file.list().length == 0) {
            path = new String[0];

            return path;
        }

        path = new String[file.list().length];
        for (int i = 0; i < path.length; i++) {
            path[i] = file.listFiles()[i].getAbsolutePath();
        }

        // Sorting is by path text; for the timestamp names the save methods write, which share a
        // digit count, that puts the oldest first.
        Arrays.sort(path);
        return path;
    }
}
