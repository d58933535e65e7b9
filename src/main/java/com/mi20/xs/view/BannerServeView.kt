/*
 * Shows one service listing as a banner card and opens the task screen when it is tapped. Every
 * constructor runs init, which inflates the card layout into this LinearLayout and caches its
 * child views. Those cached views are only filled once setData is called with a
 * ServeBean.ListBean. setData binds the avatar, sex icon, name, price and price unit, the scene
 * badges and the description, then attaches the click handler.
 */
package com.mi20.xs.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.weldalia.www.shapeview.ShapeLinearLayout

import com.mi20.xs.R
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.rw.TaskActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UiSwitch

class BannerServeView : LinearLayout {


    var ll: ConstraintLayout? = null
    var imgAvatar: ImageView? = null
    var tvName: TextView? = null
    var imgSex: ImageView? = null
    var llOne: ShapeLinearLayout? = null
    var llTwo: ShapeLinearLayout? = null
    var tvMoney: TextView? = null
    var tvTime: TextView? = null
    var tvContent: TextView? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }


    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the inflated children straight to this LinearLayout,
        // so the findViewById calls below find them.
        View.inflate(context, R.layout.widget_baner_serve, this)
        ll = findViewById(R.id.ll)
        imgAvatar = findViewById(R.id.imgAvatar)
        tvName = findViewById(R.id.tvName)
        imgSex = findViewById(R.id.imgSex)
        llOne = findViewById(R.id.llOne)
        llTwo = findViewById(R.id.llTwo)
        tvMoney = findViewById(R.id.tvMoney)
        tvTime = findViewById(R.id.tvTime)
        tvContent = findViewById(R.id.tvContent)
    }

    /**
     * 设置数据
     */
    @SuppressLint("SetTextI18n")
    fun setData(model: ServeBean.ListBean) {
        // The !! throws if the layout lacks imgAvatar, while the other views use ?. and are
        // skipped silently.
        GlideUtil.displayCircleUrl(model.publisherAvatar, imgAvatar!!)
        // Any sex value other than 1, including 0 or unknown values, shows the woman icon.
        val img: Int = if (model.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
        imgSex?.setImageResource(img)
        tvName?.text = model.publisherName
        // The price text gets the currency unit appended, so 50 becomes 50元.
        tvMoney?.text = model.unitPrice + "元"
        // A priceType outside 1 to 3 leaves tvTime unchanged, so the card keeps whatever unit text
        // it had before.
        if (model.priceType == 1) {
            tvTime?.text = "/固定"
        } else if (model.priceType == 2) {
            tvTime?.text = "/小时"
        } else if (model.priceType == 3) {
            tvTime?.text = "/天"
        }
        // An unknown sceneType leaves both badges at their current visibility.
        when (model.sceneType) {
            "online" -> {
                llOne?.visibility = View.VISIBLE
                llTwo?.visibility = View.GONE
            }
            "offline" -> {
                llOne?.visibility = View.GONE
                llTwo?.visibility = View.VISIBLE
            }
            "online_offline" -> {
                llOne?.visibility = View.VISIBLE
                llTwo?.visibility = View.VISIBLE
            }
            else -> {}
        }
        tvContent?.text = model.description

        // Each setData call replaces the listener, and the click ignores the model: it always
        // opens TaskActivity with type "2".
        ll?.setOnClickListener {
            UiSwitch.bundle(
                context, TaskActivity::class.java, B().putString(
                    "type", "2"
                ).ok()
            )
        }
    }

}
