/*
 * Part of the LitePal stand-in (LitePal is not served): maps a model class's public fields to a
 * table of the same name (an "id" key plus one column a field) and rows back to objects.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Tables {

    private static final Map<SQLiteDatabase, Set<Class<?>>> made = new WeakHashMap<>();

    /** The database in use, with the model's table made in it. */
    public static synchronized SQLiteDatabase db(Class<?> model) {
        SQLiteDatabase db = Connector.getWritableDatabase();
        if (!made.containsKey(db)) {
            made.put(db, new HashSet<Class<?>>());
        }
        if (made.get(db).add(model)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(name(model))
                    .append(" (id integer primary key autoincrement");
            for (Field field : fields(model)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            // Here an existing table is left as it is, so a field added later gets no column;
            // LitePal adds the column when the version in litepal.xml is raised.
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static String name(Class<?> model) {
        return model.getSimpleName().toLowerCase();
    }

    static List<Field> fields(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "real";
        }
        return "text";
    }

    static ContentValues values(LitePalSupport row) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields(row.getClass())) {
            Object v = field.get(row);
            if (v == null) {
                values.putNull(field.getName());
            } else if (v instanceof Boolean) {
                values.put(field.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                values.put(field.getName(), v.toString());
            } else {
                // A field of any other type, such as a Date, goes in as toString text, and rows()
                // leaves it unset on reading; LitePal stores and reads Date fields.
                values.put(field.getName(), v.toString());
            }
        }
        return values;
    }

    static <T> List<T> rows(Class<T> model, Cursor cursor) throws Exception {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(model);
        while (cursor.moveToNext()) {
            T row = model.getDeclaredConstructor().newInstance();
            ((LitePalSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field field : fields) {
                int i = cursor.getColumnIndexOrThrow(field.getName());
                if (cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(row, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(row, cursor.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(row, cursor.getInt(i) != 0);
                } else if (t == short.class) {
                    field.set(row, cursor.getShort(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(row, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(row, cursor.getDouble(i));
                } else if (t == String.class) {
                    field.set(row, cursor.getString(i));
                }
            }
            list.add(row);
        }
        cursor.close();
        return list;
    }
}
