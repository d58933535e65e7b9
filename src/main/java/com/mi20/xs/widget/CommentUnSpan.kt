/*
 * Image span that carries the shown text and user id; getSendText builds the same "at" JSON object
 * that CommentImageSpan produces.
 */
package com.mi20.xs.widget

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import org.json.JSONObject

class CommentUnSpan(drawable: Drawable, _showText: String?, _userId: String?) : ImageSpan(drawable) {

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
