// Stand-in for DBFlow 4's Property: a column of a model's table; eq/is give the condition
// "column = value", the value bound as a parameter when the query runs.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;

public class Property<T> implements IProperty {

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        // The table is dropped here; DBFlow keeps it on the property.
        this.columnName = columnName;
    }

    public OperatorGroup eq(T value) {
        return OperatorGroup.clause().and(columnName, value);
    }

    public OperatorGroup is(T value) {
        return eq(value);
    }
}
