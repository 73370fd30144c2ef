/*
 * Holds one user's profile as a mutable, serializable record: identity and platform ids, contact
 * data with verification flags, address, birth data, spouse and up to four children, four data-use
 * consent flags, a status, a list of questions and an external session id. Instances come from the
 * field-by-field constructor, from a UserJson API message, as an independent copy of another User,
 * or empty and then filled by setters. Getters and setters read and write fields with no checks,
 * and getters hand out the stored objects themselves rather than copies. Each constructor fills a
 * different set of fields, and any field it leaves out keeps its declared default.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.UserJson;

import java.io.Serializable;
import java.util.Date;

/**
 * Questa classe contiene tutti gli attributi di una user.
 */

public class User implements Serializable {

    /**
     * The four consent flags are primitives, so they start false; only the UserJson and copy
     * constructors or the setters change them, and the field-by-field constructor leaves all four
     * false.
     */
    private boolean userDataServiceAuth;
    private boolean userDataBehaviorAuth;
    private boolean userDataTransferAuth;
    private boolean userDataCommercialAuth;
    /**
     * Boxed so that a missing status can be null; the field-by-field constructor never sets it.
     */
    private Integer status;
    /**
     * Both are boxed Longs and stay null unless a UserJson, a copy or a setter supplies them.
     */
    private Long platformUID, numberPeopleHousehold;
    /**
     * These start null, unlike the Strings declared below with an empty default.
     */
    private String id, sex, platform, sexSpouse, postalCode, nationality, civicNumber,
            streetNumber, userLanguage, sexFourthChild,
            sexSecondChild, sexFirstChild, sexThirdChild;
    /**
     * birthDay is filled from the constructor parameter named birthDate; the spouse and child
     * dates are set only through the UserJson and copy constructors or the setters.
     */
    private Date birthDay, birthDateSpouse, birthDateFourthChild, birthDateFirstChild, birthDateSecondChild, birthDateThirdChild;

    /**
     * The empty-string defaults hold only after the no-argument constructor or for fields a
     * constructor leaves alone; the other constructors assign these fields directly, so a null
     * argument or a null source value replaces the empty string with null.
     */
    private String name = "";
    private String city = "";
    private String email = "";
    private String address = "";
    private String country = "";
    private String surname = "";
    private String province = "";
    private String birthCity = "";
    private String birthCountry = "";
    private String nationalIdNumber = "";
    private String externalSessionId = "";
    /**
     * Starts null, with no default PhoneNumber created. Because no field is transient, serializing
     * a User needs PhoneNumber, ListJson and Question to be Serializable as well, or writing it
     * throws NotSerializableException.
     */
    private PhoneNumber phone;
    /**
     * Set from the constructor arguments or from UserJson's emailIsValidated and cellIsValidated;
     * nothing in this class checks them against the stored email or phone.
     */
    private boolean emailVerified;
    private boolean phoneVerified;
    private boolean isProfileComplete = false;
    /**
     * Stored and returned as the same ListJson instance, so changes a caller makes through
     * getQuestions are seen by this user.
     */
    private ListJson<Question> questions;

    /**
     * Leaves id, sex, nationality, civicNumber, platform, platformUID, status, userLanguage,
     * household size, all spouse and child data and the consent flags at their defaults. It fills
     * streetNumber, while the UserJson constructor fills civicNumber and never streetNumber.
     */
    public User(String name, String surname,
                PhoneNumber phone,
                boolean phoneVerified,
                String email,
                boolean emailVerified,
                String address,
                String streetNumber,
                String postalCode,
                String city,
                String province,
                String country,
                Date birthDate,
                String birthCity,
                String birthCountry,
                String nationalIdNumber,
                boolean isProfileCompleted,
                ListJson<Question> questions,
                String externalSessionId) {

        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.email = email;
        this.emailVerified = emailVerified;
        this.phoneVerified = phoneVerified;
        this.address = address;
        this.streetNumber = streetNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.province = province;
        this.country = country;
        // The Date is kept by reference, not copied, so later changes to the caller's Date object
        // show up in this user.
        this.birthDay = birthDate;
        this.birthCity = birthCity;
        this.birthCountry = birthCountry;
        this.nationalIdNumber = nationalIdNumber;
        this.isProfileComplete = isProfileCompleted;
        this.questions = questions;
        this.externalSessionId = externalSessionId;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public Date getBirthDateFirstChild() {
        return birthDateFirstChild;
    }

    public Date getBirthDateFourthChild() {
        return birthDateFourthChild;
    }

    public Date getBirthDateSecondChild() {
        return birthDateSecondChild;
    }

    public Date getBirthDateSpouse() {
        return birthDateSpouse;
    }

    public Date getBirthDateThirdChild() {
        return birthDateThirdChild;
    }

    /**
     * Returns the stored Date itself; calling setTime on the result changes this user, so use the
     * copy constructor when an independent value is needed.
     */
    public Date getBirthDay() {
        return birthDay;
    }

    public String getCity() {
        return city;
    }

    public String getCivicNumber() {
        return civicNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Null for users built with the field-by-field constructor or the empty one until setId is
     * called.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getNationalIdNumber() {
        return nationalIdNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public Long getNumberPeopleHousehold() {
        return numberPeopleHousehold;
    }

    /**
     * Returns the stored PhoneNumber, not a copy.
     */
    public PhoneNumber getPhone() {
        return phone;
    }

    public String getPlatform() {
        return platform;
    }

    public Long getPlatformUID() {
        return platformUID;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public ListJson<Question> getQuestions() {
        return questions;
    }

    public String getSex() {
        return sex;
    }

    public String getSexFirstChild() {
        return sexFirstChild;
    }

    public String getSexFourthChild() {
        return sexFourthChild;
    }

    public String getSexSecondChild() {
        return sexSecondChild;
    }

    public String getSexSpouse() {
        return sexSpouse;
    }

    public String getSexThirdChild() {
        return sexThirdChild;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Separate from civicNumber: neither setter touches the other field, and each constructor
     * fills only one of the two.
     */
    public String getStreetNumber() {
        return streetNumber;
    }

    public String getSurname() {
        return surname;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    /**
     * The lowercase e is part of the method name, as with setexternalSessionId, and differs from
     * UserJson's getExternalSessionId; callers must use it exactly as written.
     */
    public String getexternalSessionId() {
        return externalSessionId;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    /**
     * Pairs with setIsProfileComplete rather than setProfileComplete.
     */
    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    public boolean isUserDataBehaviorAuth() {
        return userDataBehaviorAuth;
    }

    public boolean isUserDataCommercialAuth() {
        return userDataCommercialAuth;
    }

    public boolean isUserDataServiceAuth() {
        return userDataServiceAuth;
    }

    public boolean isUserDataTransferAuth() {
        return userDataTransferAuth;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public void setBirthDateFirstChild(Date birthDateFirstChild) {
        this.birthDateFirstChild = birthDateFirstChild;
    }

    public void setBirthDateFourthChild(Date birthDateFourthChild) {
        this.birthDateFourthChild = birthDateFourthChild;
    }

    public void setBirthDateSecondChild(Date birthDateSecondChild) {
        this.birthDateSecondChild = birthDateSecondChild;
    }

    public void setBirthDateSpouse(Date birthDateSpouse) {
        this.birthDateSpouse = birthDateSpouse;
    }

    public void setBirthDateThirdChild(Date birthDateThirdChild) {
        this.birthDateThirdChild = birthDateThirdChild;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCivicNumber(String civicNumber) {
        this.civicNumber = civicNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsProfileComplete(boolean isProfileComplete) {
        this.isProfileComplete = isProfileComplete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationalIdNumber(String nationalIdNumber) {
        this.nationalIdNumber = nationalIdNumber;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNumberPeopleHousehold(Long numberPeopleHousehold) {
        this.numberPeopleHousehold = numberPeopleHousehold;
    }

    public void setPhone(PhoneNumber phone) {
        this.phone = phone;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformUID(Long platformUID) {
        this.platformUID = platformUID;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuestions(ListJson<Question> questions) {
        this.questions = questions;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSexFirstChild(String sexFirstChild) {
        this.sexFirstChild = sexFirstChild;
    }

    public void setSexFourthChild(String sexFourthChild) {
        this.sexFourthChild = sexFourthChild;
    }

    public void setSexSecondChild(String sexSecondChild) {
        this.sexSecondChild = sexSecondChild;
    }

    public void setSexSpouse(String sexSpouse) {
        this.sexSpouse = sexSpouse;
    }

    public void setSexThirdChild(String sexThirdChild) {
        this.sexThirdChild = sexThirdChild;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setUserDataBehaviorAuth(boolean userDataBehaviorAuth) {
        this.userDataBehaviorAuth = userDataBehaviorAuth;
    }

    public void setUserDataCommercialAuth(boolean userDataCommercialAuth) {
        this.userDataCommercialAuth = userDataCommercialAuth;
    }

    public void setUserDataServiceAuth(boolean userDataServiceAuth) {
        this.userDataServiceAuth = userDataServiceAuth;
    }

    public void setUserDataTransferAuth(boolean userDataTransferAuth) {
        this.userDataTransferAuth = userDataTransferAuth;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setexternalSessionId(String externalSessionId) {
        this.externalSessionId = externalSessionId;
    }

    /**
     * Translates an API message into the domain object, renaming fields on the way: cellphone
     * becomes phone, emailIsValidated and cellIsValidated become the two verified flags, zipCode
     * becomes postalCode and ssn becomes nationalIdNumber. A null argument throws
     * NullPointerException on the first call. Phone, questions and the Date values are assigned as
     * the getters return them, with no copy made here.
     */
    public User(UserJson user) {

        // Besides the copy constructor, this is the only constructor that sets id, status,
        // platform and platformUID.
        this.id = user.getId();
        this.name = user.getName();
        this.surname = user.getSurname();
        this.phone = user.getCellphone();
        this.email = user.getEmail();
        this.emailVerified = user.isEmailIsValidated();
        this.phoneVerified = user.isCellIsValidated();
        this.address = user.getAddress();
        this.civicNumber = user.getCivicNumber();
        this.postalCode = user.getZipCode();
        this.city = user.getCity();
        this.province = user.getProvince();
        this.country = user.getCountry();
        this.birthCity = user.getBirthCity();
        this.birthCountry = user.getBirthCountry();
        this.nationalIdNumber = user.getSsn();
        this.isProfileComplete = user.isProfileComplete();
        this.questions = user.getQuestions();
        this.status = user.getStatus();
        this.platform = user.getPlatform();
        this.platformUID = user.getPlatformUID();

        // a birth date of 0 means it was not set
        if (user.getBirthDate() != 0) {
            // Date(long) reads the number as milliseconds since the Unix epoch; for example
            // 86400000 gives one day after the epoch and a negative value gives a date before
            // 1970. When the guard skips this line, birthDay stays null.
            this.birthDay = new Date(user.getBirthDate());
        }

        // Unlike the birth date, the spouse and child dates already arrive as Date objects.
        // Skipping the assignment on null leaves the field at its null default, which gives the
        // same result as assigning directly.
        if (user.getBirthDateFirstChild() != null) {
            this.birthDateFirstChild = user.getBirthDateFirstChild();
        }

        if (user.getBirthDateSecondChild() != null) {
            this.birthDateSecondChild = user.getBirthDateSecondChild();
        }

        if (user.getBirthDateThirdChild() != null) {
            this.birthDateThirdChild = user.getBirthDateThirdChild();
        }

        if (user.getBirthDateFourthChild() != null) {
            this.birthDateFourthChild = user.getBirthDateFourthChild();
        }

        if (user.getBirthDateSpouse() != null) {
            this.birthDateSpouse = user.getBirthDateSpouse();
        }

        // Copied without checks, so nulls from the message stay null here.
        this.nationality = user.getNationality();
        this.numberPeopleHousehold = user.getNumberPeopleHousehold();
        this.sex = user.getSex();
        this.sexFirstChild = user.getSexFirstChild();
        this.sexSecondChild = user.getSexSecondChild();
        this.sexThirdChild = user.getSexThirdChild();
        this.sexFourthChild = user.getSexFourthChild();
        this.sexSpouse = user.getSexSpouse();
        // The String fields set in this constructor can hold null afterwards even where their
        // declaration gives an empty default, because each takes the message value as it comes.
        this.userLanguage = user.getUserLanguage();
        this.externalSessionId = user.getExternalSessionId();
        // The four consent flags come straight from the message's boolean accessors.
        this.userDataBehaviorAuth = user.isUserDataBehaviorAuth();
        this.userDataCommercialAuth = user.isUserDataCommercialAuth();
        this.userDataServiceAuth = user.isUserDataServiceAuth();
        this.userDataTransferAuth = user.isUserDataTransferAuth();
    }

    /**
     * Deep copy of the source. A null wrapper, String, Date, phone or questions list stays null
     * in the copy.
     */
    public User(User user) {

        // A null source throws NullPointerException here. Fields are read directly rather than
        // through getters, and the primitive booleans are copied by value.
        this.emailVerified = user.emailVerified;
        this.phoneVerified = user.phoneVerified;
        this.isProfileComplete = user.isProfileComplete;
        this.userDataServiceAuth = user.userDataServiceAuth;
        this.userDataBehaviorAuth = user.userDataBehaviorAuth;
        this.userDataTransferAuth = user.userDataTransferAuth;
        this.userDataCommercialAuth = user.userDataCommercialAuth;
        // Integer and Long are immutable, so the copy keeps the same value; a null stays null.
        this.status = user.status;
        this.platformUID = user.platformUID;
        this.numberPeopleHousehold = user.numberPeopleHousehold;


        // The null check is needed because new String on a null argument throws
        // NullPointerException. Each copy is a distinct String object with equal contents; Strings
        // are immutable, so this only affects comparisons with ==. A null source value stays null
        // rather than reverting to the empty default.
        this.id = user.id == null ? null : new String (user.id);
        this.sex = user.sex == null ? null : new String (user.sex);
        this.platform = user.platform == null ? null : new String (user.platform);
        this.name = user.name == null ? null : new String (user.name);
        this.city = user.city == null ? null : new String (user.city);
        this.sexSpouse = user.sexSpouse == null ? null : new String (user.sexSpouse);
        this.email = user.email == null ? null : new String (user.email);
        this.postalCode = user.postalCode == null ? null : new String (user.postalCode);
        this.nationality = user.nationality == null ? null : new String (user.nationality);
        this.civicNumber = user.civicNumber == null ? null : new String (user.civicNumber);
        this.streetNumber = user.streetNumber == null ? null : new String (user.streetNumber);
        this.userLanguage = user.userLanguage == null ? null : new String (user.userLanguage);
        this.address = user.address == null ? null : new String (user.address);
        this.country = user.country == null ? null : new String (user.country);
        this.surname = user.surname == null ? null : new String (user.surname);
        this.province = user.province == null ? null : new String (user.province);
        this.sexThirdChild = user.sexThirdChild == null ? null : new String (user.sexThirdChild);
        this.sexFirstChild = user.sexFirstChild == null ? null : new String  (user.sexFirstChild);
        this.birthCity = user.birthCity == null ? null : new String  (user.birthCity);
        this.sexFourthChild = user.sexFourthChild == null ? null : new String  (user.sexFourthChild);
        this.sexSecondChild = user.sexSecondChild == null ? null : new String (user.sexSecondChild);
        this.birthCountry = user.birthCountry == null ? null : new String  (user.birthCountry);
        this.nationalIdNumber = user.nationalIdNumber == null ? null : new String (user.nationalIdNumber);
        this.externalSessionId = user.externalSessionId == null ? null : new String  (user.externalSessionId);

        // Date is mutable, so each date is rebuilt from its millisecond value from getTime;
        // changing a Date on either user afterwards leaves the other untouched.
        this.birthDay = user.birthDay == null ? null : new Date(user.birthDay.getTime());
        this.birthDateSpouse = user.birthDateSpouse == null ? null : new Date(user.birthDateSpouse.getTime());
        this.birthDateFirstChild = user.birthDateFirstChild == null ? null : new Date(user.birthDateFirstChild.getTime());
        this.birthDateThirdChild = user.birthDateThirdChild == null ? null : new Date(user.birthDateThirdChild.getTime());
        this.birthDateSecondChild = user.birthDateSecondChild == null ? null : new Date(user.birthDateSecondChild.getTime());
        this.birthDateFourthChild = user.birthDateFourthChild == null ? null : new Date(user.birthDateFourthChild.getTime());

        // A new PhoneNumber is built from the source's getCountry and getNumber, so only those two
        // values carry over to the copy.
        this.phone = user.phone == null ? null : new PhoneNumber(user.phone.getCountry(), user.phone.getNumber());
        // A new ListJson is built from the source list rather than sharing it; what happens to the
        // Question elements is decided by ListJson's own constructor.
        this.questions = user.questions == null ? null : new ListJson<Question>(user.questions);

    }

    /**
     * Leaves all Dates, wrappers, the phone and questions null.
     */
    public User() {
    }
}
