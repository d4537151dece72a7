package logger;

import android.util.Log;

/** The logger's settings: the lowest level printed and the tag of every record. */
public class IntHashCombiner {
    public final int logLevel;
    public final String tag;

    IntHashCombiner(Builder builder) {
        this.logLevel = builder.logLevel;
        this.tag = builder.tag;
    }

    /** VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT for the platform's levels, else "LEVEL-n". */
    public static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE: return "VERBOSE";
            case Log.DEBUG: return "DEBUG";
            case Log.INFO: return "INFO";
            case Log.WARN: return "WARN";
            case Log.ERROR: return "ERROR";
            case Log.ASSERT: return "ASSERT";
            default: return "LEVEL-" + level;
        }
    }

    public static class Builder {
        private int logLevel = Integer.MIN_VALUE;
        private String tag;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Fills the tag when none was given. */
        public Builder enableDefaults() {
            if (tag == null) {
                tag = "LOG";
            }
            return this;
        }

        public Builder applyDefaults() {
            return enableDefaults();
        }

        public IntHashCombiner build() {
            enableDefaults();
            return new IntHashCombiner(this);
        }
    }
}
