/*
 * Bean for one variant option, serializable so it can travel as an intent extra such as
 * OPTION_SIZE. compareTo splits both values into runs of digits and non-digits and compares them
 * run by run until one differs.
 */
package print.io.beans.productvariants;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One option of a variant, such as the size "8x10". Equal ignoring case on name and value; sorted
 * by value in natural order, numbers by their value, so "8x10" comes before "11x14".
 */
public class Option implements Serializable, Comparable<Option> {
    /**
     * Each match is a whole run of digits or of non-digits, so together the matches cover the
     * whole value.
     */
    private static final Pattern CHUNK = Pattern.compile("\\d+|\\D+");

    private String name;
    private String value;
    private String cmValue;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCmValue() {
        return cmValue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The first option with that name, ignoring case, or null. */
    public static Option findByName(List<Option> options, String name) {
        for (Option option : options) {
            if (option.name.equalsIgnoreCase(name)) {
                return option;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Option other) {
        // Both values are lowercased first, so "12X12" and "12x12" compare equal.
        Matcher a = CHUNK.matcher(value.toLowerCase(Locale.ROOT));
        Matcher b = CHUNK.matcher(other.value.toLowerCase(Locale.ROOT));
        while (true) {
            boolean more = a.find();
            boolean otherMore = b.find();
            if (!more || !otherMore) {
                // When one value runs out of runs first, it sorts first. "8x10" against "8x10 in"
                // ends with false against true, giving a negative result.
                return Boolean.compare(more, otherMore);
            }
            String x = a.group();
            String y = b.group();
            // Two digit runs compare as numbers: for "8x10" against "11x14" the first runs give 8
            // against 11, so the result is negative. Any other pair of runs compares as text.
            int result = Character.isDigit(x.charAt(0)) && Character.isDigit(y.charAt(0))
                    ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (result != 0) {
                return result;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Option && name.equalsIgnoreCase(((Option) o).name)
                && value.equalsIgnoreCase(((Option) o).value);
    }

    @Override
    public int hashCode() {
        // The newline keeps name "ab" with value "c" from hashing like name "a" with value "bc".
        // Lowercasing both matches equals, which ignores case.
        return (name.toLowerCase(Locale.ROOT) + '\n' + value.toLowerCase(Locale.ROOT)).hashCode();
    }
}
