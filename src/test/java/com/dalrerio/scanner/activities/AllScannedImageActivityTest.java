/*
 * One Robolectric test of AllScannedImageActivity, which lists the PNG pages in the app's storage
 * folder, newest first. Two pages are written with ImageToPdfActivityTest.page and given fixed
 * modification times, which set their order in the list. The test then follows a single path: open
 * a card large, reverse the list, pass it to ImageToPdfActivity, and delete a card, checking each
 * hand-off intent and the list size.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.installFileProvider;
import static com.dalrerio.scanner.Host.waitForValue;
import static com.dalrerio.scanner.activities.ImageToPdfActivityTest.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrerio.scanner.models.ImageModel;
import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;

import app.storage.io.StorageUtils;

/** The scanned images, newest first: open one large, reverse, make a PDF, delete. */
@RunWith(RobolectricTestRunner.class)
public class AllScannedImageActivityTest {
    @Test
    public void showsReordersAndDeletesTheScannedImages() throws Exception {
        // Installed first, before page() builds the Uris that are later compared with the ones
        // passed on to the PDF screen.
        installFileProvider();
        Uri older = page("OLDER", Color.RED, 300, 400);
        Uri newer = page("NEWER", Color.BLUE, 300, 400);
        File dir = StorageUtils.getDir(RuntimeEnvironment.getApplication());
        File olderFile = new File(dir, "OLDER.png");
        File newerFile = new File(dir, "NEWER.png");
        // Fixed timestamps make the order certain: the later time puts NEWER first, on the card
        // labelled 1.
        olderFile.setLastModified(1_000_000_000_000L);
        newerFile.setLastModified(1_100_000_000_000L);

        AllScannedImageActivity activity = Robolectric.buildActivity(AllScannedImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllScannedImageActivity.class)).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_RecycleList);
        // waitForValue polls until both cards are bound.
        waitForValue(() -> list.getChildCount() == 2);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.txtv_page)).getText().toString());

        // a card opens its image large: the newest first
        list.getChildAt(0).findViewById(R.id.card_add_image).performClick();
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowLargeImageActivity.class.getName(), large.getComponent().getClassName());
        // The first card is the newer file, and it is passed on by absolute path under
        // ocr_image_path.
        assertEquals(newerFile.getAbsolutePath(), large.getStringExtra("ocr_image_path"));

        // reversed, the PDF gets the oldest first
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.swap_order));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.image_to_pdf));
        Intent toPdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageToPdfActivity.class.getName(), toPdf.getComponent().getClassName());
        ArrayList<ImageModel> pages = toPdf.getParcelableArrayListExtra("image_model_list");
        assertEquals(older, pages.get(0).uri);
        assertEquals(newer, pages.get(1).uri);

        // delete the first card (now the older image): its row and its file go
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.imgv_delete).performClick();
        // Deleting removes both the file and the list row, and the other file stays.
        waitForValue(() -> !olderFile.exists());
        waitForValue(() -> list.getChildCount() == 1);
        assertTrue(newerFile.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
