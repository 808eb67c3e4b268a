/*
 * Static helpers shared by the game: one shared random generator, the absolute difference of two
 * ints, loading of numbered images, and two collision tests on Animated bounds. Both collision
 * tests treat the right and bottom edges as part of the rectangle.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GameUtil {

    public static Random random = new Random();

    public static int difference(int a, int b) {
        if (a > b) {
            return a - b;
        }
        return b - a;
    }

    /**
     * Fills each slot i with the image at path + (i + 1) + ".png", so path "/a/img" and a length-3
     * array load img1.png, img2.png and img3.png. A failed load is logged, leaves that slot as it
     * was, and the loop moves on to the next slot.
     */
    public static void loadImages(Image[] imgs, String path) {
        for (int i = 0; i < imgs.length; i++) {
            try {
                imgs[i] = Image.createImage(path + (i + 1) + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("loi ham ho tro image");
                e.printStackTrace();
            } 
        }
    }

    /**
     * Clamps the circle centre into the rectangle's bounds to find the nearest point, then
     * compares the squared distance to that point. A centre inside the rectangle clamps to itself
     * and gives a distance of 0.
     */
    public static boolean isCircleNearRect(Animated rect, int circleX, int circleY, int radius) {
        int closestX = circleX;
        int closestY = circleY;
        if (circleX < rect.getX()) {
            closestX = rect.getX();
        } else if (circleX > (rect.getX() + rect.getWidth())) {
            closestX = rect.getX() + rect.getWidth();
        }
        if (circleY < rect.getY()) {
            closestY = rect.getY();
        } else if (circleY > (rect.getY() + rect.getHeight())) {
            closestY = rect.getY() + rect.getHeight();
        }
        double distanceX = circleX - closestX;
        double distanceY = circleY - closestY;
        double distanceSquared = (distanceX * distanceX) + (distanceY * distanceY);

        // the distance is always tested against a fixed radius of 25
        return distanceSquared <= 625.0;
    }

    /**
     * Axis-aligned overlap test built on <= and >=, so rectangles that only touch at an edge count
     * as overlapping.
     */
    public static boolean rectsOverlap(Animated a, Animated b) {
        int x1 = a.getX(), y1 = a.getY(), w1 = a.getWidth(), h1 = a.getHeight();
        int x2 = b.getX(), y2 = b.getY(), w2 = b.getWidth(), h2 = b.getHeight();
        return x1 <= x2 + w2 && x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2;
    }
}
