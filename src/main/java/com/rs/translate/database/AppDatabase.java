/*
 * Holds the database name and schema version constants.
 */
package com.rs.translate.database;

public class AppDatabase {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 2;

}
