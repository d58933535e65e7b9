/*
 * Renders a Post with three images as a RecyclerView row for the multitype library, and turns each
 * user tap into a call of the constructor's callback so the host decides what every action does.
 * onCreateViewHolder inflates the row, and ItemHolder looks up its views lazily and wires the
 * image and expand taps once. onBindViewHolder then fills the text, counts and visibility for each
 * item. The isCommentView flag, fixed at construction, picks between a delete-only mode and the
 * like, comment and report mode.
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

// callback(action, arg1, arg2): 0 = image/text click, 2 = comment, 3 = like, 4 = delete, 5 = community
class MyPostDelegate3( private var isCommentView :Boolean =false, val callback: (Int, Any?, Any?) -> Unit) :
    ItemViewDelegate<Post, MyPostDelegate3.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        // Inflating against the parent with attachToRoot false lets the layout's params apply
        // while RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_post3, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Post) {
        holder.tvDesc.text = item.postContent
        // The description tap sends image index 0, so a text tap and a tap on the first image
        // reach the callback with the same arguments.
        holder.tvDesc.setOnClickListener {
            callback(0, 0, holder.bindingAdapterPosition)
        }
        // Expects images to hold at least three entries, and indexes 0 to 2 fill the three fixed
        // image slots.
        GlideUtil.displayRoundUrl(item.images[0], holder.iv31)
        GlideUtil.displayRoundUrl(item.images[1], holder.iv32)
        GlideUtil.displayRoundUrl(item.images[2], holder.iv33)

        holder.tvDate.text = DateUtil.getTimeText2(item.createdAt)

        // In comment mode the like, comment and report controls are hidden, and the delete text is
        // shown only to the post's author.
        if (isCommentView) {
            holder.tvLike.visibility = View.GONE
            holder.ivLike.visibility = View.GONE
            holder.tvComment.visibility = View.GONE
            holder.ivComment.visibility = View.GONE
            holder.ivShare.visibility = View.GONE
            holder.tvDelete.visibility = View.VISIBLE
            if (item.postUserInfo.userId ==UserUtil.getUserId()){
                holder.tvDelete.setOnClickListener{
                    callback(4,item.id,null)
                }
            }else{
                holder.tvDelete.visibility = View.GONE
            }
        } else {
            holder.tvDelete.visibility = View.GONE
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            holder.ivLike.setOnClickListener {
                // Sends the like state as it was at bind time, for example false for an unliked
                // post, so the host decides between like and unlike and must rebind for the icon
                // to change.
                callback(3, holder.bindingAdapterPosition, item.isLike)
            }
            holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
            holder.ivComment.setOnClickListener {
                callback(2, holder.bindingAdapterPosition, null)
            }
            // The report icon is hidden on the viewer's own posts and shown on everyone else's.
            if (item.postUserInfo?.userId.equals(UserUtil.getUserId())){
                holder.ivShare.visibility= View.GONE

            }else{
                holder.ivShare.visibility= View.VISIBLE

            }
            holder.ivShare.setOnClickListener {
                // Both trailing lambdas are empty, so the dialog's outcome never reaches callback.
                DialogUtil.showReportDialog(  holder.itemView.context,
                    item.postUserInfo.avatar,
                    item.postUserInfo.nickname,
                    item.postUserInfo.userId,
                    item.id,
                    ReportType.POST,
                    item.postUserInfo.xingSheId,{},{})
            }
        }
        // A community is shown only when it has both an id and a non-blank name; otherwise a fixed
        // hashtag label takes its place and the avatar is hidden.
        if (item.communityId != null && !item.communityName.isNullOrBlank()) {
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
            holder.communityHead.visibility = View.VISIBLE
        } else {
            holder.tvCommunityName.text = "#关于你"
            holder.communityHead.visibility = View.GONE
        }
        holder.tvCommunityName.setOnClickListener {
            // The bind-time test is repeated at click time, so tapping the fallback label never
            // sends action 5.
            if (item.communityId != null && !item.communityName.isNullOrBlank()) {
                callback(5, item.communityId!!, null)
            }
        }
    }

    /**
     * Declared inner so that the listeners set in init can reach the delegate's callback.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is found on first access and then cached by lazy.
         */
        val tvDesc by lazy {
            itemView.findViewById<TextView>(R.id.tvDesc)
        }
        val iv31 by lazy {
            itemView.findViewById<ImageView>(R.id.iv3_1)
        }
        val iv32 by lazy {
            itemView.findViewById<ImageView>(R.id.iv3_2)
        }
        val iv33 by lazy {
            itemView.findViewById<ImageView>(R.id.iv3_3)
        }
        val ivShare by lazy {
            itemView.findViewById<ImageView>(R.id.ivShare)
        }
        val ivLike by lazy {
            itemView.findViewById<ImageView>(R.id.ivLike)
        }
        val ivComment by lazy {
            itemView.findViewById<ImageView>(R.id.ivComment)
        }

        val tvCommunityName by lazy {
            itemView.findViewById<TextView>(R.id.tv_community_name)
        }
        val communityHead by lazy {
            itemView.findViewById<ImageView>(R.id.iv_community_head)
        }
        val tvLike by lazy {
            itemView.findViewById<TextView>(R.id.tvLike)
        }
        val tvComment by lazy {
            itemView.findViewById<TextView>(R.id.tvComment)
        }
        val tvDate by lazy {
            itemView.findViewById<TextView>(R.id.tvDate)
        }
        val tvDelete by lazy {
            itemView.findViewById<TextView>(R.id.tvDelete)
        }
        val btnToggleActions by lazy {
            itemView.findViewById<ImageView>(R.id.btnToggleActions)
        }
        val llBottomActions by lazy {
            itemView.findViewById<View>(R.id.llBottomActions)
        }

        /**
         * Touching the lazy properties here forces their lookups when the holder is built. These
         * listeners are set only once and read bindingAdapterPosition at tap time, so they stay
         * correct after the holder is rebound to another item.
         */
        init {
            iv31.setOnClickListener {
                // The second argument is the tapped image's index within images, here 0, then 1
                // and 2 below.
                callback(0, 0, bindingAdapterPosition)
            }
            iv32.setOnClickListener {
                callback(0, 1, bindingAdapterPosition)
            }
            iv33.setOnClickListener {
                callback(0, 2, bindingAdapterPosition)
            }
            // The expanded or collapsed state lives only in the view and not in the Post, so it
            // stays with this holder when the holder is reused.
            btnToggleActions.setOnClickListener {
                if (llBottomActions.visibility == View.VISIBLE) {
                    llBottomActions.visibility = View.GONE
                } else {
                    llBottomActions.visibility = View.VISIBLE
                }
            }
        }
    }
}
