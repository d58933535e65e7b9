/*
 * Clickable text span that stores a user id and passes it to the subclass's onCommentSpanClick
 * when tapped.
 */
package com.mi20.xs.widget

import android.text.style.ClickableSpan
import android.view.View

abstract class CommentClickableSpan(_userId: String) : ClickableSpan() {

    private var userId = _userId

    override fun onClick(widget: View) {
        onCommentSpanClick(userId)
    }

    abstract fun onCommentSpanClick(userId: String)

}
