/*
 * Holds the id of one array resource, read via Resources.getStringArray.
 */
package ixtafen.com.pixelcoloring;

public final class R$array {
    public static int follow_array = 2130903043;

    private R$array() {
    }
}
