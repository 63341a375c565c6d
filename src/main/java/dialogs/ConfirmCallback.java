/*
 * Declares two boolean queries, one for visibility and one for whether something is enabled.
 */
package dialogs;

public interface ConfirmCallback {

    boolean isVisible();

    boolean isEnabled();

}
