/*
 * Small extensions for views and widgets: turning design values into sizes by dividing them by a
 * scale factor, wrappers that swallow exceptions, finishing a refresh layout's refresh or
 * load-more state, setting HTML text, and tinting a TextView together with its compound drawables.
 * The functions keep no state and do not depend on one another.
 */
package com.mi20.xs.util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Each value is divided by marginScale and truncated, so scale 2 turns a left value of 25 into 12.
 * Views whose params carry no margins are left unchanged.
 */
fun View.margin(marginScale: Float, left: Int, top: Int, right: Int, bottom: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins((left / marginScale).toInt(), (top / marginScale).toInt(), (right / marginScale).toInt(), (bottom / marginScale).toInt())
        layoutParams = p
    }
}

fun View.setWH(marginScale: Float, width: Int, height: Int) {
    val lp = layoutParams
    lp.width = (width / marginScale).toInt()
    lp.height = (height / marginScale).toInt()
    // Assigning layoutParams back makes the view request a new layout, so the new size takes
    // effect.
    layoutParams = lp
}

fun px(marginScale: Float, value: Int): Int {
    return (value / marginScale).toInt()
}

/**
 * Only Exception subclasses are caught, so Errors still propagate. On failure the stack trace is
 * printed and obj is returned.
 */
fun <T> tryCatch(block: () -> T, obj: T): T {
    return try {
        block()
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        obj
    }
}

fun tryBody(block: () -> Unit) {
    try {
        block()
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}


/**
 * 封装refresh
 */
fun RefreshLayout.completed(isRefresh: Boolean, isHavaData: Boolean) {
    // Refresh and load-more are finished separately. When isHavaData is false, the NoMoreData
    // variant is used for the matching direction.
    if (isRefresh) {//下拉刷新
        if (isHavaData) {//还有数据
            finishRefresh()
        } else {
            finishRefreshWithNoMoreData()
        }//没有更多
    } else {//上拉加载
        if (isHavaData) {//还有数据
            finishLoadMore()
        } else {
            finishLoadMoreWithNoMoreData()
        }//没有更多
    }
}

/** The same as [RefreshLayout.completed], for callers that pass the layout first. */
@JvmName("completedLayout")
fun completed(refreshLayout: RefreshLayout, isRefresh: Boolean, isHavaData: Boolean) =
    refreshLayout.completed(isRefresh, isHavaData)

/**
 * 将HTML文本设置到TextView
 */
fun TextView.html(txt: String?) {
    text = HtmlCompat.fromHtml(txt ?: "", 0b111111)
}

/**
 * 改变图片和文字颜色
 */
fun TextView.changeDrawableColor(color: Int) {
    setTextColor(color)
    // Null slots among the four compound drawables are skipped. SRC_IN keeps each drawable's shape
    // and alpha but fills it with color.
    compoundDrawables?.forEach {
        it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
