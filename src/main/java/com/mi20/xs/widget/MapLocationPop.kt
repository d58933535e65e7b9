/*
 * Location popup that shows a row of circular user avatars and a head count for the area.
 * setUserList rebuilds the avatar row and starts one Glide load per user. A counter shared by all
 * listeners counts finished loads, whether they succeed or fail. When that count reaches the list
 * size, the success callback fires once, telling the caller that every avatar has settled.
 */
package com.mi20.xs.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mi20.xs.R
import com.mi20.xs.bean.MapUserInfo
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil

class MapLocationPop(context : Context,attrs : AttributeSet?= null):LinearLayout(context,attrs) {
    var view : View? = null
        private set
    var userHeader : LinearLayout? = null
    var userNumber : TextView? = null
    init {
        initView()
        setData()
    }

    protected fun initView() {
        // With attachToRoot true the layout is added to this LinearLayout and the call returns
        // this view itself, so view refers to the popup.
        view= LayoutInflater.from(context).inflate(R.layout.view_map_location_pop, this, true)
        userHeader= view?.findViewById(R.id.userHeader)
        userNumber= view?.findViewById(R.id.userNumber)
    }

    fun setData() {}

    fun setUserList(userList: List<MapUserInfo>?, mapAreaNumber: Int, success: () -> Unit) {
        // Old avatars are cleared first, so repeated calls replace the row instead of stacking
        // onto it.
        userHeader?.removeAllViews()
        // A null list leaves the row empty and the count text unchanged; an empty list sets the
        // count but never invokes success, since no load finishes.
        userList?.apply {
            var i=0
            this.forEach {
                var imageView = ImageView(context)
                // Each avatar is 20 dp square with a 3 dp gap to its right.
                var params = LayoutParams(DisplayUtil.dip2px(20f),DisplayUtil.dip2px(20f))
                params.rightMargin = DisplayUtil.dip2px(3f)
                imageView.layoutParams = params
                userHeader?.addView(imageView)
                GlideUtil.displayCircleUrlWithListener(it.avatar,imageView,object :RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        i++
                        Log.e("---->","i="+i)
                        // With three users where one load fails, i reaches 3 after the last
                        // callback of either kind, and success runs then.
                        if(i==userList.size){
                            success.invoke()
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        i++
                        Log.e("---->1","i="+i)
                        if(i==userList.size){
                            success.invoke()
                        }
                        return false
                    }

                })
            }
            userNumber?.text = "$mapAreaNumber"+"人"
        }
    }
}
