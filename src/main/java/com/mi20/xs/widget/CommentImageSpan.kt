/*
 * Image span that carries the shown text and user id, and serializes them into a JSON object of
 * type "at" for sending.
 */
package com.mi20.xs.widget

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import org.json.JSONObject

class CommentImageSpan(drawable: Drawable, _showText: String?, _userId: String?) : ImageSpan(drawable) {

    private var userId = _userId
    var showText = _showText
        private set

    fun getSendText(): JSONObject {
        return JSONObject().apply {
            put("type", "at")
            put("text", showText)
            put("userId", userId)
        }
    }

}
