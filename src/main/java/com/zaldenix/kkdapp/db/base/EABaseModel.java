package com.zaldenix.kkdapp.db.base;

import com.zaldenix.kkdapp.db.annotate.EADBField;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldMode;
import com.zaldenix.kkdapp.db.annotate.EADBField.EADBFieldType;

/**
 * Base of the table models: the columns every model table has besides its own annotated fields.
 * The table is named after the model's simple class name.
 */
public class EABaseModel {
    public static final String FIRST_TIME = "first_time";

    /** Row id, set by BaseEASQLiteOpenHelper.saveBindId and by queries. */
    @EADBField(mode = EADBFieldMode.AutoIncrement, type = EADBFieldType.Integer)
    public long _id;
    /** Time (ms) the row was first saved; stamped by saveBindId when still 0. */
    @EADBField(type = EADBFieldType.Integer)
    public long first_time;
    /** Spare column (CrediItemTab keeps a status in it). */
    @EADBField(type = EADBFieldType.Text)
    public String extra_1;
}
