package com.dravitro.wallet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.tasks.PersistentTask;
import com.dravitro.utils.tasks.PersistentTaskScheduler;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.db.tables.CreditCardTable;
import com.dravitro.wallet.db.tables.TasksTable;
import com.dravitro.wallet.db.tables.TransactionsTable;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;

import java.util.ArrayList;
import java.util.Date;

/**
 * Questa classe fornisce l'interfaccia per eseguire query di base sul database che utilizziamo nell'applicazione
 */
public class DbAdapter implements PersistentTaskScheduler.TaskStore {
    /**
     * Null until open(); every query method assumes open() has already been called.
     */
    public SQLiteDatabase database;

    private final Context context;
    private DbOpenHelper databaseHelper;
    private EncryptionCore encryptionCore;

    /**
     * Nel costruttore non si parte da un database già aperto, bensì dal contesto
     *
     * @param ctx Context
     */
    public DbAdapter(Context ctx, EncryptionCore encryptionCore) {
        this.context = ctx;
        this.encryptionCore = encryptionCore;
    }

    /**
     * Controlla se la tabella specificata esiste nel database
     *
     * @param tableName Nome della tabella
     * @return True se la tabella esiste, False altrimenti
     */
    private boolean checkForTableExists(String tableName) {
        // The name is concatenated into the SQL; it is called only with this class's literal table
        // names.
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' " + "AND name='" + tableName + "'", null);
        boolean isTableExists = c.getCount() > 0;
        c.close();
        return isTableExists;
    }

    /**
     * The id is bound as a string argument. Returns the number of rows deleted, 0 when none
     * matched.
     */
    private int deleteEntity(String table, String column, long value) {
        return database.delete(table, column + "= ?", new String[]{value + ""});
    }

    private int getTableCount(String tableName) {

        Cursor query = database.query(tableName, null, null, null, null, null, null, null);
        int count = query.getCount();
        query.close();
        return count;
    }

    /**
     * On a constraint conflict this falls back to replace, which removes the conflicting row and
     * inserts these values, so the stored row is fully overwritten.
     */
    private void insertTransaction(Transaction transaction) {
        ContentValues transactionContentValues = TransactionsTable.createContentValues(transaction);

        try {
            database.insertOrThrow("transactions", null, transactionContentValues);
        } catch (SQLiteConstraintException e) {
            database.replace("transactions", null, transactionContentValues);
        }
    }

    /**
     * Builds an OR chain: {1, 3} gives "(state = 1 OR state = 3)". Needs at least one element,
     * because an empty array throws ArrayIndexOutOfBoundsException; the only caller checks the
     * length first.
     */
    private static String prepareStateIdQuery(int[] stateId) {

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("(");
        for (int i = 0; i < stateId.length - 1; ++i) {
            queryBuilder.append("state = ");
            queryBuilder.append(stateId[i]);
            queryBuilder.append(" OR ");
        }

        queryBuilder.append("state = ");
        queryBuilder.append(stateId[stateId.length - 1]);
        queryBuilder.append(")");

        return queryBuilder.toString();
    }

    /**
     * Svuota la tabella delle carte di credito
     */
    public void clearCreditCardTable() {
        // Drops and recreates the table instead of deleting rows. Skipped when the table is
        // missing or already empty.
        if (checkForTableExists("credit_cards") && getTableCount("credit_cards") > 0) {
            CreditCardTable.onDrop(database);
            CreditCardTable.onCreate(database);
        }
    }

    /**
     * Svuota la tabella delle attività persistenti
     */
    public void clearTasksTable() {
        if (checkForTableExists("tasks") && getTableCount("tasks") > 0) {
            TasksTable.onDrop(database);
            TasksTable.onCreate(database);
        }
    }

    /**
     * Svuota la tabella delle transazioni
     */
    public void clearTransactionsTable() {
        if (checkForTableExists("transactions") && getTableCount("transactions") > 0) {
            TransactionsTable.onDrop(database);
            TransactionsTable.onCreate(database);
        }

    }

    /**
     * Rilascia le risorse del database aperto con open()
     */
    public void close() {

        // Must follow open(), since database is null before it.
        if (database.isOpen()) {
            databaseHelper.close();
        }
    }

    /**
     * Ottiene il totale delle transazioni che hanno lo stato uguale a quello richiesto
     *
     * @param state Stato della transazione
     * @return Numero delle transazioni trovate
     */
    public int countTransactionsByStateId(int state) {
        // Only the id column is fetched, because just the row count is used.
        final Cursor cursor = database.query("transactions", new String[]{"id"}, "state" + " = ?", new String[]{state + ""}, null, null, null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Elimina la carta di credito corrispondente all'identificativo fornito
     *
     * @param creditCardId Id della carta da eliminare
     * @return Numero di carte eliminate, se va a buon fine viene eliminata una sola carta
     */
    public int deleteCreditCard(long creditCardId) {
        return deleteEntity("credit_cards", "id", creditCardId);
    }

    /**
     * Elimina l'attività corrispondente all'identificativo fornito
     *
     * @param taskId Id dell'attività da eliminare
     * @return Numero di attività eliminate, se va a buon fine viene eliminata una sola attività
     */
    @Override
    public int deletePersistentTask(long taskId) {
        return deleteEntity("tasks", "id", taskId);
    }

    /**
     * Elimina la transazione corrispondente all'identificativo fornito
     *
     * @param transactionId Id della transazione da eliminare
     */
    public void deleteTransaction(long transactionId) {
        deleteEntity("transactions", "id", transactionId);
    }

    /**
     * Ottiene la carta di credito corrispondente all'identificativo fornito
     *
     * @param creditCardId Id della carta da ottenere
     * @return La carta ottenuta, null se non viene trovata
     */
    public CreditCard getCreditCard(long creditCardId) {
        // The id is a long concatenated into the selection.
        Cursor cursor = database.query("credit_cards", null, "id" + "=" + creditCardId, null, null, null, null, null);
        CreditCard creditCard = null;

        if (cursor != null ) {
            if (cursor.moveToFirst())
                creditCard = CreditCardTable.parse(cursor);
            cursor.close();
        }

        return creditCard;
    }

    /**
     * Ottiene la carta di credito corrispondente all'alias fornito
     *
     * @param alias Alias della carta da ottenere
     * @return La carta ottenuta, null se non viene trovata
     */
    public CreditCard getCreditCard(String alias) {
        // The alias is bound as an argument. If several rows match, only the first is returned.
        Cursor cursor = database.query("credit_cards", null, "alias" + "=?", new String[] { alias }, null, null, null, null);
        CreditCard creditCard = null;

        if (cursor.moveToFirst())
            creditCard = CreditCardTable.parse(cursor);
        cursor.close();

        return creditCard;
    }

    /**
     * Ottiene la carta di credito corrispondente al tokenUniqueReference fornito
     *
     * @param tokenUniqueReference TokenUniqueReference della carta da ottenere
     * @return La carta ottenuta, null se non viene trovata
     */
    public CreditCard getCreditCardByTokenUniqueReference(String tokenUniqueReference) {
        Cursor cursor = database.query("credit_cards", null,
                "mdesTokenUniqueReference" + "=?", new String[] { tokenUniqueReference },
                null, null, null, null);
        CreditCard creditCard = null;

        if (cursor.moveToFirst())
            creditCard = CreditCardTable.parse(cursor);

        cursor.close();

        return creditCard;
    }

    /**
     * Ottiene il numero di carte di credito presenti nel database
     *
     * @return Numero di carte di credito
     */
    public int getCreditCardCount() {
        return getTableCount("credit_cards");
    }

    /**
     * Ottiene tutte le carte di credito presenti nel database
     *
     * @return Lista di carte di credito
     */
    public ArrayList<CreditCard> getCreditCards() {

        ArrayList<CreditCard> creditCardArrayList = new ArrayList<>();
        Cursor cursor = database.query("credit_cards", null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            CreditCard creditCard = CreditCardTable.parse(cursor);
            creditCardArrayList.add(creditCard);
        }
        cursor.close();
        return creditCardArrayList;
    }

    /**
     * Ottiene le transazione corrispondente all'identificativo fornito
     *
     * @param transactionId Id della transazione da ottenere
     * @return La transazione ottenuta, null se non viene trovata
     */
    public Transaction getTransaction(long transactionId) {

        // No ORDER BY is given. The loop below keeps the last row returned, which for a unique id
        // is the only one.
        Cursor cursor = database.query("transactions",
                null,
                "id" + "= ?",
                new String[]{transactionId + ""},
                null,
                null,
                null,
                null);

        Transaction transaction = null;

        while (cursor.moveToNext()) {
            transaction = TransactionsTable.parseTransaction(cursor);
        }

        cursor.close();
        return transaction;
    }

    /**
     * Ottiene tutte le transazioni presenti nel database
     *
     * @return Lista delle transazioni
     */
    public ArrayList<Transaction> getTransactions() {
        // An empty array means no state filter, so all transactions are returned, newest first.
        return this.getTransactions(new int[]{});
    }

    /**
     * Inserisce nel database la carta di crefito fornita
     *
     * @param creditCard La carta da inserire
     * @return Identificativo della carta inserita, -1 in caso di esito negativo
     */
    public long insertCreditCard(CreditCard creditCard) {
        // Returns -1 when the row already exists. On a conflict, the stored row with
        // creditCard.getId() is updated field by field instead, so the alias and any column not
        // listed keep their stored values.
        long creditCardId = -1;

        ContentValues contentValues = CreditCardTable.createContentValues(creditCard, true);

        try {
            creditCardId = database.insertOrThrow("credit_cards", null, contentValues);
        } catch (SQLiteConstraintException e) {
            // Aggiorno le credit card ignorando l'alias
            if (creditCard.getCvv() != null && !creditCard.getCvv().isEmpty()) {
                // The CVV is stored encrypted by encryptionCore. A null or empty CVV leaves the
                // stored one unchanged.
                String updateCvvQuery = "UPDATE " + "credit_cards"
                        + " SET " + "cvv" + " = '"
                        + encryptionCore.localEncrypt(creditCard.getCvv())
                        + "' WHERE " + "id" + " = " + creditCard.getId();

                database.execSQL(updateCvvQuery);
            }

            // Same rule for validation: only a non-empty value overwrites.
            if (creditCard.getValidation() != null && !creditCard.getValidation().isEmpty()) {
                String updateValidationQuery = "UPDATE " + "credit_cards"
                        + " SET " + "validation" + " = '"
                        + encryptionCore.localEncrypt(creditCard.getValidation())
                        + "' WHERE " + "id" + " = " + creditCard.getId();

                database.execSQL(updateValidationQuery);
            }

            // This can only set isVerified to 1. A false or null value never clears a stored true.
            if (creditCard.getIsVerified() != null && creditCard.getIsVerified()) {

                String isVerifingQuery = "UPDATE " + "credit_cards"
                        + " SET " + "isVerified" + " = "
                        + (creditCard.getIsVerified() ? 1 : 0)
                        + " WHERE " + "id" + " = " + creditCard.getId();
                database.execSQL(isVerifingQuery);
            }

            // Unlike the fields above, isDefault is always written, so false here clears a stored
            // default.
            String updateIsDefaultQuery = "UPDATE " + "credit_cards"
                    + " SET " + "isDefault" + " = "
                    + (creditCard.isDefault() ? 1 : 0)
                    + " WHERE " + "id" + " = " + creditCard.getId();
            database.execSQL(updateIsDefaultQuery);


            // Card MDES status fields
            if (creditCard.getMdesInfo() != null) {
                CardMdesInfo mdesInfo = creditCard.getMdesInfo();


                String updateCardMdesStatusQuery = "UPDATE " + "credit_cards"
                        + " SET "
                        + "mdesCardStatus"           + " = " + mdesInfo.getMdesCardStatus() + ", "
                        + "mdesIssuerLocked"         + " = " + (mdesInfo.isIssuerLocked()        ? 1 : 0) + ", "
                        + "mdesTokenRequestorLocked" + " = " + (mdesInfo.isTokenRequestorLocked()? 1 : 0) + ", "
                        + "mdesMobilePinLocked"      + " = " + (mdesInfo.isMobilePinLocked()     ? 1 : 0)
                        + " WHERE " + "id" + " = " + creditCard.getId();
                database.execSQL(updateCardMdesStatusQuery);


                String tokenUniqueReference = mdesInfo.getTokenUniqueReference();
                if (tokenUniqueReference != null) {
                    String updateCardMdesStatusQuery2 = "UPDATE " + "credit_cards"
                            + " SET "
                            + "mdesTokenUniqueReference" + " = ?"
                            + " WHERE " + "id" + " = " + creditCard.getId();
                    database.execSQL(updateCardMdesStatusQuery2, new Object[]{ tokenUniqueReference });
                }
            }

            // Card layout
            String cardLayout = creditCard.getCardLayout();
            // cardLayout is always written, so a null layout clears the stored one.
            if (cardLayout != null) {
                String updateCardDigitalLayoutQuery = "UPDATE " + "credit_cards"
                        + " SET " + "cardLayout" + " = ?"
                        + " WHERE " + "id" + " = " + creditCard.getId();
                database.execSQL(updateCardDigitalLayoutQuery, new Object[] { cardLayout });

            } else {
                String updateCardDigitalLayoutQuery = "UPDATE " + "credit_cards"
                        + " SET " + "cardLayout" + " = NULL"
                        + " WHERE " + "id" + " = " + creditCard.getId();
                database.execSQL(updateCardDigitalLayoutQuery);
            }

            boolean isExpiring = creditCard.isExpiring();
            String updateCardExpiringStatus = "UPDATE " + "credit_cards"
                    + " SET " + "isExpiring" + " = ?"
                    + " WHERE " + "id" + " = " + creditCard.getId();
            // Android binds a Boolean argument as 1 or 0.
            database.execSQL(updateCardExpiringStatus, new Object[] { isExpiring });

            boolean isExpired = creditCard.isExpired();
            String updateCardExpiredStatus = "UPDATE " + "credit_cards"
                    + " SET " + "isExpired" + " = ?"
                    + " WHERE " + "id" + " = " + creditCard.getId();
            database.execSQL(updateCardExpiredStatus, new Object[] { isExpired });
        }

        return creditCardId;
    }

    /**
     * Inserisce nel database il task di persistenza fornito
     *
     * @param task Task da inserire
     * @return Identificativo del task inserito, -1 in caso di esito negativo
     */
    @Override
    public long insertPersistentTask(PersistentTask task) {
        // Returns -1 when the task already exists. The existing row is then updated only with the
        // non-null and non-empty fields below.
        long id = -1;

        try {
            ContentValues contentValues = TasksTable.createContentValues(task);
            id = database.insertOrThrow("tasks", null, contentValues);
        } catch (SQLiteConstraintException e) {
            if (task.getAlias() != null && !task.getAlias().isEmpty()) {
                String updateAlias = "UPDATE " + "tasks"
                        + " SET " + "alias" + " = ?"
                        + " WHERE " + "id" + " = " + task.getId();
                database.execSQL(updateAlias, new Object[]{ task.getAlias() });
            }

            if (task.getCommandClass() != null && !task.getCommandClass().isEmpty()) {
                String updateCommandClass = "UPDATE " + "tasks"
                        + " SET " + "command_class" + " = ?"
                        + " WHERE " + "id" + " = " + task.getId();
                database.execSQL(updateCommandClass, new Object[]{ task.getCommandClass() });
            }

            if (task.getEndTimestamp() != null) {
                String updateTimestamp = "UPDATE " + "tasks"
                        + " SET " + "end_timestamp" + " = "
                        + task.getEndTimestamp()
                        + " WHERE " + "id" + " = " + task.getId();
                database.execSQL(updateTimestamp);
            }

            if (task.getData() != null) {
                String updateData = "UPDATE " + "tasks"
                        + " SET " + "data" + " = ?"
                        + " WHERE " + "id" + " = " + task.getId();
                database.execSQL(updateData, new Object[]{ task.getData() });
            }
        }

        return id;
    }

    /**
     * Inserist nel database le transazioni fornite
     *
     * @param transactions Lista di transazioni da inserire
     */
    public void insertTransactions(ArrayList<Transaction> transactions) {

        // Each insert runs on its own with no enclosing database transaction, so a failure partway
        // through keeps the rows already stored.
        for (Transaction transaction : transactions)
            insertTransaction(transaction);
    }

    /**
     * Apre il database specificato tramite il nome fornito te lo salva al suo interno per utilizzi successivi
     *
     * @param name Nome del database da aprire
     */
    public void open(String name) {
        // Reopens only when no database is open. A different name passed to an already open
        // adapter is ignored.
        if (database == null || !database.isOpen()) {
            databaseHelper = new DbOpenHelper(context, name);
            database = databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Imposta la carta di credito specificata come quella di default
     *
     * @param creditCardId Id della carta di credito che diventerà quella di default
     */
    public void setDefaultCreditCard(long creditCardId) {

        // Clears the flag on every card first, then sets it on one, leaving at most one default.
        // If the id matches no row, no card is default afterwards.
        ContentValues creditCardContentValues = new ContentValues();
        creditCardContentValues.put("isDefault", false);
        database.update("credit_cards", creditCardContentValues, null, null);

        // put overwrites the false value set above, so the second update writes true.
        creditCardContentValues.put("isDefault", true);
        database.update("credit_cards", creditCardContentValues, "id" + " = " + creditCardId, null);
    }

    /**
     * Modifica la carta specificata aggiornandola nel database con i nuovi valori forniti
     *
     * @param creditCard Carta di credito aggiornata
     * @return Numero di righe aggiornate, -1 in caso di errore
     */
    public long updateCreditCard(CreditCard creditCard) {

        // The result is the number of rows updated (0 when the id matches no row), not an id.
        ContentValues contentValues = CreditCardTable.createContentValues(creditCard, false);

        long id = -1;

        try {
            id = database.update("credit_cards", contentValues, "id" + " = " + creditCard.getId(), null);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Aggiorna la transazione specificata con i campi forniti
     *
     * @param transaction Transazione aggiornata
     */
    public void updateTransaction(Transaction transaction) {

        // Every column produced by createContentValues is overwritten for the row with this id.
        ContentValues values = TransactionsTable.createContentValues(transaction);
        database.update("transactions",
                values,
                "id" + "= ?",
                new String[]{transaction.getId() + ""});
    }

    @Override
    public int deletePersistentTask(String alias) {
        // Deletes every task sharing this alias and returns how many were removed.
        return database.delete("tasks", "alias" + "= ?", new String[]{ alias });
    }

    @Override
    public ArrayList<PersistentTask> getPersistentTasks() {

        ArrayList<PersistentTask> tasks = new ArrayList<>();
        Cursor cursor = database.query("tasks", null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            PersistentTask task = TasksTable.parse(cursor);
            tasks.add(task);
        }
        cursor.close();
        return tasks;
    }

    /**
     * Ottiene tutte le transazioni corrispondenti allo stato fornito
     *
     * @param stateID Stato delle transazioni cercate
     * @return Lista delle transazioni ottenute, vuota se non ne viene trovata alcuna
     */
    public ArrayList<Transaction> getTransactions(int[] stateID) {
        return this.getTransactions(stateID, 0, null, null);
    }

    /**
     * Ottiene tutte le transazioni corrispondenti allo stato fornito, in un range di data specifico
     *
     * @param stateID Stato delle transazioni cercate
     * @param lastID  Id dell'ultimo transazione desiderata
     * @param from    Data di inizio
     * @param to      Data di fine
     * @return Lista delle transazioni ottenute, vuota se non ne viene trovata alcuna
     */
    public ArrayList<Transaction> getTransactions(int[] stateID, long lastID, Date from, Date to) {

        StringBuilder selectionSb = new StringBuilder();

        if (null != stateID && stateID.length > 0) {
            String ss = prepareStateIdQuery(stateID);
            selectionSb.append(ss);
        }

        // A lastID of 0 means no bound. Otherwise only ids strictly below lastID are kept, for
        // paging backwards.
        if (0 != lastID) {
            if (selectionSb.length() > 0)
                selectionSb.append(" AND ");
            selectionSb.append("id" + "<").append(lastID);
        }

        // Both dates are required, and a single bound is ignored. Both ends are exclusive and
        // compared in milliseconds from Date.getTime().
        if (from != null && to != null) {

            if (selectionSb.length() > 0) {
                selectionSb.append(" AND ");
            }

            selectionSb.append("(");
            selectionSb.append("creation_timestamp" + " < ").append(to.getTime());
            selectionSb.append(" AND ");
            selectionSb.append("creation_timestamp").append(" > ").append(from.getTime());
            selectionSb.append(")");
        }


        // A null selection returns every row.
        String selection = (selectionSb.length() > 0) ? selectionSb.toString() : null;
        ArrayList<Transaction> transactions = new ArrayList<>();

        // Sorted newest first, matching the backward paging on id.
        final Cursor cursor =
                database.query(
                "transactions",
                null,
                selection,
                null,
                null,
                null,
                "creation_timestamp" + " DESC",
                null
        );

        while (cursor.moveToNext()) {
            Transaction transaction = TransactionsTable.parseTransaction(cursor);
            transactions.add(transaction);
        }

        cursor.close();
        return transactions;
    }
}
