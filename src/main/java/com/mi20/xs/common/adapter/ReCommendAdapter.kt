/*
 * Binds each Post to an item_recommend row by choosing one preview image, styling the community
 * label by item.type, and filling in the author, content, like state and relative time.
 * BaseQuickAdapter calls convert for every bound position, and every view state is set on each
 * call so that recycled rows do not keep an earlier post's values.
 */
package com.mi20.xs.common.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.bean.Post
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.loadImage

class ReCommendAdapter : BaseQuickAdapter<Post, BaseViewHolder>(R.layout.item_recommend) {
    override fun convert(holder: BaseViewHolder, item: Post) {
        val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val likeIcon = holder.getView<ImageView>(R.id.likeIcon)
        val imageIv = holder.getView<ImageView>(R.id.img)
        val playButton = holder.getView<ImageView>(R.id.playButton)
        val time = holder.getView<TextView>(R.id.tvTime)
        val text = holder.getView<TextView>(R.id.tvContent)
        val communityIcon = holder.getView<ImageView>(R.id.iv_community_head)
        val communityName = holder.getView<TextView>(R.id.tv_community_name)
        // A blank video string counts as no video, so the play button is shown only for a
        // non-blank value.
        playButton.visibility = if (!item.video.isNullOrBlank()) View.VISIBLE else View.GONE

        // Video cover first, otherwise the first of the comma-separated post images
        val displayMedia = run {
            val videoCover = item.videoCover
            val postImages = item.postImages
            if (!videoCover.isNullOrBlank()) {
                videoCover
            } else if (!postImages.isNullOrBlank()) {
                val images = postImages.split(",")
                // split always returns at least one element, so images is never empty; "a.jpg,
                // b.jpg" yields "a.jpg", while ",b.jpg" yields "", which hides the image below.
                if (images.isNotEmpty()) images.first().trim() else ""
            } else {
                ""
            }
        }
        if (!displayMedia.isNullOrBlank()) {
            imageIv.visibility = View.VISIBLE
            imageIv.loadImage(displayMedia)
        } else {
            imageIv.visibility = View.GONE
        }

        // Type 0 shows the community avatar and name with an 18dp left inset to clear the icon;
        // any other type hides the icon and prefixes the tag name with #, using a 2dp inset. Only
        // the left padding is replaced, and the other three sides are copied from the view.
        if (item.type == 0) {
            GlideUtil.displayCircleUrl(item.communityAvatar, communityIcon)
            communityName.text = item.communityName
            communityIcon.visibility = View.VISIBLE
            val startPadding = context.resources.getDimension(R.dimen.public_ui_18dp).toInt()
            communityName.setPadding(
                startPadding,communityName.paddingTop,
                communityName.paddingEnd,communityName.paddingBottom
            )
        } else {
            communityIcon.visibility = View.GONE
            communityName.text = "#${item.tagName}"
            val startPadding = context.resources.getDimension(R.dimen.public_ui_2dp).toInt()
            communityName.setPadding(
                startPadding,communityName.paddingTop,
                communityName.paddingEnd,communityName.paddingBottom
            )
        }
        // When postUserInfo is null, the name is blank and displayCircleUrl receives a null
        // avatar.
        GlideUtil.displayCircleUrl(item.postUserInfo?.avatar, imgAvatar)
        tvName.text = item.postUserInfo?.nickname ?: ""
        text.text = item.postContent ?: ""
        // This is set on every bind so a recycled row never shows another post's like state.
        likeIcon.isSelected = item.isLike
        time.text = DateUtil.getTimeText2(item.createdAt)
    }
}
