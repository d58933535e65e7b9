/*
 * Defines the kinds of item that can be reported, each with an integer value that other code
 * compares and passes on in place of the constant. A parcel carries only the constant name, read
 * back with valueOf, which throws for an unknown or missing name.
 */
package com.mi20.xs.report

import android.os.Parcel
import android.os.Parcelable

enum class ReportType(val value: Int, val title: String) : Parcelable {

    POST(0, "帖子"),
    DIARY(1, "日记"),
    COMMENT(2, "评论"),
    FRIEND(3, "评论"),
    TASK(4, "任务"),
    SERVER(5, "服务");

    override fun writeToParcel(out: Parcel, p1: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportType> {
        override fun createFromParcel(parcel: Parcel): ReportType {
            return ReportType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReportType?> {
            return arrayOfNulls(size)
        }
    }
}
