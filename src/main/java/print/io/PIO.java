/*
 * Holds one process-wide configuration object that the host sets and the library reads; for
 * example, ProductApi reads the base URL on every request.
 */
package print.io;

/**
 * The library's settings, set by the host app before it opens a screen.
 */
public class PIO {
    /**
     * Created with the class, so its fields start as false and null until set.
     */
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {
        private boolean stepByStep;
        private String baseUrl;

        /** In step-by-step mode nothing is selected for the user. */
        public boolean isStepByStep() {
            return stepByStep;
        }

        public void setStepByStep(boolean stepByStep) {
            this.stepByStep = stepByStep;
        }

        /** The product API's base URL, ending with a slash. */
        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
