/*
 * Item panel over a level: load loads the panel, focus and tab images once, and relayout places
 * the panel, the counts and the highlight from LevelScene.originX. update grows the panel from
 * zero size to full, and paint shows the five charge counts and the highlight only at full size.
 * Keys or taps pick one of five rows. Confirming stores the row in GameState.noTarget and
 * cancelling sets selectedIndex to -1, and both start the shrink that ends in close.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PauseScreen extends Core.GameState {

    private Image panelImage = null;
    private Image focusImage = null;

    private String title = "";
    private int selectedIndex = 0;
    private int itemHeight = 15;
    private int panelY = 0;

    /**
     * Left edge used for hit tests; the panel itself is drawn centred on the screen.
     */
    private int panelX;
    private int visibleWidth;
    private int textX;
    private int firstItemY;
    private int visibleHeight;
    private boolean closing;
    private int highlightX;
    private boolean pendingAction;
    private Image tabImage;
    private int hintY;
    private int cursorPos = 0;
    private int tabIndex = 0;

    public PauseScreen() {
    }

    public final void load() {
        try {
            // Images load once and are reused on later opens. relayout reads panelImage, so it
            // must come after loading.
            if (panelImage == null || focusImage == null) {
                panelImage = Image.createImage("/pic/tui.png");
                focusImage = Image.createImage("/pic/focus2.png");
                tabImage = Image.createImage("/tab.png");
            }
            relayout();
        } catch (IOException ex) {
        }
        // Reset after relayout so every open starts from a zero-size panel that is not closing.
        visibleHeight = visibleWidth = 0;
        closing = false;
        selectedIndex = 0;
        pendingAction = false;
    }

    public final void unload() {
        panelImage = null;
        focusImage = null;
        tabImage = null;
    }

    /**
     * Inside the panel, the row is (y - panelY) / 15, so y = panelY + 32 gives row 2. Tapping the
     * selected row confirms it as key 18, rows 5 and above are ignored, and taps outside do
     * nothing.
     */
    public final void onPointerDown(int region, int x, int y) {
        int index;
        if (x < panelX || x > panelX + panelImage.getWidth() || y < panelY || y > panelY + panelImage.getHeight()) {
        } else if ((index = (y - panelY) / itemHeight) == selectedIndex) {
            onKeyPressed(18);
        } else if (index < 5) {
            selectedIndex = index;
        }
    }

    public final void layoutButtons() {
        // Touch regions are only registered in touch mode.
        if (!Core.GameEngine.touchMode) {
            return;
        }
        Core.TouchInput.clearRegions();
        // Region 0 is a 24-px square in the bottom-left corner. Region 13 is the bag rectangle,
        // moved 10 px left and 15 px up, 15 px wider and 20 px taller.
        Core.TouchInput.addRegion(0, 0, Core.GameEngine.screenHeight - 24, 24, 24);
        Core.TouchInput.addRegion(13, LevelScene.bagRect.getX() - 10, LevelScene.bagRect.getY() - 15, LevelScene.bagRect.getWidth() + 15, LevelScene.bagRect.getHeight() + 20);
    }

    public final void onTap(int region, int x, int y) {
        // Both regions close the panel with row 0 selected, without setting GameState.noTarget.
        switch (region) {
            case 0:
                selectedIndex = 0;
                closing = true;
                break;
            case 13:
                selectedIndex = 0;
                closing = true;
                break;
            default:
                break;
        }
    }

    public final void relayout() {
        // Centres the panel vertically, then moves it 40 px down: a screen height of 320 and a
        // 100-px image give 160 - 50 + 40 = 150. firstItemY sits 1 px above it.
        panelY = Core.GameEngine.screenHeight / 2 - panelImage.getHeight() / 2 + 40;
        panelX = 38 + LevelScene.originX;
        textX = 124 + LevelScene.originX;
        firstItemY = panelY - 1;
        highlightX = 70 + LevelScene.originX;
        hintY = Core.GameEngine.screenHeight / 2 - 10;
        System.out.println("dang resize");
        layoutButtons();
    }

    public final void paint(Graphics g) {
        // Draws the top-left visibleWidth by visibleHeight part of the image at the screen centre,
        // so the panel grows outward as update enlarges it.
        g.drawRegion(panelImage, 0, 0, visibleWidth, visibleHeight, Sprite.TRANS_NONE, Core.GameEngine.screenWidth / 2, Core.GameEngine.screenHeight / 2, MapUtil.anchorCenter);
        if (visibleWidth == panelImage.getWidth() && visibleHeight == panelImage.getHeight()) {
            // Counts are itemHeight apart: freeze, laser, missile, teleport and shield at offsets
            // 0, 15, 30, 45 and 60.
            ScoreSigner.drawNumber(g, GameState.freezeCharges, textX, firstItemY + 0, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(g, GameState.laserCharges, textX, firstItemY + itemHeight, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(g, GameState.missileCharges, textX, firstItemY + (itemHeight << 1), MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(g, GameState.teleportCharges, textX, firstItemY + (itemHeight << 1) + itemHeight, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(g, GameState.shieldCharges, textX, firstItemY + (itemHeight << 2), MapUtil.anchorTopLeft, false);
            g.drawImage(focusImage, highlightX, panelY + itemHeight * selectedIndex, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Grows 8 px wide and 10 px tall per frame up to the image size. Closing shrinks it the same
     * way, but waits while a score submission runs, and close runs once both reach 0.
     */
    public final void update() {
        if (!closing) {
            visibleWidth += 8;
            visibleHeight += 10;
            if (visibleWidth >= panelImage.getWidth()) {
                visibleWidth = panelImage.getWidth();
            }
            if (visibleHeight >= panelImage.getHeight()) {
                visibleHeight = panelImage.getHeight();
            }
        } else if (!Core.ScoreSubmitter.busy) {
            visibleWidth -= 8;
            visibleHeight -= 10;
            if (visibleWidth <= 0) {
                visibleWidth = 0;
            }
            if (visibleHeight <= 0) {
                visibleHeight = 0;
            }
            // Each size is clamped on its own. For example, a width of 160 takes 20 steps of 8 to
            // reach 0, while a height of 100 takes 10 steps of 10. close runs on the first frame
            // both reach 0.
            if (visibleWidth == 0 && visibleHeight == 0) {
                close();
                closing = false;
            }
        }
    }

    public final void onKeyPressed(int cmd) {
        switch (cmd) {
            // Up and down move through the five rows, from 0 up to 4 and from 4 down to 0, and do
            // nothing while the panel is closing.
            case 12:
                if (!closing) {
                    selectedIndex = selectedIndex - 1 >= 0 ? selectedIndex - 1 : 4;
                }
                break;
            case 13:
                if (!closing) {
                    selectedIndex = selectedIndex + 1 < 5 ? selectedIndex + 1 : 0;
                }
                break;
            case 18:
                // Confirm hands the chosen row to GameState.noTarget. Cancel only sets
                // selectedIndex to -1.
                GameState.noTarget = selectedIndex;
                closing = true;
                break;
            case 20:
                selectedIndex = -1;
                closing = true;
                break;
            default:
                break;
        }
    }
}
