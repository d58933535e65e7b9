/*
 * Shows a diary list in a RecyclerView, one row per DiaryTagDetailInfo with its month, day, text
 * and an optional first image. Callers fill the rows through refresh or addDiaryData, which only
 * change the backing list, and deleteItem removes one row with a removal animation. Taps and long
 * presses are passed to open hook methods that a subclass overrides.
 */
package com.mi20.xs.diary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.util.GlideUtil

open class FragmentMyDiaryAdapter:RecyclerView.Adapter<FragmentMyDiaryAdapter.Holder>() {
    /**
     * Backing rows; each RecyclerView position is an index into this list.
     */
    private val list = ArrayList<DiaryTagDetailInfo>()

    fun refresh(li: List<DiaryTagDetailInfo>){
        list.clear()
        addDiaryData(li)
    }

    fun addDiaryData(list: List<DiaryTagDetailInfo>){
        this.list.addAll(list)
    }


    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvMonth: TextView = itemView.findViewById(R.id.item_month)
            val iv: ImageView = itemView.findViewById(R.id.iv)
            val tvDay: TextView = itemView.findViewById(R.id.item_day)
            val tvContent: TextView = itemView.findViewById(R.id.item_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mydiary, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = list[position]
        holder.tvContent.text = info.content
        // createdAt is read as a date, a space, then a time. The date is split on '-', so index 1
        // is the month and index 2 is the day, and a date with fewer than three parts makes the
        // index access throw.
        val time = info.createdAt.split(" ")[0]
        val month = time.split("-")[1]
        val day = time.split("-")[2]
        holder.tvMonth.text = "${month}月"
        holder.tvDay.text = day
        // images holds comma-separated URLs and only the first is loaded, rounded, into the
        // thumbnail. Visibility is set in every branch because holders are reused and would
        // otherwise keep the previous row's state.
        if (info.images.isNullOrEmpty()){
            holder.iv.isVisible = false
        }else{
            val split = info.images.split(",")
            if (split.isNotEmpty()){
                GlideUtil.displayRoundUrl(split[0], holder.iv)
                holder.iv.isVisible = true
            }else{
                holder.iv.isVisible = true
            }
        }

        // Returning true consumes the long press, so the click listener does not also fire.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(info)
            true
        }

        holder.itemView.setOnClickListener {
            onItemClick(info)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun deleteItem(info: DiaryTagDetailInfo){
        // indexOf matches by equals, so only the first equal row is removed and only its position
        // is notified.
        val index = list.indexOf(info)
        if (index >= 0) {
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Empty hooks; an anonymous subclass overrides them to react to taps.
     */
    open fun onItemLongClick(info: DiaryTagDetailInfo) {

    }

    open fun onItemClick(info: DiaryTagDetailInfo) {

    }
}
