/*
 * Maps model classes to SQLite by reflection. getColumnFields gives the one list of annotated
 * instance fields that every other method walks, so CREATE TABLE column order, ContentValues keys
 * and the cursor columns read back all use the same names. Rows are written by turning an object
 * into ContentValues with getContentValuesByObj. They are read back with getObjByCursor, which
 * needs a no-argument constructor. Reflection failures are rethrown as RuntimeException.
 */
package com.zaldenix.kkdapp.db.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds SQL and ContentValues from the @EADBField fields of a model class, and fills model
 * objects from query cursors. A model's table is named after its simple class name; each column
 * after its field.
 */
public class SqlBuilder {

    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /** The annotated fields of the class and its superclasses, superclass columns first. */
    public static List<Field> getColumnFields(Class<?> clazz) {
        // Each class is inserted at the front, so for a model extending EABaseModel the chain is
        // [EABaseModel, model]. _id, first_time and extra_1 therefore come first in the table and
        // in the values.
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields are skipped even when annotated. setAccessible lets the later
                // get/set calls reach private fields.
                if (f.isAnnotationPresent(EADBField.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    public static String getCreateTableSql(Class<?> clazz) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(getTableName(clazz)).append(" (");
        boolean first = true;
        for (Field f : getColumnFields(clazz)) {
            EADBField column = f.getAnnotation(EADBField.class);
            if (!first) {
                sb.append(", ");
            }
            first = false;
            // The mode's SQL text is appended straight after the type's, with nothing in between.
            sb.append(f.getName()).append(' ').append(column.type().sql).append(column.mode().sql);
        }
        sb.append(")");
        return sb.toString();
    }

    public static String getDropTableSql(Class<?> clazz) {
        return "DROP TABLE IF EXISTS " + getTableName(clazz);
    }

    /**
     * Column values of the object. The auto-increment key is left out (SQLite assigns it), and so
     * is a first_time that was never stamped, so an update from a fresh object keeps the stored
     * time.
     */
    public static ContentValues getContentValuesByObj(Object obj) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : getColumnFields(obj.getClass())) {
                if (f.getAnnotation(EADBField.class).mode() == EADBFieldMode.AutoIncrement) {
                    continue;
                }
                String name = f.getName();
                Object value = f.get(obj);
                // first_time is a long field, so it arrives boxed as Long. 0 means saveBindId
                // never stamped it.
                if (obj instanceof EABaseModel && EABaseModel.FIRST_TIME.equals(name)
                        && ((Long) value) == 0) {
                    continue;
                }
                // Values that are not String or one of the listed boxed numbers or Boolean, such
                // as a Short or an enum, are stored as their toString() text.
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** A new object of the class with the cursor's current row in its column fields. */
    public static <T> T getObjByCursor(Cursor cursor, Class<T> clazz) {
        try {
            T obj = clazz.newInstance();
            for (Field f : getColumnFields(clazz)) {
                int index = cursor.getColumnIndex(f.getName());
                // A column missing from the cursor leaves the field at whatever the constructor
                // gave it.
                if (index < 0) {
                    continue;
                }
                Class<?> type = f.getType();
                if (cursor.isNull(index)) {
                    // A null cannot be set on a primitive field, so SQL NULL leaves it at its
                    // default (0 or false).
                    if (!type.isPrimitive()) {
                        f.set(obj, null);
                    }
                } else if (type == String.class) {
                    f.set(obj, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    f.set(obj, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    f.set(obj, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    f.set(obj, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    f.set(obj, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Booleans are read back as integers, and any non-zero value counts as true.
                    // Field types not listed here are left unset.
                    f.set(obj, cursor.getInt(index) != 0);
                }
            }
            return obj;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
