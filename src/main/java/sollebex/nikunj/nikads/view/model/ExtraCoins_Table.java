/*
 * DBFlow ModelAdapter for ExtraCoins. It holds the column properties, the SQL for create, insert,
 * update and delete, and the binding of the model's five fields to statements, ContentValues and
 * cursors. Plain inserts leave out id so that SQLite assigns it, and AutoIncrementModelSaver
 * writes the new key back through updateAutoIncrement. A model counts as existing only when its id
 * is positive and a row with that id exists. Every statement and binder uses the column order id,
 * name, packagename, coins, status, so changing a column means changing each of them.
 */
package sollebex.nikunj.nikads.view.model;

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

/**
 * Maps ExtraCoins to SQLite, in the same way as Histroy_Table.
 */
public final class ExtraCoins_Table extends ModelAdapter<ExtraCoins> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(ExtraCoins.class, "id");

  public static final Property<String> name = new Property<>(ExtraCoins.class, "name");

  public static final Property<String> packagename = new Property<>(ExtraCoins.class, "packagename");

  public static final Property<Integer> coins = new Property<>(ExtraCoins.class, "coins");

  public static final Property<Integer> status = new Property<>(ExtraCoins.class, "status");

  /**
   * Same order as the columns of the compiled insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, name, packagename, coins, status};

  public ExtraCoins_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ExtraCoins> getModelClass() {
    return ExtraCoins.class;
  }

  @Override
  public final ExtraCoins newInstance() {
    return new ExtraCoins();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "coins" and "`coins`" both match. Any other
    // name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`packagename`": {
        return packagename;
      }
      case "`coins`": {
        return coins;
      }
      case "`status`": {
        return status;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ExtraCoins model, Number id) {
    // Called after an insert with the new row id; intValue keeps only the low 32 bits of that
    // number.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ExtraCoins model) {
    return model.id;
  }

  @Override
  public final ModelSaver<ExtraCoins> createSingleModelSaver() {
    return new AutoIncrementModelSaver<ExtraCoins>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ExtraCoins model) {
    // Keys are backtick-quoted to match the SQL. id is left out, so an insert from these values
    // lets SQLite choose the key.
    values.put("`name`", model.name);
    values.put("`packagename`", model.packagename);
    values.put("`coins`", model.coins);
    values.put("`status`", model.status);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ExtraCoins model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ExtraCoins model, int start) {
    // Indexes are offset by start: with start 0 the four values fill placeholders 1 to 4 of the
    // insert query, and bindToStatement passes 1 so they fill 2 to 5 after id.
    statement.bindStringOrNull(start + 1, model.name);
    statement.bindStringOrNull(start + 2, model.packagename);
    statement.bindLong(start + 3, model.coins);
    statement.bindLong(start + 4, model.status);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ExtraCoins model) {
    // Binds the compiled insert: id goes to placeholder 1 and the other fields follow at 2 to 5.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ExtraCoins model) {
    // Six parameters: the five SET values first, then id again for the WHERE clause.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.packagename);
    statement.bindLong(4, model.coins);
    statement.bindLong(5, model.status);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ExtraCoins model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ExtraCoins model) {
    // Each OrDefault getter returns the type's default (0 or null) when the column is absent or
    // holds SQL NULL.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.packagename = cursor.getStringOrDefault("packagename");
    model.coins = cursor.getIntOrDefault("coins");
    model.status = cursor.getIntOrDefault("status");
  }

  @Override
  public final boolean exists(ExtraCoins model, DatabaseWrapper wrapper) {
    // A model with id 0, never inserted, counts as absent without any query. Otherwise a count
    // query on the primary key decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ExtraCoins.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ExtraCoins model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the plain insert query, this one includes id and is filled by bindToStatement.
    return "INSERT INTO `ExtraCoins`(`id`,`name`,`packagename`,`coins`,`status`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `ExtraCoins`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `packagename` TEXT, `coins` INTEGER, `status` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ExtraCoins` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ExtraCoins`(`name`,`packagename`,`coins`,`status`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`ExtraCoins`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Filled by bindToUpdateStatement; the last placeholder is the id of the row to change.
    return "UPDATE `ExtraCoins` SET `id`=?,`name`=?,`packagename`=?,`coins`=?,`status`=? WHERE `id`=?";
  }
}
