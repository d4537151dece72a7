/*
 * Contract for a sized position range that the Aho-Corasick interval tree can store.
 */
package app.interval;

import org.ahocorasick.interval.Intervalable;

public interface Interval extends Intervalable {

    int getStart();

    int getEnd();

    int size();
}
