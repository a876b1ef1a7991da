/*
 * Shows the files from StorageUtils.getDir in a grid, newest first, and lets the user delete,
 * reorder or turn them into a PDF. onCreate builds the grid and the adapter over an empty
 * itemList, then fills the list from a coroutine that lists and sorts the files on the IO
 * dispatcher. Adapter events arrive on the main thread through an EventBus subscriber. An
 * ImageSelectedEvent also removes that row and deletes its file on a TaskRunner thread. The menu
 * can reverse the list in place, or send the ImageModels in the current order to
 * ImageToPdfActivity.
 */
package com.dalrerio.scanner.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.smart.ocr.text.scanner.R
import com.dalrerio.scanner.App
import com.dalrerio.scanner.models.ImageModel
import app.storage.io.StorageUtils
import app.image.tools.AdManager
import app.image.tools.ImageSelectedEvent
import app.image.tools.ImageToPdfItem
import app.image.tools.ItemAdapterBase
import app.image.tools.UiEventLogger
import app.scanner.tasks.NewestFirstComparator
import app.ocr.adapter.AdapterEvent
import app.ocr.adapter.ListItem
import app.recycle.ItemAdapter
import app.core.commons.activities.BaseActivity
import lib.app.commons.extensions.UiUtils
import app.common.concurrent.TaskRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Collections

class AllScannedImageActivity : BaseActivity() {
    /**
     * Given to the adapter when it is created and changed only on the main thread, with a notify
     * call after each change.
     */
    lateinit var itemList: MutableList<ListItem<*, *>>
    lateinit var recycleAdapter: ItemAdapter<*>

    /**
     * Called from onCreate and again on each configuration change, so the column count follows the
     * current orientation.
     */
    fun setupGridLayout() {
        val orientation = resources.configuration.orientation
        // Landscape shows 4 columns and portrait shows 2.
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val spanCount = if (isLandscape) 4 else 2

        val layoutManager = GridLayoutManager(this, spanCount)
        // Every item takes one span, so each row holds spanCount items, for example four in
        // landscape.
        layoutManager.spanSizeLookup = SingleSpanSizeLookup()
        (findViewById<View>(R.id.rv_RecycleList) as RecyclerView).layoutManager = layoutManager
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdapterEvent(event: AdapterEvent) {
        // The adapter handles every event first; the removal below applies only to
        // ImageSelectedEvent.
        recycleAdapter.handleEvent(event)

        if (event is ImageSelectedEvent) {
            val index = event.imageIndex
            // An index outside the list skips the removal, but the file at imagePath is still
            // deleted. For index 3 in a list of 5, one row is removed and the list shrinks to 4.
            if (itemList.size > index) {
                itemList.removeAt(index)
                recycleAdapter.notifyItemRangeRemoved(index, 1)
            }

            // File deletion runs off the main thread; an empty path is skipped and any exception
            // is only printed.
            TaskRunner.execute {
                if (!TextUtils.isEmpty(event.imagePath)) {
                    try {
                        val file = File(event.imagePath)
                        file.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * When a configuration change reaches this activity without recreating it, the column count is
     * recomputed here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupGridLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_scanned_image)

        // The list has to exist before the adapter is created with it; the layout manager is set
        // before the adapter.
        itemList = ArrayList()
        setupGridLayout()
        recycleAdapter = ItemAdapter(
            this,
            itemList,
            findViewById<View>(R.id.rv_RecycleList) as RecyclerView
        )
        (findViewById<View>(R.id.rv_RecycleList) as RecyclerView).adapter = recycleAdapter

        lifecycleScope.launch {
            UiUtils.show(findViewById<View>(R.id.progress) as ProgressBar)

            val loaded = ArrayList<ListItem<*, *>>()
            withContext(Dispatchers.IO) {
                // listFiles returns null when the directory cannot be read, and then nothing is
                // loaded.
                val files = StorageUtils.getDir(App.context)
                    .listFiles()?.toMutableList()

                files?.let {
                    // Newest files come first, using NewestFirstComparator; a list of zero or one
                    // file is not sorted.
                    if (it.size > 1) {
                        Collections.sort(it, NewestFirstComparator.INSTANCE)
                    }
                    for (file in it) {
                        val uri = UiUtils.getFileUri(
                            this@AllScannedImageActivity,
                            file.absolutePath,
                            "com.smart.ocr.text.scanner"
                        )!!
                        // The model's time is the moment of loading from
                        // System.currentTimeMillis(), not the file's own timestamp.
                        val imageModel = ImageModel(uri, System.currentTimeMillis(), file.absolutePath)
                        loaded.add(
                            ImageToPdfItem(
                                imageModel,
                                ItemAdapterBase.typeImageToPdf
                            )
                        )
                    }
                }
            }

            // Items are gathered on the IO dispatcher and added to itemList only back on the main
            // thread, with one notifyDataSetChanged for the whole batch.
            itemList.addAll(loaded)
            recycleAdapter.notifyDataSetChanged()

            UiUtils.hide(findViewById<View>(R.id.progress) as ProgressBar)
        }
        UiEventLogger.logUiEvent("scr_all_scanned_image", "show")
        AdManager.getInstance().showAd(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_all_scanned_image, menu)
        updateMenuItemColors(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.swap_order) {
            // Reverses in place, so A, B, C becomes C, B, A, and a second tap restores the order.
            Collections.reverse(itemList)
            recycleAdapter.notifyDataSetChanged()
            return true
        }
        if (item.itemId == R.id.image_to_pdf) {
            // Only items whose data is an ImageModel are collected, in the order currently shown,
            // so reversing first also reverses the list sent on.
            val imageModels = ArrayList<ImageModel>()
            for (listItem in itemList) {
                val imageData = listItem.data
                if (imageData is ImageModel) {
                    imageModels.add(imageData)
                }
            }
            val intent = Intent(this, ImageToPdfActivity::class.java)
            intent.putParcelableArrayListExtra("image_model_list", imageModels)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
