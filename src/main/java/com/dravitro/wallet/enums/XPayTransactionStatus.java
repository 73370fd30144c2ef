/*
 * Ties each payment transaction state to the exact label text it is matched by, and resolves a
 * label back to its constant in fromString.
 */
package com.dravitro.wallet.enums;

public enum XPayTransactionStatus {
    AUTORIZZATO("Autorizzato"),
    NEGATO("Negato"),
    ANNULLATO("Annullato"),
    CONTABILIZZATO("Contabilizzato"),
    CONTABILIZZATO_PARZ("Contabilizzato Parz"),
    RIMBORSATO("Rimborsato"),
    RIMBORSATO_PARZ("Rimborsato Parz"),
    NON_CREATO("Non Creato"),
    IN_CORSO("In Corso"),
    NON_SPECIFICATO("Non specificato"),
    NON_VALIDO("");

    private final String status;

    XPayTransactionStatus(String status) {
        this.status = status;
    }

    /**
     * Compares labels with case-sensitive equals, so "autorizzato" does not match AUTORIZZATO. A
     * null or unknown label returns NON_VALIDO.
     */
    public static XPayTransactionStatus fromString(String status) {
        XPayTransactionStatus[] transactions = XPayTransactionStatus.values();

        for (XPayTransactionStatus transaction : transactions) {
            if (transaction.getStatus().equals(status)) {
                return transaction;
            }
        }

        return NON_VALIDO;
    }

    public String getStatus() {
        return status;
    }

}
