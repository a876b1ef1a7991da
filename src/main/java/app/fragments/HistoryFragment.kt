package app.fragments

import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.image.tools.HistoryEntryEvent
import app.image.tools.HistoryItem
import app.image.tools.ItemAdapterBase
import app.image.tools.OcrImageEvent
import app.image.tools.OcrTextResult
import app.image.tools.ScannerDbCallback
import app.image.tools.ScannerHistoryDaoImpl
import app.image.tools.ScannerHistoryEntry
import app.ocr.adapter.AdapterEvent
import app.ocr.common.events.BaseEvent
import common.events.ScanSavedEvent
import com.dalrerio.scanner.App
import com.dalrerio.scanner.models.ScannerDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows scan history newest first and keeps the list in step with adapter events for added,
 * deleted and re-read entries.
 */
class HistoryFragment : BaseRecycleFragment() {
    override fun initData() {
        refreshData()
    }

    /**
     * The list is emptied and redrawn at once, so old rows vanish before the reload finishes. If
     * the query finds no rows, the list stays empty.
     */
    override fun refreshData() {
        itemList.clear()
        recycleAdapter.notifyDataSetChanged()

        // The query runs on the IO dispatcher. The list and adapter are touched only after
        // withContext returns, on the scope's own thread.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                val context = App.context
                // Lazily create the shared database instance
                if (ScannerDatabase.instance == null) {
                    synchronized(ScannerDatabase::class) {
                        if (ScannerDatabase.instance == null) {
                            val database = Room.databaseBuilder(
                                context.applicationContext,
                                ScannerDatabase::class.java,
                                "auto_ocr_database.db"
                            ).addCallback(ScannerDbCallback(context)).build()
                            ScannerDatabase.instance = database
                            // Write-ahead logging lets reads run alongside a write.
                            database.openHelper.setWriteAheadLoggingEnabled(true)
                        }
                    }
                }
                // The cast needs the generated implementation, because the code below uses its
                // database, flagHelper and deleteStatement directly.
                val dao = ScannerDatabase.instance!!.scannerDao as ScannerHistoryDaoImpl
                // The query takes no bind arguments, hence 0. DESC puts the newest create_time
                // first, which the insert at position 0 below relies on.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM scanner_history ORDER BY create_time DESC", 0)
                // This is a blocking read, so Room rejects it if a suspending transaction is open
                // on this thread.
                dao.database.assertNotSuspendingTransaction()
                val cursor = query(dao.database, query, false, null)
                try {
                    // Each lookup throws if the column is missing, so a renamed column fails here
                    // rather than reading the wrong field.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val sourceTextIndex = getColumnIndexOrThrow(cursor, "ocr_source_text")
                    val utf8TextIndex = getColumnIndexOrThrow(cursor, "ocr_utf8_text")
                    val sourceLangIndex = getColumnIndexOrThrow(cursor, "source_lang")
                    val accuracyIndex = getColumnIndexOrThrow(cursor, "accuracy")
                    val imagePathIndex = getColumnIndexOrThrow(cursor, "ocr_image_path")
                    val createTimeIndex = getColumnIndexOrThrow(cursor, "create_time")
                    val updateTimeIndex = getColumnIndexOrThrow(cursor, "update_time")
                    val createDateIndex = getColumnIndexOrThrow(cursor, "create_date")
                    val displayLangIndex = getColumnIndexOrThrow(cursor, "display_lang")
                    val viewCountIndex = getColumnIndexOrThrow(cursor, "view_count")
                    val editedIndex = getColumnIndexOrThrow(cursor, "is_edited")
                    val pinnedIndex = getColumnIndexOrThrow(cursor, "is_pinned")
                    val favoriteIndex = getColumnIndexOrThrow(cursor, "is_favorite")
                    val deletedIndex = getColumnIndexOrThrow(cursor, "is_deleted")
                    val fromImageIndex = getColumnIndexOrThrow(cursor, "is_from_image")
                    val fromCameraIndex = getColumnIndexOrThrow(cursor, "is_from_camera")
                    val fromVoiceIndex = getColumnIndexOrThrow(cursor, "is_from_voice")
                    val stringExpand1Index = getColumnIndexOrThrow(cursor, "string_expand_1")
                    val stringExpand2Index = getColumnIndexOrThrow(cursor, "string_expand_2")
                    val stringExpand3Index = getColumnIndexOrThrow(cursor, "string_expand_3")
                    val longExpand1Index = getColumnIndexOrThrow(cursor, "long_expand_1")
                    val longExpand2Index = getColumnIndexOrThrow(cursor, "long_expand_2")
                    val longExpand3Index = getColumnIndexOrThrow(cursor, "long_expand_3")
                    val intExpand1Index = getColumnIndexOrThrow(cursor, "int_expand_1")
                    val intExpand2Index = getColumnIndexOrThrow(cursor, "int_expand_2")
                    val intExpand3Index = getColumnIndexOrThrow(cursor, "int_expand_3")
                    val boolExpand1Index = getColumnIndexOrThrow(cursor, "bool_expand_1")
                    val boolExpand2Index = getColumnIndexOrThrow(cursor, "bool_expand_2")
                    val boolExpand3Index = getColumnIndexOrThrow(cursor, "bool_expand_3")
                    // The cursor count presizes the list to one slot per row.
                    val entries = ArrayList<ScannerHistoryEntry>(cursor.count)
                    while (cursor.moveToNext()) {
                        entries.add(
                            ScannerHistoryEntry(
                                if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex),
                                cursor.getString(sourceTextIndex),
                                cursor.getString(utf8TextIndex),
                                cursor.getString(sourceLangIndex),
                                cursor.getInt(accuracyIndex),
                                cursor.getString(imagePathIndex),
                                cursor.getLong(createTimeIndex),
                                cursor.getLong(updateTimeIndex),
                                cursor.getInt(createDateIndex),
                                cursor.getString(displayLangIndex),
                                cursor.getInt(viewCountIndex),
                                dao.flagHelper.isFlagOn(cursor.getInt(editedIndex)),
                                dao.flagHelper.isFlagOn(cursor.getInt(pinnedIndex)),
                                dao.flagHelper.isFlagOn(cursor.getInt(favoriteIndex)),
                                dao.flagHelper.isFlagOn(cursor.getInt(deletedIndex)),
                                dao.flagHelper.isFlagOn(cursor.getInt(fromImageIndex)),
                                dao.flagHelper.isFlagOn(cursor.getInt(fromCameraIndex)),
                                dao.flagHelper.isFlagOn(cursor.getInt(fromVoiceIndex)),
                                cursor.getString(stringExpand1Index),
                                cursor.getString(stringExpand2Index),
                                cursor.getString(stringExpand3Index),
                                cursor.getLong(longExpand1Index),
                                cursor.getLong(longExpand2Index),
                                cursor.getLong(longExpand3Index),
                                cursor.getInt(intExpand1Index),
                                cursor.getInt(intExpand2Index),
                                cursor.getInt(intExpand3Index),
                                dao.flagHelper.isFlagOn(cursor.getInt(boolExpand1Index)),
                                dao.flagHelper.isFlagOn(cursor.getInt(boolExpand2Index)),
                                dao.flagHelper.isFlagOn(cursor.getInt(boolExpand3Index))
                            )
                        )
                    }
                    entries
                } finally {
                    // The cursor is closed and the pooled query returned even when a read throws.
                    cursor.close()
                    query.release()
                }
            }

            val data = mutableListOf<HistoryItem>()
            result.forEach {
                val item = HistoryItem(it, ItemAdapterBase.typeHistory)
                data.add(item)
            }

            if (data.isNotEmpty()) {
                itemList.addAll(data)
                recycleAdapter.notifyDataSetChanged()
            }

            // Refreshing stops whether or not any rows came back.
            refreshLayout.isRefreshing = false
        }
    }

    override fun onAdapterEvent(event: AdapterEvent) {
        super.onAdapterEvent(event)

        if (event is HistoryEntryEvent) {
            val entry = event.entry
            val item = HistoryItem(entry, ItemAdapterBase.typeHistory)
            if (itemList.size >= 0) {
                // A new entry goes to index 0 to match the newest-first order of the query.
                itemList.add(0, item)
                recycleAdapter.notifyItemInserted(0)
            }
        } else if (event is OcrImageEvent) {
            val ocrPageIndex = event.ocrPageIndex
            // The removal is skipped when the index is past the end, but the stored row and image
            // are still deleted below.
            if (itemList.size > ocrPageIndex) {
                itemList.removeAt(ocrPageIndex)
                recycleAdapter.notifyItemRemoved(ocrPageIndex)
            }

            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    val context = App.context
                    // Lazily create the shared database instance
                    if (ScannerDatabase.instance == null) {
                        synchronized(ScannerDatabase::class) {
                            if (ScannerDatabase.instance == null) {
                                val database = Room.databaseBuilder(
                                    context.applicationContext,
                                    ScannerDatabase::class.java,
                                    "auto_ocr_database.db"
                                ).addCallback(ScannerDbCallback(context)).build()
                                ScannerDatabase.instance = database
                                database.openHelper.setWriteAheadLoggingEnabled(true)
                            }
                        }
                    }
                    val dao = ScannerDatabase.instance!!.scannerDao as ScannerHistoryDaoImpl
                    dao.database.assertNotSuspendingTransaction()
                    // The statement comes from a reusable pool. It is released in the finally
                    // block after the transaction ends.
                    val statement = dao.deleteStatement.acquire()
                    // Rows are matched by timestamp, not by list position.
                    statement.bindLong(1, event.ocrTimestamp)
                    dao.database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        dao.database.setTransactionSuccessful()
                    } finally {
                        dao.database.endTransaction()
                        dao.deleteStatement.release(statement)
                    }

                    // The image file is removed only after the row delete commits. A false result
                    // from delete() is ignored.
                    File(event.ocrImagePath).delete()
                }
            }
        } else if (event is OcrTextResult) {
            itemList.forEach {
                val data = it.data
                // Matching compares historyId with the event timestamp. Only entries already in
                // the list are changed, in place.
                if (data is ScannerHistoryEntry && data.historyId == event.timestamp) {
                    data.ocrUtf8Text = event.ocrText
                    data.isEdited = true
                }
            }
            // A full redraw is used because the matching positions are not tracked.
            recycleAdapter.notifyDataSetChanged()
        }
    }

    override fun onEvent(event: BaseEvent) {
        super.onEvent(event)

        if (event is ScanSavedEvent) {
            // Every row is redrawn so bound views pick up the saved scan.
            recycleAdapter.notifyDataSetChanged()
        }
    }

    override fun loadData() {

    }
}
