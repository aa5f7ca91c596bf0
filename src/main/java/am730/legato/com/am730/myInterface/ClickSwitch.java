/*
 * Single-method callback interface, invoked through OnClickSwitch with no arguments.
 */
package am730.legato.com.am730.myInterface;

public interface ClickSwitch {
    void OnClickSwitch();
}
