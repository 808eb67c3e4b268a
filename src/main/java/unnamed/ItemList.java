/*
 * Holds a list's labels, hints, captions and images, plus a title, message, status text, a
 * selection that starts at -1, and a callback. The static accessors read or set the private arrays
 * and count, and each setter returns the value it stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ItemList {

    private int count;
    private String[] labels;
    private String[] hints;
    private String[] captions;
    String title;
    String message;
    String statusText;
    int selection;
    Image[] images;
    Core.Callback handler;

    /**
     * The screen argument is not kept.
     */
    ItemList(CreditsScreen screen) {
        images = null;
        selection = -1;
    }

    /**
     * Empties statusText. When images exist, it blanks each image and caption entry, then drops
     * the array. captions must be at least as long as images.
     */
    public final void clear() {
        statusText = "";
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.length; ++i) {
            images[i] = null;
            captions[i] = "";
        }
        images = null;
        System.gc();
    }

    static String[] getHints(ItemList list) {
        return list.hints;
    }

    static int getCount(ItemList list) {
        return list.count;
    }

    static String[] getLabels(ItemList list) {
        return list.labels;
    }

    static String[] setHints(ItemList list, String[] hints) {
        list.hints = hints;
        return hints;
    }

    static String[] setLabels(ItemList list, String[] labels) {
        list.labels = labels;
        return labels;
    }

    static int setCount(ItemList list, int count) {
        list.count = count;
        return count;
    }

    static String[] getCaptions(ItemList list) {
        return list.captions;
    }

    static String[] setCaptions(ItemList list, String[] captions) {
        list.captions = captions;
        return captions;
    }
}
