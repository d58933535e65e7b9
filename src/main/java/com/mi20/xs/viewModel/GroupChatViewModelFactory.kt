/*
 * Builds a GroupChatViewModel for ViewModelProvider from the group id and page size given here,
 * and rejects any other requested class.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GroupChatViewModelFactory(private val groupId: String, private val pageSize: Int = 20) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(GroupChatViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
        // The unchecked cast is sound because the check above ensures T is a supertype of
        // GroupChatViewModel.
        return GroupChatViewModel(groupId,pageSize) as T
    }
}
