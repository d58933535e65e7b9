/*
 * Extension functions that put a remote image into an ImageView through Glide. The three
 * convenience loaders first send a null or empty URL straight to a local resource, so Glide is
 * never called for it. Only non-empty URLs go to the base overload, with centre-crop or fit-centre
 * scaling plus error and placeholder resources.
 */
package com.mi20.xs.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mi20.xs.R

/**
 * Base loader that the three wrappers below call; it starts the Glide request bound to the view's
 * own context with the given options.
 */
fun ImageView.loadImage(url: String?, requestOptions: RequestOptions) {
    Glide.with(context)
        .applyDefaultRequestOptions(requestOptions)
        .load(url)
        .into(this)
}

fun ImageView.loadImage(
    url: String?,
    emptyRes: Int = R.mipmap.null_img,
    errorResId: Int = R.mipmap.error_img,
    placeholderId: Int = R.mipmap.null_img
) {
    // Null and empty both take this branch, so the error and placeholder resources apply only to
    // real URLs.
    if (url.isNullOrEmpty()) {
        setImageResource(emptyRes)
    } else {
        loadImage(url, RequestOptions().centerCrop().error(errorResId).placeholder(placeholderId))
    }
}

fun ImageView.loadHeadImage(
    url: String?,
    emptyRes: Int = R.drawable.shape_point_gray,
    errorResId: Int = R.drawable.shape_point_gray,
    placeholderId: Int = R.drawable.shape_point_gray
) {
    if (url.isNullOrEmpty()) {
        setImageResource(emptyRes)
    } else {
        loadImage(url, RequestOptions().centerCrop().error(errorResId).placeholder(placeholderId))
    }
}

fun ImageView.loadFitImage(
    url: String?,
    emptyRes: Int = R.mipmap.null_img,
    errorResId: Int = R.mipmap.error_img,
    placeholderId: Int = R.mipmap.null_img
) {
    if (url.isNullOrEmpty()) {
        setImageResource(emptyRes)
    } else {
        loadImage(url, RequestOptions().fitCenter().error(errorResId).placeholder(placeholderId))
    }
}
