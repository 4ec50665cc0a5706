/*
 * Single database helper, reached through getDatabase(), that owns one LocalFaceDao. The dao
 * writes through the helper and bumps a counter after every insert or delete. getAll() maps each
 * counter value to a fresh query, so collectors see the new list.
 */
package com.quaronia.finevideo.common.db

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quaronia.finevideo.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import unnamed.LocalFaceItem

/** The app's own SQLite database: the face photos the user took. */
class NiceDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "nice.db", null, 1) {

    private val localFaceDao = LocalFaceDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE local_face (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, time INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getLocalFaceDao(): LocalFaceDao = localFaceDao

    /** The face photos, newest first; getAll() emits again after every change. */
    class LocalFaceDao(private val helper: SQLiteOpenHelper) {

        /**
         * The value only triggers re-queries. A StateFlow emits only on a changed value, so each
         * write increments it, and its initial 0 makes getAll() query once on collection.
         */
        private val changes = MutableStateFlow(0)

        /**
         * The query runs in the collector's context, and a StateFlow may skip values, so several
         * quick writes can lead to a single re-query.
         */
        fun getAll(): Flow<List<LocalFaceItem>> = changes.map { query() }

        fun count(): Int = DatabaseUtils.queryNumEntries(helper.readableDatabase, TABLE).toInt()

        fun insert(item: LocalFaceItem) {
            helper.writableDatabase.insert(TABLE, null, ContentValues().apply {
                put("path", item.path)
                put("time", item.time)
            })
            changes.value++
        }

        fun delete(item: LocalFaceItem) = delete(listOf(item))

        fun delete(items: List<LocalFaceItem>) {
            // Runs one delete statement per item, matched by id; an empty list still bumps the
            // counter and causes a re-query.
            items.forEach { helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(it.id.toString())) }
            changes.value++
        }

        private fun query(): List<LocalFaceItem> =
            helper.readableDatabase.rawQuery("SELECT id, path, time FROM $TABLE ORDER BY time DESC", null).use { cursor ->
                List(cursor.count) {
                    // The cursor starts before the first row, so each element advances it once
                    // before reading.
                    cursor.moveToNext()
                    LocalFaceItem(cursor.getLong(0), cursor.getString(1), cursor.getLong(2))
                }
            }

        private companion object {
            const val TABLE = "local_face"
        }
    }

    companion object {
        @Volatile
        private var database: NiceDatabase? = null

        /**
         * Double-checked: the volatile read skips the lock once the instance exists, and the
         * second check inside the lock stops two threads from each creating one.
         */
        fun getDatabase(): NiceDatabase =
            database ?: synchronized(this) { database ?: NiceDatabase(AppContext.getInstance()).also { database = it } }
    }
}
