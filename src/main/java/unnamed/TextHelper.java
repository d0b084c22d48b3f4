/*
 * Treats null and the zero-length string as empty; a string of spaces is not empty.
 */
package unnamed;

public class TextHelper {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
