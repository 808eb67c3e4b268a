/*
 * Shared constant array holding two sizes, 240 and 320.
 */
package unnamed;

public interface ScreenSizes {
    int[] sizes = new int[]{240, 320};
}
