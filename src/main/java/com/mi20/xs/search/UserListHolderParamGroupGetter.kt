/*
 * Each call runs findViewById for the paramGroup view in the given item view and returns it as
 * ParamsGroupView<UserInfo>; erasure leaves the type argument unchecked.
 */
package com.mi20.xs.search

import android.view.View
import com.mi20.xs.R
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.widget.ParamsGroupView
import kotlin.jvm.functions.Function0

internal class UserListHolderParamGroupGetter constructor(private val itemView: View) : Function0<ParamsGroupView<UserInfo>> {
    override fun invoke(): ParamsGroupView<UserInfo> {
        return itemView.findViewById<ParamsGroupView<UserInfo>>(R.id.paramGroup)
    }
}
