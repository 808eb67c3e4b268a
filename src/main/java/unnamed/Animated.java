package unnamed;

/**
 * A rectangle on the map that can be moved: the player, enemies, movers, blockers and cursors.
 */
public interface Animated {
    int getX();

    int getY();

    int getWidth();

    int getHeight();

    void setX(int value);

    void setY(int value);
}
