/*
 * Turns UniversalPostAdapter into a post list with a fixed post layout and an optional broadcast
 * entry, chosen by a constructor flag. The list methods pass straight through to the base class.
 * The base class's generic click callbacks are routed to typed abstract hooks that subclasses
 * implement. Item clicks and like clicks reach a hook only when the item is a PostInfo; any other
 * item is logged as an error and the click is dropped. Avatar and broadcast clicks are forwarded
 * unchanged.
 */
package com.mi20.xs.common.adapter

import com.mi20.xs.R
import com.mi20.xs.bean.PostInfo
import com.mi20.xs.manager.LogManager

/**
 * 混合内容适配器
 * 支持显示广播和PostInfo的混合数据
 */
abstract class MixedContentAdapter(
    private val hasBroadcastItems: Boolean = false
) : UniversalPostAdapter() {
    
    /**
     * The value comes from the constructor argument, which is false unless set.
     */
    override fun hasBroadcast(): Boolean = hasBroadcastItems
    
    override fun getPostLayoutResource(): Int {
        return R.layout.layout_hot_post_item
    }
    
    /**
     * 提交混合数据
     */
    fun submitMixedList(items: List<Any>) {
        submitList(items)
    }
    
    /**
     * 添加混合数据
     */
    fun addMixedItems(items: List<Any>) {
        add(items)
    }
    
    /**
     * 更新特定位置的PostInfo
     */
    fun updatePostInfo(position: Int, postInfo: PostInfo) {
        updateItem(position, postInfo)
    }
    
    /**
     * 获取当前数据列表
     */
    fun getCurrentList(): List<Any> {
        return getDataList()
    }
    
    // 重写基类的点击处理方法，分发到混合内容的具体处理方法上
    override fun onItemClick(position: Int, item: Any) {
        LogManager.d("MixedContentAdapter", "onItemClick: position=$position, item类型=${item::class.java.simpleName}")
        // Only PostInfo items reach onPostInfoClick; any other type is logged and the click goes
        // nowhere.
        when (item) {
            is PostInfo -> {
                LogManager.d("MixedContentAdapter", "调用onPostInfoClick: id=${item.id}")
                onPostInfoClick(position, item)
            }
            else -> LogManager.e("MixedContentAdapter", "item不是PostInfo类型: $item")
        }
    }
    
    override fun onAvatarClick(userId: String) {
        LogManager.d("MixedContentAdapter", "onAvatarClick: userId=$userId")
        // The non-null userId is passed to a hook whose parameter is nullable.
        onPostInfoAvatarClick(userId)
    }
    
    override fun onLikeClick(position: Int, item: Any) {
        LogManager.d("MixedContentAdapter", "onLikeClick: position=$position, item类型=${item::class.java.simpleName}")
        when (item) {
            is PostInfo -> {
                // The like state is logged before the subclass handles the click, so the log shows
                // the state the click starts from.
                LogManager.d("MixedContentAdapter", "调用onPostInfoLikeClick: id=${item.id}, 当前点赞状态=${item.isLike}")
                onPostInfoLikeClick(position, item)
            }
            else -> LogManager.e("MixedContentAdapter", "item不是PostInfo类型: $item")
        }
    }
    
    override fun onBroadcastClick() {
        onBroadcastItemClick()
    }
    
    // 抽象方法，由子类实现这些分发后的点击事件
    abstract fun onPostInfoClick(position: Int, postInfo: PostInfo)
    abstract fun onPostInfoAvatarClick(userId: String?)
    abstract fun onPostInfoLikeClick(position: Int, postInfo: PostInfo)
    abstract fun onBroadcastItemClick()
}
