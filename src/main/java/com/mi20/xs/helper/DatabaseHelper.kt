/*
 * Opens an SQLite database, named Message by default, whose MessageRead table stores uuid text
 * keyed by an autoincrement id.
 */
package com.mi20.xs.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper (
    context: Context, name: String = "Message", version: Int = 1
) : SQLiteOpenHelper(context, name, null, version) {
    var context: Context = context
    var createMessageRead = "create table MessageRead (" +
            "id integer primary key autoincrement," +
            "uuid text)"


    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createMessageRead)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version upgrade drops MessageRead and recreates it empty, so its stored rows are
        // lost.
        db.execSQL("drop table if exists MessageRead")
        onCreate(db)
    }



}
