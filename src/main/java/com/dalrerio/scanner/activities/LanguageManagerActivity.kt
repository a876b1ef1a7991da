/*
 * Shows the OCR languages in a list and toggles each one's data on tap. onCreate attaches a
 * LanguageAdapter to the RecyclerView, then creates a LanguageLoader and observes its state and
 * its language list, both tied to this activity's lifecycle. LanguageListObserver is given the
 * adapter, so each list the loader publishes can reach the rows. The adapter's onLanguageSelected
 * hook calls onLanguageSelected, which asks the loader to delete or download depending on whether
 * the language data already exists. Lists are diffed by language code, so only changed rows bind
 * again.
 */
package com.dalrerio.scanner.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.commons.activities.BaseActivity
import app.ocr.language.LanguageItem
import app.ocr.language.LanguageLoader
import app.scanner.tasks.LanguageListObserver
import app.scanner.tasks.LanguageSelectClickListener
import app.scanner.tasks.LanguageStateObserver
import app.ui.binding.PageListBinding
import com.dalrerio.scanner.widget.LanguageManagerItemView
import com.smart.ocr.text.scanner.R

/**
 * Lists the OCR languages, installed ones first. A tap on a language downloads its data, or
 * deletes it when it is installed.
 */
class LanguageManagerActivity : BaseActivity() {
    lateinit var binding: PageListBinding
    private lateinit var loader: LanguageLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_manager)
        binding = PageListBinding(
            findViewById(R.id.rela_language_manager),
            findViewById(R.id.recycler_view),
            findViewById(R.id.progress_bar),
            findViewById(R.id.view_switcher)
        )

        val adapter = LanguageAdapter()
        // Set before the adapter is attached, replacing the default no-op hook, so every bound row
        // reports to this activity.
        adapter.onLanguageSelected = { onLanguageSelected(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // The loader is created after the adapter because the list observer below needs that
        // adapter.
        loader = LanguageLoader(this)
        loader.state.observe(this, LanguageStateObserver(this))
        loader.languages.observe(this, LanguageListObserver(adapter))
    }

    private fun onLanguageSelected(item: LanguageItem) {
        // A toggle: an installed language (langDataExists true) is deleted, and any other language
        // is downloaded.
        if (item.state.langDataExists) {
            loader.delete(item)
        } else {
            loader.download(item)
        }
    }

    /** Rows of languages: the name, and a download or a delete icon. */
    class LanguageAdapter : ListAdapter<LanguageItem, RecyclerView.ViewHolder>(diff) {
        @JvmField var onLanguageSelected: (LanguageItem) -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language_manager, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            // The root of the item layout must be a LanguageManagerItemView, or this cast throws;
            // binding here only ever picks child 2 or child 0.
            val row = holder.itemView as LanguageManagerItemView
            row.languageTextView.text = item.displayName
            // Children of the flipper: 0 download, 1 progress, 2 delete.
            row.viewFlipper.displayedChild = if (item.state.langDataExists) 2 else 0
            // A new listener is set on every bind, so a recycled row reports the item it shows
            // now, not the one it showed before.
            row.setOnClickListener(LanguageSelectClickListener(this, item))
        }

        companion object {
            private val diff = object : DiffUtil.ItemCallback<LanguageItem>() {
                override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
                    // Rows are matched by language code, so a language whose name or state changes
                    // keeps its row.
                    return oldItem.code == newItem.code
                }

                override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
                    // Only the name and the installed flag count. When a download finishes and
                    // langDataExists turns from false to true, this returns false, so the row
                    // binds again and the flipper moves from child 0 to child 2. Changes in other
                    // fields do not cause a rebind.
                    return oldItem.displayName == newItem.displayName &&
                        oldItem.state.langDataExists == newItem.state.langDataExists
                }
            }
        }
    }

    companion object {
        @JvmField var REQUEST_CODE = 0
    }
}
