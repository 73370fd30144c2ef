/*
 * Holds the smaller set of data sent before full registration: id, email, cellphone and password.
 * The password sits in a field named pwd but is exposed as getPassword and setPassword. The
 * three-argument constructor leaves the password null; the four-argument one delegates to it and
 * then sets pwd.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.PhoneNumber;

import java.io.Serializable;

public class UserPreRegistrationJson implements Serializable {

    private String id;
    private String email;
    private PhoneNumber cellphone;
    private String pwd;


    public UserPreRegistrationJson() {
        //Empty
    }

    public PhoneNumber getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return pwd;
    }

    public void setCellphone(PhoneNumber cellphone) {
        this.cellphone = cellphone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String pwd) {
        this.pwd = pwd;
    }

    public UserPreRegistrationJson(String id, String email, PhoneNumber cellphone) {
        this.id = id;
        this.email = email;
        this.cellphone = cellphone;
    }

    /**
     * The password comes third, before cellphone, so the argument order differs from the
     * three-argument form it delegates to.
     */
    public UserPreRegistrationJson(String id, String email, String pwd, PhoneNumber cellphone) {
        this(id, email, cellphone);
        this.pwd = pwd;
    }
}
