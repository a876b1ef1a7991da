/*
 * Robolectric tests of the QR code generator. Typed text becomes a code image in the cache folder
 * images/qrcode/generate, and activity.imageUri names that image. The save menu item appears only
 * once a code exists. The first test decodes the cached file and the saved gallery copy back to
 * the typed text, shares the image, then deletes the file to force the error toast. Last, it
 * destroys the screen and checks that the cache folder is empty. The second test checks that empty
 * text is refused.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.installFileProvider;
import static com.dalrerio.scanner.activities.QRCodeScannerActivityTest.decode;
import static com.dalrerio.scanner.Host.waitFor;
import static com.dalrerio.scanner.Host.waitForValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;

import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class QRCodeGenerateActivityTest {

    @Test
    public void typedTextBecomesACodeThatSaveWrites() throws Exception {
        ActivityController<QRCodeGenerateActivity> controller = Robolectric.buildActivity(QRCodeGenerateActivity.class).setup();
        QRCodeGenerateActivity activity = controller.get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Save stays hidden until a code has been generated.
        assertTrue(!menu.findItem(R.id.save).isVisible());

        ((EditText) activity.findViewById(R.id.edit_qr_text)).setText("Grüße aus dem Generator");
        activity.findViewById(R.id.btn_generate_qrcode).performClick();
        // waitForValue keeps polling while it gets null, so false is mapped to null.
        waitForValue(() -> menu.findItem(R.id.save).isVisible() ? true : null);

        // The file is found by joining the cache folder with the last path segment of imageUri.
        File code = new File(new File(activity.getCacheDir(), "images/qrcode/generate"), activity.imageUri.getLastPathSegment());
        assertEquals("Grüße aus dem Generator", decode(BitmapFactory.decodeStream(new FileInputStream(code))));

        installFileProvider();
        // galleryCopy is read after the save as the bytes written for the inserted image, and
        // decoded back to the text.
        ByteArrayOutputStream galleryCopy = CropImageActivityTest.captureMediaStoreImage();
        activity.onOptionsItemSelected(menu.findItem(R.id.save));
        waitForValue(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Only the first insert is checked: its target is the external images table, and its MIME
        // type is PNG.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Grüße aus dem Generator", decode(BitmapFactory.decodeByteArray(galleryCopy.toByteArray(), 0, galleryCopy.size())));

        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.imageUri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the code's file gone the save says it failed.
        assertTrue(code.delete());
        // The same save with the file gone must end in the unknown-error toast.
        activity.onOptionsItemSelected(menu.findItem(R.id.save));
        waitFor(() -> activity.getString(R.string.unknown_error_occurred).equals(ShadowToast.getTextOfLatestToast()));

        // Leaving the screen empties its cache folder.
        controller.pause().stop().destroy();
        // The folder itself still exists after destroy, but holds no files.
        assertEquals(0, code.getParentFile().list().length);
    }

    @Test
    public void emptyTextSaysItCannotBeEmpty() {
        // Nothing is typed, so the click must show the empty-value toast and leave imageUri null.
        QRCodeGenerateActivity activity = Robolectric.buildActivity(QRCodeGenerateActivity.class).setup().get();
        activity.findViewById(R.id.btn_generate_qrcode).performClick();
        assertEquals(activity.getString(R.string.value_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertNull(activity.imageUri);
    }
}
