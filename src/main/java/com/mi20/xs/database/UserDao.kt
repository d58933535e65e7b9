/*
 * Declares Room access to the userEntity table. It provides REPLACE inserts for one or many users
 * and reads of all users, one user by id, or any single row.
 */
package com.mi20.xs.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mi20.xs.database.entity.UserEntity

/**
 * hasUsers in ChatRepository only tests getFirstUser for null. With no ORDER BY, which row comes
 * back is not fixed.
 */
@Dao
interface UserDao {
    // 插入单条
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(user: UserEntity)

    // 批量插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<UserEntity>)

    // 获取所有用户
    @Query("SELECT * FROM userEntity")
    suspend fun getAllUsers(): List<UserEntity>

    // 按 userId 查询单个用户
    @Query("SELECT * FROM userEntity WHERE userId = :userId LIMIT 1")
    suspend fun queryUserById(userId: String): UserEntity?

    @Query("SELECT * FROM userEntity LIMIT 1")
    suspend fun getFirstUser(): UserEntity?


}
