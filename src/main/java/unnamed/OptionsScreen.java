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

    public final void loadAssets() {
        try {
            backgroundImage = Image.createImage("/IGP/back.png");
            splashImage = Image.createImage("/main_splash/diemcao.png");
            Core.DataStore store;
            if ((store = Core.GameEngine.instance.dataStore).open(false)) {
                // Each stored value of -1 becomes 0, so the draw loop below skips that row instead
                // of printing -1.
                store.setMode(1, (byte) 7);
                for (int i = 0; i < topScores.length; ++i) {
                    topScores[i] = store.readInt();
                    System.out.println("arrTopScore[i] " + topScores[i]);
                    if (topScores[i] == -1)
                        topScores[i] = 0;
                }
            }
            layoutScreen();
        } catch (IOException e) {
        }
    }

    public final void unloadAssets() {
        topScores = null;
        backgroundImage = null;
        splashImage = null;
    }

    public final void layoutButton() {
        // Screens under 320 px tall anchor the back button to the bottom edge. Taller screens
        // place it relative to the centre, matching the split in drawScreen.
        if (Core.GameEngine.screenHeight < 320)
            Core.TouchInput.addRegion(2, Core.GameEngine.screenWidth / 2 + 70, Core.GameEngine.screenHeight - 50, 50, 50);
        else
            Core.TouchInput.addRegion(2, Core.GameEngine.screenWidth / 2 + 70, Core.GameEngine.screenHeight / 2 + 110, 50, 50);
    }

    public final void onKeyEvent(int event, int arg1, int arg2) {
        if (event == 2)
            runCommand(17);
    }

    public final void runCommand(int cmd) {
        switch (cmd) {
            case 17:
            // goToState must run before the cast: currentState only becomes the MainMenu after
            // state 1 is entered.
            case 20:
                goToState((short) 1);
                ((MainMenu) Core.GameEngine.instance.currentState).initMenu();
                MainMenu.stage = 2;
                return;
            default:
                return;
        }
    }

    public final void layoutScreen() {
        // Rows are 30 px apart below a 50 px header. The cap of 7 matches topScores. For example,
        // height 200 gives 5 rows and height 300 gives 8, capped to 7.
        rowCount = (height - 50) / 30; //tinh lai so hang
        if (rowCount > 7)
            rowCount = 7;
        LevelScene.originX = Core.GameEngine.screenWidth / 2 - 120;
        LevelScene.originY = Core.GameEngine.screenHeight / 2 - 160;
        layoutButton();
    }

    public final void animate() {
        if (slideOffset < 160)
            slideOffset += 160 - slideOffset + 4 >> 2;
    }

    public final void drawScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
        g.drawImage(splashImage, left, top, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backgroundImage, Core.GameEngine.screenWidth / 2 + 110, Core.GameEngine.screenHeight < 320 ?
                Core.GameEngine.screenHeight - 5 : Core.GameEngine.screenHeight / 2 + 155, Graphics.BOTTOM | Graphics.RIGHT);
        for (int i = 0; i < rowCount; i++) {
            // Only positive scores are drawn, so empty slots leave a blank row.
            if (topScores[i] > 0) {
                drawText(g, "" + (i + 1), left + 40, top + 70 + i * rowSpacing, 0, 0x5f3232);//dong Top
                NumberPainter.drawNumber(g, topScores[i], left + width - 40, top + 70 + i * rowSpacing, Graphics.TOP | Graphics.RIGHT, false);
            }
        }
    }
}
