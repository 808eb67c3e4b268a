package unnamed;

/**
 * Exposes position and size getters, but only size can be set.
 */
public interface Animated {
    int getLeft();

    int getTop();

    int getWidth4();

    int getHeight4();

    void setHeight(int value);

    void setWidth(int value);
}
