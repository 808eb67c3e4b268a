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

    public static void loadImages(Image[] imgs, String path) {
        for (int i = 0; i < imgs.length; i++) {
            try {
                // Slots are filled from file 1, so slot 0 loads path + "1.png". A file that fails
                // to load leaves its slot unchanged, and the loop goes on to the next one.
                imgs[i] = Image.createImage(path + (i + 1) + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("loi ham ho tro image");
                e.printStackTrace();
            } 
        }
    }

    /**
     * Clamps the circle centre onto the rectangle, edges included, to find its closest point. The
     * radius argument takes no part in the test.
     */
    public static boolean isCircleNearRect(Rect rect, int circleX, int circleY, int radius) {
        int closestX = circleX;
        int closestY = circleY;
        if (circleX < rect.x()) {
            closestX = rect.x();
        } else if (circleX > (rect.x() + rect.width())) {
            closestX = rect.x() + rect.width();
        }
        if (circleY < rect.y()) {
            closestY = rect.y();
        } else if (circleY > (rect.y() + rect.height())) {
            closestY = rect.y() + rect.height();
        }
        double distanceX = (double) (circleX - closestX);
        double distanceY = (double) (circleY - closestY);
        double distanceSquared = (distanceX * distanceX) + (distanceY * distanceY);

        // the distance is always tested against a fixed radius of 25
        return distanceSquared <= 625.0;
    }

    public static boolean rectsOverlap(Rect a, Rect b) {
        int x1 = a.x(), y1 = a.y(), w1 = a.width(), h1 = a.height();
        int x2 = b.x(), y2 = b.y(), w2 = b.width(), h2 = b.height();
        // Uses <= and >=, so rectangles that only share an edge still count as overlapping.
        return x1 <= x2 + w2 && x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2;
    }
}
