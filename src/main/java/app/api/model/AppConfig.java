package app.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad display config LaunchGate works from: daily (status) and total (version) show caps, the
 * rules per action type, the tags per placement and the two delay ranges.
 */
public class AppConfig {
    private int status;
    private int version;
    private Rules rules;
    private Range primaryRange;
    private Range secondaryRange;
    public Map<String, Tag> tagsByName = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public Rules getRules() {
        return rules;
    }

    public Range getPrimaryRange() {
        return primaryRange;
    }

    public Range getSecondaryRange() {
        return secondaryRange;
    }

    public static class Rules {
        public Map<String, RuleItem> ruleItems = new HashMap<>();
    }

    public static class RuleItem {
        public int priority;
        public int limit;
        public int timeout;
        public int weight;
        public String kind;
        public String code;
        public int minValue;
        public int maxValue;
    }

    public static class Tag {
        public int start;
        public int end;
        public int rank;
        public int level;
    }

    public static class Range {
        public int step;
        public int limit;
    }
}
