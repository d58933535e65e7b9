/*
 * Renders a mixed list of recruitment rows and contact rows, choosing the layout and holder from
 * each RecruitItem's itemType. getItemViewType hands that type to onCreateViewHolder, which
 * inflates a contact layout for types 1 and 2 and otherwise returns a recruit holder.
 * onBindViewHolder then branches on the holder class to fill text and wire clicks. Subclasses
 * supply onItemClick and onClipClick, which receive the bound row's recruitment or contact data.
 */
package com.mi20.xs.mine.setting.recruit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R

abstract class RecruitAdapter(val data: List<RecruitItem>) :
    RecyclerView.Adapter<RecruitAdapter.BaseViewHolder>() {


    /**
     * The raw itemType serves as the view type, so rows of the same type recycle each other's
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        return data.get(position).itemType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recruit_item, parent, false)
        val baseViewHolder = RecuritHolder(view)
        // Any type other than 1 or 2, including 0, falls through to the recruit_item layout
        // wrapped in a RecuritHolder.
        if (viewType == 0) {

        } else if (viewType == 1) {
            val contactView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recruit_contact, parent, false)
            // Types 1 and 2 differ only in their layout file, and both bind through
            // ContactHolder's three views.
            return ContactHolder(contactView)
        } else if ( viewType == 2) {
            val contactView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recruit_wechat_contact, parent, false)
            return ContactHolder(contactView)
        }
        return baseViewHolder
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        // Branching on the holder class works because each view type maps to exactly one holder
        // class.
        if (holder is RecuritHolder) {
            val item = data.get(position).recuritResponse
            holder.title.text = item?.title
            // The listener is set again on every bind, so a recycled view reports the row it
            // currently shows.
            holder.itemView.setOnClickListener {
                onItemClick(item)
            }
        } else if(holder is ContactHolder) {
            val item = data.get(position).contactResponse

            // For contact rows, only the copy label gets a click listener, not the whole row.
            holder.tvTitle.text = item?.title
            holder.tvName.text = item?.content
            holder.tvClip.text = item?.cliptext

            holder.tvClip.setOnClickListener{
                onClipClick(item!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class RecuritHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each view is looked up once per holder and then reused across binds.
         */
        val title = itemView.findViewById<TextView>(R.id.recruit_title)
    }

    class ContactHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.title)
        val tvName = itemView.findViewById<TextView>(R.id.contact_name)
        val tvClip = itemView.findViewById<TextView>(R.id.tvClip)
    }

    /**
     * Receives the bound row's RecruitResponse, which is nullable in RecruitItem.
     */
    protected abstract fun onItemClick(item: RecruitResponse?)

    protected abstract fun onClipClick(contactResponse: ContactResponse)
}
