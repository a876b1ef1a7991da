package app.ocr.language

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.concurrent.TaskRunner
import app.glide.language.data.LanguageMap
import com.smart.ocr.text.scanner.R
import lib.app.commons.extensions.UiUtils
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Every OCR language with the state of its data (LanguageMap), and the download and
 * removal of that data. Each change shows LOADING, then the new list and LOADED.
 *
 * The data of a language is fetched from <base address><code>.traineddata. The base address is
 * a setting: the preference "language_data_url", else the string resource of the same name.
 */
class LanguageLoader(context: Context) {
    enum class State { LOADING, LOADED }

    private val context: Context = context.applicationContext
    private val stateData = MutableLiveData<State>()
    private val languageData = MutableLiveData<List<LanguageItem>>()

    val state: LiveData<State> = stateData
    val languages: LiveData<List<LanguageItem>> = languageData

    init {
        refresh {}
    }

    /** Removes the language's data file. */
    fun delete(item: LanguageItem) {
        refresh { LanguageMap.getDataFile(item.code, context).delete() }
    }

    /** Fetches the language's data file; a failed fetch leaves no file and says so. */
    fun download(item: LanguageItem) {
        refresh {
            if (!fetch(item.code)) {
                UiUtils.showToast(context, context.getString(R.string.language_download_failed, item.displayName))
            }
        }
    }

    /** Called on the main thread: runs change off it, then lists the languages again. */
    private fun refresh(change: () -> Unit) {
        stateData.value = State.LOADING
        TaskRunner.execute {
            change()
            languageData.postValue(LanguageMap.getAllLanguages(context))
            stateData.postValue(State.LOADED)
        }
    }

    private fun fetch(code: String): Boolean {
        val file = LanguageMap.getDataFile(code, context)
        file.parentFile?.mkdirs()
        // Written beside the data file first, so an interrupted fetch never looks installed.
        val part = File(file.parentFile, "$code.traineddata.part")
        try {
            URL(getBaseAddress() + code + ".traineddata").openStream().use { input ->
                part.outputStream().use { input.copyTo(it) }
            }
            return part.renameTo(file)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            part.delete()
        }
    }

    private fun getBaseAddress(): String {
        val prefs = UiUtils.getPreferenceStore(context).prefs
        return prefs.getString("language_data_url", null) ?: context.getString(R.string.language_data_url)
    }
}
