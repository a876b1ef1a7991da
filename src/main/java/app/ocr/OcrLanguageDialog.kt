/*
 * Builds and shows a dialog where the user picks a page layout and an OCR language before a scan
 * starts. The constructor first resolves a starting language from the "text_preferences" shared
 * preferences, then inflates the dialog view and wires its widgets. Both layout images get click
 * listeners that share this object, the image switcher, the view flipper and one colour filter,
 * and the language spinner writes each pick back into the language field and saves it. The start,
 * cancel and dismiss listeners also receive this object, so they can read selectedLayout and
 * language once the user acts.
 */
package app.ocr

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Pair
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import app.util.AppUtils
import app.glide.scan.ocr.layout.ScannerContract
import app.ocr.language.LanguageItem
import app.glide.language.data.LanguageMap
import lib.app.commons.extensions.UiUtils
import com.smart.ocr.text.scanner.R

class OcrLanguageDialog(val activity: Activity, @JvmField val listener: ScannerContract.Listener) {

    /**
     * The layout picked in the dialog; null until one of the two layout images is clicked.
     */
    @JvmField var selectedLayout: ScannerContract.PageLayout? = null

    /**
     * Always assigned in init before any listener can fire, and later overwritten by each spinner
     * pick.
     */
    @JvmField var language: String

    init {
        val pref = activity.getSharedPreferences("text_preferences", Context.MODE_PRIVATE)
        val languageInfo = Pair(
            pref.getString("ocr_language", null),
            pref.getString("ocr_language_display", null)
        )
        // Fallback chain: the saved code is used only if its language data exists, then the
        // default language only if its data exists, then the first listed language whatever its
        // data state. For example, a saved code whose data is missing falls through to the
        // default. If nothing is found, error throws IllegalStateException and the dialog is never
        // built.
        val language = languageInfo.first?.let { if (LanguageMap.getLanguageState(it, activity).langDataExists) languageInfo.first else null }
                ?: LanguageMap.getDefaultLanguage(activity)?.let { if (it.state.langDataExists) it.code else null }
                ?: LanguageMap.getLanguages(activity).let { if (it.isNotEmpty()) it[0].code else null }
                ?: error("No OCR Language Available.")
        this.language = language
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_layout_question, null)
        val viewFlipper = dialogView.findViewById<View>(R.id.layout_title) as ViewFlipper
        val columnLayout = dialogView.findViewById<View>(R.id.column_layout) as ImageView
        val pageLayout = dialogView.findViewById<View>(R.id.page_layout) as ImageView
        // The factory is set before setImageResource so the switcher already has child views to
        // show the image in.
        val animatedOcr = (dialogView.findViewById<View>(R.id.fairy_layout) as ImageSwitcher).apply {
            setFactory(ImageViewFactory(dialogView))
            setImageResource(R.drawable.ocr_looks_center)
            setInAnimation(dialogView.context, android.R.anim.fade_in)
            setOutAnimation(dialogView.context, android.R.anim.fade_out)
        }

        // One filter instance is shared by both layout listeners.
        val filter = PorterDuffColorFilter(dialogView.context.resources.getColor(R.color.progress_color), PorterDuff.Mode.LIGHTEN)

        // The two layout listeners take the flipper and the switcher in a different argument order
        // from each other.
        columnLayout.setOnClickListener(
            ComplexLayoutClickListener(
                this,
                animatedOcr,
                viewFlipper,
                columnLayout,
                filter,
                pageLayout
            )
        )

        pageLayout.setOnClickListener(
            SimpleLayoutClickListener(
                this,
                viewFlipper,
                animatedOcr,
                pageLayout,
                filter,
                columnLayout
            )
        )

        val textViewOcrLanguage: TextView = dialogView.findViewById(R.id.textview_ocr_language)
        textViewOcrLanguage.text = "${activity.getString(R.string.language)}:"

        val ocrLanguageSpinner = dialogView.findViewById<View>(R.id.button_language) as Spinner

        val languageList = LanguageMap.getLanguages(activity)

        val adapter = ArrayAdapter(
            activity,
            R.layout.item_spinner_language,
            languageList
        ).apply {
            setDropDownViewResource(R.layout.item_common_spinner_dropdown)
        }
        ocrLanguageSpinner.adapter = adapter

        //show current selected language
        for (index in languageList.indices) {
            if (languageList[index].code == this.language) {
                ocrLanguageSpinner.setSelection(index, false)
                break
            }
        }

        ocrLanguageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item: LanguageItem? = adapter.getItem(position)
                // Updates the field and persists the chosen item through AppUtils.
                this@OcrLanguageDialog.language = item!!.code
                AppUtils.saveOcrLanguage(dialogView.context, item)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // All three dialog callbacks receive this same OcrLanguageDialog instance.
        val builder = AlertDialog.Builder(activity).apply {
            setPositiveButton(R.string.start_scan, ApplyLayoutClickListener(this@OcrLanguageDialog))
            setNegativeButton(R.string.cancel, CancelClickListener(this@OcrLanguageDialog))
            setOnCancelListener(DialogCancelListener(this@OcrLanguageDialog))
        }
        val dialog = builder.create()
        // cancelOnTouchOutside = false is passed here, so this call decides how the dialog can be
        // dismissed.
        UiUtils.setupDialog(activity, dialogView, dialog, cancelOnTouchOutside = false)
    }

}
