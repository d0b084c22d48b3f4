/*
 * A country code paired with its unit of measure, built by ActivitySideMenu.getCountry from the
 * default locale.
 */
package print.io.beans;

public class Country {
    private String code;
    private String measurementCode;

    public Country(String code, String measurementCode) {
        this.code = code;
        this.measurementCode = measurementCode;
    }

    public String getCode() {
        return code;
    }

    /** "in" or "cm". */
    public String getMeasurementCode() {
        return measurementCode;
    }
}
