/*
 * Keeps the pages in itemList as ImagePageItem entries followed by one AddImageItem, shown by
 * ItemAdapter in a grid whose column count follows the orientation. Reordering, deletion and
 * additions all edit itemList and then tell the adapter which positions changed, and the add-page
 * card always stays last. Added pages and picked output places come back through onActivityResult
 * by request code. createPdf builds the document from the same list, and mOutputFilePath ties a
 * written PDF to the picker's answer.
 */
package com.dalrerio.scanner.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.commons.activities.BaseActivity
import app.image.tools.AddImageItem
import app.image.tools.ImageIndexEvent
import app.image.tools.ImagePageItem
import app.image.tools.ItemAdapterBase
import app.image.tools.PdfQuality
import app.ocr.adapter.ListItem
import app.recycle.ItemAdapter
import app.scanner.tasks.ImageToPdfSaveClickListener
import app.scanner.tasks.SharePdfCoroutine
import app.ui.adapters.SwipeMoveCallback
import com.dalrerio.scanner.models.ImageModel
import com.smart.ocr.text.scanner.R
import kotlinx.coroutines.launch
import lib.app.commons.extensions.UiUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Collections

/**
 * Images to PDF: the pages in a grid ending with an add-page card; drag to reorder, delete by
 * event, then write one PDF page per image (at the chosen PDF quality) to a picked place or share it.
 */
class ImageToPdfActivity : BaseActivity(), SwipeMoveCallback.ItemMoveListener {
    /**
     * Pages in display order, then the add-page card. Every change to it here is followed by a
     * notify call to the adapter.
     */
    lateinit var itemList: MutableList<ListItem<*, *>>
    lateinit var recycleAdapter: ItemAdapter<*>

    /** The PDF written to the cache, copied into the Uri the document picker returns. */
    @JvmField
    var mOutputFilePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_to_pdf)

        itemList = ArrayList()
        // Pages arrive in the intent's order. Without the extra, the list holds only the add-page
        // card.
        intent.getParcelableArrayListExtra<ImageModel>("image_model_list")?.forEach {
            itemList.add(ImagePageItem(it, ItemAdapterBase.typeImageToPdf))
        }
        // The add-page card stays last; its model is never read.
        itemList.add(AddImageItem(ImageModel(Uri.EMPTY, 0, ""), ItemAdapterBase.typeAddImage))

        val recyclerView = findViewById<View>(R.id.rv_RecycleList) as RecyclerView
        setupGridLayout()
        recycleAdapter = ItemAdapter(this, itemList, recyclerView)
        recyclerView.adapter = recycleAdapter
        // The callback is given this activity, whose onMoved, onSwiped and onDropped implement its
        // listener.
        ItemTouchHelper(SwipeMoveCallback(this)).attachToRecyclerView(recyclerView)

        findViewById<View>(R.id.btn_save_pdf).setOnClickListener(ImageToPdfSaveClickListener(this))
    }

    private fun setupGridLayout() {
        // 4 columns in landscape, 2 in portrait
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 2
        (findViewById<View>(R.id.rv_RecycleList) as RecyclerView).layoutManager = GridLayoutManager(this, spanCount)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the grid's column count for the new orientation, keeping the same adapter and
        // list.
        setupGridLayout()
    }

    /** Moves a page to where it was dragged; the add-page card neither moves nor is passed. */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // The last item is the add-page card, so pages occupy 0 until size - 1.
        val pageCount = itemList.size - 1
        // A move from or onto the card's position is ignored, which keeps the card last.
        if (fromPosition !in 0 until pageCount || toPosition !in 0 until pageCount) {
            return
        }
        if (fromPosition < toPosition) {
            // Swapping neighbour by neighbour shifts the pages in between by one. Moving 0 to 2 in
            // A,B,C gives B,C,A, the same as removing and reinserting.
            for (i in fromPosition until toPosition) Collections.swap(itemList, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(itemList, i, i - 1)
        }
        // Only the move is announced here; the page numbers are refreshed once the drag ends, in
        // onDropped.
        recycleAdapter.notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Swipes change nothing.
     */
    override fun onSwiped(direction: Int, position: Int) {
    }

    /** The drag has ended: each page shows its number in the new order (posted, as this may come during a layout). */
    override fun onDropped() {
        // The range covers every page but not the card.
        findViewById<RecyclerView>(R.id.rv_RecycleList).post { recycleAdapter.notifyItemRangeChanged(0, itemList.size - 1) }
    }

    /** A page's delete button posts its position; that page leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageIndex(event: ImageIndexEvent) {
        val index = event.imageIndex
        // Only a page at a valid position is removed, so a stale index or the card's position does
        // nothing.
        if (index in itemList.indices && itemList[index] is ImagePageItem) {
            itemList.removeAt(index)
            recycleAdapter.notifyItemRemoved(index)
            // the page numbers after it change
            recycleAdapter.notifyItemRangeChanged(index, itemList.size - index)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 100201) {
            // a page picked and cropped by the add-page card
            val uri = data?.getParcelableExtra<Uri>("result_image_uri") ?: return
            // Inserted just before the card, which then moves to index + 1.
            val index = itemList.size - 1
            itemList.add(index, ImagePageItem(ImageModel(uri, System.currentTimeMillis(), ""), ItemAdapterBase.typeImageToPdf))
            recycleAdapter.notifyItemInserted(index)
            recycleAdapter.notifyItemChanged(index + 1)
        } else if (requestCode == 100202) {
            // the place picked for the PDF (CREATE_DOCUMENT)
            val uri = data?.data ?: return
            // Without a PDF written first, there is nothing to copy.
            val path = mOutputFilePath ?: return
            try {
                // Copies the written PDF byte for byte into the picked document. Any failure,
                // including a null stream, shows an error instead of the toast.
                contentResolver.openOutputStream(uri)!!.use { output ->
                    FileInputStream(path).use { it.copyTo(output) }
                }
                UiUtils.showToast(this, R.string.file_saved)
            } catch (e: Exception) {
                UiUtils.showError(this, e)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_image_to_pdf, menu)
        updateMenuItemColors(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch { SharePdfCoroutine(this@ImageToPdfActivity) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Writes one page per image, in list order, each no larger than the chosen PDF quality's size
     * limit. Blocking: callers run it on IO. False when there is no page or a page can't be read.
     */
    fun createPdf(path: String): Boolean {
        // The stored quality name must match a PdfQuality constant. Otherwise valueOf throws,
        // before the try.
        val sizeLimit = PdfQuality.valueOf(UiUtils.getPreferenceStore(this).pdfQuality).sizeLimit
        val pages = itemList.filterIsInstance<ImagePageItem>().map { it.data }
        if (pages.isEmpty()) {
            return false
        }
        val document = PdfDocument()
        try {
            pages.forEachIndexed { index, model ->
                val bitmap = loadBitmap(model.uri, sizeLimit) ?: return false
                // Each page is the bitmap's own size in PDF units, one per pixel, and is numbered
                // from 1.
                val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index + 1).create())
                // White behind the image, so transparent areas come out white.
                page.canvas.drawColor(Color.WHITE)
                page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                document.finishPage(page)
                bitmap.recycle()
            }
            // Missing parent folders are created, and an existing file at path is overwritten.
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { document.writeTo(it) }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            document.close()
        }
    }

    /** The image, scaled down so its longer side is at most sizeLimit. */
    private fun loadBitmap(uri: Uri, sizeLimit: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // decoding only the bounds returns no bitmap
        val input = contentResolver.openInputStream(uri) ?: return null
        // The first pass decodes only the size, so bounds ends up holding outWidth and outHeight.
        input.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        // Doubles the sample size while halving once more would still leave the long side at or
        // above sizeLimit. With 4000 px and a limit of 1000, 2000 and 1000 qualify but 500 does
        // not, so sampleSize is 4 and the decode is about 1000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= sizeLimit) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        // The Uri is opened again because the first stream is used up. The result is null if it
        // can't be opened or decoded.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        val longSide = Math.max(bitmap.width, bitmap.height)
        // Already within the limit, so it is kept as decoded. A long side of exactly 1000 at a
        // limit of 1000 counts.
        if (longSide <= sizeLimit) {
            return bitmap
        }
        // Scales exactly to the limit, keeping the proportions. 1500x1000 at a limit of 1000 gives
        // 1000x667.
        val scale = sizeLimit.toFloat() / longSide
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            Math.max(1, Math.round(bitmap.width * scale)),
            Math.max(1, Math.round(bitmap.height * scale)),
            true
        )
        // The larger decode is freed once the scaled copy exists.
        bitmap.recycle()
        return scaled
    }

    companion object {
        const val REQUEST_CODE = 100203
    }
}
