// Stand-in for DBFlow 4's FlowManager (com.raizlabs:dbflow, not served here). init(Context) loads the
// app's GeneratedDatabaseHolder by name, as DBFlow does, and opens each database it lists.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;

public class FlowManager {

    private static DatabaseHolder databaseHolder;

    public static void init(Context context) {
        try {
            databaseHolder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No GeneratedDatabaseHolder found", e);
        }
        for (DatabaseDefinition database : new HashSet<>(databaseHolder.databaseDefinitionMap.values())) {
            database.open(context);
        }
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        // A model class that no database lists gives an IllegalStateException here, where DBFlow
        // throws its own InvalidDBConfiguration.
        DatabaseDefinition database = databaseHolder == null ? null : databaseHolder.databaseDefinitionMap.get(table);
        if (database == null) {
            throw new IllegalStateException(table.getName() + " has no database: was FlowManager.init called?");
        }
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
