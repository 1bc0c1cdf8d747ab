/*
 * A fixed-list adapter: the item count is the id list's size, and each bind sets the id at that
 * position as the image.
 */
package com.melvetix.miyousp.ui.awesomevideo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melvetix.miyousp.R

/**
 * The unlock dialog's horizontal avatar row: one round image per drawable id.
 */
class AvatarAdapter(private val context: Context, val avatarResIds: List<Int>) :
    RecyclerView.Adapter<AvatarAdapter.ViewHolder>() {

    class ViewHolder(val avatar: ImageView) : RecyclerView.ViewHolder(avatar)

    /**
     * item_avatar's root must be an ImageView or the cast throws; inflating without attaching
     * leaves adding the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.avatar.setImageResource(avatarResIds[position])
    }

    override fun getItemCount(): Int = avatarResIds.size
}
