/*
 * Adapts an RxJava Subscriber to the StarResponse envelope. onNext sends code 1 to onSuccess and
 * every other code to onFailed. onError becomes onFailed(-1, message), posted to the main thread.
 * The optional context is held weakly. Whether it was given decides if onCompleted and onError
 * call DialogUtil.releaseScreen, and it is the preferred context for returning to WelcomeActivity
 * after a code-100 logout.
 */
package com.mi20.xs.http

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.mi20.xs.bean.StarResponse
import com.mi20.xs.main.activity.WelcomeActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import java.lang.ref.WeakReference
import rx.Subscriber

abstract class StarSubscriber<T>(context: Context? = null) : Subscriber<StarResponse<T?>>() {
    /**
     * Stays null when no context is passed; otherwise the WeakReference keeps a pending request
     * from holding an Activity in memory.
     */
    private var weak: WeakReference<Context>? = null

    init {
        if (context != null) {
            weak = WeakReference(context)
        }
    }

    override fun onCompleted() {
        if (weak != null) {
            DialogUtil.releaseScreen()
        }
    }

    override fun onError(e: Throwable?) {
        Handler(Looper.getMainLooper()).post {
            onFailed(-1, e?.message ?: "抛异常了")
        }
        if (weak != null) {
            DialogUtil.releaseScreen()
        }
    }

    override fun onNext(t: StarResponse<T?>) {
        // Code 100 first reaches onFailed like any other non-1 code, so subclasses see the failure
        // before the logout and restart below.
        if (t.code == 1) {
            onSuccess(t.data, t.msg)
        } else {
            onFailed(t.code, t.msg)
        }
        // Token expired: log out and restart from the welcome screen
        if (t.code == 100) {
            ToastUtil.show("Token过期，请重新登陆")
            UserUtil.logout()
            // The application is used when no context was given or it has been collected.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK
            // drops the existing back stack.
            val context = weak?.get() ?: StarApplication.getInstance()
            context.startActivity(
                Intent(context, WelcomeActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )

        }
    }

    protected abstract fun onSuccess(data: T?, msg: String)
    protected abstract fun onFailed(code: Int, msg: String)
}
