/*
 * Pages over the shared link list. Each holder is a full-size FrameLayout with a TikTokView
 * inside. The list instance itself is handed to PreloadManager, so positions there match positions
 * here. Binding only records the position, because the player is not part of the holder.
 */
package com.melvetix.miyousp.widget.video

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvetix.miyousp.widget.video.cache.PreloadManager

/**
 * One page per link. Each page is a player container holding the page's control view; the
 * fragment moves its shared VideoView into the container of the page it plays.
 */
class TikTokAdapter(private val urls: MutableList<String>) :
    RecyclerView.Adapter<TikTokAdapter.ViewHolder>() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The preload manager fetches the pages ahead of the playing one from this list.
        PreloadManager.getInstance(recyclerView.context).register(urls)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val container = FrameLayout(parent.context)
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ViewHolder(container)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are reused, so the position is rewritten on every bind.
        holder.mPosition = position
    }

    override fun getItemCount(): Int = urls.size

    class ViewHolder(val mPlayerContainer: FrameLayout) : RecyclerView.ViewHolder(mPlayerContainer) {
        var mPosition = 0
        val mControlView = TikTokView(mPlayerContainer.context)

        init {
            mPlayerContainer.addView(mControlView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            // The tag lets code that holds only a page view get back to its holder and mPosition.
            itemView.tag = this
        }
    }
}
