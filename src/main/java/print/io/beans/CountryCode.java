/*
 * Compares a code with the enum name ignoring case, so "us" matches US.
 */
package print.io.beans;

public enum CountryCode {
    US;

    public boolean equalsCode(String code) {
        return name().equalsIgnoreCase(code);
    }
}
