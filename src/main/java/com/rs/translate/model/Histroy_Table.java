/*
 * Maps Histroy objects to and from the `Histroy` SQLite table for DBFlow, through column
 * properties, SQL strings and binders. The binders copy model fields into statements or
 * ContentValues, and loadFromCursor copies them back from cursors. Inserts omit id so that
 * AUTOINCREMENT picks the key, and updateAutoIncrement writes it back into the model. Updates,
 * deletes and exists locate the row by id. The bind positions in each binder must follow the
 * column order of its matching SQL string.
 */
package com.rs.translate.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Histroy_Table extends ModelAdapter<Histroy> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Histroy.class, "id");

  public static final Property<String> srcLan = new Property<>(Histroy.class, "srcLan");

  public static final Property<String> desLan = new Property<>(Histroy.class, "desLan");

  public static final Property<String> srcText = new Property<>(Histroy.class, "srcText");

  public static final Property<String> DesText = new Property<>(Histroy.class, "DesText");

  public static final Property<Integer> bookMark = new Property<>(Histroy.class, "bookMark");

  /**
   * Same order as the columns in getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, srcLan, desLan, srcText, DesText, bookMark};

  public Histroy_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Histroy> getModelClass() {
    return Histroy.class;
  }

  @Override
  public final Histroy newInstance() {
    return new Histroy();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are first brought to backtick-quoted form, so "srcLan" and "`srcLan`" both match. The
    // switch is case-sensitive, so "destext" falls to the default and throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`srcLan`": {
        return srcLan;
      }
      case "`desLan`": {
        return desLan;
      }
      case "`srcText`": {
        return srcText;
      }
      case "`DesText`": {
        return DesText;
      }
      case "`bookMark`": {
        return bookMark;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Histroy model, Number id) {
    // intValue keeps only the low 32 bits, so a key above Integer.MAX_VALUE would not survive the
    // conversion.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(Histroy model) {
    return model.id;
  }

  @Override
  public final ModelSaver<Histroy> createSingleModelSaver() {
    // The saver follows the auto-increment path, inserting without id and handing the generated
    // key to updateAutoIncrement.
    return new AutoIncrementModelSaver<Histroy>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves id out because this feeds inserts where the database chooses the key.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Histroy model) {
    values.put("`srcLan`", model.srcLan);
    values.put("`desLan`", model.desLan);
    values.put("`srcText`", model.srcText);
    values.put("`DesText`", model.DesText);
    values.put("`bookMark`", model.bookMark);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Histroy model) {
    // Full row including id, for writes that carry an explicit key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * start shifts every position. With 0 the fields fill 1..5 of getInsertStatementQuery.
   * bindToStatement passes 1, so they fill 2..6 after id at 1 in getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Histroy model, int start) {
    statement.bindStringOrNull(start + 1, model.srcLan);
    statement.bindStringOrNull(start + 2, model.desLan);
    statement.bindStringOrNull(start + 3, model.srcText);
    statement.bindStringOrNull(start + 4, model.DesText);
    statement.bindLong(start + 5, model.bookMark);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Histroy model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Histroy model) {
    // Seven parameters are bound: the six SET values with id first, then id again at 7 for the
    // WHERE clause, so the row keeps its own key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.srcLan);
    statement.bindStringOrNull(3, model.desLan);
    statement.bindStringOrNull(4, model.srcText);
    statement.bindStringOrNull(5, model.DesText);
    statement.bindLong(6, model.bookMark);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Histroy model) {
    // Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Histroy model) {
    // Columns are read by name, so cursor column order does not matter; missing or null columns
    // take the cursor helpers' defaults.
    model.id = cursor.getIntOrDefault("id");
    model.srcLan = cursor.getStringOrDefault("srcLan");
    model.desLan = cursor.getStringOrDefault("desLan");
    model.srcText = cursor.getStringOrDefault("srcText");
    model.DesText = cursor.getStringOrDefault("DesText");
    model.bookMark = cursor.getIntOrDefault("bookMark");
  }

  @Override
  public final boolean exists(Histroy model, DatabaseWrapper wrapper) {
    // An id of 0 or below short-circuits to false without a query, so a new model always counts as
    // absent. Otherwise it checks for a row matching getPrimaryConditionClause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Histroy.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Histroy model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single condition, id equal to the model's id.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id, unlike getInsertStatementQuery; bindToStatement fills its six placeholders.
    return "INSERT INTO `Histroy`(`id`,`srcLan`,`desLan`,`srcText`,`DesText`,`bookMark`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // With AUTOINCREMENT, SQLite never reuses the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `Histroy`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `srcLan` TEXT, `desLan` TEXT, `srcText` TEXT, `DesText` TEXT, `bookMark` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Histroy` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Histroy`(`srcLan`,`desLan`,`srcText`,`DesText`,`bookMark`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`Histroy`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Needs seven bindings, which bindToUpdateStatement supplies.
    return "UPDATE `Histroy` SET `id`=?,`srcLan`=?,`desLan`=?,`srcText`=?,`DesText`=?,`bookMark`=? WHERE `id`=?";
  }
}
