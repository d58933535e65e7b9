/*
 * Shows one service listing loaded by id and lets the viewer like, dislike, collect, report, buy
 * shares or pay for a friend order, while the publisher can polish it, change its share count or
 * delete it. initView reads the id, builds the image grid, locks the screen and starts the fetch,
 * then registers observers on the ViewModel's LiveData. Most clicks lock the screen and call a
 * ViewModel request; the matching observer, or isError, releases the lock and updates the views.
 * The flags isCollect, liked and disliked live on the ViewModel: the bean observer sets them, and
 * later observers flip them locally instead of fetching again.
 */
package com.mi20.xs.fw

import android.content.Intent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.ActivityServeDetailsBinding
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.fw.dialog.BuyServeDialog
import com.mi20.xs.fw.dialog.SureDialog
import com.mi20.xs.fw.event.PushServeEvent
import com.mi20.xs.fw.event.ServeCollectEvent
import com.mi20.xs.fw.viewmodel.ServeDetailsViewModel
import com.mi20.xs.fw.dialog.ServerNumberDialog
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.mine.setting.wallet.AliPayAPI
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.report.ReportType
import com.mi20.xs.rw.adapter.ImagesAdapter
import com.mi20.xs.rw.dialog.TaskManageDialog
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.GridItemDecoration
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import org.greenrobot.eventbus.EventBus

/**
 * binding and mViewModel are not declared in this class; they come from BaseVMActivity, typed by
 * its two type arguments.
 */
class ServeDetailsActivity : BaseVMActivity<ActivityServeDetailsBinding, ServeDetailsViewModel>() {
    /**
     * Created in initData before any bean arrives, so the bean observer can attach it to rvImages
     * and fill it.
     */
    var imgAdapter: ImagesAdapter? = null
    override fun initView() {
        // The balance is requested first so accountBalanceInfo may already be filled when the buy
        // dialog opens; the buy click falls back to 0.0 if it is not.
        mViewModel.getAccountBalanceInfo_2()
        // Stored before getInfo is called; the report click later converts this same string with
        // toInt().
        mViewModel.id = intent.getStringExtra("id")
        initData()
        // This lock is released by the bean observer on success or by the isError observer on
        // failure.
        DialogUtil.lockScreen(this)
        mViewModel.getInfo()
        listeners()

        // Any failed request ends here, so it also re-enables llSubmit, which the buy and
        // share-count confirmations disable.
        mViewModel.isError.observe(this) {
            DialogUtil.releaseScreen()
            binding.llSubmit.isEnabled = true
            ToastUtil.show(it)
        }
        // Runs after the first getInfo and again after every refresh (purchase, Alipay success,
        // share-count change), so every binding here must be safe to repeat.
        mViewModel.bean.observe(this) {
            binding.tvName.text = it?.publisherName
            val urlAvatar = it?.publisherAvatar
            GlideUtil.displayCircleUrl(urlAvatar, binding.imgAvatar)
            binding.tvSmallName.text = it?.publisherName
            val urlAvatar2 = it?.publisherAvatar
            GlideUtil.displayCircleUrl(urlAvatar2, binding.imgSmallAvatar)
            // When publishedAt is empty, tvTime is not touched and keeps whatever text it had
            // before.
            if (!StringUtils.isEmpty(it?.publishedAt)) {
                binding.tvTime.text = DateUtil.getTimeText2(it?.publishedAt!!)
            }
            // 性别：1 男，其他 女
            val resIdS = if (it?.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
            binding.imgSex.setImageResource(resIdS)
            // Seeds the ViewModel's isCollect flag, which the collect click reads to choose add or
            // cancel and the isCollectSuccess observer flips.
            if (it?.collect!!) {
                mViewModel.isCollect = true
                binding.imgCollect.setImageResource(R.mipmap.im_start_on)
            } else {
                mViewModel.isCollect = false
                binding.imgCollect.setImageResource(R.mipmap.im_start_off)
            }

            // sceneType decides which of llOne and llTwo are visible; any other value, including
            // null, leaves both as they were.
            when (it?.sceneType) {
                "offline" -> {
                    binding.llOne.visibility = View.GONE
                    binding.llTwo.visibility = View.VISIBLE
                }

                "online" -> {
                    binding.llOne.visibility = View.VISIBLE
                    binding.llTwo.visibility = View.GONE
                }

                "online_offline" -> {
                    binding.llOne.visibility = View.VISIBLE
                    binding.llTwo.visibility = View.VISIBLE
                }
            }
            // For priceType 2 the three price labels read priceStr followed by "/小时"; a priceType
            // other than 1, 2 or 3 leaves all three labels unchanged.
            val priceStr = DecimalUtils.getNoCarry(it.unitPrice) + "元"
            // 价位类型：1 固定价格 2 每小时 3 每天
            when (it?.priceType) {
                1 -> {
                    binding.tvMoney.text = priceStr + "/固定"
                    binding.tvNoMoney.text = priceStr + "/固定"
                    binding.tvOwn.text = priceStr + "/固定"
                }

                2 -> {
                    binding.tvMoney.text = priceStr + "/小时"
                    binding.tvNoMoney.text = priceStr + "/小时"
                    binding.tvOwn.text = priceStr + "/小时"
                }

                3 -> {
                    binding.tvMoney.text = priceStr + "/天"
                    binding.tvNoMoney.text = priceStr + "/天"
                    binding.tvOwn.text = priceStr + "/天"
                }
            }
            // 图片
            binding.rvImages.adapter = imgAdapter
            // Only the image URLs go to the adapter; when images is null the list and the grid's
            // visibility stay as they were.
            it?.images?.let { images ->
                val imgList = ArrayList<String>()
                images.forEach { img ->
                    imgList.add(img.imageUrl)
                }
                imgAdapter?.setList(imgList)
                binding.rvImages.visibility = View.VISIBLE
            }
            binding.et.setText(it?.description)
            if (it?.userAction?.liked!!) {
                binding.imgCare.setImageResource(R.mipmap.im_care_on)
            } else {
                binding.imgCare.setImageResource(R.mipmap.im_care_off)
            }
            // The like and dislike states are copied into the ViewModel so the operaType observer
            // can toggle them without fetching the listing again.
            mViewModel.liked = it?.userAction?.liked!!
            binding.tvCare.text = it?.likeCount
            if (it?.userAction?.disliked!!) {
                binding.imgCai.setImageResource(R.mipmap.im_cai_on)
            } else {
                binding.imgCai.setImageResource(R.mipmap.im_cai_off)
            }
            mViewModel.disliked = it?.userAction?.disliked!!
            binding.tvCai.text = it?.dislikeCount
            // The publisher sees only the management bar llOwn; every other user sees llOther plus
            // either the buy bar or the sold-out bar.
            if (UserUtil.userId == it?.publisherId) {
                // 自己
                binding.llOwn.visibility = View.VISIBLE
                binding.llSubmit.visibility = View.GONE
                binding.llNoSubmit.visibility = View.GONE
                binding.llOther.visibility = View.GONE
            } else {
                // 别人
                binding.llOwn.visibility = View.GONE
                binding.llOther.visibility = View.VISIBLE
                // 是否还有库存
                if (it.totalShares - it.soldShares > 0) {
                    binding.llSubmit.visibility = View.VISIBLE
                    binding.llNoSubmit.visibility = View.GONE
                } else {
                    binding.llSubmit.visibility = View.GONE
                    binding.llNoSubmit.visibility = View.VISIBLE
                }
            }
            // Released only after the whole bean is bound, so taps cannot reach half-filled views.
            DialogUtil.releaseScreen()
        }
        // 喜欢/不喜欢
        mViewModel.operaType.observe(this) {
            // A value of 1 means a like was sent; anything else, null included, is handled as a
            // dislike. Like and dislike exclude each other: starting liked with likeCount "5" and
            // dislikeCount "2", a dislike tap leaves disliked true with 3 and liked false with 4.
            if (it == null || it != 1) {
                // 不喜欢
                if (mViewModel.disliked) {
                    mViewModel.disliked = false
                    binding.imgCai.setImageResource(R.mipmap.im_cai_off)
                    if (mViewModel.bean.value != null) {
                        val num = (mViewModel.bean.value?.dislikeCount!!.toInt() - 1)
                        // The new count is written back into the current bean object without
                        // posting it, so the next tap counts from it and the bean observer does
                        // not run again.
                        mViewModel.bean.value?.dislikeCount = num.toString()
                        binding.tvCai.text = "" + num
                    }
                } else {
                    mViewModel.disliked = true
                    binding.imgCai.setImageResource(R.mipmap.im_cai_on)
                    if (mViewModel.bean.value != null) {
                        val num = (mViewModel.bean.value?.dislikeCount!!.toInt() + 1)
                        mViewModel.bean.value?.dislikeCount = num.toString()
                        binding.tvCai.text = "" + num
                    }
                    // 需要判断“喜欢”按钮
                    if (mViewModel.liked) {
                        mViewModel.liked = false
                        binding.imgCare.setImageResource(R.mipmap.im_care_off)
                        if (mViewModel.bean.value != null) {
                            val num = (mViewModel.bean.value?.likeCount!!.toInt() - 1)
                            mViewModel.bean.value?.likeCount = num.toString()
                            binding.tvCare.text = "" + num
                        }
                    }
                }
            } else {
                // 喜欢
                if (mViewModel.liked) {
                    mViewModel.liked = false
                    binding.imgCare.setImageResource(R.mipmap.im_care_off)
                    if (mViewModel.bean.value != null) {
                        val num = (mViewModel.bean.value?.likeCount!!.toInt() - 1)
                        mViewModel.bean.value?.likeCount = num.toString()
                        binding.tvCare.text = "" + num
                    }
                } else {
                    mViewModel.liked = true
                    binding.imgCare.setImageResource(R.mipmap.im_care_on)
                    if (mViewModel.bean.value != null) {
                        val num = (mViewModel.bean.value?.likeCount!!.toInt() + 1)
                        mViewModel.bean.value?.likeCount = num.toString()
                        binding.tvCare.text = "" + num
                    }
                    // 需要判断不喜欢
                    if (mViewModel.disliked) {
                        mViewModel.disliked = false
                        binding.imgCai.setImageResource(R.mipmap.im_cai_off)
                        if (mViewModel.bean.value != null) {
                            val num = (mViewModel.bean.value?.dislikeCount!!.toInt() - 1)
                            mViewModel.bean.value?.dislikeCount = num.toString()
                            binding.tvCai.text = "" + num
                        }
                    }
                }
            }
            DialogUtil.releaseScreen()
        }
        // 生成购买订单
        mViewModel.buyBean.observe(this) {
            binding.llSubmit.isEnabled = true
            DialogUtil.releaseScreen()
            mViewModel.getAccountBalanceInfo_2()
            // A payType of 3 is treated as already settled, so no Alipay step follows; any other
            // result, or null, sends its alipayOrderStr to AliPayAPI.
            if (it != null && it?.payType == 3) {
                // 交易成功
                ToastUtil.show("购买成功！")
                // Reloads the listing so soldShares and the sold-out bar reflect the purchase.
                mViewModel.getInfo()
                // Opens a one-to-one chat (type 1) with the publisher, using publisherId as the
                // conversation id and the publisher's name, or "" if it is null, as the title.
                val chatInfo = ChatInfo()
                chatInfo.type = 1
                chatInfo.conversationId = mViewModel.bean.value?.publisherId
                chatInfo.userName = mViewModel.bean.value?.publisherName ?: ""
                chatInfo.chatTitle = mViewModel.bean.value?.publisherName ?: ""
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("chatInfo", chatInfo)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                // 支付宝支付
                runOnUiThread {
                    AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                        override fun onAliPaySuccess() {
                            runOnUiThread {
                                // 刷新数据
                                mViewModel.getInfo()
                                val chatInfo = ChatInfo()
                                chatInfo.type = 1
                                chatInfo.conversationId = mViewModel.bean.value?.publisherId
                                chatInfo.userName = mViewModel.bean.value?.publisherName ?: ""
                                chatInfo.chatTitle = mViewModel.bean.value?.publisherName ?: ""
                                val intent = Intent(this@ServeDetailsActivity, ChatActivity::class.java)
                                intent.putExtra("chatInfo", chatInfo)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        }

                        // Failure and pending results do nothing here; the lock was already
                        // released and the buy bar re-enabled before payment started.
                        override fun onAliPayFailure() {
                        }

                        override fun onAliPayConfirming() {

                        }
                    }).startPay(this@ServeDetailsActivity, it?.alipayOrderStr)
                }
            }
        }
        // 收藏
        mViewModel.isCollectSuccess.observe(this) {
            DialogUtil.releaseScreen()
            if (mViewModel.isCollect) {
                mViewModel.isCollect = false
                binding.imgCollect.setImageResource(R.mipmap.im_start_off)
            } else {
                mViewModel.isCollect = true
                binding.imgCollect.setImageResource(R.mipmap.im_start_on)
            }
            try {
                EventBus.getDefault().post(ServeCollectEvent())
            } catch (e: Exception) {}
        }

        // 生成成为好友订单
        mViewModel.buyFriendsBean.observe(this) {
            DialogUtil.releaseScreen()
            runOnUiThread {
                AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                    override fun onAliPaySuccess() {
                        runOnUiThread {
                            val chatInfo = ChatInfo()
                            chatInfo.type = 1
                            chatInfo.conversationId = mViewModel.bean.value?.publisherId
                            chatInfo.userName = mViewModel.bean.value?.publisherName ?: ""
                            chatInfo.chatTitle = mViewModel.bean.value?.publisherName ?: ""
                            val intent = Intent(this@ServeDetailsActivity, ChatActivity::class.java)
                            intent.putExtra("chatInfo", chatInfo)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }

                    override fun onAliPayFailure() {
                    }

                    override fun onAliPayConfirming() {

                    }
                }).startPay(this@ServeDetailsActivity, it?.alipayOrderStr)
            }
        }
        // 擦亮
        mViewModel.isPolish.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            try {
                EventBus.getDefault().post(PushServeEvent())
            } catch (e: Exception) {}
        }
        // 修改数量
        mViewModel.isReduce.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            mViewModel.getInfo()
        }
        // 删除
        mViewModel.isDelete.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            try {
                EventBus.getDefault().post(PushServeEvent())
            } catch (e: Exception) {}
            finish()
        }
    }

    /**
     * Called once from initView; calling it again would stack a second item decoration on
     * rvImages.
     */
    fun initData() {
        imgAdapter = ImagesAdapter()
        // Four columns with 16dp spacing; a click opens PostDetailActivity2 at the tapped position
        // with the adapter's URL list.
        val manager = GridLayoutManager(this, 4)
        binding.rvImages.layoutManager = manager
        binding.rvImages.addItemDecoration(GridItemDecoration.Builder(this).verSize(DisplayUtil.dp2Px(this, 16f)).build())
        binding.rvImages.adapter = imgAdapter
        imgAdapter?.setOnItemClickListener { adapter, view, position ->
            PostDetailActivity2.start(this, null, position, 123, adapter.data as ArrayList<String>)
        }
    }

    fun listeners() {
        // The compact header llSmall appears once the scroll passes the y position of the divider
        // view line; at exactly that offset its visibility is left unchanged.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == 0) {
                binding.llSmall.visibility = View.GONE
            } else {
                // 小于分界线
                if (scrollY < binding.line.y.toInt()) {
                    binding.llSmall.visibility = View.GONE
                } else if (scrollY > binding.line.y.toInt()) {
                    binding.llSmall.visibility = View.VISIBLE
                }
            }
        })
        // Both avatars open the publisher's home page, but only after the bean has loaded.
        binding.imgSmallAvatar.setOnClickListener {
            if (mViewModel.bean.value != null) {
                UserHomeActivity.start(this, mViewModel.bean.value?.publisherId!!)
            }
        }
        binding.imgAvatar.setOnClickListener {
            if (mViewModel.bean.value != null) {
                UserHomeActivity.start(this, mViewModel.bean.value?.publisherId!!)
            }
        }
        // TaskManageDialog in mode 2 returns a code string: "1" polish, "2" add shares, "3" reduce
        // shares, "4" delete; any other value does nothing.
        binding.llOwn.setOnClickListener {
            val dialog = TaskManageDialog(this, 2)
            XPopup.Builder(this).dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(dialog)
                .show()
            dialog.setOnConfirm {
                when (it) {
                    "1" -> {
                        // 擦亮
                        try {
                            DialogUtil.lockScreen(this)
                        } catch (e: Exception) {}
                        mViewModel.toPolish()
                    }

                    "2" -> {
                        // 增加数量
                        if (mViewModel.bean.value != null) {
                            // ServerNumberDialog takes mode 1 for adding and 2 for reducing, plus
                            // the current total and sold shares; the confirmed string is parsed
                            // with toInt().
                            val dialog2 = ServerNumberDialog(
                                this,
                                1,
                                mViewModel.bean.value?.totalShares!!,
                                mViewModel.bean.value?.soldShares!!
                            )
                            XPopup.Builder(this).dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(dialog2)
                                .show()
                            dialog2.setOnConfirm {
                                binding.llSubmit.isEnabled = false
                                try {
                                    DialogUtil.lockScreen(this)
                                } catch (e: Exception) {}
                                mViewModel.toAddNumber(it.toInt())
                            }
                        }
                    }

                    "3" -> {
                        // 减少数量
                        if (mViewModel.bean.value != null) {
                            val dialog2 = ServerNumberDialog(
                                this,
                                2,
                                mViewModel.bean.value?.totalShares!!,
                                mViewModel.bean.value?.soldShares!!
                            )
                            XPopup.Builder(this).dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(dialog2)
                                .show()
                            dialog2.setOnConfirm {
                                binding.llSubmit.isEnabled = false
                                try {
                                    DialogUtil.lockScreen(this)
                                } catch (e: Exception) {}
                                mViewModel.toReduceNumber(it.toInt())
                            }
                        }
                    }

                    "4" -> {
                        // 删除
                        try {
                            DialogUtil.lockScreen(this)
                        } catch (e: Exception) {}
                        mViewModel.toDelete()
                    }
                }
            }
        }
        // 成交 12元
        binding.llSignOne.setOnClickListener {
            // This button sends setFriendsOrder with type 2 after a 12元 prompt, while llSignTwo
            // below sends type 1 after a 6元 prompt; the buyFriendsBean observer handles both
            // results.
            val dialog = SureDialog(this, "确认支付12元成为好友并获取手机号么？")
            XPopup.Builder(this).dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(dialog)
                .show()
            dialog.setOnConfirm {
                DialogUtil.lockScreen(this)

                mViewModel.setFriendsOrder(mViewModel.bean.value?.publisherId, 2)
            }
        }
        // 成交 6元
        binding.llSignTwo.setOnClickListener {
            val dialog = SureDialog(this, "确认支付6元成为好友么？")
            XPopup.Builder(this).dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(dialog)
                .show()
            dialog.setOnConfirm {
                DialogUtil.lockScreen(this)

                mViewModel.setFriendsOrder(mViewModel.bean.value?.publisherId, 1)
            }
        }
        // 喜欢
        binding.llCare.setOnClickListener {
            // Sends a like; the operaType observer or the isError observer releases the lock.
            DialogUtil.lockScreen(this)

            // Sends the like; the lock is released by the operaType or isError
            // observer.
            mViewModel.setOperaLike(1)
        }
        // 不喜欢
        binding.llCai.setOnClickListener {
            DialogUtil.lockScreen(this)

            mViewModel.setOperaLike(2)
        }
        // 收藏
        binding.imgCollect.setOnClickListener {
            DialogUtil.lockScreen(this)
            // Chooses add or cancel from the ViewModel's current isCollect flag, which the
            // isCollectSuccess observer flips once the call succeeds.
            if (mViewModel.isCollect) {
                mViewModel.setCancelCollect()
            } else {
                mViewModel.setAddCollect()
            }
        }
        // 举报
        binding.imgReport.setOnClickListener {
            if (mViewModel.bean.value != null) {
                // The report uses the listing id from the intent, converted to an Int, and is
                // offered only once the bean has loaded.
                ReportReasonActivity.start(this, mViewModel.id!!.toInt(), ReportType.SERVER)
            }
        }
        // 购买
        binding.llSubmit.setOnClickListener {
            if (mViewModel.bean.value != null) {
                // 当前余额
                val money = mViewModel.accountBalanceInfo.value ?: 0.0
                val dialog = BuyServeDialog(
                    this,
                    money,
                    mViewModel.bean.value?.unitPrice!!,
                    mViewModel.bean.value?.priceType!!,
                    mViewModel.bean.value?.totalShares!!,
                    mViewModel.bean.value?.soldShares!!
                )
                XPopup.Builder(this).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(dialog)
                    .show()
                // The buy bar stays disabled to block repeat taps until the buyBean or isError
                // observer re-enables it; toBuyServe receives only the chosen share count.
                dialog.setOnConfirm { num, payType ->
                    binding.llSubmit.isEnabled = false
                    try {
                        DialogUtil.lockScreen(this)
                    } catch (e: Exception) {}
                    mViewModel.toBuyServe(num)
                }
            }
        }
    }
}
