// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): the address of a reverse geocoding
// answer: city, city code and a formatted address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String city;
    private final String cityCode;
    private final String formatAddress;

    RegeocodeAddress(String city, String cityCode, String formatAddress) {
        this.city = city;
        this.cityCode = cityCode;
        this.formatAddress = formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
