/*
 * Maps Transaction objects to rows of the SQLite transactions table and back, and owns that
 * table's create, drop and upgrade steps. createContentValues flattens a Transaction into column
 * values, and parseTransaction rebuilds one from the current cursor row. The two must agree on the
 * encodings: timestamps as epoch milliseconds, currency as its ISO code, amount as plain decimal
 * text, status as its numeric id, and flags as 0 or 1. onCreate, onDrop and onUpgrade take an
 * already open SQLiteDatabase. onUpgrade migrates from a given old schema version by running later
 * steps one after another.
 */
package com.dravitro.wallet.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import android.util.Log;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.utils.data.DatabaseUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;

/**
 * Transaction database table definition.
 */
public class TransactionsTable {

    /**
     * Table name used by every statement built here, including the UPDATE inside the migration.
     */
    public static final String TABLE_NAME = "transactions";

    /**
     * SQL command for table creation.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "(id integer primary key, "
            + "receipt text, "
            + "instrument_alias text, "
            + "state integer not null, "
            + "recipient_name text not null, "
            + "creation_timestamp integer not null, "
            + "modification_timestamp integer not null, "
            + "short_description text, "
            + "description text, "
            + "currency text not null, "
            + "amount text not null, "
            + "recurring_payment integer not null, "
            + "recurring_payment_start integer not null, "
            + "required_shipping_address integer, "
            + "payment_channel integer, "
            + "recurring_payment_token string, "
            + "order_channel integer, "
            + "external_status integer)";

    /**
     * Drop table.
     */
    private static final String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Prefix for the ADD COLUMN steps in onUpgrade; a clause starting with a space is appended to
     * it.
     */
    private static final String ALTER = "ALTER TABLE " + TABLE_NAME;

    /**
     * Column names, each of which must match a column in CREATE; KEY_MERCHANT_NAME maps to the
     * recipient_name column, so renaming a constant without changing the schema breaks both
     * reading and writing.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_CREATION_TIMESTAMP = "creation_timestamp";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_AMOUNT = "amount";
    public static final String KEY_STATE = "state";
    private static final String KEY_MERCHANT_NAME = "recipient_name";
    private static final String KEY_MODIFICATION_TIMESTAMP = "modification_timestamp";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SHORT_DESCRIPTION = "short_description";
    private static final String KEY_INSTRUMENT_ALIAS = "instrument_alias";
    private static final String KEY_RECEIPT = "receipt";
    private static final String KEY_RECURRING_PAYMENT = "recurring_payment";
    private static final String KEY_RECURRING_PAYMENT_START = "recurring_payment_start";
    private static final String KEY_RECURRING_PAYMENT_TOKEN = "recurring_payment_token";
    private static final String KEY_REQUIRED_SHIPPING_ADDRESS = "required_shipping_address";
    private static final String KEY_PAYMENT_CHANNEL = "payment_channel";
    private static final String KEY_ORDER_CHANNEL = "order_channel";
    private static final String KEY_EXTERNAL_STATUS = "external_status";

    /**
     * No instances are made; every member is static.
     */
    private TransactionsTable() {
    }

    /**
     * Precondition: tx has a non-null creation date, last update date, currency, amount and
     * status, plus order data with an order channel, or a NullPointerException is thrown. The id
     * is written too, so the row carries the transaction's own id.
     */
    public static ContentValues createContentValues(final Transaction tx) {
        final ContentValues values = new ContentValues();
        values.put(KEY_ID, tx.getId());
        values.put(KEY_CREATION_TIMESTAMP, tx.getCreationDate().getTime());
        values.put(KEY_MODIFICATION_TIMESTAMP, tx.getLastUpdateDate().getTime());
        values.put(KEY_CURRENCY, tx.getCurrency().getCurrencyCode());
        // toPlainString avoids exponent notation, so parseTransaction can read the text back:
        // 12.50 is stored as "12.50" and read back as 12.50 with scale 2, while 1E+3 is stored as
        // "1000".
        values.put(KEY_AMOUNT, tx.getAmount().toPlainString());
        values.put(KEY_STATE, tx.getStatus().id);
        // recipient_name is declared not null, so a null merchant name is replaced by an empty
        // string; this also changes the caller's Transaction object.
        if (tx.getMerchantName() == null) tx.setMerchantName("");
        values.put(KEY_MERCHANT_NAME, tx.getMerchantName());
        values.put(KEY_SHORT_DESCRIPTION, tx.getShortDescription());
        values.put(KEY_DESCRIPTION, tx.getDescription());
        values.put(KEY_INSTRUMENT_ALIAS, tx.getAlias());
        values.put(KEY_RECEIPT, tx.getReceipt());
        // Booleans are stored as 1 or 0, and parseTransaction reads any non-zero value as true.
        values.put(KEY_RECURRING_PAYMENT, tx.isRecurringPayment() ? 1 : 0);
        values.put(KEY_RECURRING_PAYMENT_START, tx.isStartRecurringPayment() ? 1 : 0);
        values.put(KEY_REQUIRED_SHIPPING_ADDRESS, tx.getRequiredShippingAddress() ? 1 : 0);
        values.put(KEY_PAYMENT_CHANNEL, tx.getPaymentChannel());
        values.put(KEY_ORDER_CHANNEL, Long.valueOf(tx.getOrderData().getOrderChannel().orderChannel));
        values.put(KEY_EXTERNAL_STATUS, Long.valueOf(tx.getExternalStatus()));
        return values;
    }

    /**
     * Creates the table if it is absent. An SQLException is only logged at debug level and not
     * rethrown, so callers, including the drop-and-recreate branch of onUpgrade, carry on even
     * when creation failed.
     */
    public static void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE);
        } catch (final SQLException e) {
            Log.d("ACME-WALLET-SDK-SLIM " + TransactionsTable.class.getSimpleName(), "SQLException: " + e.getMessage());
        }
    }

    /**
     * Removes the table and all its rows; unlike onCreate, an SQL error here reaches the caller.
     */
    public static void onDrop(SQLiteDatabase db) {
        db.execSQL(DROP);
    }

    /**
     * Cases from 11 onward have no break, so each old version runs every later step in order. From
     * 15 it adds order_channel, converts the texts, then adds external_status; from 20 only the
     * external_status step runs. Versions 1 to 10 are rebuilt instead, and any oldVersion outside
     * 1 to 21 changes nothing.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Dropping the table loses every stored transaction. The fresh CREATE already has
                // order_channel and external_status, so break skips the column additions below.
                db.execSQL(DROP);
                onCreate(db);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Existing rows get -1 as their order channel.
                db.execSQL(ALTER + " ADD COLUMN " + KEY_ORDER_CHANNEL + " INTEGER DEFAULT -1");
            case 17:
            case 18:
            case 19:
                // Runs only when the local key is initialized; otherwise the three text columns
                // are left as they are.
                if (CompatibilityEncryptionCore.get().isLocalKeyInitialized()) {
                    // Reads only the id and the three text columns, then rewrites each row by its
                    // id with the localDecrypt results for merchant name, short description and
                    // description, passed as bound parameters.
                    Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID, KEY_MERCHANT_NAME, KEY_SHORT_DESCRIPTION, KEY_DESCRIPTION}, null, null, null, null, null);
                    // store the locally encrypted texts in plain form
                    if (cursor.moveToFirst()) {
                        do {
                            int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
                            String merchantName = cursor.getString(cursor.getColumnIndex(KEY_MERCHANT_NAME));
                            String shortDescription = cursor.getString(cursor.getColumnIndex(KEY_SHORT_DESCRIPTION));
                            String description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + KEY_MERCHANT_NAME + " = ?, " +
                                    KEY_SHORT_DESCRIPTION + " = ?, " +
                                    KEY_DESCRIPTION + " = ?  " +
                                    "WHERE " + KEY_ID + " = ?",
                                    new Object[]{
                                            String.valueOf(CompatibilityEncryptionCore.get().localDecrypt(merchantName)),
                                            String.valueOf(CompatibilityEncryptionCore.get().localDecrypt(shortDescription)),
                                            String.valueOf(CompatibilityEncryptionCore.get().localDecrypt(description)),
                                            id});
                        } while (cursor.moveToNext());
                    }
                    // Reached after the loop and also when the query returned no rows.
                    cursor.close();
                }
            case 20:
            case 21:
                // Checking first lets this step run on a table that already has the column, where
                // a second ADD COLUMN would fail with an SQL error; existing rows get 0.
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_EXTERNAL_STATUS)) {
                    db.execSQL(ALTER + " ADD COLUMN " + KEY_EXTERNAL_STATUS + " INTEGER DEFAULT " + "0");
                }
        }
    }

    /**
     * Precondition: the cursor is positioned on a row that holds every column read below.
     * Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO 4217
     * currency, and new BigDecimal throws NumberFormatException for amount text that is not a
     * number.
     */
    public static Transaction parseTransaction(final Cursor cursor) {
        final long id = cursor.getLong(cursor.getColumnIndex(KEY_ID));
        final long creation = cursor.getLong(cursor.getColumnIndex(KEY_CREATION_TIMESTAMP));
        // Timestamps are epoch milliseconds, as createContentValues writes them with Date.getTime.
        final Date creationTimestamp = new Date(creation);
        final long modification = cursor.getLong(cursor.getColumnIndex(KEY_MODIFICATION_TIMESTAMP));
        final Date modificationTimestamp = new Date(modification);
        final String currencyStr = cursor.getString(cursor.getColumnIndex(KEY_CURRENCY));
        final String amountStr = cursor.getString(cursor.getColumnIndex(KEY_AMOUNT));
        final BigDecimal amount = new BigDecimal(amountStr);
        // state holds the numeric status id that createContentValues writes; fromId maps it back
        // to the enum.
        final TransactionStatus state = TransactionStatus.fromId(cursor.getInt(cursor.getColumnIndex(KEY_STATE)));
        final String instrumentAlias = cursor.getString(cursor.getColumnIndex(KEY_INSTRUMENT_ALIAS));
        final String merchantName = cursor.getString(cursor.getColumnIndex(KEY_MERCHANT_NAME));
        final String shortDescription = cursor.getString(cursor.getColumnIndex(KEY_SHORT_DESCRIPTION));
        final String description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
        final String receipt = cursor.getString(cursor.getColumnIndex(KEY_RECEIPT));
        // Any non-zero value reads as true, matching the 1/0 encoding used on write.
        final boolean recurringPayment = cursor.getInt(cursor.getColumnIndex(KEY_RECURRING_PAYMENT)) != 0;
        final boolean recurringPaymentStart = cursor.getInt(cursor.getColumnIndex(KEY_RECURRING_PAYMENT_START)) != 0;
        cursor.getString(cursor.getColumnIndex(KEY_RECURRING_PAYMENT_START));
        final Boolean requiredShippingAddress = cursor.getInt(cursor.getColumnIndex(KEY_REQUIRED_SHIPPING_ADDRESS)) != 0;
        final Integer paymentChannel = cursor.getInt(cursor.getColumnIndex(KEY_PAYMENT_CHANNEL));
        // order_channel was added by the migration with default -1, so rows stored before that
        // step can read -1 here.
        final Long orderChannel = cursor.getLong(cursor.getColumnIndex(KEY_ORDER_CHANNEL));
        final long externalStatus = cursor.getLong(cursor.getColumnIndex(KEY_EXTERNAL_STATUS));
        return new Transaction(
                id,
                creationTimestamp,
                modificationTimestamp,
                Currency.getInstance(currencyStr),
                amount,
                state,
                instrumentAlias,
                merchantName,
                shortDescription,
                description,
                receipt,
                recurringPayment,
                recurringPaymentStart,
                requiredShippingAddress,
                paymentChannel,
                orderChannel,
                externalStatus
        );

    }
}
