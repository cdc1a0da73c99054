/*
 * Minimal list contract: element count, plus lookup and removal by index.
 */
package unnamed;

public interface IndexedList {

    int size();

    void remove(int index);

    Object get(int index);

}
