/*
 * Shows a PDF chosen by the user or handed in through a send or view intent, and offers print,
 * share and full-screen toggling around the viewer. onCreate sends the incoming Uri to loadPdf, or
 * opens a system picker whose result comes back through onActivityResult into loadPdf. loadPdf
 * records pdfUri and pdfName, which the print, share and permission-retry paths read later, and
 * registers this activity for the viewer's page, load, tap and error callbacks. The isFullScreen
 * flag is shared by onTap, the menu and back handling, and currentPage lets a reload resume on the
 * last page shown.
 */
package com.dalrerio.scanner.activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.os.TransactionTooLargeException
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfPasswordException

import com.smart.ocr.text.scanner.R

import app.core.commons.activities.BaseActivity
import lib.app.commons.extensions.getFilename
import lib.app.commons.extensions.showError
import lib.app.commons.extensions.showToast
import app.scanner.tasks.ActionBarHideTask
import app.scanner.tasks.FullscreenTask
import app.scanner.tasks.PdfReaderTapListener
import app.image.tools.AdManager
import app.image.tools.UiEventLogger
import app.ui.adapters.PdfPrintAdapter

import java.io.FileNotFoundException
import java.net.URLDecoder

class PdfReaderActivity : BaseActivity(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {

    companion object {
        const val ZERO_CONSTANT = 0
    }
    private val TAG = "PdfReaderActivity"
    /**
     * The context passed to attachBaseContext, kept so the print service is looked up from it
     * rather than from the activity.
     */
    private lateinit var originContext : Context
    private var isFullScreen = false
    private var currentPage = 0
    private var pdfName = ""
    private lateinit var pdfUri: Uri
    /**
     * Request code that ties the picker started in pickPdfFile to its result in onActivityResult.
     */
    private val pickRequestCode = 100202
    /**
     * Maps view ids to views so repeated PDFView lookups skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun attachBaseContext(newBase: Context) {
        originContext = newBase
        super.attachBaseContext(newBase)
    }

    /** Finds a view that was identified by the id attribute from the XML that was processed in
     * [onCreate].*/
    override fun findCachedView(id : Int): View? {
        // getOrPut treats a stored null as missing, so an id with no view is looked up again on
        // every call.
        return viewCache.getOrPut(id) {
            val view = findViewById<View>(id)
            if (view != null)
                viewCache[id] = view
            view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_reader)
        // Installing a policy built with no options replaces whatever VM policy was active, so
        // none of its checks stay on.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        // A shared PDF comes in as the EXTRA_STREAM extra and an opened PDF comes in as the intent
        // data; anything else, or a share with no stream, falls back to the picker.
        if (intent.action == Intent.ACTION_SEND && intent.type == "application/pdf") {
            val intentUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            if (intentUri != null)
                loadPdf(intentUri)
            else
                pickPdfFile()
        } else if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            val data = intent.data!!
            loadPdf(data)
        } else
            pickPdfFile()
        UiEventLogger.logUiEvent("scr_pdf_reader", "show")
        AdManager.getInstance().showAd(this)
    }

    override fun onDestroy() {
        // Calls recycle on the viewer when the activity is destroyed.
        super.onDestroy()
        (findCachedView(R.id.pdfView) as PDFView).recycle()
    }

    /**
     * Must run before print, share or onError's retry, because each of them reads the lateinit
     * pdfUri set here.
     */
    private fun loadPdf(pdfUri: Uri) {
        this.pdfUri = pdfUri
        // If decoding the file name throws, the raw name is used instead.
        pdfName = try {
            URLDecoder.decode(getFilename(this, pdfUri), "UTF-8")
        } catch (uce: Exception) {
            uce.printStackTrace()
            getFilename(this, this.pdfUri)
        }

        (findCachedView(R.id.pdfView) as PDFView).setMidZoom(2f)
        (findCachedView(R.id.pdfView) as PDFView).setMaxZoom(5f)
        (findCachedView(R.id.pdfView) as PDFView).setBackgroundColor(resources.getColor(R.color.md_grey_800))
        (findCachedView(R.id.pdfView) as PDFView).fromUri(pdfUri)
            .defaultPage(currentPage)
            .onTap(PdfReaderTapListener(this@PdfReaderActivity))
            .onPageChange(this@PdfReaderActivity)
            .enableAntialiasing(true)
            .enableAnnotationRendering(true)
            .onLoad(this@PdfReaderActivity)
            .scrollHandle(DefaultScrollHandle(this@PdfReaderActivity))
            .spacing(1)
            .onError(this@PdfReaderActivity)
            .onPageError(this@PdfReaderActivity)
            .load()
    }

    /** Show toast that starts with name of the document and continues with the number of the
     * current page and total number of pages (for example "Book (9 / 99)"). */
    override fun onPageChanged(page: Int, pageCount: Int) {
        // Stored so a later loadPdf call starts from this page.
        currentPage = page
        val pageNumber = page + 1
        showToast(String.format("%s (%s / %s)", pdfName, pageNumber, pageCount))
    }

    override fun onPageError(page: Int, t: Throwable?) {
        Log.e(TAG, "Cannot load page $page")
    }

    /**
     * Only writes the document metadata and outline to the error log, one line per field.
     */
    override fun loadComplete(nbPages: Int) {
        (findCachedView(R.id.pdfView) as PDFView).documentMeta.let {
            Log.e(TAG, "title = " + it.title)
            Log.e(TAG, "author = " + it.author)
            Log.e(TAG, "subject = " + it.subject)
            Log.e(TAG, "keywords = " + it.keywords)
            Log.e(TAG, "creator = " + it.creator)
            Log.e(TAG, "producer = " + it.producer)
            Log.e(TAG, "creationDate = " + it.creationDate)
            Log.e(TAG, "modDate = " + it.modDate)
        }
        logBookmarks((findCachedView(R.id.pdfView) as PDFView).tableOfContents, "-")
    }

    /**
     * Each nesting level adds one dash to the prefix, so a top-level bookmark logs as "- Intro, p
     * 0" and its child as "-- Part, p 2".
     */
    private fun logBookmarks(tree: List<PdfDocument.Bookmark>, sep: String) {
        for (b in tree) {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.title, b.pageIdx))
            if (b.children.isNotEmpty())
                logBookmarks(b.children, "$sep-")
        }
    }

    /**
     * Flips the full-screen state on each tap or menu call and always reports the tap as handled.
     */
    fun onTap(e: MotionEvent?): Boolean {
        isFullScreen = !isFullScreen
        if (isFullScreen) {
            // When entering full screen the action bar is hidden at once and FullscreenTask runs
            // 120 ms later; when leaving, the fullscreen flag is cleared at once and
            // ActionBarHideTask runs 160 ms later.
            supportActionBar?.hide()
            (findCachedView(R.id.pdfView) as PDFView).postDelayed(FullscreenTask(this), 120L)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            (findCachedView(R.id.pdfView) as PDFView).postDelayed(ActionBarHideTask(this), 160L)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_pdf_reader, menu)
        updateMenuItemColors(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.print -> {
                // The job name is the app name followed by "_pdf_document", and the job asks for
                // color output on A4.
                val jobName = getString(com.dalrerio.crop.R.string.app_name) + "_pdf_document"
                val adapter = PdfPrintAdapter(this, pdfName, pdfUri)
                val printManager = originContext.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(
                    jobName,
                    adapter,
                    PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
                )
            }
            R.id.share -> {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, pdfUri)
                    type = "application/pdf"
                    // Lets the receiving app read the Uri without holding its own permission on
                    // it.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                try {
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
                } catch (ex: ActivityNotFoundException) {
                    showToast(R.string.no_app_found)
                } catch (ex: RuntimeException) {
                    // A share that fails because the intent is too big shows a specific toast;
                    // other runtime failures are shown as errors.
                    if (ex.cause is TransactionTooLargeException) {
                        showToast(R.string.maximum_share_reached)
                    } else
                        showError(ex)
                } catch (ex: Exception) {
                    showError(ex)
                }
            }
            // The menu item reuses the tap toggle, so both stay in step with isFullScreen.
            R.id.full_screen -> onTap(null)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun pickPdfFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The picker is limited to openable documents of the PDF MIME type.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        intent.type = "application/pdf"
        try {
            startActivityForResult(intent, pickRequestCode)
        } catch (ex: ActivityNotFoundException) {
            showToast(R.string.no_app_found)
        } catch (ex: Exception) {
            showError(ex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or one that returns no Uri closes the reader, since there is nothing
        // to show.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data?.data != null) {
            loadPdf(data.data!!)
        } else
            finish()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onError(error: Throwable?) {
        // A password-protected document is not prompted for; it ends the activity with a generic
        // error toast.
        if (error is PdfPasswordException) {
            showToast(R.string.unknown_error_occurred)
            finish()
            return
        }
        // A permission retry is offered only when READ_EXTERNAL_STORAGE is not granted and the
        // failure is a FileNotFoundException whose message contains "Permission denied".
        val isPermissionDenied = if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED) false else {
            val errorMessage: String? = error?.message
            error is FileNotFoundException && errorMessage != null &&
                    errorMessage.contains("Permission denied")
        }
        when {
            isPermissionDenied -> {
                // After the grant the same pdfUri is loaded again; if the user refuses, the
                // activity stays open with a toast.
                requestPermission(1) {isAllPermissionsGranted ->
                    if (isAllPermissionsGranted)
                        loadPdf(pdfUri)
                    else
                        showToast(R.string.no_storage_permissions)
                }
            }
            else -> {
                showToast(R.string.unknown_error_occurred)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // While in full screen, Back first restores the normal view instead of leaving the
        // activity.
        if (isFullScreen) {
            onTap(null)
            return
        }
        super.onBackPressed()
    }
}
