/*
 * Abstract, serializable base for payment instruments with a fixed int id, a changeable alias and
 * a number string; subclasses supply the type and issuer names. number has package access, so
 * subclasses in this package, such as CreditCard, read and write it directly. toString returns the
 * alias, which is null if none was set.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public abstract class Instrument implements Serializable {

    private final int id;
    private String alias;
    String number;

    protected Instrument(int id, String alias, String number) {
        this.id = id;
        this.alias = alias;
        this.number = number;
    }

    public String getAlias() {
        return this.alias;
    }

    public int getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    public abstract String getTypeName();

    public abstract String getIssuerName();

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return this.alias;
    }
}
