/*
 * Fills one page of an emoji grid with characters built from consecutive code points. Pages 0 to 2
 * hold 24 entries each and page 3 holds 8, so four pages cover 80 characters. Subclasses supply
 * onItemClick to receive the tapped character.
 */
package com.mi20.xs.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.manager.LogManager

abstract class FaceAdapter(private val pagePosition: Int) :
    RecyclerView.Adapter<FaceAdapter.FaceHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaceHolder {
        return FaceHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_face, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FaceHolder, position: Int) {
        // Emoji code points from U+1F600, 24 per page
        val code = Integer.parseInt("1F600", 16) + position + pagePosition * 24
        try {
            holder.tv.text = String(Character.toChars(code))
        } catch (e: Exception) {
            // If conversion throws, the literal text "null" is shown. Because clicks read the
            // TextView, a tap then passes that text on.
            holder.tv.text = "null"
            LogManager.e("code" + code + " " + Integer.toHexString(code))
        }
        holder.itemView.setOnClickListener {
            // The displayed text is read back rather than recomputed from the code point.
            onItemClick(holder.tv.text.toString())
        }
    }

    override fun getItemCount(): Int {
        // Page 3 is the last page: 3*24 + 8 = 80 entries, so its final code point is 0x1F600 + 79
        // = 0x1F64F.
        return if (pagePosition == 3) {
            8
        } else {
            24
        }
    }

    abstract fun onItemClick(faceId: String)


    class FaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv by lazy { itemView.findViewById<TextView>(R.id.tv) }
    }
}
