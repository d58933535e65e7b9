/*
 * Lists the report reasons in display order. Entries flagged isCategory act as group headers, and
 * the entries after each header, up to the next one, belong to it. A parcel carries only the
 * constant's name, which is read back with valueOf, so the sending and receiving sides must share
 * the same constant names.
 */
package com.mi20.xs.report

import android.os.Parcel
import android.os.Parcelable

enum class ContentIllegalType(val title: String, val isCategory: Boolean) : Parcelable {
    // 内容违法
    CategoryContentIsIllegal("内容违法", true),
    PornographicVulgar("色情低俗", false),
    PoliticallySensitive("政治敏感", false),
    Crime("违法犯罪", false),
    SpamAndCounterfeitGoods("垃圾广告、售卖假货等", false),
    SpreadingRumors("造谣传谣", false),
    SuspectedOfFraud("涉嫌欺诈", false),
    AbusiveLanguage("侮辱谩骂", false),
    ViolationEquity("侵犯权益", false),
    // 其他
    CategoryOther("其他", true),
    CausingDiscomfort("引人不适", false),
    SuspectedSelfHarm("疑似自我伤害", false),
    InduceAction("诱导点赞、分享、关注", false),
    Other("其他", false);

    override fun writeToParcel(out: Parcel, p1: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentIllegalType> {
        override fun createFromParcel(parcel: Parcel): ContentIllegalType {
            // valueOf throws for a name that matches no constant, and the !! throws if the parcel
            // holds null instead of a name.
            return ContentIllegalType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ContentIllegalType?> {
            return arrayOfNulls(size)
        }
    }
}
