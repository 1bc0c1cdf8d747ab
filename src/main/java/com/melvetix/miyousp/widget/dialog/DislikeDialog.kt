/*
 * Shows an ad's dislike reasons as a flat list in a custom dialog. When a reason is picked, the
 * dialog closes and, if a dislike callback is set, the banner ad it came from is torn down. The
 * reasons are read from DislikeInfo at construction: filterWords flattens the nested options once,
 * and FilterWordAdapter renders that list as plain TextViews. onCreate wires the item clicks and,
 * when the info has a personalization prompt, shows it as a row that starts the personalize prompt
 * activity. Callers set the two callback fields, and dislikeCallback must be an
 * AdContainerCallback for the teardown to run.
 */
package com.melvetix.miyousp.widget.dialog

import app.launcher.core.ToastUtils
import app.core.main.ad.banner.AdContainerCallback
import app.util.AdLog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView
import com.melvetix.miyousp.R

open class DislikeDialog(context: Context, val info: DislikeInfo) : TTDislikeDialogAbstract(context) {

    /**
     * Built once when the dialog is constructed, into a new list, so words added to
     * info.filterWords later do not show up.
     */
    val filterWords = flattenFilterWords(info.filterWords)

    /**
     * Replaces each word that has second-level options with those options, recursing to any depth,
     * and keeps leaf words in their order. A null list gives an empty result. For example, [A{B,
     * C}, D] becomes [B, C, D].
     */
    fun flattenFilterWords(filterWords: MutableList<FilterWord>?): List<FilterWord> {
        val newList = arrayListOf<FilterWord>()
        filterWords?.forEach {
            if (it.hasSecondOptions()) {
                newList.addAll(flattenFilterWords(it.options))
            } else {
                newList.add(it)
            }
        }
        return newList
    }

    val personalizationPrompt = info.personalizationPrompt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This ID must match the one returned by getTTDislikeListViewIds, and the !! throws if the
        // layout lacks it.
        val listView = findViewById<TTDislikeListView>(R.id.listView)!!
        listView.adapter = FilterWordAdapter()
        // Dismissing comes first, so the dialog closes even when no dislikeCallback is set or the
        // teardown below throws.
        listView.setOnItemClickListener { parent, _, position, _ ->
            this@DislikeDialog.dismiss()

            this.dislikeCallback?.let {
                val filterWord = try {
                    parent.adapter.getItem(position) as FilterWord
                } catch (e: Throwable) {
                    null
                }
                // release the banner ad and hide its container
                val callback = it as AdContainerCallback
                val ad = callback.ad
                val containerView = callback.containerView
                AdLog.log("SmallVideoPageBannerAdsTask", "点击 " + filterWord!!.name)
                AdLog.log("SmallVideoPageBannerAdsTask", "回收 ")
                // The ad is destroyed before its container is emptied and hidden. If get() yields
                // null, both container steps are skipped.
                ad.destroy()
                containerView.get()?.removeAllViews()
                containerView.get()?.visibility = View.GONE
            }
        }
        // The personalization row stays hidden unless the info supplies a prompt.
        if (personalizationPrompt != null) {
            findViewById<TextView>(R.id.personalize_txt)!!.apply {
                visibility = View.VISIBLE
                text = personalizationPrompt.name
                // The toast shows only when personalizeCallback is set, but the prompt activity
                // starts either way.
                setOnClickListener {
                    this@DislikeDialog.personalizeCallback?.let {
                        ToastUtils.showToast("点击了为什么看到此广告")
                    }
                    this@DislikeDialog.startPersonalizePromptActivity()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tt_dislike_dialog_layout
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams? {
        return null
    }

    /**
     * Must list the same ID that onCreate looks up for the dislike list view.
     */
    override fun getTTDislikeListViewIds(): IntArray {
        return intArrayOf(R.id.listView)
    }

    var dislikeCallback: DislikeCallback? = null
    var personalizeCallback: PersonalizeCallback? = null

    /**
     * DislikeCallback and PersonalizeCallback have no members. When an item is clicked,
     * dislikeCallback is cast to AdContainerCallback.
     */
    interface DislikeCallback

    interface PersonalizeCallback

    /**
     * Declared inner so it can read the dialog's flattened filterWords. Each item ID is simply its
     * position.
     */
    open inner class FilterWordAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return filterWords.size
        }

        override fun getItem(position: Int): Any {
            return filterWords[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Builds a new padded, centered, black TextView on every call and does not reuse the
         * recycled view.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
            val filterWord = getItem(position) as FilterWord
            val tv = TextView(context)
            tv.setPadding(40, 40, 40, 40)
            tv.setTextColor(Color.BLACK)
            tv.gravity = Gravity.CENTER
            tv.text = filterWord.name
            notifyDataSetChanged()
            return tv
        }
    }
}
