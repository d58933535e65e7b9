/*
 * Shows one task listing as a banner card and opens the task screen when it is tapped. The card
 * can also show a computed remaining balance. Construction inflates the task card layout and
 * caches its child views, and setData then binds a TaskBean.ListBean to them. Besides the fields
 * the service card shows, setData derives the balance from the total amount, the unit price and
 * the assigned shares. Any failure in that calculation hides the balance label instead of
 * crashing.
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
import com.mi20.xs.rw.TaskActivity
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.util.B
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UiSwitch

@SuppressLint("ViewConstructor")
class BannerTaskView : LinearLayout {

    var ll: ConstraintLayout? = null
    var imgAvatar: ImageView? = null
    var tvName: TextView? = null
    var imgSex: ImageView? = null
    var llOne: ShapeLinearLayout? = null
    var llTwo: ShapeLinearLayout? = null
    var tvMoney: TextView? = null
    var tvTime: TextView? = null
    var tvContent: TextView? = null

    //余额
    var tvYu: TextView? = null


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
        View.inflate(context, R.layout.widget_baner_task, this)
        ll = findViewById(R.id.ll)
        imgAvatar = findViewById(R.id.imgAvatar)
        tvName = findViewById(R.id.tvName)
        imgSex = findViewById(R.id.imgSex)
        llOne = findViewById(R.id.llOne)
        llTwo = findViewById(R.id.llTwo)
        tvMoney = findViewById(R.id.tvMoney)
        tvTime = findViewById(R.id.tvTime)
        tvContent = findViewById(R.id.tvContent)
        // tvYu is the balance label, shown or hidden by setData.
        tvYu = findViewById(R.id.tvYu)
    }

    /**
     * 设置数据
     */
    @SuppressLint("SetTextI18n")
    fun setData(model: TaskBean.ListBean) {
        // The !! throws if imgAvatar is missing from the layout.
        GlideUtil.displayCircleUrl(model.publisherAvatar, imgAvatar!!)
        val img: Int = if (model.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
        imgSex?.setImageResource(img)
        tvName?.text = model.publisherName
        tvMoney?.text = model.unitPrice + "元"

        try {
            if (model.showBalance) {
                // The remaining balance is the total minus the unit price times the assigned
                // shares. For example, a total of 100, a price of 5 and 4 shares give 100 − 20 =
                // 80, formatted by DecimalUtils.getNumber.
                var d = model.totalAmount!!.toDouble()
                d -= model.unitPrice.toDouble() * model.assignedShares
                tvYu?.text = "余额" + DecimalUtils.getNumber(d)
                tvYu?.visibility=View.VISIBLE
            }else{
                tvYu?.visibility=View.GONE
            }

        } catch (e: Exception) {
            // A null totalAmount (through !!) or a price string that cannot be parsed lands here,
            // and the label is hidden rather than showing a partial value.
            tvYu?.visibility=View.GONE
        }

        // An amountType outside 1 to 3 leaves the previous unit text in tvTime.
        if (model.amountType == 1) {
            tvTime?.text = "/固定"
        } else if (model.amountType == 2) {
            tvTime?.text = "/小时"
        } else if (model.amountType == 3) {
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

        ll?.setOnClickListener {
            // The click always opens TaskActivity with type "1", which sets it apart from the
            // service card's "2".
            UiSwitch.bundle(
                context, TaskActivity::class.java, B().putString(
                    "type", "1"
                ).ok()
            )
        }
    }
}
