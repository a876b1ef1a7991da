/*
 * Drives the QR scanner screen under Robolectric through three inputs: a gallery picture, a camera
 * frame handed straight to the barcode view's callback, and the flash and generator buttons. Test
 * pictures are built with the ZXing writer and saved as PNG files in the app cache. Results are
 * checked by decoding the stored images again with the ZXing reader. Every test starts the
 * activity through start(), which grants the camera permission before setup. A successful scan
 * shows up as a started QRCodeResultActivity whose ScanEntry extra carries the text, the format
 * and the saved image paths.
 */
package com.dalrerio.scanner.activities;

import static com.dalrerio.scanner.Host.waitForValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.smart.ocr.text.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.image.tools.ScanEntry;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActivityTest {

    /** A QR code of text, drawn black on white with a quiet zone, as a camera or a file shows it. */
    static Bitmap qrBitmap(String text, int size) throws Exception {
        // encode returns a matrix whose set bits are dark modules. Only size by size pixels of it
        // are copied, so size must be large enough for the code and its margin, or the bitmap cuts
        // part of the code off.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Each set module becomes pure black and every other pixel pure white, which gives
                // the binarizer full contrast.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The file goes into the cache dir
     * and replaces any earlier file with the same name. The returned file Uri is what the activity
     * is handed to open.
     */
    static Uri writePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Pixels are copied row by row into an RGBLuminanceSource and binarized with HybridBinarizer
     * before decoding. If no code is found, the reader throws, and that fails the calling test.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The scanner as the app opens it, with the camera allowed. */
    private static QRCodeScannerActivity start() {
        // The permission is granted before buildActivity, so it is already in place when setup()
        // takes the activity through create, start and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        return Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
    }

    /** Picks the picture in the gallery the scanner opens. */
    private static void pick(QRCodeScannerActivity activity, Bitmap picture) throws Exception {
        // The gallery button must start a GET_CONTENT request for any image type. The request
        // intent is kept so the result can be answered against it.
        activity.findViewById(R.id.imgv_select_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Robolectric records startActivityForResult in both of its started lists. Removing the
        // intent from the plain list stops it being mistaken later for the result screen.
        shadowOf(activity).getNextStartedActivity();
        // The request is answered with RESULT_OK and a file Uri of the picture, the way a gallery
        // app replies. The file is always written as picked.png.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(writePng(picture, "picked.png")));
    }

    @Test
    public void pickedQrPictureOpensTheResultScreenWithItsText() throws Exception {
        // A code in the middle of a larger photo-like picture.
        Bitmap picture = Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(200, 210, 190));
        // The 300-pixel code is drawn at (300, 200) and so sits centred in the 900x700 picture:
        // 300 + 300 + 300 across and 200 + 300 + 200 down. The reader has to find it inside the
        // flat background.
        canvas.drawBitmap(qrBitmap("https://example.org/qr?id=42", 300), 300, 200, new Paint());
        QRCodeScannerActivity activity = start();

        pick(activity, picture);
        // waitForValue is used because the decode may finish after pick returns.
        Intent started = waitForValue(() -> shadowOf(activity).getNextStartedActivity());

        assertEquals(QRCodeResultActivity.class.getName(), started.getComponent().getClassName());
        ScanEntry entry = (ScanEntry) started.getSerializableExtra("qr_code_entry");
        assertEquals("https://example.org/qr?id=42", entry.text);
        // The format is stored as the BarcodeFormat constant name.
        assertEquals("QR_CODE", entry.getFormat());
        // The picked picture and a regenerated code are kept; the regenerated one holds the text.
        assertTrue(new File(entry.path).isFile());
        assertEquals(entry.text, decode(BitmapFactory.decodeStream(new FileInputStream(entry.image))));

        // The started intent is fed to a new result activity to check that the text reaches its
        // editable field.
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, started).setup().get();
        assertEquals(entry.text, ((EditText) result.findViewById(R.id.edit_qr_text)).getText().toString());
    }

    @Test
    public void pictureWithoutCodeSaysSoAndOpensNothing() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(40);
        canvas.drawText("no code here", 40, 150, paint);
        QRCodeScannerActivity activity = start();

        pick(activity, picture);

        assertEquals(activity.getString(R.string.qr_code_not_found), waitForValue(ShadowToast::getTextOfLatestToast));
        // pick already drained the gallery request, so any started intent seen here would have
        // come from the scan.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraResultOpensTheResultScreen() throws Exception {
        QRCodeScannerActivity activity = start();
        // A camera preview frame (NV21: grey plane, then neutral colour) showing a code, and the
        // result the decoder thread makes of it.
        Bitmap frame = qrBitmap("camera text", 240);
        // NV21 holds width*height luma bytes followed by width*height/2 chroma bytes. For this
        // frame that is 240*240*3/2 = 86400 bytes.
        byte[] nv21 = new byte[240 * 240 * 3 / 2];
        for (int i = 0; i < 240 * 240; i++) {
            // The frame is pure black or white, so its red channel equals its grey level. Byte
            // index i maps to x = i % 240 and y = i / 240.
            nv21[i] = (byte) Color.red(frame.getPixel(i % 240, i / 240));
        }
        java.util.Arrays.fill(nv21, 240 * 240, nv21.length, (byte) 128);
        // With rotation 0 and a crop rect covering the whole frame, createSource returns the full
        // 240x240 luma plane.
        SourceData sourceData = new SourceData(nv21, 240, 240, ImageFormat.NV21, 0);
        sourceData.setCropRect(new android.graphics.Rect(0, 0, 240, 240));
        // The frame is decoded here so that a real Result, with its result points, can be handed
        // to the callback.
        Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(sourceData.createSource())));

        // BarcodeView keeps its callback in a private field named callback, and reflection reads
        // it so a result can be delivered without a camera. If that field name does not match,
        // getDeclaredField throws NoSuchFieldException.
        Field callbackField = BarcodeView.class.getDeclaredField("callback");
        callbackField.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) callbackField.get(activity.barcodeView.getBarcodeView());
        callback.barcodeResult(new BarcodeResult(decoded, sourceData));

        Intent started = waitForValue(() -> shadowOf(activity).getNextStartedActivity());
        ScanEntry entry = (ScanEntry) started.getSerializableExtra("qr_code_entry");
        assertEquals("camera text", entry.text);
        // The result points come from the ZXing Result passed to the callback.
        assertNotNull(entry.getResultPoints());
        // The frame's picture is kept (zxing makes it through YuvImage's JPEG encoder).
        assertEquals("camera text", decode(BitmapFactory.decodeFile(entry.path)));
    }

    @Test
    public void flashAndGeneratorButtons() {
        QRCodeScannerActivity activity = start();
        ImageView flash = activity.findViewById(R.id.imgv_flash_light);
        flash.performClick();
        // isFlashOn flips on each click and the icon follows it: on after the first click, off
        // after the second.
        assertTrue(activity.isFlashOn);
        assertEquals(R.drawable.ic_flash_on_vector, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_off_vector, shadowOf(flash.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.imgv_generate_qr).performClick();
        assertEquals(QRCodeGenerateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
