/*
 * Inserts the given text into the message box at selectionStart, so any selected text is kept
 * after it.
 */
package com.mi20.xs.im

import com.mi20.xs.databinding.ActivityChatBinding

class InsertTextAtCursor ( private val binding: ActivityChatBinding) : (String) -> Unit {
    override fun invoke(text: String) {
        val cursorPosition = binding.etMessage.selectionStart
        // 在光标位置插入Text
        binding.etMessage.text.insert( cursorPosition,text)
    }
}
