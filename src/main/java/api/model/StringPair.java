/*
 * Holds two strings that never change after construction; they come either straight from the
 * constructor or from the nested builder.
 */
package api.model;

/** Two strings kept together (a game order id and the pay SDK's transaction number). */
public class StringPair {
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    /**
     * Each setter returns the builder itself for chaining; build can run repeatedly, each call
     * making a new pair, with null for any part never set.
     */
    public static class StringPairBuilder {
        private String first;
        private String second;

        public StringPairBuilder withFirst(String first) {
            this.first = first;
            return this;
        }

        public StringPairBuilder withSecond(String second) {
            this.second = second;
            return this;
        }

        public StringPair build() {
            return new StringPair(first, second);
        }
    }
}
