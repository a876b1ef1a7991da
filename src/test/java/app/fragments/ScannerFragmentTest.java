/*
 * Drives the camera tab through MainActivity. A captured photo, a gallery pick and a single shared
 * image must each reach TextScannerActivity, while several shared images must not. A refused
 * camera permission must show a toast, and the torch, invert, PDF scanner and language buttons
 * must work. setUp installs a FileProvider so that saved photos resolve through content Uris.
 * started() searches the application's record of started activities, because other screens are
 * started alongside the one under test.
 */
package app.fragments;

import static com.dalrerio.scanner.Host.waitForValue;
import static com.dalrerio.scanner.Host.installFileProvider;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.dalrerio.scanner.activities.ImageToPdfActivityTest;
import com.dalrerio.scanner.activities.LanguageManagerActivity;
import com.dalrerio.scanner.activities.MainActivity;
import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.dalrerio.scanner.activities.PdfScannerActivityTest;
import com.dalrerio.scanner.activities.TextScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.filter.NoFilter;
import com.otaliastudios.cameraview.filters.InvertColorsFilter;
import com.smart.ocr.text.scanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import app.ocr.OcrLanguages;
import lib.app.commons.extensions.UiUtils;

/** The camera tab (tab 0 of the main screen). */
@RunWith(RobolectricTestRunner.class)
public class ScannerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so these fields capture the tables as they were
     * before that test ran.
     */
    private final Map<String, String> languageNames = OcrLanguages.languageNames;
    private final Map<String, String> fallbackLanguageNames = OcrLanguages.fallbackLanguageNames;

    @Before
    public void setUp() {
        installFileProvider();
    }

    // the language tables the main screen replaces are put back for the next tests
    @After
    public void tearDown() {
        OcrLanguages.languageNames = languageNames;
        OcrLanguages.fallbackLanguageNames = fallbackLanguageNames;
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The next screen started of the given class, passing over the others (the splash screen). */
    private Intent started(Class<?> screen) {
        Intent intent;
        // Each call consumes the intents it passes over, so a later call can't find them; once the
        // record is empty, the method returns null.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void aPhotoIsReadByTheOcrScreenAndTorchAndInvertToggle() throws Exception {
        // Granting the camera permission up front lets the tab open the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity activity = controller.get();
        CameraView camera = activity.findViewById(R.id.camera);

        byte[] photo = ImageToPdfActivityTest.png("HELLO OCR", Color.WHITE, 480, 640);
        PdfScannerActivityTest.takePicture(camera, photo);
        // waitForValue polls until the scanner intent for the saved photo appears.
        Uri saved = waitForValue(() -> started(TextScannerActivity.class)).getData();
        assertEquals("com.smart.ocr.text.scanner.provider", saved.getAuthority());
        // Reading through the content resolver shows that the Uri resolves and that the file holds
        // the photo byte for byte.
        try (InputStream in = app.getContentResolver().openInputStream(saved)) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        ImageView torch = activity.findViewById(R.id.imgv_flash_light);
        ImageView invert = activity.findViewById(R.id.imgv_invert_color);
        // Each button toggles: the first click turns the torch and the invert filter on and swaps
        // in the "on" icons.
        torch.performClick();
        assertEquals(Flash.TORCH, camera.getFlash());
        assertEquals(R.drawable.ic_flash_on_vector, shadowOf(torch.getDrawable()).getCreatedFromResId());
        invert.performClick();
        assertTrue(camera.getFilter() instanceof InvertColorsFilter);
        assertEquals(R.drawable.ic_invert_colors_on_vector, shadowOf(invert.getDrawable()).getCreatedFromResId());
        // The second click returns the flash to AUTO and the filter to NoFilter, with the "off"
        // icons.
        torch.performClick();
        invert.performClick();
        assertEquals(Flash.AUTO, camera.getFlash());
        assertTrue(camera.getFilter() instanceof NoFilter);
        assertEquals(R.drawable.ic_flash_off_vector, shadowOf(torch.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_invert_colors_off_vector, shadowOf(invert.getDrawable()).getCreatedFromResId());
        // leaving the main screen releases the camera
        controller.pause().stop().destroy();
    }

    @Test
    public void aRefusedCameraShowsAMessage() {
        MainActivity activity = start(new Intent(app, MainActivity.class));
        // the person refuses every permission asked for
        ShadowActivity.IntentForResult request;
        // Permission requests show up as activities started for result, carrying the requested
        // names. Each one is answered with a denial, until no requests are left.
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (names != null) {
                activity.onRequestPermissionsResult(request.requestCode, names, new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
        assertEquals(app.getString(R.string.no_camera_permissions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGalleryImageIsReadByTheOcrScreen() {
        MainActivity activity = start(new Intent(app, MainActivity.class));
        activity.findViewById(R.id.imgv_select_gallery).performClick();
        Intent pick;
        // Other screens may be started for result first, so the loop skips them until it reaches
        // the GET_CONTENT pick.
        do {
            pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the chosen image as though the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, started(TextScannerActivity.class).getData());
    }

    @Test
    public void aSharedImageIsReadByTheOcrScreenButNotSeveral() {
        Uri shared = Uri.parse("content://com.example.gallery/image/1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared)).setup();
        assertEquals(shared, started(TextScannerActivity.class).getData());
        ArrayList<Uri> several = new ArrayList<>();
        several.add(shared);
        // newIntent hands the SEND_MULTIPLE intent to the running screen, which must then start
        // nothing.
        controller.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, several));
        assertNull(started(TextScannerActivity.class));
    }

    @Test
    public void opensThePdfScannerAndTheLanguages() {
        // apply() updates the in-memory values at once, so the screen sees the flag when it
        // starts.
        UiUtils.getPreferenceStore(app).prefs.edit().putBoolean("is_show_pdf_guide", true).apply();
        MainActivity activity = start(new Intent(app, MainActivity.class));
        ImageView pdfScanner = activity.findViewById(R.id.imgv_pdf_scanner);
        // the PDF scanner button pulses until the PDF scanner has been opened once
        assertNotNull(pdfScanner.getAnimation());
        pdfScanner.performClick();
        assertNotNull(started(PdfScannerActivity.class));
        assertNull(pdfScanner.getAnimation());
        // With true as the default, only a stored false makes this pass.
        assertFalse(UiUtils.getPreferenceStore(app).prefs.getBoolean("is_show_pdf_guide", true));
        activity.findViewById(R.id.imgv_language).performClick();
        assertNotNull(started(LanguageManagerActivity.class));
    }
}
