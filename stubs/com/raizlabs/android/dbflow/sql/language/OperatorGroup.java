// Stand-in for DBFlow 4's OperatorGroup: "column = ?" conditions with their values. A single
// condition (Property.eq/is) is a group of one, so no separate Operator type is needed.
package com.raizlabs.android.dbflow.sql.language;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup {

    private final List<String> conditions = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(OperatorGroup operator) {
        conditions.addAll(operator.conditions);
        values.addAll(operator.values);
        return this;
    }

    public OperatorGroup and(String columnName, Object value) {
        conditions.add(QueryBuilder.quoteIfNeeded(columnName) + "=?");
        values.add(value);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    String toSql(String separator) {
        return TextUtils.join(separator, conditions);
    }
}
