package com.mi20.xs.util

import android.content.Context
import com.mi20.xs.R
import com.mi20.xs.main.application.StarApplication

/**
 * 青少年模式工具类
 * 用于检查青少年模式状态并阻止付费操作
 */
object YoungModeUtil {
    
    /**
     * Lazy, so the application instance is looked up on first use, not when this object is
     * initialised.
     */
    private val spUtils: SpUtils by lazy {
        SpUtils.getInstance(StarApplication.getInstance())
    }
    
    /**
     * 检查青少年模式是否开启
     * @return true表示青少年模式已开启，false表示未开启
     */
    fun isYoungModeEnabled(): Boolean {
        return spUtils.getValue("openyoung", false)
    }
    
    /**
     * 检查并阻止付费操作
     * 如果青少年模式已开启，会显示提示并阻止操作
     * @param context 上下文，用于显示Toast
     * @param action 操作被阻止时执行的操作
     * @return true表示操作被阻止，false表示操作可以执行
     */
    fun checkAndBlockPayment(context: Context, action: (() -> Unit)? = null): Boolean {
        // Returning true means the caller must stop; action runs only in the blocked case, after
        // the toast.
        return if (isYoungModeEnabled()) {
            ToastUtil.show(context.getString(R.string.teen_mode_payment_blocked))
            action?.invoke()
            true
        } else {
            false
        }
    }
    
    /**
     * 检查并阻止付费操作（使用自定义提示信息）
     * @param context 上下文
     * @param message 自定义提示信息
     * @param action 操作被阻止时执行的操作
     * @return true表示操作被阻止，false表示操作可以执行
     */
    fun checkAndBlockPayment(context: Context, message: String, action: (() -> Unit)? = null): Boolean {
        // Same rule as the overload above, but the message is shown as given rather than from
        // resources.
        return if (isYoungModeEnabled()) {
            ToastUtil.show(message)
            action?.invoke()
            true
        } else {
            false
        }
    }
}
