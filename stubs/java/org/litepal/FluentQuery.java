// Stands in for LitePal: a query built from a where clause and an order, read into model objects.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String table = Tables.ensure(modelClass);
        String selection = conditions.length > 0 && !conditions[0].isEmpty() ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> result = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(table, null, selection, args, null, null,
                orderBy == null || orderBy.isEmpty() ? null : orderBy)) {
            while (c.moveToNext()) result.add(Tables.read(modelClass, c));
        }
        return result;
    }
}
