/*
 * High-score screen: load reads seven stored scores after the header and turns -1 into 0. relayout
 * fits as many 30-px rows as the height allows, up to 7, and sets LevelScene's origin to centre a
 * 240 by 320 area. update eases slideOffset toward 160, paint lists each positive score with its
 * rank, and the back key or back tap returns to the title menu.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends Core.GameState {
    private Image backgroundImage = null;
    private int[] topScores = new int[7];
    private int rowCount = 7; //so hang
    private int slideOffset = 0;
    private int rowSpacing = 30; //khoang cach giua cac lop

    private Image splashImage;

    /**
     * An image failure skips reading the scores and relayout without any message, leaving rowCount
     * at 7 and every score at 0.
     */
    public final void load() {
        try {
            backgroundImage = Image.createImage("/IGP/back.png");
            splashImage = Image.createImage("/main_splash/diemcao.png");
            Core.DataStore store;
            if ((store = Core.GameEngine.instance.dataStore).open(false)) {
                store.skipHeader();
                for (int i = 0; i < topScores.length; ++i) {
                    topScores[i] = store.readInt();
                    System.out.println("arrTopScore[i] " + topScores[i]);
                    // A stored -1 becomes 0, which paint then leaves out.
                    if (topScores[i] == -1)
                        topScores[i] = 0;
                }
            }
            relayout();
        } catch (IOException e) {
        }
    }

    public final void unload() {
        topScores = null;
        backgroundImage = null;
        splashImage = null;
    }

    public final void layoutButtons() {
        // Screens under 320 px tall anchor the back button to the bottom edge. Taller screens
        // place it relative to the centre, matching the split in paint.
        if (Core.GameEngine.screenHeight < 320)
            Core.TouchInput.addRegion(2, Core.GameEngine.screenWidth / 2 + 70, Core.GameEngine.screenHeight - 50, 50, 50);
        else
            Core.TouchInput.addRegion(2, Core.GameEngine.screenWidth / 2 + 70, Core.GameEngine.screenHeight / 2 + 110, 50, 50);
    }

    public final void onTap(int region, int x, int y) {
        if (region == 2)
            onKeyPressed(17);
    }

    public final void onKeyPressed(int cmd) {
        switch (cmd) {
            case 17:
            // changeState must run before the cast: currentState only becomes the TitleScreen after
            // state 1 is entered.
            case 20:
                changeState((short) 1);
                ((TitleScreen) Core.GameEngine.instance.currentState).initMenu();
                TitleScreen.stage = 2;
                return;
            default:
                return;
        }
    }

    public final void relayout() {
        // A height of 320 gives (320 - 50) / 30 = 9 rows, capped at 7; a height of 200 gives 5.
        rowCount = (height - 50) / 30; //tinh lai so hang
        if (rowCount > 7)
            rowCount = 7;
        // Centres a 240 by 320 area on the screen.
        LevelScene.originX = Core.GameEngine.screenWidth / 2 - 120;
        LevelScene.originY = Core.GameEngine.screenHeight / 2 - 160;
        layoutButtons();
    }

    public final void update() {
        // Adds about a quarter of the remaining gap: from 0 it adds (160 + 4) >> 2 = 41, then (119
        // + 4) >> 2 = 30. A gap of 1 still adds 1, so the value reaches 160 exactly and never
        // passes it.
        if (slideOffset < 160)
            slideOffset += 160 - slideOffset + 4 >> 2;
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
        g.drawImage(splashImage, x, y, Graphics.TOP | Graphics.LEFT);
        // The back image is anchored by its bottom-right corner, at the same places layoutButtons
        // picks.
        g.drawImage(backgroundImage, Core.GameEngine.screenWidth / 2 + 110, Core.GameEngine.screenHeight < 320 ?
                Core.GameEngine.screenHeight - 5 : Core.GameEngine.screenHeight / 2 + 155, Graphics.BOTTOM | Graphics.RIGHT);
        // rowCount never exceeds 7, so i stays inside topScores; only positive scores are drawn.
        for (int i = 0; i < rowCount; i++) {
            if (topScores[i] > 0) {
                drawText(g, "" + (i + 1), x + 40, y + 70 + i * rowSpacing, 0, 0x5f3232);//dong Top
                ScoreSigner.drawNumber(g, topScores[i], x + width - 40, y + 70 + i * rowSpacing, Graphics.TOP | Graphics.RIGHT, false);
            }
        }
    }
}
