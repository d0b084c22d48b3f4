/*
 * Product ids used as the PRODUCT_ID intent extra and matched against Product.getId() by
 * Product.findById.
 */
package print.io;

public class PublicConstants {
    /**
     * Plain int constants, so they work as switch cases and as static imports, which the test
     * uses.
     */
    public static final class ProductIds {
        public static final int CANVAS_WRAPS = 1;
        public static final int FRAMED_PRINTS = 2;
        public static final int ACRYLIC_PRINTS = 3;
        public static final int METAL_PRINTS = 4;
        public static final int WOOD_PRINTS = 5;
        public static final int FLAT_CARDS = 6;
        public static final int CANVAS_POSTERS = 7;
        public static final int RUGS = 8;
        public static final int CANVAS_MINIS = 9;
        public static final int TOTE_BAGS = 10;
        public static final int PHONE_CASES = 11;
        public static final int TABLET_CASES = 12;
        public static final int FLEECE_BLANKETS = 13;
        public static final int WOVEN_BLANKETS = 14;
    }
}
