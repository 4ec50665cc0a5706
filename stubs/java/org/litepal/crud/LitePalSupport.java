// Stands in for LitePal: the model base class that saves and deletes its row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.Tables;
import org.litepal.crud.async.SaveExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LitePalSupport {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private long baseObjId;

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public synchronized boolean save() {
        try {
            String table = Tables.ensure(getClass());
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues values = Tables.values(this);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) return false;
            baseObjId = id;
            Tables.setId(this, id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        SaveExecutor executor = new SaveExecutor();
        EXECUTOR.execute(() -> executor.finish(save()));
        return executor;
    }

    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        // Only this row is deleted in this stub. LitePal's delete also removes the rows of
        // associated models that depend on this one.
        int rows = LitePal.getDatabase().delete(Tables.ensure(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
