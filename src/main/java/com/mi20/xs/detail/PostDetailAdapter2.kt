/*
 * Shows a list of images, loading each string through GlideUtil into a zoomable PhotoView, and
 * reports taps to the optional listener. A confirmed single tap sends isDouble false and a double
 * tap sends true.
 */
package com.mi20.xs.detail

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.mi20.xs.R
import com.mi20.xs.util.GlideUtil

class PostDetailAdapter2(private val mData: List<String> = emptyList(),
                         var index: Int = 0, val mItemClickListener: ItemClickListener?) : androidx.recyclerview.widget.RecyclerView.Adapter<PostDetailAdapter2.PhotoHolder>() {

    var curTime = 0L

    interface ItemClickListener {
        /**
         * isDouble defaults to false, so the single-tap path calls it with no argument.
         */
        fun onItemClick(isDouble: Boolean = false)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_show_image, parent, false)
        return PhotoHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        GlideUtil.displayNormal(mData[position], holder.photo)
        // The tap listener is set again on every bind, so a recycled holder keeps only one
        // listener.
        holder.photo.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            // GestureDetector confirms a single tap only after the double-tap timeout passes with
            // no second tap, so a double tap never also reports a single one.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                mItemClickListener?.onItemClick()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                mItemClickListener?.onItemClick(true)
                return true
            }

            // Called for each event of the second tap (down, any moves, up); onDoubleTap alone
            // tells the listener, so it gets isDouble = true once per double tap.
            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return true
            }


        })
    }

    class PhotoHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder, on first use, and reused on later binds.
         */
        val photo: PhotoView by lazy {
            itemView.findViewById<PhotoView>(R.id.photo)
        }
    }
}
