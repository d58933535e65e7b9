/*
 * Displays a list of image URL strings: each row of the item_images layout has one ImageView, and
 * convert passes that row's URL to GlideUtil.displayRoundUrl.
 */
package com.mi20.xs.rw.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.util.GlideUtil

class ImagesAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_images) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView: ImageView = holder.getView<ImageView>(R.id.img)
        GlideUtil.displayRoundUrl(item, imageView)
    }
}
