package sollebex.nikunj.nikads.view.dice;

/**
 * Hears the dice's rotation (degrees about x and y); a face is up when both are multiples of 90.
 */
public interface Dicechanger {

    /**
     * Example: (90, 180) has a face up, while (45, 0) does not.
     */
    void onDiceChange(float xRotation, float yRotation);
}
