/*
 * Index-based read access to a sequence of items together with how many it holds.
 */
package data.list;

public interface ItemList<T> {
    T getItem(int index);

    int getItemsCount();
}
