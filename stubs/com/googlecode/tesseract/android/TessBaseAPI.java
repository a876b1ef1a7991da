// Replacement for the outside OCR engine's TessBaseAPI (its native library is not served for
// Android here). It hands on to the served tess4j, which reaches the machine's libtesseract
// through JNA (the library is found by name, on any architecture).
//
// Language data: the engine reads <filesDir>/tessdata/<code>.traineddata, where the app's
// language manager puts what it downloads. A device build ships the English data with the app and
// copies it there on first use; here that data is the machine's own English tessdata (Debian's
// tesseract-ocr-eng, found under /usr/share/tesseract-ocr/<version>/tessdata or $TESSDATA_PREFIX),
// copied in the same way when eng.traineddata is missing.
package com.googlecode.tesseract.android;

import android.content.Context;

import com.googlecode.leptonica.android.Convert;
import com.googlecode.leptonica.android.Pix;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.util.LoadLibs;

import com.sun.jna.Pointer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TessBaseAPI {

    public static final class PageSegMode {
        public static final int PSM_AUTO = ITessAPI.TessPageSegMode.PSM_AUTO;
        public static final int PSM_SINGLE_COLUMN = ITessAPI.TessPageSegMode.PSM_SINGLE_COLUMN;

        private PageSegMode() {
        }
    }

    private static TessAPI sApi;
    private static volatile File sDataPath;

    private final TessAPI mApi;
    private ITessAPI.TessBaseAPI mHandle;
    private ByteBuffer mImage;

    public TessBaseAPI() {
        mApi = api();
        mHandle = mApi.TessBaseAPICreate();
    }

    private static synchronized TessAPI api() {
        if (sApi == null) {
            sApi = LoadLibs.getTessAPIInstance();
        }
        return sApi;
    }

    /**
     * Makes <filesDir>/tessdata ready (English seeded from the machine's data when missing) and
     * returns filesDir, the data path for init. With a null context the last prepared path is
     * returned, or the parent of the machine's tessdata directory.
     */
    public static synchronized File prepareDataPath(Context context) {
        if (context == null) {
            if (sDataPath != null) {
                return sDataPath;
            }
            File system = findSystemTessdata();
            return system != null ? system.getParentFile() : null;
        }
        File base = context.getFilesDir();
        File tessdata = new File(base, "tessdata");
        tessdata.mkdirs();
        File eng = new File(tessdata, "eng.traineddata");
        File system = eng.exists() ? null : findSystemTessdata();
        if (system != null) {
            File tmp = new File(tessdata, "eng.traineddata.part");
            try (InputStream in = new FileInputStream(new File(system, "eng.traineddata"));
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                tmp.delete();
            }
            tmp.renameTo(eng);
        }
        sDataPath = base;
        return base;
    }

    /** The machine's tessdata directory holding eng.traineddata, or null. */
    static File findSystemTessdata() {
        List<File> candidates = new ArrayList<>();
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null) {
            candidates.add(new File(prefix));
            candidates.add(new File(prefix, "tessdata"));
        }
        File[] versions = new File("/usr/share/tesseract-ocr").listFiles();
        if (versions != null) {
            // The newest version directory first ("5" before "4.00").
            Arrays.sort(versions, (a, b) -> b.getName().compareTo(a.getName()));
            for (File version : versions) {
                candidates.add(new File(version, "tessdata"));
            }
        }
        candidates.add(new File("/usr/share/tesseract-ocr/tessdata"));
        candidates.add(new File("/usr/share/tessdata"));
        candidates.add(new File("/usr/local/share/tessdata"));
        for (File dir : candidates) {
            if (new File(dir, "eng.traineddata").isFile()) {
                return dir;
            }
        }
        return null;
    }

    /** datapath: the directory that holds tessdata/. False when the language cannot be loaded. */
    public boolean init(String datapath, String language) {
        File tessdata = new File(datapath, "tessdata");
        // A missing data file gives false here, where the library's init throws
        // IllegalArgumentException. A combined code such as eng+deu is also looked up as a single
        // file name and so gives false, while the library checks each code on its own.
        if (language == null || !new File(tessdata, language + ".traineddata").isFile()) {
            return false;
        }
        return mApi.TessBaseAPIInit3(mHandle, tessdata.getPath(), language) == 0;
    }

    public void setPageSegMode(int mode) {
        mApi.TessBaseAPISetPageSegMode(mHandle, mode);
    }

    /** Hands the image to the engine as 8-bit grey. */
    public void setImage(Pix pix) {
        // The library hands the Pix to the engine unchanged, but this stub always converts it to
        // 8-bit grey first, so the engine never sees colour.
        Pix grey = Convert.convertTo8(pix);
        byte[] data = grey.getData();
        int width = grey.getWidth();
        int height = grey.getHeight();
        grey.recycle();
        mImage = ByteBuffer.allocateDirect(data.length);
        mImage.put(data);
        mImage.flip();
        mApi.TessBaseAPISetImage(mHandle, mImage, width, height, 1, width);
    }

    public String getUTF8Text() {
        Pointer text = mApi.TessBaseAPIGetUTF8Text(mHandle);
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        mApi.TessDeleteText(text);
        return result.trim();
    }

    public int meanConfidence() {
        return mApi.TessBaseAPIMeanTextConf(mHandle);
    }

    /** The text of each block the engine found, in reading order. */
    public List<String> getBlockTexts() {
        List<String> blocks = new ArrayList<>();
        if (mApi.TessBaseAPIRecognize(mHandle, null) != 0) {
            return blocks;
        }
        ITessAPI.TessResultIterator iterator = mApi.TessBaseAPIGetIterator(mHandle);
        if (iterator == null) {
            return blocks;
        }
        ITessAPI.TessPageIterator page = mApi.TessResultIteratorGetPageIterator(iterator);
        int level = ITessAPI.TessPageIteratorLevel.RIL_BLOCK;
        do {
            Pointer text = mApi.TessResultIteratorGetUTF8Text(iterator, level);
            if (text != null) {
                String block = text.getString(0, "UTF-8").trim();
                mApi.TessDeleteText(text);
                if (!block.isEmpty()) {
                    blocks.add(block);
                }
            }
        } while (mApi.TessPageIteratorNext(page, level) != 0);
        mApi.TessResultIteratorDelete(iterator);
        return blocks;
    }

    public void end() {
        if (mHandle != null) {
            mApi.TessBaseAPIEnd(mHandle);
            mApi.TessBaseAPIDelete(mHandle);
            mHandle = null;
        }
        mImage = null;
    }
}
