/*
 * Binds a mixed list of collected entries, where each item's collectType picks one of two row
 * layouts. MyMultiTypeDelegate maps type 1 to the service row and type 2 to the task row, and
 * convert reads the holder's view type to fill the matching views. Both branches show avatar, sex
 * icon, name, price with unit, scene badges and description. Only the task branch adds a fixed
 * payment label and an optional balance. LoadMoreModule adds the library's load-more support.
 */
package com.mi20.xs.fw.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.weldalia.www.shapeview.ShapeLinearLayout
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.rw.bean.CollectBean
import com.mi20.xs.util.GlideUtil

class CollectAdapter : BaseDelegateMultiAdapter<CollectBean.ListBean, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * The delegate has to be in place before any rows are created, because the adapter asks it for
     * each item's view type and layout.
     */
    init {
        // 设置多类型代理
        setMultiTypeDelegate(MyMultiTypeDelegate())
    }

    override fun convert(holder: BaseViewHolder, item: CollectBean.ListBean) {

        // Type 2 rows come from item_task, which has the extra tvPayStatus and tvYu views that the
        // other branch never looks up.
        if(holder.itemViewType == 2){
            val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
            val tvName: TextView = holder.getView(R.id.tvName)
            val imgSex: ImageView = holder.getView(R.id.imgSex)
            val llOne: ShapeLinearLayout = holder.getView(R.id.llOne)
            val llTwo: ShapeLinearLayout = holder.getView(R.id.llTwo)
            val tvMoney: TextView = holder.getView(R.id.tvMoney)
            val tvTime: TextView = holder.getView(R.id.tvTime)
            val tvContent: TextView = holder.getView(R.id.tvContent)

            val tvPayStatus: TextView = holder.getView(R.id.tvPayStatus)
            val tvYu: TextView = holder.getView(R.id.tvYu)

            GlideUtil.displayCircleUrl(item.avatar, imgAvatar)
            // Any sex other than 1 shows the female icon.
            imgSex.setImageResource(if (item.sex == 1) R.mipmap.ic_man else R.mipmap.ic_woman)
            tvName.text = item.nickname
            tvMoney.text = "${item.unitPrice}元"
            // The same fixed label appears on every task row, independent of the item's data.
            tvPayStatus.text = "已全额支付"
            // When showBalance is false the view is set to GONE rather than INVISIBLE, so it takes
            // no space in the row.
            if (item.showBalance) {
                tvYu.text = "余额${item.publisherTotalBalance}"
                tvYu.visibility = View.VISIBLE
            } else {
                tvYu.visibility = View.GONE
            }
            // amountType selects the unit after the price: 1 fixed, 2 per hour, 3 per day. Other
            // values set no unit text.
            when (item.amountType) {
                1 -> {
                    tvTime.text = "/固"
                }
                2 -> {
                    tvTime.text = "/时"
                }
                3 -> {
                    tvTime.text = "/天"
                }
                else -> {
                }
            }
            // sceneType decides badge visibility: both badges for online_offline, only the first
            // for online, only the second for offline. Other values change neither.
            when (item.sceneType) {
                "online_offline" -> {
                    llOne.visibility = View.VISIBLE
                    llTwo.visibility = View.VISIBLE
                }

                "online" -> {
                    llOne.visibility = View.VISIBLE
                    llTwo.visibility = View.GONE
                }

                "offline" -> {
                    llOne.visibility = View.GONE
                    llTwo.visibility = View.VISIBLE
                }

                else -> {

                }
            }
            tvContent.text = item.description
        }else{
            // Any other view type; with the delegate's registrations this is type 1 from
            // item_serve, which has no payment or balance views.
            val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
            val tvName: TextView = holder.getView(R.id.tvName)
            val imgSex: ImageView = holder.getView(R.id.imgSex)
            val llOne: ShapeLinearLayout = holder.getView(R.id.llOne)
            val llTwo: ShapeLinearLayout = holder.getView(R.id.llTwo)
            val tvMoney: TextView = holder.getView(R.id.tvMoney)
            val tvTime: TextView = holder.getView(R.id.tvTime)
            val tvContent: TextView = holder.getView(R.id.tvContent)


            GlideUtil.displayCircleUrl(item.avatar, imgAvatar)
            imgSex.setImageResource(if (item.sex == 1) R.mipmap.ic_man else R.mipmap.ic_woman)
            tvName.text = item.nickname
            tvMoney.text = "${item.unitPrice}元"
            when (item.amountType) {
                1 -> {
                    tvTime.text = "/固"
                }
                2 -> {
                    tvTime.text = "/时"
                }
                3 -> {
                    tvTime.text = "/天"
                }
                else -> {
                }
            }
            when (item.sceneType) {
                "online_offline" -> {
                    llOne.visibility = View.VISIBLE
                    llTwo.visibility = View.VISIBLE
                }

                "online" -> {
                    llOne.visibility = View.VISIBLE
                    llTwo.visibility = View.GONE
                }

                "offline" -> {
                    llOne.visibility = View.GONE
                    llTwo.visibility = View.VISIBLE
                }

                else -> {

                }
            }
            tvContent.text = item.description
        }
    }

    // 多类型代理类
    class MyMultiTypeDelegate : BaseMultiTypeDelegate<CollectBean.ListBean>() {
        init {
            addItemType(1, R.layout.item_serve)
            addItemType(2, R.layout.item_task)
        }

        /**
         * Returns collectType unchanged, so it must be 1 or 2 to match a registered layout. For
         * example, collectType 2 at position 0 renders that row with item_task.
         */
        override fun getItemType(data: List<CollectBean.ListBean>, position: Int): Int {
            return data[position].collectType
        }
    }
}
