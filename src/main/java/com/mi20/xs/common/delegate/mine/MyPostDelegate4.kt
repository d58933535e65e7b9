/*
 * Shows a post with four images as a RecyclerView row and reports every tap through one callback,
 * whose first argument is an action code: 0 opens content or an image, 2 comment, 3 like, 4
 * delete, 5 community. onCreateViewHolder inflates the row, ItemHolder finds its views and wires
 * the image taps once, and onBindViewHolder fills the data and the item-dependent listeners on
 * each bind. The isCommentView flag picks a compact mode, where only the current user's own posts
 * get a delete action, or a full mode with like, comment and report actions.
 */
package com.mi20.xs.common.delegate.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.Post
import com.mi20.xs.report.ReportType
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.UserUtil

// 四张图片布局
class MyPostDelegate4( private var isCommentView: Boolean = false, val callback: (Int, Any?, Any?) -> Unit) :
    ItemViewDelegate<Post, MyPostDelegate4.ItemHolder>() {
    /**
     * Reads images 0 to 3 with no bounds check, so a post with fewer than four images throws here.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Post) {
        holder.tvDesc.text = item.postContent
        holder.tvDesc.setOnClickListener {
            // Tapping the text sends the same event as tapping the first image (index 0); the
            // position is read when the tap happens, so it stays right after items move.
            callback(0, 0, holder.bindingAdapterPosition)
        }

        GlideUtil.displayRoundUrl(item.images[0], holder.iv41)
        GlideUtil.displayRoundUrl(item.images[1], holder.iv42)
        GlideUtil.displayRoundUrl(item.images[2], holder.iv43)
        GlideUtil.displayRoundUrl(item.images[3], holder.iv44)
        holder.tvDate.text = DateUtil.getTimeText2(item.createdAt)
        if (isCommentView){
            holder.tvLike.visibility = View.GONE
            holder.ivLike.visibility = View.GONE
            holder.tvComment.visibility = View.GONE
            holder.ivComment.visibility = View.GONE
            holder.ivShare.visibility = View.GONE
            holder.tvDelete.visibility = View.VISIBLE
            // In compact mode the formatted date set above is replaced with the raw createdAt
            // value.
            holder.tvDate.text = item.createdAt
            // Requires postUserInfo to be non-null in compact mode, because !! throws otherwise.
            if (item.postUserInfo!!.userId == UserUtil.getUserId()){
                holder.tvDelete.setOnClickListener {
                    callback(4,item.id, null)
                }
            }else{
                holder.tvDelete.visibility = View.GONE
            }
        }else{
            // Delete is hidden on every full-mode bind, so a recycled row never keeps it visible.
            holder.tvDelete.visibility = View.GONE
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            holder.ivLike.setOnClickListener {
                // Sends the like state as it was when this row was bound, so the receiver sees the
                // value from before the tap.
                callback(3, holder.bindingAdapterPosition,  item.isLike)
            }
            holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
            holder.ivComment.setOnClickListener {
                callback(2,holder.bindingAdapterPosition,  null)
            }

            // The report entry is hidden on the user's own posts and shown on everyone else's.
            if (item.postUserInfo?.userId == UserUtil.getUserId()){
                holder.ivShare.visibility = View.GONE
            }else{
                holder.ivShare.visibility = View.VISIBLE
            }
            holder.ivShare.setOnClickListener {
                // The report dialog takes the author's avatar, name and ids from postUserInfo,
                // which must be non-null when the tap happens.
                DialogUtil.showReportDialog(
                    context = holder.itemView.context,
                    profile = item.postUserInfo!!.avatar,
                    userName = item.postUserInfo!!.nickname,
                    userId = item.postUserInfo!!.userId,
                    targetId = item.id,
                    reportType = ReportType.POST,
                    xingSheId = item.postUserInfo!!.xingSheId,
                    report = {
                    },
                    black = {

                    }
                )
            }
        }

        // A community is shown only when it has both an id and a non-blank name; otherwise the row
        // shows a fixed placeholder tag and hides the avatar.
        if (item.communityId != null && !item.communityName.isNullOrBlank()) {
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
            holder.communityHead.visibility = View.VISIBLE
        } else {
            holder.tvCommunityName.text = "#关于你"
            holder.communityHead.visibility = View.GONE
        }
        holder.tvCommunityName.setOnClickListener {
            // The same check runs again so that taps on the placeholder tag do nothing.
            if (item.communityId != null && !item.communityName.isNullOrBlank()) {
                callback(5, item.communityId!!, null)
            }
        }
    }

    /**
     * An inner class so its listeners can reach the delegate's callback; each view is looked up on
     * first use and then kept.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val iv41 by lazy { itemView.findViewById<ImageView>(R.id.iv4_1) }
        val iv42 by lazy { itemView.findViewById<ImageView>(R.id.iv4_2) }
        val iv43 by lazy { itemView.findViewById<ImageView>(R.id.iv4_3) }
        val iv44 by lazy { itemView.findViewById<ImageView>(R.id.iv4_4) }
        val ivShare by lazy { itemView.findViewById<ImageView>(R.id.ivShare) }
        val ivLike  by lazy { itemView.findViewById<ImageView>(R.id.ivLike) }
        val ivComment  by lazy { itemView.findViewById<ImageView>(R.id.ivComment) }
       val tvCommunityName  by lazy { itemView.findViewById<TextView>(R.id.tv_community_name) }
        val communityHead by lazy { itemView.findViewById<ImageView>(R.id.iv_community_head) }
        val tvLike by lazy { itemView.findViewById<TextView>(R.id.tvLike) }
        val tvComment by lazy { itemView.findViewById<TextView>(R.id.tvComment) }
        val tvDate by lazy { itemView.findViewById<TextView>(R.id.tvDate) }
        val tvDelete by lazy { itemView.findViewById<TextView>(R.id.tvDelete) }

        val btnToggleActions by lazy { itemView.findViewById<ImageView>(R.id.btnToggleActions) }
        val llBottomActions by lazy { itemView.findViewById<View>(R.id.llBottomActions) }


        init {
            // These listeners do not depend on the item, so they are set once per holder; the
            // second argument is the image index 0 to 3.
            iv41.setOnClickListener {
                callback(0, 0, bindingAdapterPosition)
            }
            iv42.setOnClickListener {
                callback(0, 1, bindingAdapterPosition)
            }
            iv43.setOnClickListener {
                callback(0, 2, bindingAdapterPosition)
            }
            iv44.setOnClickListener {
                callback(0, 3, bindingAdapterPosition)
            }

            // Shows or hides the bottom actions only on this holder; onBindViewHolder never resets
            // it, so the state stays with the recycled view rather than the post.
            btnToggleActions.setOnClickListener {
                if (llBottomActions.visibility == View.VISIBLE) {
                    llBottomActions.visibility = View.GONE
                } else {
                    llBottomActions.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_my_post4,
            parent, false
        )
        return ItemHolder(view)
    }
}
