/*
 * Glide request listener that resizes a search post's image view to the loaded drawable's aspect
 * ratio once the image is ready, and logs load failures. Portrait images get a fixed height from a
 * dimension resource, while landscape and square images take the supplied maximum width. Both
 * callbacks return false, so Glide still carries out its normal handling of the target.
 */
package com.mi20.xs.search

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mi20.xs.R
import com.mi20.xs.manager.LogManager

class SearchBindPostImageListener(
    private val holder: SearchAdapter.PostHolder,
    private val context: Context,
    private val imageMaxWidth: Int
) : RequestListener<Drawable> {
    
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        LogManager.e("SearchAdapter", "Search image load failed: ${e?.message}")
        // Returning false leaves the failure unhandled here, so Glide goes on to its usual error
        // handling on the target.
        return false
    }
    
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        resource?.let {
            val intrinsicWidth = it.intrinsicWidth
            val intrinsicHeight = it.intrinsicHeight
            LogManager.d("SearchAdapter", "Search image actual size: ${intrinsicWidth}x$intrinsicHeight")
            val layoutParams: ViewGroup.LayoutParams = holder.iv11.layoutParams
            // Only strictly taller images are portrait; a square drawable falls into the landscape
            // branch.
            if (intrinsicHeight > intrinsicWidth) {
                // Portrait: fixed height, width follows the aspect ratio
                layoutParams.height = context.resources.getDimension(R.dimen.public_ui_268dp).toInt()
                // Integer math truncates, e.g. a 300x600 drawable with the dimension resolving to
                // 536 px gives width 536*300/600 = 268.
                layoutParams.width = layoutParams.height * intrinsicWidth / intrinsicHeight
                holder.iv11.scaleType = ImageView.ScaleType.CENTER_CROP
                LogManager.d("SearchAdapter", "Portrait image: ${layoutParams.width}x${layoutParams.height}")
            } else {
                // Landscape: max width, height follows the aspect ratio
                layoutParams.width = imageMaxWidth
                // E.g. an imageMaxWidth of 1000 with an 800x400 drawable gives height 1000*400/800
                // = 500.
                layoutParams.height = imageMaxWidth * intrinsicHeight / intrinsicWidth
                holder.iv11.scaleType = ImageView.ScaleType.CENTER_CROP
                LogManager.d("SearchAdapter", "Landscape image: ${layoutParams.width}x${layoutParams.height}")
            }
            // Assigning the params back makes the view request a new layout so the size change
            // takes effect.
            holder.iv11.layoutParams = layoutParams
        }
        return false
    }
}
