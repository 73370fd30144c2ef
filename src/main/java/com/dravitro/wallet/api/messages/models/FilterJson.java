/*
 * Holds eleven optional criteria for filtering lists: a name, a description, merchant, product
 * category and store ids, a city, a province, and latitude and longitude ranges. Every field is a
 * reference type, so an unset criterion is null rather than 0. Each convenience constructor sets
 * only one group (text plus ids, name alone, or the coordinate box), and the copy constructor
 * duplicates all of them. ListJson holds one of these as its filter.
 */
package com.dravitro.wallet.api.messages.models;

public class FilterJson {

    private String city;
    private String description;
    /**
     * Integer and Double are used instead of primitives so that null can mean the criterion is not
     * set.
     */
    private Integer idMerchant;
    private Integer idProductCategory;
    private Integer idStore;
    private Double latitudeFrom;
    private Double latitudeTo;
    private Double longitudeFrom;
    private Double longitudeTo;
    private String name;
    private String province;

    /**
     * Sets description and the three ids; name, city, province and the four coordinates stay null.
     */
    public FilterJson(String description, Integer idProductCategory, Integer idMerchant, Integer idStore) {
        super();
        this.description = description;
        this.idProductCategory = idProductCategory;
        this.idMerchant = idMerchant;
        this.idStore = idStore;
    }

    public FilterJson(String name) {
        this.name = name;
    }

    /**
     * Sets only the four coordinate bounds; no check enforces that a From value is below its To
     * value.
     */
    public FilterJson(Double latitudeFrom, Double latitudeTo, Double longitudeFrom, Double longitudeTo) {
        this.latitudeFrom = latitudeFrom;
        this.latitudeTo = latitudeTo;
        this.longitudeFrom = longitudeFrom;
        this.longitudeTo = longitudeTo;
    }

    public FilterJson() {
    }

    /**
     * Copies all eleven fields; Strings, Integers and Doubles are immutable, so the copy changes
     * independently of the source. A null filter argument throws NullPointerException at the first
     * field access.
     */
    public FilterJson(FilterJson filter) {
        this.name = filter.name;
        this.description = filter.description;
        this.idProductCategory = filter.idProductCategory;
        this.idMerchant = filter.idMerchant;
        this.idStore = filter.idStore;
        this.city = filter.city;
        this.province = filter.province;
        this.latitudeFrom = filter.latitudeFrom;
        this.latitudeTo = filter.latitudeTo;
        this.longitudeFrom = filter.longitudeFrom;
        this.longitudeTo = filter.longitudeTo;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public Integer getIdMerchant() {
        return idMerchant;
    }

    public Integer getIdProductCategory() {
        return idProductCategory;
    }

    public Integer getIdStore() {
        return idStore;
    }

    public Double getLatitudeFrom() {
        return latitudeFrom;
    }

    public Double getLatitudeTo() {
        return latitudeTo;
    }

    public Double getLongitudeFrom() {
        return longitudeFrom;
    }

    public Double getLongitudeTo() {
        return longitudeTo;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdMerchant(Integer idMerchant) {
        this.idMerchant = idMerchant;
    }

    public void setIdProductCategory(Integer idProductCategory) {
        this.idProductCategory = idProductCategory;
    }

    public void setIdStore(Integer idStore) {
        this.idStore = idStore;
    }

    public void setLatitudeFrom(Double latitudeFrom) {
        this.latitudeFrom = latitudeFrom;
    }

    public void setLatitudeTo(Double latitudeTo) {
        this.latitudeTo = latitudeTo;
    }

    public void setLongitudeFrom(Double longitudeFrom) {
        this.longitudeFrom = longitudeFrom;
    }

    public void setLongitudeTo(Double longitudeTo) {
        this.longitudeTo = longitudeTo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
