/*
 * Maps credit cards to and from rows of the credit_cards SQLite table, and carries that table's
 * schema forward across database versions. onCreate, onDrop and onUpgrade run the DDL. onUpgrade
 * walks a fall-through switch from the stored version: it sometimes rebuilds the table and copies
 * back the shared columns, and it re-encrypts the validation and cvv values once a local key is
 * ready. createContentValues turns a CreditCard into a row, encrypting validation and cvv through
 * the core encryption component, and parse reads a cursor row back into a CreditCard, decrypting
 * the same two fields. Both directions use the same column-name constants, so a column change
 * touches CREATE, onUpgrade and both mapping methods together.
 */
package com.dravitro.wallet.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ExternalCardDataDetails;
import com.dravitro.wallet.domain.enums.HceCardStatus;
import com.dravitro.wallet.managers.preferences.impl.DropCreditCardTablePreference;
import com.dravitro.wallet.utils.data.DatabaseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreditCardTable {

    /**
     * The database table name.
     */
    public static final String TABLE_NAME = "credit_cards";

    public static final String KEY_ID = "id";

    public static final String KEY_ALIAS = "alias";

    private static final String KEY_HOLDER = "holder";

    private static final String KEY_PAN = "pan";

    private static final String KEY_EXPIRE_MONTH = "exp_month";

    private static final String KEY_EXPIRE_YEAR = "exp_year";

    /**
     * Holds ciphertext: createContentValues stores the result of localEncrypt here, and parse
     * decrypts it before building the card.
     */
    public static final String KEY_CVV = "cvv";

    /**
     * Encrypted the same way as the cvv column: written through localEncrypt and read back through
     * localDecrypt.
     */
    public static final String KEY_VALIDATION = "validation";



    private static final String KEY_TYPE_ID = "card_type";

    private static final String KEY_TYPE_LOGO_URL = "type_logo_url";

    /**
     * Stored as a BLOB; parse reads it with getBlob into a byte array.
     */
    private static final String KEY_TYPE_LOGO = "type_logo";

    private static final String KEY_TYPE_NAME = "type_name";


    /**
     * parse returns a billing address only when this id is non-zero and at least one of the five
     * address columns below is non-null.
     */
    private static final String KEY_BILLING_ADDRESS_ID = "billing_address";

    private static final String KEY_ADDRESS = "address";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE_PROVINCE = "stateProvince";
    private static final String KEY_ZIP_CODE = "zipCode";

    // mdes
    public static final String KEY_MDES_TOKEN_UNIQUE_REFERENCE = "mdesTokenUniqueReference";

    public static final String KEY_MDES_CARD_STATUS = "mdesCardStatus";

    /**
     * This and the other two lock columns hold 1 or 0; parse treats any non-zero value as true.
     */
    public static final String KEY_MDES_ISSUER_LOCKED = "mdesIssuerLocked";

    public static final String KEY_MDES_TOKEN_REQUESTOR_LOCKED = "mdesTokenRequestorLocked";

    public static final String KEY_MDES_MOBILE_PIN_LOCKED = "mdesMobilePinLocked";

    public static final String KEY_IS_VERIFIED = "isVerified";
    public static final String KEY_IS_DEFAULT = "isDefault";
    public static final String KEY_IS_EXPIRING = "isExpiring";
    /**
     * Like the other flag columns, a null here is read by parse as false.
     */
    public static final String KEY_IS_EXPIRED = "isExpired";

    public static final String KEY_CARD_LAYOUT = "cardLayout";
    private static final String KEY_CONTRACT = "contract";

    /**
     * Rows that gain this column through onUpgrade get 0, because it is added as NOT NULL DEFAULT
     * 0.
     */
    private static final String KEY_CC_TYPE = "ccType";

    /**
     * External Card Data Details
     */
    private static final String KEY_EXTERNAL_CARD_DATA_DETAILS_ID = "external_card_data_details";

    /**
     * This column and the two weekly columns are read into ExternalCardDataDetails by parse, which
     * uses an empty string when the cursor lacks the column.
     */
    private static final String KEY_CARD_STATUS = "cardStatus";

    private static final String KEY_WEEKLY_SPENDING_LIMIT = "weeklySpendingLimit";

    private static final String KEY_WEEKLY_RESIDUAL = "weeklyResidual";


    /**
     * Private so the class is used only through its static members.
     */
    private CreditCardTable(){}


    /**
     * SQL command to create the {@link CreditCardTable#TABLE_NAME} table.
     */
    private static final String CREATE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
                    +KEY_ID+ " integer primary key autoincrement, "
                    +KEY_ALIAS+" text not null, "
                    +KEY_HOLDER+" text not null, "
                    +KEY_TYPE_ID+" integer not null, "
                    +KEY_BILLING_ADDRESS_ID+" integer, "
                    +KEY_TYPE_LOGO+" BLOB, "
                    +KEY_TYPE_NAME+" text, "
                    +KEY_TYPE_LOGO_URL+" text, "
                    +KEY_PAN+" text not null, "
                    +KEY_EXPIRE_MONTH+" integer, "
                    +KEY_EXPIRE_YEAR+" integer, "
                    +KEY_VALIDATION+" text, "
                    +KEY_CVV+" text,"
                    +KEY_ADDRESS+" text,"
                    +KEY_CITY+" text,"
                    +KEY_COUNTRY+" text,"
                    +KEY_STATE_PROVINCE+" text,"
                    +KEY_ZIP_CODE+" text, "
                    +KEY_MDES_TOKEN_UNIQUE_REFERENCE+" text, "
                    +KEY_MDES_CARD_STATUS+" integer, "
                    +KEY_MDES_ISSUER_LOCKED+" integer, "
                    +KEY_MDES_TOKEN_REQUESTOR_LOCKED+" integer, "
                    +KEY_MDES_MOBILE_PIN_LOCKED+" integer, "
                    +KEY_IS_VERIFIED +" integer, "
                    +KEY_IS_DEFAULT +" integer, "
                    +KEY_IS_EXPIRING+" integer, "
                    +KEY_IS_EXPIRED +" integer, "
                    + KEY_CARD_LAYOUT + " text, "
                    +KEY_CONTRACT+" text, "
                    +KEY_CC_TYPE +" integer, "
                    +KEY_EXTERNAL_CARD_DATA_DETAILS_ID +" integer, "
                    +KEY_CARD_STATUS +" text, "
                    +KEY_WEEKLY_SPENDING_LIMIT +" text, "
                    +KEY_WEEKLY_RESIDUAL +" text "
                    +");";



    /**
     * SQL command to drop the {@link CreditCardTable#TABLE_NAME} table.
     */
    private static final String DROP = "DROP TABLE IF EXISTS "+TABLE_NAME;


    /**
     * Executes the SQL command to create the {@link CreditCardTable#TABLE_NAME} table.
     * @param db   The database.
     */
    public static void onCreate(SQLiteDatabase db){
        db.execSQL(CREATE);
    }


    /**
     * Executes the SQL command to drop the {@link CreditCardTable#TABLE_NAME} table.
     * @param db   The database.
     */
    public static void onDrop(SQLiteDatabase db){
        db.execSQL(DROP);
        // Stores true under DropCreditCardTablePreference on every drop, including the
        // drop-and-recreate that onUpgrade performs for old versions.
        Sparkling18Core.coreManager.preferencesManager.store(true, new DropCreditCardTablePreference());
    }


    /**
     * Executes the SQL command to update the {@link CreditCardTable#TABLE_NAME} table for database versions modification.
     * @param db The database.
     * @param oldVersion Old version of the database.
     */
    public static void onUpgrade(final SQLiteDatabase db, int oldVersion){
        // Cases fall through: execution starts at the stored version and runs every later case
        // until a break or the end of the switch. For example, oldVersion 22 runs the contract
        // step, then the ccType, external-data, expired and expiring steps, and nothing before.
        switch (oldVersion){
            case 1:
            case 2:
            case 3:
                // Versions 1 to 3 add the logo columns and then fall into the drop and recreate
                // below, so their stored rows are not kept.
                db.execSQL("ALTER TABLE credit_cards ADD COLUMN type_logo BLOB");
                db.execSQL("ALTER TABLE credit_cards ADD COLUMN type_logo_url text");
                db.execSQL("ALTER TABLE credit_cards ADD COLUMN type_name text");
            case 4:
            case 5:
            case 6:
                // Rebuilds the table from CREATE, which removes every stored card. The break stops
                // here because the new schema already has every later column.
                onDrop(db);
                onCreate(db);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // Only versions 18 and 19 take this branch. The table is renamed, rebuilt from
                // CREATE, and its rows are copied back over the columns both schemas share.
                // Columns that the old table lacked come out null in the copied rows, or take
                // their declared default where one exists.
                if (oldVersion > 17) {
                    db.execSQL("ALTER TABLE " + CreditCardTable.TABLE_NAME + " RENAME TO " + CreditCardTable.TABLE_NAME + "_OLD");
                    db.execSQL(CREATE);
                    String[] columns = getSharedColumnNames(db, CreditCardTable.TABLE_NAME, CreditCardTable.TABLE_NAME + "_OLD");
                    // An empty column list would produce an INSERT with no columns, so the copy is
                    // skipped in that case.
                    if (columns.length > 0) {
                        db.execSQL("INSERT INTO " + CreditCardTable.TABLE_NAME + "(" + TextUtils.join(",", columns) + ") SELECT " + TextUtils.join(",", columns) + " FROM " + CreditCardTable.TABLE_NAME + "_OLD");
                    }
                    db.execSQL("DROP TABLE " + CreditCardTable.TABLE_NAME + "_OLD");

                } else {
                    // Versions 7 to 17 keep their rows and only gain the MDES columns and the card
                    // layout column.
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_TOKEN_UNIQUE_REFERENCE + " text");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_CARD_STATUS + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_ISSUER_LOCKED + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_TOKEN_REQUESTOR_LOCKED + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_MOBILE_PIN_LOCKED + " integer");
                    db.execSQL("ALTER TABLE " + CreditCardTable.TABLE_NAME + " ADD COLUMN " + CreditCardTable.KEY_CARD_LAYOUT + " text");
                }
                //apply change validation and cvv fields as cipherText
                if( CompatibilityEncryptionCore.get().isLocalKeyInitialized() ){
                    migrateCreditCards(db);
                } else {
                    // With no local key yet, the re-encryption is handed to a listener that holds
                    // this db reference and runs later. The switch meanwhile falls through to the
                    // column steps below.
                    CompatibilityEncryptionCore.get().setKeyListener(new CompatibilityEncryptionCore.KeyListener() {
                        @Override
                        public void onKeyAvailable() {
                            migrateCreditCards(db);
                        }
                    });
                }

            // From here on, each column is added only when it is missing. Versions that fall
            // through from above, or tables already rebuilt from CREATE, would otherwise hit
            // SQLite's duplicate-column error on ALTER TABLE ADD COLUMN.
            case 20:
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_BILLING_ADDRESS_ID)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_BILLING_ADDRESS_ID + " integer");
                }
            case 21:
            case 22:
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_CONTRACT)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CONTRACT + " text");
                }
            case 23:
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_CC_TYPE)) {
                    // SQLite needs a default when adding a NOT NULL column to a table that has
                    // rows, so every existing row gets 0.
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CC_TYPE + " integer NOT NULL DEFAULT 0");
                }
            case 24:
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_EXTERNAL_CARD_DATA_DETAILS_ID)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_EXTERNAL_CARD_DATA_DETAILS_ID + " integer");
                }
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_CARD_STATUS)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CARD_STATUS + " text");
                }
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_WEEKLY_SPENDING_LIMIT)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_WEEKLY_SPENDING_LIMIT + " text");
                }
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_WEEKLY_RESIDUAL)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_WEEKLY_RESIDUAL + " text");
                }
            case 25:
                // isExpired is added here only where a column named expired exists and isExpired
                // does not. Case 26 below adds it whenever it is still missing.
                if (DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, "expired")
                        && !DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_IS_EXPIRED)){
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRED + " integer");
                }
                // The same pairing as above: a column named expiring must exist and isExpiring
                // must not.
                if (DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, "expiring")
                        && !DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_IS_EXPIRING)){
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRING + " integer");
                }
            case 26:
                // Make sure the table has these columns, adding them when missing.
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_IS_EXPIRED)){
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRED + " integer");
                }
                if (!DatabaseUtils.columnExistsInTable(db, CreditCardTable.TABLE_NAME, KEY_IS_EXPIRING)){
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRING + " integer");
                }
        }
    }

    /**
     * Returns the column names found in both tables, in tableName1's order. For example, a new
     * table (id, alias, pan, ccType) and an old one (id, pan, alias) give id, alias, pan.
     */
    private static String[] getSharedColumnNames(SQLiteDatabase db, String tableName1, String tableName2){
        List<String> columns = new ArrayList<>();
        // WHERE 0 matches no rows, so each cursor carries only the column header. That is enough
        // for getColumnNames.
        Cursor cursor1 = db.rawQuery("SELECT * FROM "+tableName1+" WHERE 0", null);
        Cursor cursor2 = db.rawQuery("SELECT * FROM "+tableName2+" WHERE 0", null);
        List<String> table1Head = Arrays.asList(cursor1.getColumnNames());
        List<String> table2Head = Arrays.asList(cursor2.getColumnNames());
        cursor2.close();
        cursor1.close();
        for(String colName : table1Head){
            if(table2Head.contains(colName)) columns.add(colName);
        }
        return columns.toArray(new String[columns.size()]);
    }

    /**
     * Re-encrypts validation and cvv for every row. Each value is decrypted with the compatibility
     * core's localDecrypt, encrypted again with coreManager.encryptionCore, and written back by
     * id. An empty table skips the loop, because moveToFirst then returns false.
     */
    private static void migrateCreditCards(SQLiteDatabase db){
        Cursor c = db.query(CreditCardTable.TABLE_NAME, new String[]{CreditCardTable.KEY_ID, CreditCardTable.KEY_VALIDATION, CreditCardTable.KEY_CVV}, null, null, null, null, null);
        if( c.moveToFirst() ){
            do{
                int id = c.getInt(c.getColumnIndex(CreditCardTable.KEY_ID));
                String validation = CompatibilityEncryptionCore.get().localDecrypt(c.getString(c.getColumnIndex(CreditCardTable.KEY_VALIDATION)));
                String cvv = CompatibilityEncryptionCore.get().localDecrypt(c.getString(c.getColumnIndex(CreditCardTable.KEY_CVV)));

                String sql = "UPDATE " + CreditCardTable.TABLE_NAME + " SET "
                        + CreditCardTable.KEY_VALIDATION + " = '" + Sparkling18Core.coreManager.encryptionCore.localEncrypt(validation) + "', "
                        + CreditCardTable.KEY_CVV + " = '" + Sparkling18Core.coreManager.encryptionCore.localEncrypt(cvv) + "' "
                        + " WHERE "
                        + CreditCardTable.KEY_ID + " = " + id;
                db.execSQL(sql);

            }while(c.moveToNext());
        }
        c.close();
    }




    /**
     * Builds the row used for insert or update. The id is added only when it is positive, so a
     * card with id 0 gets a fresh autoincrement id. The method also changes the card it is given:
     * a null cvv becomes an empty string, and when createMdesInfo is true and the card has no MDES
     * info, a NOT_ENABLED info is attached.
     */
    public static ContentValues createContentValues(CreditCard card, boolean createMdesInfo){
        ContentValues cv = new ContentValues();

        if( card.getId() > 0 ){
            cv.put(KEY_ID, card.getId());
        }

        cv.put(KEY_ALIAS, card.getAlias());
        cv.put(KEY_HOLDER, card.getHolder());
        cv.put(KEY_TYPE_ID, card.getTypeId());
        cv.put(KEY_PAN, card.getPan());

        // Validation is stored encrypted, and parse decrypts it back.
        cv.put(KEY_VALIDATION, Sparkling18Core.coreManager.encryptionCore.localEncrypt(card.getValidation()) );
        cv.put(KEY_EXPIRE_MONTH, card.getExpireMonth());
        cv.put(KEY_EXPIRE_YEAR, card.getExpireYear());

        cv.put(KEY_TYPE_LOGO, card.getTypeLogo());
        cv.put(KEY_TYPE_LOGO_URL, card.getTypeLogoUrl());
        cv.put(KEY_TYPE_NAME, card.getTypeName());

        // cvv is not mandatory
        if (card.getCvv() == null) {
            // Writes the empty string onto the card itself, not only into the row, so the caller's
            // object changes too.
            card.setCvv("");
        }
        cv.put(KEY_CVV, Sparkling18Core.coreManager.encryptionCore.localEncrypt(card.getCvv()) );

        BillingAddress billingAddress = card.getBillingAddress();
        if (billingAddress != null) {
            // Each address field is copied from the card's BillingAddress, along with its id.
            cv.put(KEY_ADDRESS, billingAddress.getAddress());
            cv.put(KEY_CITY, billingAddress.getCity());
            cv.put(KEY_COUNTRY, billingAddress.getCountry());
            cv.put(KEY_STATE_PROVINCE, billingAddress.getStateProvince());
            cv.put(KEY_ZIP_CODE, billingAddress.getZipCode());
            cv.put(KEY_BILLING_ADDRESS_ID, billingAddress.getId());
        } else {
            // Explicit nulls clear the address columns on update when the card no longer has a
            // billing address. Leaving the keys out would keep the old values.
            cv.put(KEY_ADDRESS, (String) null);
            cv.put(KEY_CITY, (String) null);
            cv.put(KEY_COUNTRY, (String) null);
            cv.put(KEY_STATE_PROVINCE, (String) null);
            cv.put(KEY_ZIP_CODE, (String) null);
            cv.put(KEY_BILLING_ADDRESS_ID, (Long) null);
        }

        cv.put(KEY_IS_VERIFIED, card.getIsVerified());
        cv.put(KEY_IS_DEFAULT, card.isDefault());
        cv.put(KEY_IS_EXPIRING, card.isExpiring());
        cv.put(KEY_IS_EXPIRED, card.isExpired());

        // Only when createMdesInfo is true does a card without MDES info get a NOT_ENABLED one.
        // Otherwise the MDES columns are left out of the row.
        if (createMdesInfo && card.getMdesInfo() == null) {
            card.setMdesInfo(new CardMdesInfo(HceCardStatus.NOT_ENABLED.code, null));
        }

        if (card.getMdesInfo() != null) {
            CardMdesInfo mdesInfo = card.getMdesInfo();
            // A null token reference is left out, not written as null, so an update keeps whatever
            // reference the row already has.
            if (mdesInfo.getTokenUniqueReference() != null) {
                cv.put(KEY_MDES_TOKEN_UNIQUE_REFERENCE, mdesInfo.getTokenUniqueReference());
            }
            cv.put(KEY_MDES_CARD_STATUS, mdesInfo.getMdesCardStatus());
            // The booleans are stored as 1 or 0, which parse reads back with a non-zero check.
            cv.put(KEY_MDES_ISSUER_LOCKED, mdesInfo.isIssuerLocked() ? 1 : 0);
            cv.put(KEY_MDES_TOKEN_REQUESTOR_LOCKED, mdesInfo.isTokenRequestorLocked() ? 1 : 0);
            cv.put(KEY_MDES_MOBILE_PIN_LOCKED, mdesInfo.isMobilePinLocked() ? 1 : 0);
        }
        if (card.getCardLayout() != null) {
            cv.put(KEY_CARD_LAYOUT, card.getCardLayout());
        } else {
            // putNull clears any stored layout on update, where leaving the key out would keep it.
            cv.putNull(KEY_CARD_LAYOUT);
        }

        cv.put(KEY_CONTRACT, card.getContract());
        cv.put(KEY_CC_TYPE, card.getCcType());
        return cv;
    }


    /**
     * Returns the card represented by the cursor.
     * @param c The cursor.
     * @return The credit card.
     */
    public static CreditCard parse(Cursor c){
        // Reads the row at the cursor's current position, finding each column by name, and
        // decrypts validation and cvv. The address, billing id and external-data columns are first
        // checked with getColumnIndex != -1, so cursors without them still parse. The four flag
        // columns read null and 0 as false.
        int id = c.getInt(c.getColumnIndex(KEY_ID));
        String alias = c.getString(c.getColumnIndex(KEY_ALIAS));
        String holder = c.getString(c.getColumnIndex(KEY_HOLDER));
        int typeId = c.getInt(c.getColumnIndex(KEY_TYPE_ID));
        String pan = c.getString(c.getColumnIndex(KEY_PAN));
        int expireMonth = c.getInt(c.getColumnIndex(KEY_EXPIRE_MONTH));
        int expireYear = c.getInt(c.getColumnIndex(KEY_EXPIRE_YEAR));
        String validation = Sparkling18Core.coreManager.encryptionCore.localDecrypt(c.getString(c.getColumnIndex(KEY_VALIDATION)));

        byte[] typeLogo = c.getBlob(c.getColumnIndex(KEY_TYPE_LOGO));
        String typeLogoUrl = c.getString(c.getColumnIndex(KEY_TYPE_LOGO_URL));
        String typeName = c.getString(c.getColumnIndex(KEY_TYPE_NAME));


        long mdesCardStatus = c.getLong(c.getColumnIndex(KEY_MDES_CARD_STATUS));
        String mdesTokenUniqueReference = c.getString(c.getColumnIndex(KEY_MDES_TOKEN_UNIQUE_REFERENCE));
        boolean mdesIssuerLocked = c.getInt(c.getColumnIndex(KEY_MDES_ISSUER_LOCKED)) != 0;
        boolean mdesTokenRequestorLocked = c.getInt(c.getColumnIndex(KEY_MDES_TOKEN_REQUESTOR_LOCKED)) != 0;
        boolean mdesMobilePinLocked = c.getInt(c.getColumnIndex(KEY_MDES_MOBILE_PIN_LOCKED)) != 0;
        // Parse card layout
        String cardLayout = c.getString(c.getColumnIndex(KEY_CARD_LAYOUT));

        String cvv = Sparkling18Core.coreManager.encryptionCore.localDecrypt(c.getString(c.getColumnIndex(KEY_CVV)));

        String contract = c.getString(c.getColumnIndex(KEY_CONTRACT));
        int cc_type = c.getInt(c.getColumnIndex(KEY_CC_TYPE));

        BillingAddress billingAddress = new BillingAddress();

        // getColumnIndex returns -1 when the cursor has no such column, so the address fields stay
        // unset on a cursor that lacks them.
        if (c.getColumnIndex(KEY_ADDRESS) != -1) {
            String address = c.getString(c.getColumnIndex(KEY_ADDRESS));
            String city = c.getString(c.getColumnIndex(KEY_CITY));
            String country = c.getString(c.getColumnIndex(KEY_COUNTRY));
            String stateProvince = c.getString(c.getColumnIndex(KEY_STATE_PROVINCE));
            String zipCode = c.getString(c.getColumnIndex(KEY_ZIP_CODE));
            billingAddress.setAddress(address);
            billingAddress.setCountry(country);
            billingAddress.setCity(city);
            billingAddress.setStateProvince(stateProvince);
            billingAddress.setZipCode(zipCode);
        }
        if (c.getColumnIndex(KEY_BILLING_ADDRESS_ID) != -1) {
            billingAddress.setId(c.getLong(c.getColumnIndex(KEY_BILLING_ADDRESS_ID)));
        }
        // The assembled address is dropped, and null passed to the card, unless
        // checkBillingAddress accepts it.
        BillingAddress checkAddress = checkBillingAddress(billingAddress);

        ExternalCardDataDetails externalCardDataDetails = new ExternalCardDataDetails();

        if (c.getColumnIndex(KEY_EXTERNAL_CARD_DATA_DETAILS_ID) != -1) {
            externalCardDataDetails.setId(c.getLong(c.getColumnIndex(KEY_EXTERNAL_CARD_DATA_DETAILS_ID)));
        }

        // An empty string is used only when the column is absent. A present column holding null
        // gives null from getString.
        String cardStatus = "";
        String weeklySpendingLimit = "";
        String weeklyResidual = "";

        if (c.getColumnIndex(KEY_CARD_STATUS) != -1) {
            cardStatus = c.getString(c.getColumnIndex(KEY_CARD_STATUS));
        }
        if (c.getColumnIndex(KEY_WEEKLY_SPENDING_LIMIT) != -1) {
            weeklySpendingLimit = c.getString(c.getColumnIndex(KEY_WEEKLY_SPENDING_LIMIT));
        }
        if (c.getColumnIndex(KEY_WEEKLY_RESIDUAL) != -1) {
            weeklyResidual = c.getString(c.getColumnIndex(KEY_WEEKLY_RESIDUAL));
        }

        externalCardDataDetails.setCardStatus(cardStatus);
        externalCardDataDetails.setWeeklySpendingLimit(weeklySpendingLimit);
        externalCardDataDetails.setWeeklyResidual(weeklyResidual);

        // Declared as a boxed Boolean, but it always holds false or true, never null.
        Boolean isVerified = false;

        if (!c.isNull(c.getColumnIndex(KEY_IS_VERIFIED)) && c.getInt(c.getColumnIndex(KEY_IS_VERIFIED)) != 0) {
            isVerified = true;
        }
        boolean isDefault = false;
        if (!c.isNull(c.getColumnIndex(KEY_IS_DEFAULT)) && c.getInt(c.getColumnIndex(KEY_IS_DEFAULT)) != 0) {
            isDefault = true;
        }
        boolean isExpiring = false;
        if (!c.isNull(c.getColumnIndex(KEY_IS_EXPIRING)) && c.getInt(c.getColumnIndex(KEY_IS_EXPIRING)) != 0) {
            isExpiring = true;
        }
        boolean isExpired = false;
        if (!c.isNull(c.getColumnIndex(KEY_IS_EXPIRED)) && c.getInt(c.getColumnIndex(KEY_IS_EXPIRED)) != 0) {
            isExpired = true;
        }

        // An MDES info object is always built, even when every MDES column in the row is null.
        CardMdesInfo mdesInfo = new CardMdesInfo();
        mdesInfo.setMdesCardStatus(mdesCardStatus);
        mdesInfo.setTokenUniqueReference(mdesTokenUniqueReference);
        mdesInfo.setIssuerLocked(mdesIssuerLocked);
        mdesInfo.setTokenRequestorLocked(mdesTokenRequestorLocked);
        mdesInfo.setMobilePinLocked(mdesMobilePinLocked);

        return new CreditCard(id, alias, holder, pan, expireMonth, expireYear, cvv, validation, typeLogo, typeName, typeId, typeLogoUrl, checkAddress, isVerified, isDefault, mdesInfo, cardLayout, contract, cc_type, externalCardDataDetails, isExpiring, isExpired);
    }

    /**
     * Keeps the address only when its id is non-zero and at least one field is non-null, and
     * otherwise returns null. For example, id 0 with a city set gives null, and id 7 with every
     * field null also gives null.
     */
    private static BillingAddress checkBillingAddress(BillingAddress billingAddress) {
        if (billingAddress.getId() != 0 && ((billingAddress.getAddress() != null) || (billingAddress.getCity() != null) || (billingAddress.getCountry() != null) || (billingAddress.getStateProvince() != null) || (billingAddress.getZipCode() != null))) {
            return billingAddress;
        } else {
            return null;
        }
    }
}
