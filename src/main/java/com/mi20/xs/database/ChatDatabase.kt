/*
 * Defines the Room database that holds users, conversations and messages at schema version 3, and
 * hands out one shared instance. Callers reach the three DAOs through that instance. The two
 * migrations each add a column to the message table, so a file created at version 1 or 2 is
 * carried forward without losing rows.
 */
package com.mi20.xs.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mi20.xs.database.entity.Conversation
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity

@Database(entities = [UserEntity::class, Conversation::class, Message::class], version = 3, exportSchema = false)
@TypeConverters(Converters::class)
abstract class ChatDatabase  : RoomDatabase(){

    abstract fun userDao() : UserDao
    abstract fun conversationDao(): ConversationDao
    abstract fun messageDao(): MessageDao

    companion object {

        @Volatile
        private var INSTANCE: ChatDatabase? = null

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加 contentRead 字段
                database.execSQL("ALTER TABLE message ADD COLUMN contentRead INTEGER NOT NULL DEFAULT 0")

            }
        }
        // 迁移策略：添加 createAt 字段，并用 timestamp 填充 createAt
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加 createAt 字段，再用现有的 timestamp 填充
                database.execSQL("ALTER TABLE message ADD COLUMN createAt INTEGER NOT NULL DEFAULT 0")
                // Copies each row's timestamp into the new column, so messages stored before the
                // upgrade sort and page by createAt instead of all sharing the 0 default.
                database.execSQL("UPDATE message SET createAt = timestamp")
            }
        }

        private val sRoomDatabaseCallback :  RoomDatabase.Callback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)

            }

        }

        fun getDatabase(context: Context): ChatDatabase? {
            if (INSTANCE == null) {
                synchronized(
                    ChatDatabase::class.java
                ) {
                    // The outer check skips the lock once the instance exists. This inner check
                    // stops a thread that waited on the lock from building a second instance.
                    if (INSTANCE == null) {
                        // Uses the application context, so the singleton does not hold an
                        // Activity. Both migrations are registered, so a version-1 file runs 1→2
                        // and then 2→3.
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            ChatDatabase::class.java, "chat_database"
                        ).addCallback(sRoomDatabaseCallback)
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build()



                    }
                }
            }
            return INSTANCE
        }
    }


}
