/*
 * A screen whose initView does nothing, so it shows only what its binding lays out.
 */
package com.mi20.xs.mine.setting.privacy

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityDynamicPermissionBinding

class DynamicPermissionActivity : BaseActivity<ActivityDynamicPermissionBinding>() {
    override fun initView() {

    }
}
