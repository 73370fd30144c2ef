package com.dravitro.wallet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.util.Log;
import com.dravitro.wallet.db.tables.CreditCardTable;
import com.dravitro.wallet.db.tables.TasksTable;
import com.dravitro.wallet.db.tables.TransactionsTable;

/**
 * Classe di utility utilizzata per accedere al database maggiormente con facilità.
 */

public class DbOpenHelper extends SQLiteOpenHelper {
    private final static String TAG = DbOpenHelper.class.getName();

    /**
     * Versione del database
     */
    private final static int DATABASE_VERSION = 27;

    /**
     * Costruttore di default
     * @param context   Context
     * @param dbName    Nome del database
     */
    DbOpenHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * onOpen also runs this, so each table's onCreate must be safe to repeat on a database that
     * already has the table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        CreditCardTable.onCreate(db);
        TransactionsTable.onCreate(db);
        TasksTable.onCreate(db);
    }

    /**
     * Elimina tutte le tabelle del database
     * @param db SQLiteDatabase
     */
    public void onDrop(SQLiteDatabase db) {
        TransactionsTable.onDrop(db);
        CreditCardTable.onDrop(db);
        TasksTable.onDrop(db);

    }

    /**
     * Richiamato ogni volta che viene aperto il database
     * @param db SQLiteDatabase aperto
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs table creation on every open, so a table dropped earlier exists again before any
        // query.
        onCreate(db);
        super.onOpen(db);
    }

    /**
     * Richiamato quando vi è una modifica nella versione del database, permette di attuare delle migration o meno
     * @param db            SQLiteDatabase
     * @param oldVersion    Versione precendente
     * @param newVersion    Nuova versione
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("NEXI-WALLET-SDK-SLIM " + DbOpenHelper.class.getSimpleName(),
                "Database onUpgrade() from v" + oldVersion + " to v" + newVersion);

        // Each table migrates from oldVersion on its own. newVersion is only logged, so each table
        // targets the current schema.
        TransactionsTable.onUpgrade(db, oldVersion);
        CreditCardTable.onUpgrade(db, oldVersion);
        TasksTable.onUpgrade(db, oldVersion);
    }

    /**
     * Restituisce la versione del database
     * @return intero con la versione
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }
}
