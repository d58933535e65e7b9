package com.mi20.xs.im

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData 观察者
 * 
 * 将函数适配为 LiveData 的 Observer，值变化时调用该函数。
 * 
 * @param function 值变化时的回调函数
 */
private class ChatObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * 被适配的函数
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * LiveData 值变化回调
     * 
     * @param value LiveData 的新值
     */
    override fun onChanged(value: Any?) {
        // Forwards the value unchanged, null included.
        function(value)
    }
    
    /**
     * 重写 equals 方法，用于判断两个 Observer 是否相等
     * 
     * @param other 另一个对象
     * @return 如果对方也是函数适配的 Observer 且被适配的函数相等，返回 true
     */
    override fun equals(other: Any?): Boolean {
        // Equality follows the wrapped function, not this wrapper, so two wrappers around the same
        // function compare equal.
        return other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }
    
    /**
     * 重写 hashCode 方法，与 equals 配合使用
     * 
     * @return 被适配函数的哈希码
     */
    override fun hashCode(): Int {
        // Hashes the same function that equals compares, so equal wrappers get equal hash codes.
        return functionDelegate.hashCode()
    }
}
