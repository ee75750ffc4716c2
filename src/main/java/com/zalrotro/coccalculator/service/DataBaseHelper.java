/*
 * Opens an SQLite database through SQLiteOpenHelper and creates its one item table the first time
 * the file is made.
 */
package com.zalrotro.coccalculator.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "gamecalculator.db";

  /**
   * The name primary key allows at most one row per name.
   */
  private static final String SQL_ITEM =
      "CREATE TABLE item (" +
      "name TEXT PRIMARY KEY, " +
      "level INTEGER, " +
      "started TEXT" +
      ")";

  public DataBaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The helper calls this only when no database file exists yet.
    db.execSQL(SQL_ITEM);
  }

  /**
   * Raising DATABASE_VERSION runs this, and the existing table stays as it is.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

}
