/*
 * Binds a list of VipLevelEntity rows into item_vip_level views for a RecyclerView. Each holder
 * looks up its icon, title and content views once, and binding copies one entity's fields into
 * them by position.
 */
package com.mi20.xs.mine.setting.vip

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R

/**
 * Abstract although it declares no abstract members, so it must be created through a subclass or
 * an anonymous object; the list reference is kept as given.
 */
abstract class VipLevelAdapter(val data: List<VipLevelEntity>) :
    RecyclerView.Adapter<VipLevelAdapter.LevelHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LevelHolder {
        Log.d("devtag", "1111")
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vip_level, parent, false)
        return LevelHolder(view)
    }

    override fun onBindViewHolder(
        holder: LevelHolder,
        position: Int
    ) {
        Log.d("devtag", "2222")
        // position comes from RecyclerView and stays below getItemCount, which is data.size.
        val vipLevelEntity: VipLevelEntity = data.get(position)
        Log.d("devtag", vipLevelEntity.toString())
        holder.ivIcon.setImageResource(vipLevelEntity.icon)
        holder.tvTitle.text = vipLevelEntity.title
        holder.tvContent.text = vipLevelEntity.subTitle
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up the three child views once per inflated item, so that onBindViewHolder only sets
     * their values.
     */
    class LevelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon:ImageView=itemView.findViewById(R.id.icon)
        val tvTitle:TextView=itemView.findViewById(R.id.title)
        val tvContent:TextView=itemView.findViewById(R.id.content)
    }
}
