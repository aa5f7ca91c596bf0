/*
 * Boxes an int in a public field so that whoever holds the object can change the value in place.
 */
package am730.legato.com.am730.module;

public final class MutableInt {
    public int value;
    public MutableInt(int value) {
        this.value = value;
    }
}
