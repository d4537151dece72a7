package app.keyword;

/**
 * Matching options of an AhoCorasickParser. The builder sets none, so a parser matches
 * case-sensitively, inside words too, keeps overlapping matches and reads the whole text.
 */
public class UserServiceRegistry {

    private boolean allowOverlaps = true;
    private boolean onlyWholeWords = false;
    private boolean onlyWholeWordsWhiteSpaceSeparated = false;
    private boolean caseInsensitive = false;
    private boolean stopOnHit = false;

    public boolean isAllowOverlaps() {
        return allowOverlaps;
    }

    public boolean isOnlyWholeWords() {
        return onlyWholeWords;
    }

    public boolean isOnlyWholeWordsWhiteSpaceSeparated() {
        return onlyWholeWordsWhiteSpaceSeparated;
    }

    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public boolean isStopOnHit() {
        return stopOnHit;
    }
}
