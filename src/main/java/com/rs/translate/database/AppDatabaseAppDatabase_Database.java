/*
 * Registers the ModelAdapters for the Histroy and ExtraCoins tables with the holder while it is
 * being built. It also reports AppDatabase's name and version to DBFlow.
 */
package com.rs.translate.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.rs.translate.model.Histroy_Table;

import sollebex.nikunj.nikads.view.model.ExtraCoins_Table;

/**
 * AppDatabase's tables, as DBFlow generates it; GeneratedDatabaseHolder registers it.
 */
public final class AppDatabaseAppDatabase_Database extends DatabaseDefinition {
  public AppDatabaseAppDatabase_Database(DatabaseHolder holder) {
    // Each adapter is added to this definition and to the holder, so DBFlow can find it later by
    // model class.
    addModelAdapter(new Histroy_Table(this), holder);
    addModelAdapter(new ExtraCoins_Table(this), holder);
  }

  @Override
  public final String getDatabaseName() {
    return AppDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    return AppDatabase.VERSION;
  }
}
