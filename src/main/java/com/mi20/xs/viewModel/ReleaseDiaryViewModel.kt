/*
 * Keeps the image state for a diary post: local picks are capped at four, and the uploaded URLs
 * are joined into one string.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.ViewModel

class ReleaseDiaryViewModel : ViewModel() {
    val max: Int = 4
    var postDisappear: Int = 1
    val uploadImageUrls: MutableList<String> = ArrayList()
    var localImages: MutableList<String> = ArrayList()
    /**
     * The slots left, read afresh from localImages each time.
     */
    val canAdd get() = max - localImages.size

    /**
     * Joins the URLs with commas and drops the trailing one, so ["a","b"] gives "a,b" and an empty
     * list gives an empty string.
     */
    fun getImages(): String {
        val sb = StringBuilder()
        if (uploadImageUrls.size > 0) {
            for (str in uploadImageUrls) {
                sb.append(str)
                sb.append(",")
            }
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }
}
