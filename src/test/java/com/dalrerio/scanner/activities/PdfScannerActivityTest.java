/*
 * Robolectric test of the PDF scanner screen. Pages are collected one at a time, either from the
 * camera or from the gallery. Each page first goes to the crop screen, and the cropped result is
 * added to the activity's itemList. Camera pictures are injected by reflection through
 * takePicture, and crop results are faked by cropped. After checking the flash and filter toggles,
 * the test has the screen hand the ordered pages to ImageToPdfActivity. takePicture is public, so
 * other tests can inject camera frames the same way.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.installFileProvider;
import static com.dalrerio.scanner.Host.waitForValue;
import static com.dalrerio.scanner.activities.ImageToPdfActivityTest.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrerio.scanner.models.ImageModel;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.filter.NoFilter;
import com.otaliastudios.cameraview.filters.InvertColorsFilter;
import com.smart.ocr.text.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

/** PDF scanner pages, each cropped, collected and handed to images to PDF. */
@RunWith(RobolectricTestRunner.class)
public class PdfScannerActivityTest {
    /** Hands a picture to the camera's listeners as the camera engine does when it has taken one. */
    public static void takePicture(CameraView camera, byte[] data) throws Exception {
        // Builds the library's PictureResult.Stub by reflection and fills only its public data
        // field; every other field keeps its default.
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> constructor = stubClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object stub = constructor.newInstance();
        stubClass.getField("data").set(stub, data);
        // Reads the view's private mCameraCallbacks, the object the engine reports to, so the stub
        // enters the same dispatch path as a real capture.
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallback = callbacks.get(camera);
        // getMethod finds only public methods. setAccessible is still needed, because the
        // callback's runtime class itself may not be public and reflective calls into it would
        // otherwise be refused.
        Method dispatch = engineCallback.getClass().getMethod("dispatchOnPictureTaken", stubClass);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallback, stub);
    }

    @Before
    public void setUp() {
        // The file provider is set up before the activity is built, so the photo can be turned
        // into a content Uri with the app's authority. Camera permission is granted so the
        // permission check passes.
        installFileProvider();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The crop screen gives back its result as it does when it saved the cropped page. */
    private static void cropped(Activity activity, Intent cropRequest, Uri result) {
        // The request must target CropImageActivity2 with is_for_result set. The reply puts the
        // given Uri under result_image_uri, and the activity adds that Uri as the next page.
        assertEquals(CropImageActivity2.class.getName(), cropRequest.getComponent().getClassName());
        assertTrue(cropRequest.getBooleanExtra("is_for_result", false));
        shadowOf(activity).receiveResult(cropRequest, Activity.RESULT_OK, new Intent().putExtra("result_image_uri", result));
    }

    @Test
    public void twoPagesCroppedAndHandedToImagesToPdf() throws Exception {
        PdfScannerActivity activity = Robolectric.buildActivity(PdfScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfScannerActivity.class)).setup().get();
        CameraView camera = activity.findViewById(R.id.camera);

        // page 1 from the camera: the photo goes to the crop screen as a file of the app
        byte[] shot = ImageToPdfActivityTest.png("FIRST PAGE", Color.WHITE, 480, 640);
        // The activity saves the raw photo bytes under share_images/temp_share_image.png in its
        // cache and sends a provider Uri for that file to the crop screen.
        takePicture(camera, shot);
        // waitForValue keeps polling until the crop request is recorded, because the picture is
        // handled after takePicture returns.
        Intent crop = waitForValue(() -> shadowOf(activity).getNextStartedActivityForResult()).intent;
        Uri photoUri = crop.getParcelableExtra("crop_image_uri");
        assertEquals("com.smart.ocr.text.scanner.provider", photoUri.getAuthority());
        assertArrayEquals(shot, Files.readAllBytes(new File(activity.getCacheDir(), "share_images/temp_share_image.png").toPath()));
        // The crop result is a different image from the photo, so the page list below can show
        // that the cropped Uri is the one kept.
        Uri first = page("FIRST", Color.RED, 300, 400);
        cropped(activity, crop, first);
        // The holder text counts the pages collected so far.
        assertEquals("1", ((TextView) activity.findViewById(R.id.imgv_holder_text)).getText().toString());

        // page 2 from the gallery
        activity.findViewById(R.id.imgv_select_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // No file is written for picked.png; the test only checks that its Uri reaches the crop
        // screen unchanged.
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "picked.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getParcelableExtra("crop_image_uri"));
        Uri second = page("SECOND", Color.BLUE, 400, 300);
        cropped(activity, crop, second);
        assertEquals("2", ((TextView) activity.findViewById(R.id.imgv_holder_text)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgv_holder)).getDrawable());

        // torch and invert toggle and toggle back
        activity.findViewById(R.id.imgv_flash_light).performClick();
        // Each click flips the flash between TORCH and AUTO, and the filter between
        // InvertColorsFilter and NoFilter; two clicks return to the start.
        assertEquals(Flash.TORCH, camera.getFlash());
        activity.findViewById(R.id.imgv_flash_light).performClick();
        assertEquals(Flash.AUTO, camera.getFlash());
        activity.findViewById(R.id.imgv_invert_color).performClick();
        assertTrue(camera.getFilter() instanceof InvertColorsFilter);
        activity.findViewById(R.id.imgv_invert_color).performClick();
        assertTrue(camera.getFilter() instanceof NoFilter);

        // the pages, in order, go to images to PDF (on a device the list is parcelled before the
        // screen empties it; here the intent holds the list itself)
        ArrayList<ImageModel> pages = new ArrayList<>(activity.itemList);
        assertEquals(2, pages.size());
        assertEquals(first, pages.get(0).uri);
        assertEquals(second, pages.get(1).uri);
        activity.findViewById(R.id.rela_to_pdf).performClick();
        Intent toPdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageToPdfActivity.class.getName(), toPdf.getComponent().getClassName());
        assertTrue(toPdf.hasExtra("image_model_list"));
        // After the handoff, the counter reads 0 again.
        assertEquals("0", ((TextView) activity.findViewById(R.id.imgv_holder_text)).getText().toString());
    }
}
