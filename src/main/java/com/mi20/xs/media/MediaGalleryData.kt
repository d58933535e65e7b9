/*
 * Holds one gallery object under a fixed key through a weak reference, so retrieve may return
 * null.
 */
package com.mi20.xs.media

import java.lang.ref.WeakReference

object MediaGalleryData {
    val data = HashMap<String, WeakReference<Any>>()

    /**
     * 储存图片列表数据
     */
    fun save(showData: Any?) {
        data["gallery"] = WeakReference(showData)
    }

    /**
     * 取出图片列表数据
     */
    fun retrieve(): Any? = data["gallery"]?.get()

}
