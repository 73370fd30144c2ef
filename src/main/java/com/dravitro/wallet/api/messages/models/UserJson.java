/*
 * Carries a user's profile as a flat serializable message: identity and contact data, address,
 * birth details, spouse and up to four children, verification flags, four consent flags and a
 * status code. An instance is built empty and filled through setters, copied field by field from
 * another instance, or filled from a domain User, which renames several properties and turns
 * nullable numbers into primitives that read 0 when absent. The relatives' birth dates stay as
 * Date objects, while the holder's own birth date is held as epoch milliseconds. Status is kept as
 * an int code and turned into a UserStatus only when asked for.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.domain.enums.UserStatus;

import java.io.Serializable;
import java.util.Date;

public class UserJson implements Serializable {

    private String id;
    private String ssn;
    private String sex;
    /**
     * The User constructor never sets pwd, newPwd or externalId, so these hold values only after a
     * setter call or when copied from another UserJson.
     */
    private String pwd;
    private String name;
    private String city;
    private String email;
    private String newPwd;
    /**
     * Primitive status code, so it is 0 whenever no status was given; getUserStatus converts it
     * with UserStatus.fromCode.
     */
    private int status;
    /**
     * The default "0000" survives the empty and User constructors, which never assign domain; the
     * copy constructor replaces it with the source's value, even when that value is null.
     */
    private String domain = "0000";
    private String externalSessionId;
    private String zipCode;
    private String address;
    private String country;
    private String surname;
    private String province;
    private String platform;
    /**
     * Epoch milliseconds, unlike the relatives' dates, which are Date objects; 0 stands for no
     * date, so a birth date of exactly 0 milliseconds cannot be told apart from a missing one.
     */
    private long birthDate;
    /**
     * Both the User and copy constructors store the reference they receive, so the list is shared
     * with its source rather than duplicated.
     */
    private ListJson<Question> questions;
    private PhoneNumber cellphone;
    private String birthCity;
    private String sexSpouse;
    private String externalId;
    /**
     * Reads 0 when the User had no platform UID, because a long cannot hold null.
     */
    private long platformUID;
    private String civicNumber;
    private String birthCountry;
    private String sexFirstChild;
    private String sexThirdChild;
    private String sexSecondChild;
    private String sexFourthChild;
    private Date birthDateSpouse;
    private boolean cellIsValidated;
    private boolean emailIsValidated;
    private boolean isProfileComplete;
    private Date birthDateFirstChild;
    private Date birthDateThirdChild;
    private boolean userDataServiceAuth;
    private Date birthDateSecondChild;
    private Date birthDateFourthChild;
    private boolean userDataBehaviorAuth;
    private boolean userDataTransferAuth;
    private boolean userDataCommercialAuth;
    private String nationality;
    /**
     * Reads 0 when the User gave no household count, for the same reason as platformUID.
     */
    private long numberPeopleHousehold;
    private String userLanguage;

    /**
     * Assigns each of the 45 fields from the source one to one, so the new instance shares the
     * source's questions, cellphone and Date objects; changing one of those objects through either
     * instance shows in both. A null argument throws NullPointerException on the first field read.
     */
    public UserJson(UserJson userJson) {
        this.id = userJson.id;
        this.ssn = userJson.ssn;
        this.sex = userJson.sex;
        this.pwd = userJson.pwd;
        this.name = userJson.name;
        this.city = userJson.city;
        this.email = userJson.email;
        this.newPwd = userJson.newPwd;
        this.status = userJson.status;
        this.domain = userJson.domain;
        this.externalSessionId = userJson.externalSessionId;
        this.zipCode = userJson.zipCode;
        this.address = userJson.address;
        this.country = userJson.country;
        this.surname = userJson.surname;
        this.province = userJson.province;
        this.platform = userJson.platform;
        this.birthDate = userJson.birthDate;
        this.questions = userJson.questions;
        this.cellphone = userJson.cellphone;
        this.birthCity = userJson.birthCity;
        this.sexSpouse = userJson.sexSpouse;
        this.externalId = userJson.externalId;
        this.platformUID = userJson.platformUID;
        this.civicNumber = userJson.civicNumber;
        this.birthCountry = userJson.birthCountry;
        this.sexFirstChild = userJson.sexFirstChild;
        this.sexThirdChild = userJson.sexThirdChild;
        this.sexSecondChild = userJson.sexSecondChild;
        this.sexFourthChild = userJson.sexFourthChild;
        this.birthDateSpouse = userJson.birthDateSpouse;
        this.cellIsValidated = userJson.cellIsValidated;
        this.emailIsValidated = userJson.emailIsValidated;
        this.isProfileComplete = userJson.isProfileComplete;
        this.birthDateFirstChild = userJson.birthDateFirstChild;
        this.birthDateThirdChild = userJson.birthDateThirdChild;
        this.userDataServiceAuth = userJson.userDataServiceAuth;
        this.birthDateSecondChild = userJson.birthDateSecondChild;
        this.birthDateFourthChild = userJson.birthDateFourthChild;
        this.userDataBehaviorAuth = userJson.userDataBehaviorAuth;
        this.userDataTransferAuth = userJson.userDataTransferAuth;
        this.userDataCommercialAuth = userJson.userDataCommercialAuth;
        this.nationality = userJson.nationality;
        this.numberPeopleHousehold = userJson.numberPeopleHousehold;
        this.userLanguage = userJson.userLanguage;
    }

    /**
     * Maps a domain User onto this message, with several renames: postal code becomes zipCode,
     * national ID number becomes ssn, phone becomes cellphone, and the phone and email verified
     * flags become cellIsValidated and emailIsValidated.
     */
    public UserJson(User user) {
        this.id = user.getId();
        this.name = user.getName();
        this.city = user.getCity();
        this.email = user.getEmail();
        // Guarded because assigning a null Integer to the int field would throw
        // NullPointerException on unboxing; with no status the field stays 0.
        if (user.getStatus() != null) {
            this.status = user.getStatus();
        }
        this.surname = user.getSurname();
        this.address = user.getAddress();
        this.country = user.getCountry();
        this.cellphone = user.getPhone();
        this.province = user.getProvince();
        this.platform = user.getPlatform();
        this.zipCode = user.getPostalCode();
        this.questions = user.getQuestions();
        this.birthCity = user.getBirthCity();
        this.ssn = user.getNationalIdNumber();
        this.civicNumber = user.getCivicNumber();
        this.nationality = user.getNationality();
        this.birthCountry = user.getBirthCountry();
        this.cellIsValidated = user.isPhoneVerified();
        this.emailIsValidated = user.isEmailVerified();
        this.birthDateSpouse = user.getBirthDateSpouse();
        this.isProfileComplete = user.isProfileComplete();
        this.birthDateFirstChild = user.getBirthDateFirstChild();
        this.birthDateSecondChild = user.getBirthDateSecondChild();
        this.birthDateThirdChild = user.getBirthDateThirdChild();
        this.birthDateFourthChild = user.getBirthDateFourthChild();
        // Stores getTime() of the birthday, or 0 when there is none; for example, a Date whose
        // getTime() is 1000 is stored as 1000.
        this.birthDate = user.getBirthDay() != null ? user.getBirthDay().getTime() : 0l;
        // Same unboxing guard as for status: this check and the one below leave the long fields at
        // 0 instead of failing when the User holds null.
        if (user.getPlatformUID() != null) {
            this.platformUID = user.getPlatformUID();
        }
        if (user.getNumberPeopleHousehold() != null) {
            this.numberPeopleHousehold = user.getNumberPeopleHousehold();
        }
        this.sex = user.getSex();
        this.sexSpouse = user.getSexSpouse();
        this.userLanguage = user.getUserLanguage();
        this.sexFirstChild = user.getSexFirstChild();
        this.sexSecondChild = user.getSexSecondChild();
        this.sexThirdChild = user.getSexThirdChild();
        this.sexFourthChild = user.getSexFourthChild();
        this.externalSessionId = user.getexternalSessionId();
        this.userDataBehaviorAuth = user.isUserDataBehaviorAuth();
        this.userDataCommercialAuth = user.isUserDataCommercialAuth();
        this.userDataTransferAuth = user.isUserDataTransferAuth();
        this.userDataServiceAuth = user.isUserDataServiceAuth();
    }

    /**
     * Leaves every field at its Java default except domain, so callers must fill it through the
     * setters.
     */
    public UserJson() {
        //Empty constructor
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

    public long getBirthDate() {
        return birthDate;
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

    public PhoneNumber getCellphone() {
        return cellphone;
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

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getExternalSessionId() {
        return externalSessionId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public long getNumberPeopleHousehold() {
        return numberPeopleHousehold;
    }

    public String getPlatform() {
        return platform;
    }

    public long getPlatformUID() {
        return platformUID;
    }

    public String getProvince() {
        return province;
    }

    public String getPwd() {
        return pwd;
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

    public String getSsn() {
        return ssn;
    }

    /**
     * Boxes the int field, so the result is never null; a missing status reads as 0.
     */
    public Integer getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    /**
     * Converts the stored code through UserStatus.fromCode on every call; nothing is cached, so a
     * later setStatus changes what this returns.
     */
    public UserStatus getUserStatus() {
        return UserStatus.fromCode(status);
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isCellIsValidated() {
        return cellIsValidated;
    }

    public boolean isEmailIsValidated() {
        return emailIsValidated;
    }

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

    /**
     * Expects epoch milliseconds, the same unit the User constructor stores; passing 0 marks the
     * birth date as absent.
     */
    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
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

    public void setCellIsValidated(boolean cellIsValidated) {
        this.cellIsValidated = cellIsValidated;
    }

    public void setCellphone(PhoneNumber cellphone) {
        this.cellphone = cellphone;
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

    /**
     * Overwrites the "0000" default; nothing restores that default afterward.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailIsValidated(boolean emailIsValidated) {
        this.emailIsValidated = emailIsValidated;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setExternalSessionId(String externalSessionId) {
        this.externalSessionId = externalSessionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setNumberPeopleHousehold(long numberPeopleHousehold) {
        this.numberPeopleHousehold = numberPeopleHousehold;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformUID(long platformUID) {
        this.platformUID = platformUID;
    }

    /**
     * Writes the isProfileComplete field that isProfileComplete() reads back.
     */
    public void setProfileComplete(boolean profileComplete) {
        isProfileComplete = profileComplete;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    /**
     * Takes the raw int code; for an int argument Java picks this overload over the Integer one.
     */
    public void setStatus(int status) {
        this.status = status;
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

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Unboxes the argument, so passing a null Integer throws NullPointerException instead of
     * clearing the status; a call with an Integer argument resolves here rather than to the int
     * overload.
     */
    public void setStatus(Integer integer) {
        this.status = integer;
    }
}
