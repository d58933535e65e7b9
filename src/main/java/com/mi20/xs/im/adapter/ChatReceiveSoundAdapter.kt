/*
 * Renders a received voice chat message as a RecyclerView row inside a MultiType list.
 * onBindViewHolder loads the sender avatar, toggles an unread badge and writes the duration into a
 * text bubble. It widens the bubble by growing its right padding as the duration grows, and places
 * a voice icon to the left of the text. A tap on the row passes the ChatBean to the constructor's
 * callback.
 */
package com.mi20.xs.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil

class ChatReceiveSoundAdapter(val callback: (ChatBean) -> Unit) :
        ItemViewDelegate<ChatBean, ChatReceiveSoundAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_sound, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder,item: ChatBean) {
        val message = item.message
        GlideUtil.displayRoundUrl(message.faceUrl, holder.ivAvatar,R.drawable.shape_white)
        holder.tvMessage.text = "${message.soundElem.duration}″"
        // The badge shows only while the message is unread, and each bind sets it explicitly so
        // recycled rows never keep a stale state.
        if(message.isRead){
            holder.tvBadge.visibility = View.GONE
        }else{
            holder.tvBadge.visibility = View.VISIBLE
        }
        val duration = message.soundElem.duration
        holder.tvMessage.text = "${duration}″"
        // Right padding grows with duration. At 5 it is 10 + 2*5 = 20dp, and at 10 it is 30dp.
        // Past 10 it starts at 30dp plus 1dp per extra unit, so 11 gives 31dp and 20 gives 40dp,
        // with no jump at the boundary.
        var paddingRight = DisplayUtil.dip2px(10f)
        val paddingDefault = paddingRight
        if(duration > 10){
            paddingRight = DisplayUtil.dip2px(30f)
            paddingRight += DisplayUtil.dip2px((duration - 10) * 1.0f)
        }else{
            paddingRight += DisplayUtil.dip2px((2*duration).toFloat())
        }

        // Only the right edge varies; the other three sides keep the 10dp base.
        holder.tvMessage.setPadding(paddingDefault,paddingDefault,paddingRight,paddingDefault)
        val drawable = ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_left)
        // setCompoundDrawables draws using the drawable's existing bounds, so they must be set
        // first or the icon has no size.
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.tvMessage.setCompoundDrawables(drawable, null, null, null)
        holder.tvMessage.compoundDrawablePadding = DisplayUtil.dip2px(6f)

        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
        }

        val tvMessage by lazy {
            itemView.findViewById<TextView>(R.id.tvMessage)
        }

        val tvBadge by lazy {
            itemView.findViewById<TextView>(R.id.tvBadge)
        }
    }

}
