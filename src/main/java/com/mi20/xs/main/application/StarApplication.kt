/*
 * Runs once per process before any activity. It stores itself for getInstance, hands the context
 * to DisplayUtil and sets up FileDownloader, and only then signs in to IM.
 */
package com.mi20.xs.main.application

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.IMUtil
import com.mi20.xs.util.UserUtil

class StarApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        DisplayUtil.context = this
        FileDownloader.setup(this)
        // A session kept from an earlier run signs in to IM again; a new one does so in UserUtil.login.
        if (UserUtil.checkToken()) IMUtil.login()
    }

    companion object {
        private var app: StarApplication? = null

        val instance: StarApplication
            /**
             * Throws if read before onCreate has set app.
             */
            @JvmName("instanceProp") get() = app!!

        @JvmStatic
        fun getInstance(): StarApplication = app!!
    }
}
