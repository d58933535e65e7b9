/*
 * Binds outgoing video messages in a multitype RecyclerView list. Each bind fills the avatar, a
 * thumbnail, the duration label and the status indicators of a holder whose views are found
 * lazily. The thumbnail comes from the local original file when the message is not received and
 * that file exists, otherwise from a path derived from content. Row taps pass the bound message to
 * callback, error-icon taps to clickError.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.MessageUtils
import com.mi20.xs.util.UserUtil

import java.io.File

class MessageSendVideoAdapter(val callback: (Message)->Unit,
                               val clickError:(Message)->Unit) :  ItemViewDelegate<Message, MessageSendVideoAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_video, parent, false)

        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        GlideUtil.displayRoundUrl(UserUtil.getUserAvatar(), holder.ivAvatar, R.drawable.shape_white)
        // Falls back to the content path when the message was received, has no local original, or
        // that file is gone.
        if(!item.isReceive && item.originImagePath != null && File(item.originImagePath!!).exists()) {
            GlideUtil.displayRoundUrlAdjust(item.originImagePath!!, holder.ivMessage)
        }else{
            if(item.content.isNotEmpty()) {
                // The thumbnail sits next to the video with a .jpg extension
                val index = item.content.lastIndexOf(".")
                if (index >= 0) {
                    // Only the text after the last dot is replaced, e.g. /v/clip.mp4 becomes
                    // /v/clip.jpg; content without a dot loads no thumbnail.
                    var newPath = item.content.substring(0, index)
                    newPath += ".jpg"
                    GlideUtil.displayRoundUrlAdjust(newPath, holder.ivMessage)
                }
            }
        }
        // Cleared first because holders are recycled, so a message with no extractable duration
        // does not keep the previous row's value.
        holder.tvDuration.text = ""
        val seconds = MessageUtils.extractDuration(item.content)
        if(seconds != null){
            holder.tvDuration.text = MessageUtils.formatSecondsToVideoTime(seconds)
        }
        holder.itemView.setOnClickListener {
            callback(item)
        }
        // Both indicators are reset before the status check for the same reason; INVISIBLE keeps
        // their layout space.
        holder.ivError.visibility = View.INVISIBLE
        holder.progressBar.visibility = View.INVISIBLE
        // Status 3 shows the error icon; status 1 shows progress, or the error icon after a minute
        if(item.status == 3){
            holder.ivError.visibility = View.VISIBLE
        }else if(item.status == 1){
            val currentTime = System.currentTimeMillis()
            // Compared against currentTimeMillis; a message stamped 61,000 ms ago exceeds the
            // 60,000 limit and shows the error icon.
            if(currentTime - item.timestamp > 1000*60){
                holder.ivError.visibility = View.VISIBLE
            }else{
                holder.progressBar.visibility = View.VISIBLE
            }
        }
        holder.ivError.setOnClickListener {
            clickError(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val ivMessage: ImageView by lazy { itemView.findViewById(R.id.ivMessage) }
        val ivError: ImageView by lazy { itemView.findViewById(R.id.ivError) }
        val progressBar:ProgressBar by lazy {itemView.findViewById(R.id.progressBar) }
        val tvDuration:TextView by lazy { itemView.findViewById(R.id.tv_duration) }
    }
}
