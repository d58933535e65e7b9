/*
 * Auto-scrolling RecyclerView: start() posts an AutoPollTask that, every two seconds while
 * running, either jumps back to the first item or starts a slow horizontal scroll, then reposts
 * itself. stop() clears the running flag and removes the pending task. Touch handling stops
 * polling on finger down and restarts it two seconds after lift, and intercepts the gesture only
 * when it lasted 300 ms or more.
 */
package com.mi20.xs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.manager.LogManager
import java.lang.ref.WeakReference

class AutoPollRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    companion object {
        private const val TIME_AUTO_POLL = 2000L
    }

    private var isRunning: Boolean = false
    private val autoPollTask: AutoPollTask = AutoPollTask(this)
    private var canRun = true //置false可禁止自动滚动
    private var downTime = System.currentTimeMillis()

    fun start(timeout: Long = TIME_AUTO_POLL) {
        // The isRunning guard stops a second call from posting a duplicate task, so only one
        // polling loop exists at a time.
        if (!isRunning && canRun) {
            isRunning = true
            postDelayed(autoPollTask, timeout)
        }
    }

    fun stop() {
        isRunning = false
        stopScroll()
        removeCallbacks(autoPollTask)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (canRun)
                    start(TIME_AUTO_POLL)
                // A short tap is not intercepted, so the children still get the click
                if(System.currentTimeMillis() - downTime < 300L) {
                    LogManager.d("onInterceptTouchEvent ACTION_UP")
                    false
                } else {
                    true
                }
            }
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                if (canRun)
                    stop()
                // Passing the down event to this view's own onTouchEvent lets the list start
                // tracking a drag even though the event is not intercepted.
                onTouchEvent(ev)
                false
            }
            else -> {
                onTouchEvent(ev)
                false
            }
        }
    }

    class AutoPollTask(val recyclerView: AutoPollRecyclerView) : Runnable {
        private var mReference: WeakReference<AutoPollRecyclerView>
        private val layoutManager: LinearLayoutManager

        init {
            mReference = WeakReference(recyclerView)
            // The task is created as a property while the view is being constructed, so a
            // LinearLayoutManager must already be set by then, or this cast throws.
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }

        override fun run() {
            mReference.get()?.run {
                if (isRunning) {
                    adapter?.run {
                        val lastVisiblePosition = this@AutoPollTask.layoutManager.findLastVisibleItemPosition()
                        LogManager.d("lastVisiblePosition = $lastVisiblePosition it.itemCount = $itemCount")
                        if (lastVisiblePosition == itemCount - 1) {
                            smoothScrollToPosition(0)
                        } else {
                            // Scrolls 2000 px horizontally over 20 s, about 100 px per second, but
                            // the task reposts every two seconds and issues a new scroll each
                            // time.
                            smoothScrollBy(2000, 0, LinearInterpolator(), 20000)
                        }
                        postDelayed(this@AutoPollTask, TIME_AUTO_POLL)
                    }
                }
            }
        }
    }
}
