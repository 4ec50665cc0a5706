// Stands in for LitePal: maps model classes to tables by reflection over their fields.
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Tables {
    private static final Set<Class<?>> created = new HashSet<>();
    private static int createdGeneration;

    private Tables() {
    }

    public static String name(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields marked with LitePal's @Column(ignore = true) are still stored here.
                // Fields of any type without a column type are dropped, such as associated models
                // or collections, which LitePal maps.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || type(f) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String type(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return "text";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        // In this stub a char field gets an integer column, and a Character field gets no column
        // type, so it is skipped. LitePal stores both as text.
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class
                || t == Date.class) return "integer";
        if (t == byte[].class) return "blob";
        return null;
    }

    private static boolean isId(Field f) {
        // Only a field named id counts as the key in this stub, while LitePal also accepts one
        // named _id.
        return f.getName().equalsIgnoreCase("id") && "integer".equals(type(f)) && f.getType() != boolean.class;
    }

    public static synchronized String ensure(Class<?> c) {
        String table = name(c);
        SQLiteDatabase db = LitePal.getDatabase();
        if (createdGeneration != LitePal.generation) {
            created.clear();
            createdGeneration = LitePal.generation;
        }
        if (created.contains(c)) return table;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id integer primary key autoincrement)");
        Set<String> columns = new HashSet<>();
        try (Cursor cur = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cur.moveToNext()) columns.add(cur.getString(cur.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
        }
        for (Field f : fields(c)) {
            String col = f.getName().toLowerCase(Locale.ROOT);
            if (!isId(f) && columns.add(col)) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + col + " " + type(f));
        }
        created.add(c);
        return table;
    }

    public static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : fields(model.getClass())) {
            if (isId(f)) continue;
            String col = f.getName().toLowerCase(Locale.ROOT);
            Object o = f.get(model);
            if (o == null) v.putNull(col);
            else if (o instanceof Boolean) v.put(col, (Boolean) o ? 1 : 0);
            else if (o instanceof Date) v.put(col, ((Date) o).getTime());
            else if (o instanceof Character) v.put(col, (int) (Character) o);
            else if (o instanceof Double || o instanceof Float) v.put(col, ((Number) o).doubleValue());
            else if (o instanceof Number) v.put(col, ((Number) o).longValue());
            else if (o instanceof byte[]) v.put(col, (byte[]) o);
            else v.put(col, o.toString());
        }
        return v;
    }

    public static void setId(Object model, long id) throws IllegalAccessException {
        for (Field f : fields(model.getClass())) {
            if (!isId(f)) continue;
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(model, (int) id);
            else if (t == long.class || t == Long.class) f.set(model, id);
        }
    }

    public static <T> T read(Class<T> c, Cursor cur) {
        try {
            T model = create(c);
            for (Field f : fields(c)) {
                int i = cur.getColumnIndex(f.getName().toLowerCase(Locale.ROOT));
                if (i < 0 || cur.isNull(i)) continue;
                Class<?> t = f.getType();
                Object o;
                if (t == String.class) o = cur.getString(i);
                else if (t == int.class || t == Integer.class) o = cur.getInt(i);
                else if (t == long.class || t == Long.class) o = cur.getLong(i);
                else if (t == short.class || t == Short.class) o = cur.getShort(i);
                else if (t == boolean.class || t == Boolean.class) o = cur.getInt(i) != 0;
                else if (t == double.class || t == Double.class) o = cur.getDouble(i);
                else if (t == float.class || t == Float.class) o = cur.getFloat(i);
                else if (t == char.class) o = (char) cur.getInt(i);
                else if (t == byte.class) o = (byte) cur.getInt(i);
                else if (t == Date.class) o = new Date(cur.getLong(i));
                else o = cur.getBlob(i);
                f.set(model, o);
            }
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).assignBaseObjId(cur.getLong(cur.getColumnIndexOrThrow("id")));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T create(Class<T> c) throws ReflectiveOperationException {
        Constructor<?>[] ctors = c.getDeclaredConstructors();
        java.util.Arrays.sort(ctors, Comparator.comparingInt(Constructor::getParameterCount));
        Constructor<?> ctor = ctors[0];
        ctor.setAccessible(true);
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == boolean.class) args[i] = false;
            else if (t == char.class) args[i] = (char) 0;
            else if (t == long.class) args[i] = 0L;
            else if (t == float.class) args[i] = 0f;
            else if (t == double.class) args[i] = 0d;
            else if (t == byte.class) args[i] = (byte) 0;
            else if (t == short.class) args[i] = (short) 0;
            else if (t == int.class) args[i] = 0;
        }
        return c.cast(ctor.newInstance(args));
    }
}
