/*
 * Shows the details of one task that MyTaskDetailsViewModel loads, and lets the user edit or
 * delete it. initView stores the "id" extra, locks the screen and asks the view model for edit and
 * delete rights and for the task info. LiveData observers then fill the views, and each of the
 * error, detail and delete-result observers releases the lock. The activity registers on EventBus
 * once and unregisters in onDestroy. Push events reload the details. Deleting goes confirm dialog,
 * then lock, then toDelete, then the isDelete observer, which toasts, posts DeleteTaskEvent and
 * finishes.
 */
package com.mi20.xs.rw

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityMytaskDetailsBinding
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.adapter.ImagesAdapter
import com.mi20.xs.rw.event.DeleteTaskEvent
import com.mi20.xs.rw.event.PushTaskEvent
import com.mi20.xs.rw.event.PushTaskFailEvent
import com.mi20.xs.rw.viewmodel.MyTaskDetailsViewModel
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.GridItemDecoration
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务详情页
 */
class MyTaskDetailsActivity :
    BaseVMActivity<ActivityMytaskDetailsBinding, MyTaskDetailsViewModel>() {


    /**
     * Stops a second initView call on the same instance from registering with EventBus again;
     * nothing sets it back to false.
     */
    private var hasInitialized = false // 初始化标志

    override fun initView() {
        // Stored on the view model before the fetch calls below; getStringExtra gives null when
        // the extra is absent.
        mViewModel.id = intent.getStringExtra("id")
        // Creates imgAdapter, which the bean observer later attaches to rvImages.
        initData()
        // The lock stays until an observer below calls releaseScreen: on an error, on the detail
        // bean, or on a delete result.
        DialogUtil.lockScreen(this)
        mViewModel.getTaskEditable()
        mViewModel.getTaskDelete()
        mViewModel.getInfo()
        //注册eventbus
        if(!hasInitialized){
            try {
                // 注册EventBus订阅者
                EventBus.getDefault().register(this)
                LogManager.d("TimePostFragment", "EventBus registered successfully")
            } catch ( e:Exception) {
                LogManager.e("TimePostFragment", "Error registering EventBus: ${e.message}")
            }
            hasInitialized = true
        }
        listeners()

        // Any error message releases the lock and is shown as a toast.
        mViewModel.isError.observe(this){
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
        }
        //详情
        mViewModel.bean.observe(this){ bean->
            binding.tvName.text = bean?.publisherName
            GlideUtil.displayCircleUrl(bean?.publisherAvatar,binding.imgAvatar)
            binding.tvSmallName.text = bean?.publisherName
            GlideUtil.displayCircleUrl(bean?.publisherAvatar,binding.imgSmallAvatar)
            // Any publisherSex other than 1, null included, shows the woman icon.
            val resultid = if(bean?.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
            binding.imgSex.setImageResource(resultid)
            // "online" shows only llOne, "offline" only llTwo, and "online_offline" both; any
            // other value leaves both as they were.
            when(bean?.sceneType){
                "offline" ->{
                    binding.llOne.visibility = View.GONE
                    binding.llTwo.visibility = View.VISIBLE
                }
                "online" ->{
                    binding.llOne.visibility = View.VISIBLE
                    binding.llTwo.visibility = View.GONE
                }
                "online_offline" ->{
                    binding.llOne.visibility = View.VISIBLE
                    binding.llTwo.visibility = View.VISIBLE
                }
            }
            if (bean?.showBalance!!){
                // For example, a publisherTotalBalance of 50 shows as 余额50.
                binding.tvYu.text = "余额"+bean.publisherTotalBalance
                binding.tvYu.visibility = View.VISIBLE
            }else{
                binding.tvYu.visibility = View.GONE
            }
            binding.tvMoney.text = bean.unitPrice
            // Picks the price suffix: 1 is fixed, 2 per hour, 3 per day; any other value keeps the
            // previous suffix.
            when(bean.amountType){
                1 ->{
                    binding.tvTime.text = "/固定"
                }
                2 ->{
                    binding.tvTime.text = "/小时"
                }
                3 ->{
                    binding.tvTime.text = "/天"
                }
            }
            binding.rvImages.adapter = imgAdapter

            // rvImages is shown only for a non-null image list; a null list leaves its visibility
            // unchanged.
            bean?.images?.let {
                imgAdapter?.setList(it)
                binding.rvImages.visibility = View.VISIBLE
            }

            binding.et.text = bean?.description

            DialogUtil.releaseScreen()

        }
        // The edit button shows only for true; false or null hides it.
        mViewModel.isEditable.observe(this){
            if (it != null && it){
                binding.tvEdit.visibility = View.VISIBLE
            }else{
                binding.tvEdit.visibility = View.GONE
            }
        }
        mViewModel.isDeletable.observe(this){
            // The delete button is made visible only for a true value.
            if (it != null && it)
            binding.tvDelete.visibility = View.VISIBLE
        }
        // After the toast, DeleteTaskEvent tells other subscribers about the deletion, then the
        // screen closes.
        mViewModel.isDelete.observe(this){
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            try {
                EventBus.getDefault().post(DeleteTaskEvent())

            }catch (e:Exception){}
            finish()
        }

    }

    /**
     * Set in initData and null until then.
     */
    var imgAdapter:ImagesAdapter?= null
    fun initData() {

        imgAdapter = ImagesAdapter()
        // A 4-column grid with 16dp of vertical spacing between items.
        val manager = GridLayoutManager(this@MyTaskDetailsActivity, 4)
        binding.rvImages.apply {
            layoutManager = manager
            addItemDecoration(
                GridItemDecoration.Builder(this@MyTaskDetailsActivity)
                    .verSize(
                        DisplayUtil.dp2Px(this@MyTaskDetailsActivity, 16f)
                    )
                    .build()
            )
            adapter = imgAdapter
        }


        // Opens PostDetailActivity2 at the tapped position with the adapter's whole list, cast to
        // ArrayList<String>.
        imgAdapter?.setOnItemClickListener { adapter, view, position ->
            PostDetailActivity2.start(
                this,
                null,
                position,
                123,
                adapter.data as ArrayList<String>
            )
        }
    }

    fun listeners() {
        // The compact header llSmall hides at the top and above the y of line, and shows once the
        // scroll passes it. With line.y at 300, scrollY 200 hides it, 400 shows it, and exactly
        // 300 changes nothing.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == 0){
                binding.llSmall.visibility = View.GONE
            }else if (scrollY < binding.line.y.toInt()){
                binding.llSmall.visibility = View.GONE
            }else if (scrollY > binding.line.y.toInt()){
                binding.llSmall.visibility = View.VISIBLE
            }
        })
        // Both avatars open the publisher's home page, but only once the bean has loaded.
        binding.imgSmallAvatar.setOnClickListener {
            if (mViewModel.bean.value != null){
                UserHomeActivity.start(this, mViewModel.bean.value?.publisherId!!)
            }
        }
        binding.imgAvatar.setOnClickListener {
            if (mViewModel.bean.value != null){
                UserHomeActivity.start(this, mViewModel.bean.value?.publisherId!!)
            }
        }
        binding.tvDelete.setOnClickListener {
            // Confirm locks the screen and asks for deletion, and the result comes back through
            // the isDelete observer; cancel does nothing.
            DialogUtil.showConfirm2Dialog(this,object : DialogUtil.ConfirmCallBack{
                override fun onConfirm() {
                    DialogUtil.lockScreen(this@MyTaskDetailsActivity)
                    mViewModel.toDelete()
                }

                override fun onCancel() {

                }

            },"确定要删除该任务么？")
        }
        binding.tvEdit.setOnClickListener {
            // Opens ReleaseTaskActivity with type "1" and the current bean serialized to JSON
            // under "data".
            UiSwitch.bundle(this,ReleaseTaskActivity::class.java,B().putString("type","1").putString("data",Gson().toJson(mViewModel.bean.value)).ok())

        }
        binding.tvSign.setOnClickListener {
            // Passes the task id to the sign-up list.
            UiSwitch.bundle(this,SignTaskListActivity::class.java,B().putString("id",mViewModel.bean.value?.id).ok())
        }
    }
    /**
     * Undoes the registration made in initView; a failure is logged rather than thrown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // 取消注册EventBus订阅者
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }
    /**
     * Reloads the details and hides both scene sections, and the bean observer shows them again by
     * sceneType when new data arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewTask(event: PushTaskEvent) {
        mViewModel.getInfo()
        binding.llOne.visibility= View.GONE
        binding.llTwo.visibility= View.GONE
    }
    /**
     * A failed push only reloads the details and keeps the current section visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushFailTask(event: PushTaskFailEvent) {
        mViewModel.getInfo()
    }
}
