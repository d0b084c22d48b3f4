/*
 * The negation of TextHelper.isEmpty, so null counts as empty.
 */
package unnamed;

public class ValueUtils {
    public static boolean isNotEmpty(String value) {
        return !TextHelper.isEmpty(value);
    }
}
