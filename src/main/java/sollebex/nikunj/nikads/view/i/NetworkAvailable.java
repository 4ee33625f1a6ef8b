/*
 * Receives the result of a network check as a single boolean.
 */
package sollebex.nikunj.nikads.view.i;

public interface NetworkAvailable {

    void isAvailable(boolean isAvailable);
}
