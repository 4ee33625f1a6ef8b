package com.raizlabs.android.dbflow.config;

import com.rs.translate.database.AppDatabaseAppDatabase_Database;

/**
 * The app's databases, as DBFlow generates this class; FlowManager.init loads it by this name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // The definition adds itself and its tables to this holder in its constructor, so nothing
    // keeps a reference.
    new AppDatabaseAppDatabase_Database(this);
  }
}
