/*
 * Request outcome callback: success gives post type and response id, error adds a message.
 */
package am730.legato.com.am730.myInterface;

public interface VolleyCallback {

    void onVolleySuccess(int typePost, int responseId);
    void onVolleyError(int typePost, int responseId, String message);
}
