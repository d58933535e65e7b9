/*
 * Supplies six fixed cells inflated from item_chat_bg, with no backing data list. The cell at
 * position 0 differs from the rest because it shows its extra icon and label. Every other cell
 * hides them.
 */
package com.mi20.xs.mine.setting.skin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R

class ChatBgAdapter(): RecyclerView.Adapter<ChatBgAdapter.BgHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_bg, parent, false)
        return BgHolder(view)
    }

    /**
     * Both branches set visibility explicitly because RecyclerView reuses holders. For example, a
     * holder first bound at position 0 and reused at position 3 must have ivAdd and tv hidden
     * again.
     */
    override fun onBindViewHolder(holder: BgHolder, position: Int) {
        if(position == 0){
            holder.ivAdd.visibility = View.VISIBLE
            holder.tv.visibility = View.VISIBLE

            holder.iv.setOnClickListener {
            }
        }else{
            holder.ivAdd.visibility = View.GONE
            holder.tv.visibility = View.GONE

            holder.iv.setOnClickListener {

            }
        }
    }

    override fun getItemCount(): Int {
        return 6
    }

    /**
     * Each view is looked up lazily on first access and then cached, so findViewById runs at most
     * once per holder.
     */
    class BgHolder(item: View) : RecyclerView.ViewHolder(item) {
        val iv: ImageView by lazy { item.findViewById(R.id.iv) }
        val ivAdd: ImageView by lazy { item.findViewById(R.id.ivAdd) }
        val tv:TextView by lazy { item.findViewById(R.id.tv) }
    }
}
