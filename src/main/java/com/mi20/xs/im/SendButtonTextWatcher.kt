package com.mi20.xs.im

import android.text.Editable
import android.text.TextWatcher
import com.mi20.xs.R
import com.mi20.xs.databinding.ActivityChatBinding

/**
 * 发送按钮状态监听器（普通类，不使用内联）
 * 
 * 功能：监听输入框内容变化，自动切换发送按钮的图标状态
 * 
 * 工作原理：
 * 1. 监听输入框文本变化（通过 TextWatcher 接口）
 * 2. 根据输入框是否为空，自动切换发送按钮图标：
 *    - 输入框为空：显示 "更多" 图标（ic_chat_more）
 *    - 输入框有内容：显示 "发送" 图标（ic_chat_send）
 * 
 * @param binding ViewBinding 实例，用于访问发送按钮
 */
class SendButtonTextWatcher(
    private val binding: ActivityChatBinding  // ViewBinding 实例
) : TextWatcher {
    
    /**
     * 文本变化前的回调（不需要处理）
     * 
     * @param text 变化前的文本
     * @param start 文本开始位置
     * @param count 替换的字符数
     * @param after 新文本长度
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // 空实现
    }
    
    /**
     * 文本变化时的回调（不需要处理）
     * 
     * @param text 变化后的文本
     * @param start 文本开始位置
     * @param before 被替换的字符数
     * @param count 新字符数
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // 空实现
    }
    
    /**
     * 文本变化后的回调（核心逻辑）
     * 
     * 根据输入框是否为空，切换发送按钮图标：
     * - 为空：显示 "更多" 图标
     * - 非空：显示 "发送" 图标
     * 
     * @param s 变化后的可编辑文本
     */
    override fun afterTextChanged(s: Editable?) {
        // 如果输入框为空，显示 "更多" 图标；否则显示 "发送" 图标
        binding.ivSend.setImageResource(
            if (s.isNullOrEmpty()) R.drawable.ic_chat_more 
            else R.drawable.ic_chat_send
        )
    }
}
