/*
 * Feeds a RecyclerView with search results in one of four display modes chosen by currentState: a
 * list of communities, a single large community card, a list of tags, or a single large tag card.
 * currentState drives getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount
 * together, so all rows share one view type and one holder class at any time. Community rows come
 * from setData and addData. A tap passes the bound Community or tag String to callback.
 */
package com.mi20.xs.add.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.bean.Community
import com.mi20.xs.util.GlideUtil

/**
 * currentState is mutable; after changing it the adapter must be notified so view types are
 * recomputed, otherwise onBindViewHolder casts a recycled holder of another class and throws
 * ClassCastException.
 */
class SearchManyAdapter(
    var currentState: Int,
    val callback: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the communities for both location modes; the big mode only reads index 0.
     */
    private val mLocations = ArrayList<Community>()
    /**
     * Items are shown through toString() in the tag modes.
     */
    private val mTags = ArrayList<Any>()

    /**
     * Replaces the whole list and redraws every row; an empty list gives zero rows in both
     * location modes.
     */
    fun setData(l: List<Community>) {
        mLocations.clear()
        mLocations.addAll(l)
        notifyDataSetChanged()
    }

    /**
     * Appends to the existing list, such as a further page of results, then redraws all rows
     * rather than only the inserted range.
     */
    fun addData(l: List<Community>) {
        mLocations.addAll(l)
        notifyDataSetChanged()
    }

    /**
     * position is ignored, so the type comes only from currentState. The SHOW_ values map one to
     * one onto the TYPE_ values, and any unknown state falls to TYPE_BIG_TAG.
     */
    override fun getItemViewType(position: Int): Int {
        return when (currentState) {
            SHOW_LOCATION -> TYPE_LOCATION
            SHOW_BIG_LOCATION -> TYPE_BIG_LOCATION
            SHOW_TAG -> TYPE_TAG
            else -> TYPE_BIG_TAG
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_LOCATION -> LocationHolder(
                inflater.inflate(
                    R.layout.item_user_green_point,
                    parent,
                    false
                )
            )
            TYPE_BIG_LOCATION -> LocationBigHolder(
                inflater.inflate(
                    R.layout.item_search_z_user_bg,
                    parent,
                    false
                )
            )
            TYPE_TAG -> TagHolder(
                inflater.inflate(
                    R.layout.item_search_z_tag,
                    parent,
                    false
                )
            )
            else -> TagBigHolder(inflater.inflate(R.layout.item_search_z_tag_bg, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (currentState) {
            SHOW_LOCATION -> bindLocation(holder as LocationHolder, mLocations[position])
            SHOW_BIG_LOCATION -> {
                // The big location state shows a single row built from the first community; the
                // row is only reported when mLocations holds at least one entry.
                bindBigLocation(holder as LocationBigHolder, mLocations[0])
            }
            // callback receives this string form rather than the original item.
            SHOW_TAG -> bindTag(holder as TagHolder, mTags[position].toString())
            else -> bindBigTag(holder as TagBigHolder, mTags[0].toString())
        }
    }

    /**
     * Compact row with a circular avatar, the name and the monthly visit count; the layout's
     * button is hidden.
     */
    private fun bindLocation(holder: LocationHolder, community: Community) {
        GlideUtil.displayCircleUrl(community.communityAvatar, holder.ivAvatar)
        holder.tvName.text = community.communityName
        holder.tvNum.text = community.communityMonthVisitNum.toString()
        holder.button.visibility = View.GONE
        holder.itemView.setOnClickListener { callback(community) }
    }

    /**
     * Large card with a rounded avatar and the button labelled R.string.add; a tap anywhere on the
     * card, not only on the button, fires callback.
     */
    private fun bindBigLocation(holder: LocationBigHolder, community: Community) {
        GlideUtil.displayRoundUrl(community.communityAvatar, holder.ivAvatar)
        holder.button.setText(R.string.add)
        holder.tvName.text = community.communityName
        holder.tvNum.text = community.communityMonthVisitNum.toString()
        holder.itemView.setOnClickListener { callback(community) }
    }


    /**
     * Same shape as the big location card, with tvJoin labelled R.string.add.
     */
    private fun bindBigTag(holder: TagBigHolder, s: String) {
        holder.tvTag.text = s
        holder.tvJoin.setText(R.string.add)
        holder.itemView.setOnClickListener { callback(s) }
    }

    private fun bindTag(holder: TagHolder, s: String) {
        holder.tvTag.text = s
        holder.itemView.setOnClickListener { callback(s) }
    }

    /**
     * Big states report at most one row, matching the single bind of the first entry.
     */
    override fun getItemCount(): Int = when (currentState) {
        // For example, 3 communities give 3 rows in SHOW_LOCATION but 1 row in SHOW_BIG_LOCATION,
        // and 0 communities give 0 rows in both.
        SHOW_LOCATION -> mLocations.size
        SHOW_BIG_LOCATION -> minOf(mLocations.size, 1)
        SHOW_TAG -> mTags.size
        else -> minOf(mTags.size, 1)
    }

    /**
     * Open so LocationBigHolder can reuse the same view ids; each view is looked up once, on first
     * access, and then cached by lazy.
     */
    open class LocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvNum by lazy { itemView.findViewById<TextView>(R.id.tvNum) }
        val button by lazy { itemView.findViewById<Button>(R.id.bt) }
    }

    /**
     * Adds no views; it gives the big card its own holder class to match its own view type.
     */
    class LocationBigHolder(itemView: View) : LocationHolder(itemView)

    class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag by lazy { itemView.findViewById<TextView>(R.id.tvTag) }
    }

    class TagBigHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag by lazy { itemView.findViewById<TextView>(R.id.tvTag) }
        val tvJoin by lazy { itemView.findViewById<TextView>(R.id.tvJoin) }
    }

    /**
     * The SHOW_ and TYPE_ constants share values, so adding a mode needs a new pair plus a branch
     * in all four when blocks.
     */
    companion object {
        const val TAG = "SearchAdapter"
        const val TYPE_LOCATION = 0
        const val TYPE_BIG_LOCATION = 1
        const val TYPE_TAG = 2
        const val TYPE_BIG_TAG = 3
        const val SHOW_LOCATION = 0
        const val SHOW_BIG_LOCATION = 1
        const val SHOW_TAG = 2
        const val SHOW_BIG_TAG = 3
    }
}
