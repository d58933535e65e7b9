/*
 * Room table row for a user keyed by userId, and it can be built from a Contact.
 */
package com.mi20.xs.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mi20.xs.bean.Contact
import java.io.Serializable

@Entity(tableName = "userEntity")
data class UserEntity(
    @PrimaryKey val userId: String,
    val username: String,
    val avatarUrl: String? = null,
) : Serializable {

    companion object {
        /**
         * The contact's nickname becomes username and its avatar becomes avatarUrl; userId is kept
         * as the key.
         */
        fun from(contact: Contact): UserEntity {
            return UserEntity(
                userId = contact.userId,
                username = contact.nickname,
                avatarUrl = contact.avatar,
            )
        }
    }

}
