/*
 * Carries one media item's metadata and formats its creation time and duration for display. It is
 * both Serializable and Parcelable. writeToParcel and the nested Creator must stay in lockstep,
 * writing and reading the same fields in the same order. Each nullable Long or Float is preceded
 * by an int flag, 0 for null and 1 for present. isVideo and isImage only test whether mimeType
 * contains that word, and they are false when mimeType is null.
 */
package com.mi20.xs.bean

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date

data class MediaData(
    var id:Long?,
    var isSelected: Boolean = false,
    var selectNO: Int = 0,
    var position: Int = -1,
    var createTime: Long = 0,
    var duration: Long?,
    var albumName:String?,
    var filePath:String?,
    var thumbNailPath:String?,
    var mimeType:String?,
    var latitude:Float?,
    var longitude:Float?
) : Parcelable, java.io.Serializable {
    /**
     * 是否是视频
     */
    val isVideo: Boolean
        get() = mimeType?.contains("video")?:false

    /**
     * 是否是图片
     */
    val isImage: Boolean
        get() = mimeType?.contains("image")?:false

    /**
     * 返回格式化时间
     */
    fun formatDate(): String {
        // A new formatter is built on each call and uses the default locale and time zone;
        // createTime is read as seconds and scaled to milliseconds, so 0 gives the epoch.
        val sdfString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date(createTime * 1000)
        return sdfString.format(date)
    }


    /**
     * 返回格式化时长
     */
    fun formatDuration(): String? {
        var nowDuration: String? = null
        duration?.let {
            val ss = 3600
            val mi = 60
            // duration is in milliseconds: 3725000 gives dr 3725, hour 1, minute 125/60 = 2 and
            // seconds 5, formatted as "01:02:05".
            var dr = duration!! / 1000
            val hour = dr / ss
            val minute = dr % ss / mi
            dr %= mi
            var hourStr = hour.toString()
            var minuteStr = minute.toString()
            var seconds = dr.toString()
            // Padding only covers single digits, so 100 hours or more prints three hour digits.
            if (hourStr.length < 2) {
                hourStr = "0$hourStr"
            }
            if (minuteStr.length < 2) {
                minuteStr = "0$minuteStr"
            }
            if (seconds.length < 2) {
                seconds = "0$seconds"
            }
            nowDuration = "$hourStr:$minuteStr:$seconds"

        }
        // Stays null when duration is null.
        return nowDuration
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads this flag before deciding whether to read the Long, which is how
        // it tells null apart.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        dest.writeInt(if(isSelected)1 else 0)
        dest.writeInt(selectNO)
        dest.writeInt(position)
        dest.writeLong(createTime)

        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(duration!!)
        }

        // Strings need no flag because writeString records null itself.
        dest.writeString(albumName)
        dest.writeString(filePath)
        dest.writeString(thumbNailPath)
        dest.writeString(mimeType)

        if (latitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(latitude!!)
        }

        if (longitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(longitude!!)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaData> = Creator()
    }

    class Creator : Parcelable.Creator<MediaData> {
        override fun createFromParcel(parcel: Parcel): MediaData {
            // Named arguments are evaluated in written order, so this list must mirror
            // writeToParcel's sequence; reordering it misreads every later field.
            return MediaData(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                isSelected = parcel.readInt() != 0,
                selectNO = parcel.readInt(),
                position = parcel.readInt(),
                createTime = parcel.readLong(),
                duration = if (parcel.readInt() == 0) null else parcel.readLong(),
                albumName = parcel.readString(),
                filePath = parcel.readString(),
                thumbNailPath = parcel.readString(),
                mimeType = parcel.readString(),
                latitude = if (parcel.readInt() == 0) null else parcel.readFloat(),
                longitude = if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<MediaData?> {
            return arrayOfNulls(size)
        }
    }
}
