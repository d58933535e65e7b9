/*
 * Shortens counts to labels by integer division: negatives give "0", 1500 gives "1K", 25000 gives
 * "2W".
 */
package com.mi20.xs.util

class NumUtil{

    companion object{

        fun getNum(num:Int): String {

            if (num < 0) return "0"

            return when(num){
                in 0..999 -> "$num"
                in 1000..9999-> "${num / 1000}K"
                in 10000..99999999->"${num/10000}W"
                else -> "${num/100000000}亿"
            }

        }
    }


}
