/*
 * Shows an image message the local user sent, with their own avatar and the image. Status 1 shows
 * progress until the message is older than one minute, and status 3 shows an error icon.
 * onBindViewHolder resets both indicators before choosing one, because holders are reused. Tapping
 * the row sends the item to callback, and tapping the error icon sends it to clickError.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil

class MessageSendImageAdapter(val callback:(Message)->Unit, val clickError:(Message)->Unit) : ItemViewDelegate<Message, MessageSendImageAdapter.ItemHolder>(){

    override  fun onBindViewHolder(holder: MessageSendImageAdapter.ItemHolder, item: Message){

        GlideUtil.displayRoundUrl(UserUtil.getUserAvatar(),holder.ivAvatar, R.drawable.shape_white)
        // The non-null usefulOriginPath is preferred as the image source. Content is used only
        // when it is null.
        val usefulOriginPath = item.usefulOriginPath
        if (usefulOriginPath!=null){
            GlideUtil.displayRoundUrlAdjust(usefulOriginPath,holder.ivMessage)
        }else{
            GlideUtil.displayRoundUrlAdjust(item.content,holder.ivMessage)
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            callback.invoke(item)
        })
        // Both indicators are reset to INVISIBLE, which keeps their layout space, so any status
        // other than 1 or 3 shows neither.
        holder.ivError.visibility = View.INVISIBLE
        holder.progressBar.visibility = View.INVISIBLE
        if (item.status == 3) {
            holder.ivError.visibility = View.VISIBLE
        } else if (item.status == 1) {
            // a message still sending after one minute is shown as failed
            if (System.currentTimeMillis() - item.timestamp > 60000L) {
                // A message whose timestamp is 61000 ms old gives a difference above 60000, so the
                // error icon shows. At exactly 60000 ms the progress bar still shows.
                holder.ivError.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.VISIBLE
            }
        }
        // This is separate from the row click, so the error icon hands the same item to clickError
        // rather than to callback.
        holder.ivError.setOnClickListener(View.OnClickListener {
            clickError.invoke(item)
        })
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): MessageSendImageAdapter.ItemHolder{
        // attachToRoot is false because RecyclerView attaches the row to parent itself.
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_chat_send_image,
                parent,
                false
            )
        )
    }


    /**
     * Views are found lazily on first access and then cached for later binds of this holder.
     */
    class ItemHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy {
            itemView.findViewById(R.id.ivAvatar)
        }

        val ivMessage: ImageView by lazy {
            itemView.findViewById(R.id.ivMessage)
        }

        val ivError: ImageView by lazy {
            itemView.findViewById(R.id.ivError)
        }

        val progressBar: ProgressBar by lazy {
            itemView.findViewById(R.id.progressBar)
        }

    }
}
