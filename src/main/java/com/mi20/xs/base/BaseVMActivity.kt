/*
 * Activity base that adds a ViewModel, built by reflection from the second type argument, to
 * BaseActivity. It also provides shared click handlers that open the post, video, user, comment
 * and community screens.
 */
package com.mi20.xs.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.mi20.xs.bean.Post
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.im.VideoActivity
import com.mi20.xs.user.UserHomeActivity
import java.lang.reflect.ParameterizedType

abstract class BaseVMActivity<T : ViewBinding, VM : ViewModel> : BaseActivity<T>() {
    lateinit var mViewModel: VM
    override fun onCreate(savedInstanceState: Bundle?) {
        val type = javaClass.genericSuperclass
        // Index 1 is VM, so the concrete activity must extend BaseVMActivity<Binding, VM>
        // directly. NewInstanceFactory needs VM to have a public no-argument constructor.
        // mViewModel is assigned before super.onCreate, so anything the parent runs there can
        // already use it.
        val cls = (type as ParameterizedType).actualTypeArguments[1]
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(cls as Class<VM>)
        super.onCreate(savedInstanceState)
    }

    fun onItemViewClick(index: Int, post: Post) {
        // A post with a null or blank video opens the detail screen for a result, and any other
        // post opens the video player.
        if (post.video.isNullOrBlank()) {
            PostDetailActivity2.start(this, post, index, 123)
        } else {
            VideoActivity.startCommunityVideo(this, post)
        }

    }

    fun onAvatarClick(userId: String) {
        UserHomeActivity.start(this, userId)
    }

    fun onCommentButtonClick(post: Post) {
        CommentActivity.start(this, post, 0, null)
    }

    fun onLocationClick(communityId: Int) {
        CommunityDetailActivity.start(this, communityId)
    }
}
