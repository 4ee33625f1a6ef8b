// Stand-in for DBFlow 4's SQLite query entry point. One builder serves the chains the app uses:
// select()/selectCountOf()/delete() .from(C), update(C).set(op), then .where(op) and queryList(),
// execute() or hasData(wrapper). Condition values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class SQLite<T> {

    private final String start;
    private final Class<T> table;
    private final OperatorGroup set = OperatorGroup.clause();
    private final OperatorGroup where = OperatorGroup.clause();

    private SQLite(String start, Class<T> table) {
        this.start = start;
        this.table = table;
    }

    public static SQLite<Object> select() {
        return new SQLite<>("SELECT * FROM ", null);
    }

    public static SQLite<Object> selectCountOf() {
        return new SQLite<>("SELECT COUNT(*) FROM ", null);
    }

    public static SQLite<Object> delete() {
        return new SQLite<>("DELETE FROM ", null);
    }

    public static <T> SQLite<T> update(Class<T> table) {
        return new SQLite<>("UPDATE ", table);
    }

    public <M> SQLite<M> from(Class<M> table) {
        return new SQLite<>(start, table);
    }

    public SQLite<T> set(OperatorGroup values) {
        set.and(values);
        return this;
    }

    public SQLite<T> where(OperatorGroup condition) {
        where.and(condition);
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(getQuery(), stringArgs());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void execute() {
        List<Object> args = args();
        DatabaseStatement statement = FlowManager.getWritableDatabaseForTable(table).compileStatement(getQuery());
        try {
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                // Every Number is bound as a long, so a Double loses its fraction here, whereas
                // DBFlow writes condition values into the SQL text.
                if (arg instanceof Number) {
                    statement.bindLong(i + 1, ((Number) arg).longValue());
                } else {
                    statement.bindStringOrNull(i + 1, arg == null ? null : arg.toString());
                }
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * True when the count this query selects is above 0 (used with selectCountOf()).
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = wrapper.rawQuery(getQuery(), stringArgs());
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private String getQuery() {
        String query = start + FlowManager.getModelAdapter(table).getTableName();
        if (!set.isEmpty()) {
            query += " SET " + set.toSql(",");
        }
        if (!where.isEmpty()) {
            query += " WHERE " + where.toSql(" AND ");
        }
        return query;
    }

    private List<Object> args() {
        List<Object> args = new ArrayList<>(set.values);
        args.addAll(where.values);
        return args;
    }

    private String[] stringArgs() {
        List<Object> args = args();
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
