/*
 * Formats dates and durations for display: an age from a birthday string, relative time-ago text
 * from a timestamp string, chat message times from epoch milliseconds, minute gaps between
 * second-based timestamps, and millisecond durations as minutes and seconds. Every companion
 * function builds its own Calendar and SimpleDateFormat on each call, and the results depend on
 * the device clock and the default time zone.
 */
package com.mi20.xs.util

import com.mi20.xs.manager.LogManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale

class DateUtil {
    companion object {
        /**
         * 计算年龄
         */
        fun getAgeFromBirthday(dateString: String): Int {
            val cal: Calendar = Calendar.getInstance()
            val yearNow: Int = cal.get(Calendar.YEAR)  //当前年
            val monthNow: Int = cal.get(Calendar.MONTH) //当前月
            val dayNow: Int = cal.get(Calendar.DAY_OF_MONTH)

            val outFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val date: Date? = outFormat.parse(dateString)
            if (date == null) return 0
            // This reuses the same Calendar, so the current year, month and day must be read
            // before this line overwrites them.
            cal.time=date
            val yearBirth: Int = cal.get(Calendar.YEAR)
            val monthBirth: Int = cal.get(Calendar.MONTH)
            val dayBirth: Int = cal.get(Calendar.DAY_OF_MONTH)
            // Example: a year gap of 20 gives 20. If the birth month is later than the current
            // month, or is the same month with a later day, the birthday is still ahead and the
            // age drops to 19.
            var age = yearNow - yearBirth
            // 今年生日还没到则少算一岁
            if (monthNow < monthBirth || (monthNow == monthBirth && dayNow < dayBirth)) {
                age--
            }
            return age
        }
        /**
         * 计算时间差
         */
        fun getTimeText(dateString: String):String{
            LogManager.e("dataString "+dateString)
            val nowStamp:Long= System.currentTimeMillis()
            var days = 0L
            var hours :Long = 0
            var minutes :Long  = 0
            var seconds:Long = 0
            val outFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val date = outFormat.parse(dateString)
            val stamp=date?.time
            // diff is in milliseconds, and the divisions below split it into whole days, leftover
            // hours and leftover minutes. For example, 90,061,000 ms gives 1 day, 1 hour and 1
            // minute.
            val diff: Long = nowStamp - stamp!!
            days = diff / (1000 * 60 * 60 * 24)
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
            minutes =((diff
                    - days * (1000 * 60 * 60 * 24)
                    - hours * (1000 * 60 * 60))
                    / (1000 * 60))
            seconds= (diff / 1000)
            if (days>0){// 超过一天显示天数和时分
                // The time shown after the day count is the hour and minute of the parsed date
                // itself, not the leftover hours and minutes of diff.
                val cal: Calendar = Calendar.getInstance()
                cal.time=date
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                val hour2 = String.format("%02d",hour)
                val minute2 = String.format("%02d",minute)
                return "$days"+"天前 "+hour2+":"+minute2
            }else{
                // Under a day, only the largest nonzero unit is shown. Below one minute, the
                // just-now text is returned, and so is any future date, because a negative diff
                // makes every unit zero or negative.
                if (hours>0){
                    val hours2 = String.format("%d",hours)
                    return "$hours2"+"小时前"
                }else{
                    if (minutes>0){
                        val minutes2 = String.format("%d",minutes)
                        return "$minutes2"+"分钟前"
                    }else{
                        return "刚刚"
                    }
                }
            }
        }
        /**
         * 计算时间差
         */
        fun getTimeText2(dateString: String):String{
            LogManager.e("dataString "+dateString)
            val nowStamp:Long= System.currentTimeMillis()
            var days = 0L
            var hours :Long = 0
            var minutes :Long  = 0
            var seconds:Long = 0
            // The calculation is the same as getTimeText, but the input has no seconds, so it must
            // match the year-month-day hour:minute pattern.
            val outFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            val date = outFormat.parse(dateString)
            val stamp=date?.time
            val diff: Long = nowStamp - stamp!!
            days = diff / (1000 * 60 * 60 * 24)
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
            minutes =((diff
                    - days * (1000 * 60 * 60 * 24)
                    - hours * (1000 * 60 * 60))
                    / (1000 * 60))
            seconds= (diff / 1000)
            if (days>0){// 超过一天显示天数和时分
                val cal: Calendar = Calendar.getInstance()
                cal.time=date
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                val hour2 = String.format("%02d",hour)
                val minute2 = String.format("%02d",minute)
                return "$days"+"天前 "+hour2+":"+minute2
            }else{
                if (hours>0){
                    val hours2 = String.format("%d",hours)
                    return "$hours2"+"小时前"
                }else{
                    if (minutes>0){
                        val minutes2 = String.format("%d",minutes)
                        return "$minutes2"+"分钟前"
                    }else{
                        return "刚刚"
                    }
                }
            }
        }
        /**
         * 消息时间的显示文本
         */
        fun getImTimeText(dateMs: Long):String{
            var showString=""
            val nowCalendar:Calendar = Calendar.getInstance()
            val nowYear = nowCalendar.get(Calendar.YEAR)
            val nowMonth = nowCalendar.get(Calendar.MONTH)+1
            val nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH)
            val dateCalendar = Calendar.getInstance()
            dateCalendar.timeInMillis=dateMs
            val year = dateCalendar.get(Calendar.YEAR)
            val month = dateCalendar.get(Calendar.MONTH)+1
            val day = dateCalendar.get(Calendar.DAY_OF_MONTH)
            // Months are shifted to one-based but only compared for equality, so the shift never
            // changes the branch. Today shows time only, the current year adds month-day, and
            // other years show the full date.
            if (nowYear==year&&nowMonth==month&&nowDay==day){//同一天
                showString=SimpleDateFormat("HH:mm", Locale.CHINA).format(dateMs)
            }else if (nowYear==year){//同一年
                showString= SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(dateMs)
            }else{//不同年
                showString=SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(dateMs)
            }

            return showString
        }

        /**
         * 计算时间差
         */
        fun getImTimeDiffMinute(startTime:Long,endTime:Long):Long{
            // startTime and endTime are in seconds and are scaled to milliseconds and back, so the
            // result is the whole-minute gap truncated toward zero. For example, 150 s gives 2,
            // and a start after the end gives a negative value.
            val startDateMinute = Date(startTime*1000)
            val endDateMinute = Date(endTime*1000)
            var diffMillisecond =endDateMinute.time-startDateMinute.time
            return diffMillisecond/1000/60
        }
        /**
         * 毫秒转换为分秒
         */
        fun mm2hsm(mmTime:Long):String{
            // Minutes are not wrapped into hours: 125,000 ms gives 02:05, and 3,725,000 ms gives
            // 62:05.
            val second=mmTime/1000
            val minute=second/60
            val sec=second%60
            return Formatter().format("%02d:%02d", minute, sec).toString()
        }
    }
}
