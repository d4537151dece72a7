/*
 * Builds a parser for four keywords, runs it over the word ushers, and checks each match together
 * with its start and end index.
 */
package app.keyword;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AhoCorasickParserTest {

    @Test
    public void findsEveryKeywordWithItsPosition() {
        AhoCorasickParser parser = AhoCorasickParser.newRoot()
                .addKeyword("he").addKeyword("she").addKeyword("hers").addKeyword("his").build();
        List<String> found = new ArrayList<>();
        for (KeywordMatch m : parser.parse("ushers")) {
            found.add(m.getKeyword() + "@" + m.getStart() + "-" + m.getEnd());
        }
        Collections.sort(found);
        // In u-s-h-e-r-s, she spans 1 to 3, he spans 2 to 3 and hers spans 2 to 5, so end indexes
        // are inclusive; his never occurs, and sorting makes the check independent of match order.
        assertEquals("[he@2-3, hers@2-5, she@1-3]", found.toString());
    }
}
