/*
 * Serializable batch of posts, tagged with a maxId.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class DataInfo(val postDtos:ArrayList<Post>,var maxId:Long):Serializable{

    override fun equals(other: Any?): Boolean {
        // Equality compares maxId only and ignores postDtos; anything that is not a DataInfo, null
        // included, is unequal.
        return if(other is DataInfo){
            other.maxId == maxId
        }else
            false
    }

}
