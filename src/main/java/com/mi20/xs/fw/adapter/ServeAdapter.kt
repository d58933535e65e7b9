/*
 * Binds each service listing to the item_serve row: publisher avatar, sex icon and name, a
 * formatted price with its unit, scene badges and the description. It follows the same unit and
 * scene rules as the collection list, but reads the publisher fields and priceType of
 * ServeBean.ListBean.
 */
package com.mi20.xs.fw.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.weldalia.www.shapeview.ShapeLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.GlideUtil

class ServeAdapter : BaseQuickAdapter<ServeBean.ListBean, BaseViewHolder>(R.layout.item_serve) {
    override fun convert(holder: BaseViewHolder, item: ServeBean.ListBean) {
        val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
        val tvName:TextView = holder.getView(R.id.tvName)
        val imgSex:ImageView = holder.getView(R.id.imgSex)
        val llOne:ShapeLinearLayout = holder.getView(R.id.llOne)
        val llTwo:ShapeLinearLayout = holder.getView(R.id.llTwo)
        val tvMoney:TextView = holder.getView(R.id.tvMoney)
        val tvTime:TextView = holder.getView(R.id.tvTime)
        val tvContent:TextView = holder.getView(R.id.tvContent)


        GlideUtil.displayCircleUrl(item.publisherAvatar,imgAvatar)
        // Any publisherSex other than 1, including null, shows the female icon.
        imgSex.setImageResource(if(item.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman)
        tvName.text = item.publisherName
        // unitPrice is converted to Double before DecimalUtils.getNoCarry formats it. A null price
        // is passed on as null through the safe call.
        tvMoney.text = "${DecimalUtils.getNoCarry(item.unitPrice?.toDouble())}元"
        // priceType 1, 2 or 3 sets a fixed, per-hour or per-day unit. Other values set no unit
        // text.
        when(item.priceType){
            1->{
                tvTime.text = "/固"
            }
            2->{
                tvTime.text = "/时"
            }
            3->{
                tvTime.text = "/天"
            }
            else->{}
        }
        // Only the three known scene values change badge visibility. online_offline shows both
        // badges, online only the first, offline only the second.
        when(item.sceneType){
            "online_offline"->{
                llOne.visibility = View.VISIBLE
                llTwo.visibility = View.VISIBLE
            }
            "online"->{
                llOne.visibility = View.VISIBLE
                llTwo.visibility = View.GONE
            }
            "offline"->{
                llOne.visibility = View.GONE
                llTwo.visibility = View.VISIBLE
            }
            else->{

            }
        }
        tvContent.text = item.description


    }
}
