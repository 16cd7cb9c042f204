/*
 * Immutable holder of four address parts set in the constructor; Education builds one from a
 * record's country, province and city with an empty street.
 */
package com.alronia.bsmart.domain.enity;

/**
 * 地址: 国家, 省, 市, 街道
 *
 */
public class Address {
    private String country;
    private String province;
    private String city;
    private String street;

    public Address(String country, String province, String city, String street) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.street = street;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
