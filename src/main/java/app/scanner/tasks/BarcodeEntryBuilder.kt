/*
 * Turns one decoded barcode into a ScanEntry. It picks a storage folder, saves the captured frame
 * there, and stores the corner points as JSON. It then re-encodes the same text with ZXing's
 * MultiFormatWriter into a black-and-white bitmap and saves that image as well. The two overloads
 * meet in the Result/Bitmap one. An image that cannot be written leaves its path as an empty
 * string rather than aborting the build.
 */
package app.scanner.tasks

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import app.image.tools.ScanEntry
import app.image.tools.ImageFileWriter
import app.core.ids.ImageIds
import com.dalrerio.scanner.App
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeResult
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.util.EnumMap

/**
 * Unwraps the scanner callback's decoded result and frame and passes them to the overload below.
 */
fun buildBarcodeEntry(wrapper: BarcodeResult): ScanEntry {
    return buildBarcodeEntry(wrapper.result, wrapper.bitmap)
}

/**
 * Same as above for a bare decoder result, e.g. a code read from a gallery picture.
 */
fun buildBarcodeEntry(result: Result, bitmap: Bitmap?): ScanEntry {
    var storageDir: File? = null
    val ctx = App.context
    // App-specific external storage is used only while the card is mounted. If getExternalFilesDir
    // returns null, the !! throws, and the catch falls back to the internal files folder.
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        try {
            storageDir = ctx.getExternalFilesDir("textfee")
            storageDir!!.mkdirs()
        } catch (e: Exception) {
            e.printStackTrace()
            storageDir = File(ctx.getFilesDir(), "textfee")
            storageDir.mkdirs()
        }
    } else {
        storageDir = File(ctx.getFilesDir(), "textfee")
        storageDir.mkdirs()
    }

    val qrCodeDir = File(storageDir, "qr_code")
    qrCodeDir.mkdirs()

    val codeFormat = result.barcodeFormat.name

    var resultPoints: String? = null
    // Points are serialized only when at least one exists, so a result without points stores null
    // rather than an empty JSON array.
    if (result.resultPoints != null && result.resultPoints.size > 0) {
        val gson = Gson()
        val points = result.resultPoints
        val stringWriter = StringWriter()
        try {
            gson.toJson(points, points.javaClass, gson.newJsonWriter(stringWriter))
        } catch (e: IOException) {
            throw JsonIOException(e)
        }
        resultPoints = stringWriter.toString()
    }

    var bitmapPath = ""
    try {
        // A null return from writeImage trips the !!, and the catch then leaves bitmapPath as "".
        bitmapPath = ImageFileWriter.writeImage(ctx, qrCodeDir, bitmap)!!.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val text = result.text
    val hints = result.resultMetadata
    var format = result.barcodeFormat

    // Formats not listed here, such as MAXICODE, are regenerated as a QR code. codeFormat above
    // still records the original decoded name.
    when (format) {
        BarcodeFormat.AZTEC,
        BarcodeFormat.CODABAR,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.EAN_8,
        BarcodeFormat.EAN_13,
        BarcodeFormat.ITF,
        BarcodeFormat.PDF_417,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E -> {
            // the writer can encode these formats; anything else is generated as a QR code
        }
        else -> format = BarcodeFormat.QR_CODE
    }

    val writer = MultiFormatWriter()
    var bm: Bitmap? = null
    try {
        // apply the hints requested
        // The map starts empty, so the containsKey checks only see values set by the steps below.
        val hintsFinal = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)


        // Copies the error correction level the decoder reported, when present, so the regenerated
        // code uses the same level.
        if (!hintsFinal.containsKey(EncodeHintType.ERROR_CORRECTION) &&
                hints != null && hints.containsKey(ResultMetadataType.ERROR_CORRECTION_LEVEL)) {
            hints[ResultMetadataType.ERROR_CORRECTION_LEVEL]?.let {
                hintsFinal[EncodeHintType.ERROR_CORRECTION] = it
            }
        }

        // Falls back to level L for every format except AZTEC and PDF_417, which get no error
        // correction hint at all.
        if (!hintsFinal.containsKey(EncodeHintType.ERROR_CORRECTION) &&
                format != BarcodeFormat.AZTEC &&
                format != BarcodeFormat.PDF_417) {
            hintsFinal[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L.name
        }

        if (!hintsFinal.containsKey(EncodeHintType.CHARACTER_SET)) {
            hintsFinal[EncodeHintType.CHARACTER_SET] = "UTF-8"
        }

        // The matrix is not assumed to be exactly 1024x1024, so width and height are read back
        // from it. At 1024x1024 the pixel array holds 1,048,576 ints.
        val bitMatrix = writer.encode(text, format, 1024, 1024, hintsFinal)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // Row-major fill.
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bm.setPixels(pixels, 0, width, 0, 0, width, height)

    } catch (ignore: WriterException) {
    }

    var qrImagePath = ""
    try {
        qrImagePath = ImageFileWriter.writeImage(ctx, qrCodeDir, bm)!!.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val bytes = result.rawBytes
    val numBits = result.numBits
    // timestamp and created come from two separate clock reads, so they can differ by a
    // millisecond.
    val timestamp = System.currentTimeMillis()
    val created = System.currentTimeMillis()
    val id = ImageIds.today()

    return ScanEntry(
        null, text, codeFormat, bitmapPath, qrImagePath, bytes, resultPoints, numBits, timestamp,
            created, id
    )
}
