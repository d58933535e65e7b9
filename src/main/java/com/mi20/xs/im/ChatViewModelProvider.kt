/*
 * Lets callers write ChatViewModelProvider() to get MainActivity's weakly held ChatViewModel.
 */
package com.mi20.xs.im

import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.viewModel.ChatViewModel
import java.lang.ref.WeakReference

object ChatViewModelProvider {

    operator fun invoke(): WeakReference<ChatViewModel> = MainActivity.getChatViewModel()
}
