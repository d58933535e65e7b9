/*
 * Reuses VipLevelAdapter unchanged, passing the level list straight through.
 */
package com.mi20.xs.util

import com.mi20.xs.mine.setting.vip.VipLevelAdapter
import com.mi20.xs.mine.setting.vip.VipLevelEntity

class PayLevelAdapter(list: List<VipLevelEntity>):VipLevelAdapter(list) {
}
