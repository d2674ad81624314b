package com.zaldenix.kkdapp.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field as a table column. The column is named after the field; SqlBuilder reads
 * the annotation at run time to build the create-table SQL and the ContentValues.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EADBField {

    EADBFieldMode mode() default EADBFieldMode.Normal;

    EADBFieldType type() default EADBFieldType.Text;

    /** Column constraint. */
    enum EADBFieldMode {
        Normal(""),
        NotNull(" NOT NULL"),
        // integer key that SQLite fills on insert; never written from a model
        AutoIncrement(" PRIMARY KEY AUTOINCREMENT");

        public final String sql;

        EADBFieldMode(String sql) {
            this.sql = sql;
        }
    }

    /** Column affinity. */
    enum EADBFieldType {
        Text("TEXT"),
        Integer("INTEGER");

        public final String sql;

        EADBFieldType(String sql) {
            this.sql = sql;
        }
    }
}
