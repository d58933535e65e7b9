/*
 * Shows a received video message as a chat row with the conversation partner's avatar, a
 * thumbnail, the clip length and a play icon. onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it from the Message content string and passes the item to callback when
 * the row is tapped. ItemHolder looks up its child views lazily, on first access.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.MessageUtils
import com.mi20.xs.widget.CircularProgressView

class MessageReceiveVideoAdapter(private val mConversationUser: UserEntity?,val callback:(Message)->Unit) : ItemViewDelegate<Message, MessageReceiveVideoAdapter.ItemHolder>(){

    override  fun onBindViewHolder(holder: MessageReceiveVideoAdapter.ItemHolder, item: Message){
        GlideUtil.displayRoundUrl(mConversationUser?.avatarUrl,holder.ivAvatar, R.drawable.shape_white)
        LogManager.d("receiveVideo -- ${item.content}")
        // The thumbnail URL is the content with everything after the last dot replaced by "jpg".
        // For example, "media/clip.mp4" becomes "media/clip.jpg". Content with no dot loads no
        // thumbnail.
        if (item.content.isNotEmpty()){
            val i = item.content.lastIndexOf(".")
           if (i!=-1){
               val substring = item.content.substring(0, i)
               val imgUrl = "$substring.jpg"
               GlideUtil.displayRoundUrlAdjust(imgUrl,holder.ivMessage)
           }
        }
        // The text is cleared first so a recycled holder does not keep the previous message's
        // duration when extractDuration returns null.
        holder.tvDuration.text = ""
        val duration =MessageUtils.extractDuration(item.content)
        duration?.let {
            holder.tvDuration.text = MessageUtils.formatSecondsToVideoTime(it)
        }
        // On every bind this delegate shows the play icon and hides the progress view.
        holder.btPlay.visibility = View.VISIBLE
        holder.pb.visibility= View.GONE
        // The listener is replaced on each bind so it captures the item now shown, not one from an
        // earlier use of this holder.
        holder.itemView.setOnClickListener(View.OnClickListener {
            callback.invoke(item)
        })
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): MessageReceiveVideoAdapter.ItemHolder{
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_video, parent, false))
    }


    /**
     * Each view is found with findViewById the first time it is accessed and then cached by lazy
     * for later binds.
     */
    class ItemHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy {
            itemView.findViewById(R.id.ivAvatar)
        }
        val ivMessage: ImageView by lazy {
            itemView.findViewById(R.id.ivMessage)
        }
        val btPlay: ImageView by lazy {
            itemView.findViewById(R.id.btPlay)
        }
        val pb: CircularProgressView by lazy {
            itemView.findViewById(R.id.pb)
        }
        val tvDuration: TextView by lazy {
            itemView.findViewById(R.id.tv_duration)
        }
    }
}
