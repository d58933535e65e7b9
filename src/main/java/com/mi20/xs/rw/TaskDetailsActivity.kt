/*
 * Shows one task, loaded by the "id" extra of the launching intent, and lets the viewer react to
 * it, sign up for it, pay to befriend its publisher, or, when the viewer is the publisher, manage
 * it. initView sets the id, builds the image grid, locks the screen and requests the task, then
 * registers one LiveData observer per kind of response. Click handlers in listeners lock the
 * screen and call a view-model request, and the matching observer releases the lock and updates
 * the views, so every request needs an observer that calls DialogUtil.releaseScreen. The task held
 * in getBean() is the shared state that both the observers and the handlers read.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.ActivityTaskDetailsBinding
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.fw.dialog.SureDialog
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.mine.setting.wallet.AliPayAPI
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.report.ReportType
import com.mi20.xs.rw.adapter.ImagesAdapter
import com.mi20.xs.rw.dialog.CreatTaskDialog
import com.mi20.xs.rw.dialog.OprateMoreDialog
import com.mi20.xs.rw.dialog.SignTaskDialog
import com.mi20.xs.rw.dialog.TaskAddNumberDialog
import com.mi20.xs.rw.dialog.TaskManageDialog
import com.mi20.xs.rw.dialog.TaskReduceNumberDialog
import com.mi20.xs.rw.event.PushTaskEvent
import com.mi20.xs.rw.event.TaskCollectEvent
import com.mi20.xs.rw.viewmodel.TaskDetailsViewModel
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
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class TaskDetailsActivity :
    BaseVMActivity<ActivityTaskDetailsBinding, TaskDetailsViewModel>() {
    /**
     * Created in initData and reused for every task update, so image clicks keep the same
     * listener.
     */
    var imgAdapter: ImagesAdapter? = null
    override fun initView() {
        // Several dialogs read getAccountBalanceInfo().value and fall back to 0.0 while it is
        // still null, so this request is made before anything else. The add-number and reduce
        // observers request it again.
        mViewModel.getAccountBalanceInfo_2()
        val id =intent.getStringExtra("id")
        // The id must be set before getInfo below, and getId() is read again by the report button.
        mViewModel.setId(id)
        // The adapter and grid are built before any observer can deliver a task, so the bean
        // observer never finds imgAdapter unset.
        initData()
        // The lock stays until the bean observer or the error observer releases it.
        DialogUtil.lockScreen(this)
        mViewModel.getInfo()
        listeners()
        // Every failed request ends here, so this releases the lock and re-enables llSubmit, which
        // the sign, add and reduce flows disable before calling the view model.
        mViewModel.isError().observe(this) {
            DialogUtil.releaseScreen()
            binding.llSubmit.isEnabled = true
            ToastUtil.show(it)
        }
        // Runs on the first load and again after each action that calls getInfo, so it rewrites
        // every view from the fresh task instead of patching single fields.
        mViewModel.getBean().observe(this) {
            binding.tvName.text = it?.publisherName
            GlideUtil.displayCircleUrl(it?.publisherAvatar, binding.imgAvatar)
            binding.tvSmallName.text = it?.publisherName
            GlideUtil.displayCircleUrl(it?.publisherAvatar, binding.imgSmallAvatar)
            if(!StringUtils.isEmpty(it?.publishedAt)) {
                binding.tvTime.setText(DateUtil.getTimeText2(it?.publishedAt!!))
            }
            // Any publisherSex other than 1, null included, shows the woman icon.
            val imgSex = if (it?.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
            binding.imgSex.setImageResource(imgSex)
            // The local collect flag is seeded from the server here, and the star button later
            // reads it to choose between adding and cancelling.
            if (it?.collect!!) {
                mViewModel.setCollect(true)
                binding.imgCollect.setImageResource(R.mipmap.im_start_on)
            } else {
                mViewModel.setCollect(false)
                binding.imgCollect.setImageResource(R.mipmap.im_start_off)
            }
            // sceneType picks which of the two blocks is shown, llOne, llTwo or both. For any
            // other value both keep their previous visibility.
            when (it.sceneType) {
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

            if (it.showBalance) {
                binding.tvYu.setText("余额" + it.publisherTotalBalance)
                binding.tvYu.visibility = View.VISIBLE
            } else {
                binding.tvYu.visibility = View.GONE
            }
            // The same price text goes to all three price labels. With amountType 2, for example,
            // each label reads the formatted price plus "元/小时". An amountType other than 1, 2 or 3
            // leaves the labels unchanged.
            var money = DecimalUtils.getNoCarry(it.unitPrice?.toDouble()) + "元"
            when(it.amountType){
                1 ->{
                    binding.tvMoney.text = money + "/固定"
                    binding.tvNoMoney.text = money + "/固定"
                    binding.tvOwn.text = money + "/固定"
                }
                2->{
                    binding.tvMoney.text = money+ "/小时"
                    binding.tvNoMoney.text = money+ "/小时"
                    binding.tvOwn.text = money+ "/小时"
                }
                3->{
                    binding.tvMoney.text = money + "/天"
                    binding.tvNoMoney.text = money + "/天"
                    binding.tvOwn.text = money + "/天"
                }
            }
            binding.rvImages.adapter = imgAdapter
            // The grid is only ever made visible here. A task without images leaves it in its
            // layout state.
            it?.images?.let {
                imgAdapter?.setList(it)
                binding.rvImages.visibility = View.VISIBLE
            }
            binding.et.setText(it?.description)

            if(it?.userAction?.liked!!){
                binding.imgCare.setImageResource(R.mipmap.im_care_on)
            }else{
                binding.imgCare.setImageResource(R.mipmap.im_care_off)
            }
            // The liked and disliked flags are copied into the view model because the like and
            // dislike observer toggles against them, not against the bean.
            mViewModel.setLiked(it?.userAction?.liked!!)
            binding.tvCare.setText(it?.likeCount)
            if(it?.userAction?.disliked!!){
                binding.imgCai.setImageResource(R.mipmap.im_cai_on)
            }else{
                binding.imgCai.setImageResource(R.mipmap.im_cai_off)
            }
            mViewModel.setDisliked(it?.userAction?.disliked!!)
            binding.tvCai.setText(it?.dislikeCount)
            // The publisher sees only the management bar llOwn. Everyone else sees llOther plus
            // either the sign-up bar or the full bar.
            if(UserUtil.getUserId() == it.publisherId){
                binding.llOwn.visibility = View.VISIBLE
                binding.llSubmit.visibility = View.GONE
                binding.llNoSubmit.visibility = View.GONE
                binding.llOther.visibility = View.GONE
            }else{
                binding.llOwn.visibility = View.GONE
                binding.llOther.visibility = View.VISIBLE
                // Free places are totalShares minus assignedShares. With totalShares 10 and
                // assignedShares 10 the result is 0, so llNoSubmit replaces the sign-up button.
                if(it.totalShares - it.assignedShares >0){
                    binding.llSubmit.visibility = View.VISIBLE
                    binding.llNoSubmit.visibility = View.GONE
                }else{
                    binding.llSubmit.visibility = View.GONE
                    binding.llNoSubmit.visibility = View.VISIBLE
                }
            }
            DialogUtil.releaseScreen()
        }
        // Type 1 answers a like tap and any other type answers a dislike tap. The flags and counts
        // are toggled locally instead of reloading the task.
        mViewModel.getOperaType().observe(this) {
            when (it) {
                1 -> {
                    if (mViewModel.getLiked()) {
                        mViewModel.setLiked(false)
                        binding.imgCare.setImageResource(R.mipmap.im_care_off)
                        // The count is written back into the bean in place, so the next toggle
                        // starts from the updated number. Changing a field does not call setValue,
                        // so the bean observer does not run again.
                        if(mViewModel.getBean().value!=null){
                            var num = mViewModel.getBean().value?.likeCount!!.toInt()-1
                            mViewModel.getBean().value?.likeCount = num.toString()
                            binding.tvCare.setText("" + num)
                        }
                    } else {
                        mViewModel.setLiked(true)
                        binding.imgCare.setImageResource(R.mipmap.im_care_on)
                        if(mViewModel.getBean().value!=null){
                            // With likeCount "5", this like makes it 6. If a dislike was active,
                            // the block below also takes one off dislikeCount, because the two
                            // states exclude each other.
                            var num = mViewModel.getBean().value?.likeCount!!.toInt()+1
                            mViewModel.getBean().value?.likeCount = num.toString()
                            binding.tvCare.setText("" + num)
                        }
                        if (mViewModel.getDisliked()) {
                            mViewModel.setDisliked(false)
                            binding.imgCai.setImageResource(R.mipmap.im_cai_off)
                            if(mViewModel.getBean().value!=null){
                                var num = mViewModel.getBean().value?.dislikeCount!!.toInt()-1
                                mViewModel.getBean().value?.dislikeCount = num.toString()
                                binding.tvCai.setText("" + num)
                            }
                        }
                    }
                }
                else ->{//踩
                    if (mViewModel.getDisliked()) {
                        mViewModel.setDisliked(false)
                        binding.imgCai.setImageResource(R.mipmap.im_cai_off)
                        if(mViewModel.getBean().value!=null){
                            var num = mViewModel.getBean().value?.dislikeCount!!.toInt()-1
                            mViewModel.getBean().value?.dislikeCount = num.toString()
                            binding.tvCai.setText("" + num)
                        }
                    } else {
                        mViewModel.setDisliked(true)
                        binding.imgCai.setImageResource(R.mipmap.im_cai_on)
                        if(mViewModel.getBean().value!=null){
                            // A new dislike mirrors the like branch: dislikeCount goes up by one
                            // and any active like is removed, with likeCount going down by one.
                            var num = mViewModel.getBean().value?.dislikeCount!!.toInt()+1
                            mViewModel.getBean().value?.dislikeCount = num.toString()
                            binding.tvCai.setText("" + num)
                        }
                        if (mViewModel.getLiked()) {
                            mViewModel.setLiked(false)
                            binding.imgCare.setImageResource(R.mipmap.im_care_off)
                            if(mViewModel.getBean().value!=null){
                                var num = mViewModel.getBean().value?.likeCount!!.toInt()-1
                                mViewModel.getBean().value?.likeCount = num.toString()
                                binding.tvCare.setText("" + num)
                            }
                        }
                    }
                }
            }
            DialogUtil.releaseScreen()
        }
        // The observer does not look at which request succeeded. It simply flips the local flag
        // that chose setAddCollect or setCancelCollect, so the flag and the star icon stay in step
        // with the request just sent.
        mViewModel.isCollectSuccess().observe(this) {
            DialogUtil.releaseScreen()
            if (mViewModel.isCollect()) {
                mViewModel.setCollect(false)
                binding.imgCollect.setImageResource(R.mipmap.im_start_off)
            } else {
                mViewModel.setCollect(true)
                binding.imgCollect.setImageResource(R.mipmap.im_start_on)
            }
            try{
                // Other screens are told about the change through EventBus, and any exception from
                // posting is swallowed so the toggle still stands.
                EventBus.getDefault().post(TaskCollectEvent())
            }catch (e:Exception){}
        }
        mViewModel.isApplyTaskSuccess().observe(this) {
            ToastUtil.show(it)
            binding.llSubmit.isEnabled = true
            DialogUtil.releaseScreen()
            // After a successful sign-up the task is reloaded, which recomputes free places and
            // may swap llSubmit for llNoSubmit.
            mViewModel.getInfo()
        }
        // Answers setFriendsOrder: the returned order string is handed to AliPayAPI, and only a
        // successful payment opens a chat with the publisher. Confirming and failure callbacks do
        // nothing.
        mViewModel.getBuyBean().observe(this) {
            DialogUtil.releaseScreen()
            // LiveData observers already run on the main thread, so this block runs at once.
            runOnUiThread {
                AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                    override fun onAliPaySuccess() {
                        runOnUiThread {
                            val chatInfo = ChatInfo()
                            chatInfo.type = 1
                            // The chat is keyed by the publisher id and titled with the publisher
                            // name, falling back to an empty string when the task or name is
                            // missing.
                            chatInfo.conversationId = mViewModel.getBean().value?.publisherId
                            chatInfo.userName = mViewModel.getBean().value?.publisherName ?: ""
                            chatInfo.chatTitle = mViewModel.getBean().value?.publisherName ?: ""
                            val intent = Intent(this@TaskDetailsActivity, ChatActivity::class.java)
                            intent.putExtra("chatInfo", chatInfo as Serializable)
                            // The activity is started with FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                    override fun onAliPayConfirming() {}
                    override fun onAliPayFailure() {}
                }).startPay(this@TaskDetailsActivity, it?.alipayOrderStr)
            }
        }
        // Once a delete succeeds, other screens are notified with PushTaskEvent and this screen
        // closes, because the task no longer exists.
        mViewModel.isDelete().observe(this){
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            try{
                EventBus.getDefault().post(PushTaskEvent())
            }catch (e:Exception){}
            finish()
        }
        // The polish request reloads nothing here. It only releases the lock, shows the message
        // and notifies other screens.
        mViewModel.isPolish().observe(this){
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            try{
                EventBus.getDefault().post(PushTaskEvent())
            }catch (e:Exception){}
        }
        // Answers toAddNumber. The balance is always requested again, and a payType of 3 counts as
        // done, so the task is reloaded at once. Any other response, null included, goes through
        // AliPayAPI, and the task is reloaded only after that payment succeeds.
        mViewModel.getBuyNumberBean().observe(this){
            DialogUtil.releaseScreen()
            mViewModel.getAccountBalanceInfo_2()
            if(it!=null && it.payType == 3){
                ToastUtil.show("增加数量成功！")
                mViewModel.getInfo()
            }else{
                runOnUiThread {
                    AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                        override fun onAliPaySuccess() {
                            runOnUiThread {
                                mViewModel.getInfo()
                            }
                        }
                        override fun onAliPayConfirming() {}
                        override fun onAliPayFailure() {}
                    }).startPay(this@TaskDetailsActivity, it?.alipayOrderStr)
                }
            }
        }
        // A reduce changes both the balance and the task's places, so both are requested again.
        mViewModel.isReduce().observe(this){
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            mViewModel.getAccountBalanceInfo_2()
            mViewModel.getInfo()
        }
        // Answers editPost with the same payType 3 shortcut as adding places, except that
        // PushTaskEvent is posted here without the try/catch.
        mViewModel.getEditBean().observe(this){
            DialogUtil.releaseScreen()
            if (it?.payType == 3) {
                EventBus.getDefault().post(PushTaskEvent())
                mViewModel.getInfo()
                return@observe
            }
            runOnUiThread {
                AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                    override fun onAliPaySuccess() {
                        runOnUiThread {
                            try{
                                EventBus.getDefault().post(PushTaskEvent())
                            }catch (e:Exception){}
                            mViewModel.getInfo()
                        }
                    }
                    override fun onAliPayConfirming() {}
                    override fun onAliPayFailure() {}
                }).startPay(this@TaskDetailsActivity, it?.alipayOrderStr)
            }
        }
    }

    /**
     * Images are laid out four per row with 16 dp of vertical spacing between rows, converted to
     * pixels for the current screen.
     */
    fun initData() {
        imgAdapter = ImagesAdapter()
        val gridLayoutManager = GridLayoutManager(this, 4)
        with(binding.rvImages) {
            layoutManager = gridLayoutManager
            addItemDecoration(
                GridItemDecoration.Builder(
                    this@TaskDetailsActivity
                ).verSize(DisplayUtil.dp2Px(this@TaskDetailsActivity, 16f)).build()
            )
            adapter = imgAdapter
        }
        // A tap opens the image viewer with the adapter's whole list and the tapped position, so
        // the viewer starts on that image.
        imgAdapter?.setOnItemClickListener { adapter, view, position ->
            val imgs = adapter.data as ArrayList<String>
            PostDetailActivity2.start(this, null,position,123, imgs)
        }
    }

    fun listeners(){
        // llSmall is the compact header with the publisher's name and avatar. It is shown only
        // once the scroll passes the top of the line view. With line.y at 400 px, a scrollY of 500
        // shows it and 300 hides it.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == 0) {
                binding.llSmall.visibility = View.GONE
            } else if (scrollY < binding.line.y.toInt()) {
                binding.llSmall.visibility = View.GONE
            } else if (scrollY > binding.line.y.toInt()) {
                binding.llSmall.visibility = View.VISIBLE
            }
        })
        // Both avatars open the publisher's profile, and nothing happens before the task has
        // loaded.
        binding.imgSmallAvatar.setOnClickListener{
           mViewModel.getBean().value?.apply {
                UserHomeActivity.start(this@TaskDetailsActivity,publisherId!!)
            }
        }
        binding.imgAvatar.setOnClickListener{
            mViewModel.getBean().value?.apply {
                UserHomeActivity.start(this@TaskDetailsActivity,publisherId!!)
            }
        }
        // The publisher's options depend on the task status. Status 1 offers only edit ("1") and
        // delete ("2"), and any other status offers polish, add places, reduce places and delete
        // ("1" to "4").
        binding.llOwn.setOnClickListener{
            if(mViewModel.getBean().value==null)return@setOnClickListener
            if(mViewModel.getBean().value?.status == 1){
                var dialog = OprateMoreDialog(this)
                XPopup.Builder(this).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(dialog).show()
                dialog.setOnConfirm {
                    if(it == "1"){
                        // The edit dialog starts from the current balance, unit price and total
                        // shares, with defaults of 0.0, an empty string and 0 for missing values.
                        var dialog = CreatTaskDialog(this@TaskDetailsActivity, mViewModel.getAccountBalanceInfo().value
                            ?:0.0,mViewModel.getBean().value?.unitPrice?:"",mViewModel.getBean().value?.totalShares?:0)
                        XPopup.Builder(this).dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(dialog).show()
                        dialog.setOnConfirm {
                            try {
                                DialogUtil.lockScreen(this@TaskDetailsActivity)
                            }catch (e:Exception){}
                            mViewModel.editPost(it)
                        }
                    }else if(it == "2"){
                        try {
                            DialogUtil.lockScreen(this@TaskDetailsActivity)
                        }catch (e:Exception){}
                        mViewModel.toDelete()
                    }
                }
            }else{
                var dialog = TaskManageDialog(this@TaskDetailsActivity,1)
                XPopup.Builder(this).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(dialog).show()
                dialog.setOnConfirm {
                    when(it){
                        "1" ->{//擦亮
                            try {
                                DialogUtil.lockScreen(this@TaskDetailsActivity)
                            }catch (e:Exception){}
                            mViewModel.toPolish()
                        }
                        "2" ->{//添加多少人接单
                            if(mViewModel.getBean().value!=null){
                                // The add dialog is given the current balance, the unit price and
                                // unassignedShares. Only the chosen number is passed on to
                                // toAddNumber.
                                var dialog = TaskAddNumberDialog(this@TaskDetailsActivity, mViewModel.getAccountBalanceInfo().value
                                    ?:0.0,mViewModel.getBean().value?.unitPrice!!,mViewModel.getBean().value?.unassignedShares!!)
                                XPopup.Builder(this).dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(dialog).show()
                                dialog.setOnConfirm {num,payType ->
                                    binding.llSubmit.isEnabled = false
                                    try {
                                        DialogUtil.lockScreen(this@TaskDetailsActivity)
                                    }catch (e:Exception){}
                                    mViewModel.toAddNumber(num.toInt())
                                }
                            }
                        }
                        "3" ->{//减少多少人接单
                            if(mViewModel.getBean().value!=null){
                                // The reduce dialog has no balance, only the unit price and
                                // unassignedShares. Its result string is parsed as an Int before
                                // the request.
                                var dialog = TaskReduceNumberDialog(this@TaskDetailsActivity,mViewModel.getBean().value?.unitPrice!!,mViewModel.getBean().value?.unassignedShares!!)
                                XPopup.Builder(this).dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(dialog).show()
                                dialog.setOnConfirm {
                                    binding.llSubmit.isEnabled = false
                                    try {
                                        DialogUtil.lockScreen(this@TaskDetailsActivity)
                                    }catch (e:Exception){}
                                    mViewModel.toReduceNumber(it.toInt())
                                }
                            }
                        }
                        "4"->{//删除
                            try {
                                DialogUtil.lockScreen(this@TaskDetailsActivity)
                            }catch (e:Exception){}
                            mViewModel.toDelete()
                        }
                    }
                }
            }
        }
        // llSignOne asks the server for friend order type 2, and its prompt states a 12 yuan fee.
        // llSignTwo below uses type 1 with a 6 yuan prompt. Both end in the getBuyBean observer.
        binding.llSignOne.setOnClickListener{
            var dialog = SureDialog(this, "确认支付12元成为好友并获取手机号么？")
            XPopup.Builder(this).dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(dialog).show()
            dialog.setOnConfirm {
                DialogUtil.lockScreen(this)
                mViewModel.setFriendsOrder(mViewModel.getBean().value?.publisherId, 2)
            }
        }
        binding.llSignTwo.setOnClickListener{
            var dialog = SureDialog(this, "确认支付6元成为好友么？")
            XPopup.Builder(this).dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(dialog).show()
            dialog.setOnConfirm {
                DialogUtil.lockScreen(this)
                mViewModel.setFriendsOrder(mViewModel.getBean().value?.publisherId, 1)
            }
        }
        // Like sends type 1 and dislike sends type 2. The getOperaType observer then uses the
        // echoed type to choose its branch.
        binding.llCare.setOnClickListener{
            DialogUtil.lockScreen(this)
            mViewModel.setOperaLike(1)
        }
        binding.llCai.setOnClickListener{
            DialogUtil.lockScreen(this)
            mViewModel.setOperaLike(2)
        }
        binding.imgCollect.setOnClickListener{
            DialogUtil.lockScreen(this)
            // The local collect flag picks the request, and the isCollectSuccess observer flips
            // that flag when the request succeeds.
            if (mViewModel.isCollect()){
                mViewModel.setCancelCollect()
            }else{
                mViewModel.setAddCollect()
            }
        }

        binding.imgReport.setOnClickListener{
            if(mViewModel.getBean().value!=null){
                // The report screen gets the task id parsed from the intent extra as an Int, not
                // an id from the loaded bean. The bean is only checked to make sure the task has
                // loaded.
                ReportReasonActivity.start(this,mViewModel.getId()!!.toInt(), ReportType.TASK)
            }
        }
        binding.llSubmit.setOnClickListener{
            if(mViewModel.getBean().value!=null){
                var dialog = SignTaskDialog(this@TaskDetailsActivity)
                XPopup.Builder(this).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(dialog).show()
                // llSubmit stays disabled until the sign-up succeeds or fails, which stops a
                // second tap from sending a duplicate toSignTask while the first is pending.
                dialog.setOnConfirm {
                    binding.llSubmit.isEnabled = false
                    try {
                        DialogUtil.lockScreen(this@TaskDetailsActivity)
                    }catch (e:Exception){}
                    mViewModel.toSignTask(it)
                }
            }
        }
    }
}
