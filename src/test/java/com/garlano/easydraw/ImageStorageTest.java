/*
 * Checks the ImageStorage rules that export, share and the gallery depend on, using the folder
 * from getAppDirectory with LegacyMediaStore installed, so media-store rows can be counted.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.garlano.easydraw.util.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * The storage rules export, share and the gallery rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageStorageTest {
    private File folder;

    @Before
    public void emptyFolder() {
        LegacyMediaStore.install();
        folder = new File(ImageStorage.getAppDirectory());
    }

    @Test
    public void listsPathsOrderedByName() throws Exception {
        // Files are created out of order; the listing must come back sorted by file name, whatever
        // the extension.
        for (String name : new String[]{"300.png", "100.jpg", "200.png"}) {
            new File(folder, name).createNewFile();
        }
        String[] paths = ImageStorage.listImagePaths();
        String[] names = Arrays.stream(paths).map(p -> new File(p).getName()).toArray(String[]::new);
        assertArrayEquals(new String[]{"100.jpg", "200.png", "300.png"}, names);
    }

    @Test
    public void saveFailsWithoutFolderAndDeleteOfMissingFileChangesNothing() {
        // With the folder removed, saveJpg returns null and adds no media-store row, and deleting
        // a file that does not exist returns false.
        folder.delete();
        assertNull(ImageStorage.saveJpg(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Screens.app()));
        assertEquals(0, LegacyMediaStore.rows.size());

        assertFalse(ImageStorage.deleteImage(Screens.app(), new File(folder, "missing.png").getPath()));
    }
}
