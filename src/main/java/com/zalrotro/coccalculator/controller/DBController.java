package com.zalrotro.coccalculator.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrotro.coccalculator.domain.ItemInfo;
import com.zalrotro.coccalculator.service.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to a SQLite table named item, which stores each item's name and current level.
 * On first run, saveItems seeds rows inside a single transaction. updateItem changes a row's level
 * by matching its name, and getItems returns every row as a comma-joined string that
 * MainController splits back into name and level.
 */
public class DBController {

    private DataBaseHelper db;
    private static DBController instance;
    private final Context context;
    private final DataBaseHelper dbHelper;

    private DBController(Context context){
        db = new DataBaseHelper(context);
        this.context = context;
        dbHelper = new DataBaseHelper(context);
    }

    /**
     * The instance is built with the first Context passed in; Contexts passed on later calls are
     * not used.
     */
    public static DBController getInstance(Context context){
        if(instance == null){
            instance = new DBController(context);
        }
        return instance;
    }

    /**
     * The name is bound as a parameter, while the level is concatenated into the SQL text. With
     * "insert or ignore", a row that would break a table constraint is skipped instead of raising
     * an error.
     */
    public void saveUpdateItem(ItemInfo itemInfo){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        String sql = "insert or ignore into 'item' ('name', 'level') values (?," +
                itemInfo.getLevel() + ");";

        db.execSQL(sql,new String[]{itemInfo.getName()});

        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public void saveItems(List<ItemInfo> itemList){

        // One ContentValues object is reused for every row, with name and level overwritten on
        // each pass.
        ContentValues values = new ContentValues();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        for(ItemInfo item : itemList){
            values.put("name", item.getName());
            values.put("level", item.getLevel());
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed row
            // does not stop the loop or the commit.
            db.insert("item",null,values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public List<String> getItems(){

        List<String> items = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("select * from item",null);

        if(c.moveToFirst()){
            do{
                // Joins the first three columns of each row with commas. MainController reads the
                // first as the name and the second as the level.
                items.add(c.getString(0) + "," + c.getString(1) + "," + c.getString(2));
            }
            while (c.moveToNext());
        }
        // Both the cursor and the database are closed before the list is returned.
        c.close();
        db.close();

        return  items;
    }

    public void updateItem(String name, int level){

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("level",level);

        // LIKE with no wildcards matches the name ignoring ASCII case. Any % or _ inside a name
        // acts as a wildcard.
        String selection = "name LIKE ?";

        String[] selectionArgs = {name};

        db.update(
                "item",
                values,
                selection,
                selectionArgs
        );

    }

}
