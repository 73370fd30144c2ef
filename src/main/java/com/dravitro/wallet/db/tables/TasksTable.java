/*
 * Defines the tasks SQLite table and maps PersistentTask objects to and from its rows. onCreate
 * and onDrop run the DDL. onUpgrade re-runs the IF NOT EXISTS create for two stored versions.
 * createContentValues builds a row for insert or update, and parse reads one cursor row back into
 * a task.
 */
package com.dravitro.wallet.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.utils.tasks.PersistentTask;

public class TasksTable {

    public static final String TABLE_NAME = "tasks";

    public static final String KEY_ID = "id";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_COMMAND_CLASS = "command_class";
    public static final String KEY_END_TIMESTAMP = "end_timestamp";
    public static final String KEY_DATA = "data";


    private TasksTable(){}


    /**
     * alias, command_class and end_timestamp are NOT NULL, so a task lacking any of them fails to
     * insert.
     */
    private static final String CREATE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
                    +KEY_ID+ " integer primary key autoincrement, "
                    +KEY_ALIAS+" text not null, "
                    +KEY_COMMAND_CLASS+" text not null, "
                    +KEY_END_TIMESTAMP+" integer not null, "
                    +KEY_DATA+" text"
                    +");";


    private static final String DROP = "DROP TABLE IF EXISTS "+TABLE_NAME;


    public static void onCreate(SQLiteDatabase db){
        db.execSQL(CREATE);
    }

    public static void onDrop(SQLiteDatabase db){
        db.execSQL(DROP);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion){
        // Only stored versions 15 and 18 reach onCreate. Because CREATE uses IF NOT EXISTS, it
        // adds the table only when it is absent and leaves an existing one and its rows untouched.
        // Every other version does nothing here.
        switch (oldVersion){
            case 15:
            case 18:onCreate(db);
            break;
        }
    }





    public static ContentValues createContentValues(PersistentTask t){
        ContentValues cv = new ContentValues();
        // The id is set only when it is non-null and positive, so a new task gets an autoincrement
        // id on insert.
        if( t.getId()!=null && t.getId() > 0 ) cv.put(KEY_ID, t.getId());

        cv.put(KEY_ALIAS, t.getAlias());
        cv.put(KEY_COMMAND_CLASS, t.getCommandClass());
        cv.put(KEY_END_TIMESTAMP, t.getEndTimestamp());
        cv.put(KEY_DATA, t.getData());

        return cv;
    }


    /**
     * Reads the row at the cursor's current position. Every column is looked up by name, so the
     * cursor's projection needs all five table columns.
     */
    public static PersistentTask parse(Cursor c){
        PersistentTask t = new PersistentTask();

        Long id = c.getLong(c.getColumnIndex(KEY_ID));
        Long endTimestamp = c.getLong(c.getColumnIndex(KEY_END_TIMESTAMP));
        String alias = c.getString(c.getColumnIndex(KEY_ALIAS));
        String commandClass = c.getString(c.getColumnIndex(KEY_COMMAND_CLASS));
        String data = c.getString(c.getColumnIndex(KEY_DATA));

        t.setId(id);
        t.setEndTimestamp(endTimestamp);
        t.setAlias(alias);
        t.setCommandClass(commandClass);
        t.setData(data);

        return t;
    }
}
