/*
 * Runs the title flow as a state machine in the static stage field: 0 asks whether to play with
 * sound, 1 slides the tab, banner and title into place, 2 shows the main menu and 3 the options
 * sub-menu. load reads the images and calls initMenu. update animates the splash frames every 5
 * ticks and drives the stage 1 slide, then moves on to stage 2. paint draws each stage, and the
 * key and pointer handlers move menuIndex and act on key 18. paint reveals menu rows in turn
 * through revealCount, and loading one menu's images releases the other's.
 */
package unnamed;

import Core.DataStore;
import Core.GMain;
import Core.GameEngine;
import Core.GameState;
import Core.SoundManager;
import Core.TouchInput;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen extends GameState {

    /**
     * Current title stage, 0 to 3; static, so it outlives any one instance.
     */
    public static int stage;
    /**
     * Set false by the first menu entry and true by the new-game entry just before the state
     * change.
     */
    public static boolean newGameFlag = true;
    private Image backgroundImage;
    private Image titleImage;
    private Image[] splashFrames;
    private Image bannerImage;
    private Image tabImage;
    private Image cursorImage;
    private int menuTop;
    private int tabX;
    private boolean tabVisible;
    private int slideStep;
    private int slideY;
    private boolean slideDone;
    private int slideTimer;
    /**
     * frameSequence points at one of these index pairs into splashFrames; stage 1 switches it to
     * activeFrames after 30 ticks.
     */
    private int[] idleFrames;
    private int[] activeFrames;
    private int[] frameSequence;
    private int frameIndex;
    private int tickCount;
    /**
     * Right edge of the splash frame, relative to originX; resetSlide sets it to 128.
     */
    private static int frameX;
    /**
     * Static row under the cursor in stages 2 and 3.
     */
    private static int menuIndex = 0;
    private Image onImage;
    private Image offImage;
    public static boolean hasSavedGame;
    /**
     * 1 when the first menuIconNames entry is hidden, else 0; a menu row draws menuImages[row +
     * savedOffset], and the selection checks shift by it.
     */
    private int savedOffset;
    private static int bobOffset;
    /**
     * Drives the staggered reveal of menu rows in paint; reset to 0 whenever a menu's images load.
     */
    private int revealCount;
    private int itemCount;
    private int itemHeight;
    /**
     * Stage 0 choice: 0 turns sound on, 1 turns it off.
     */
    private int selectedIndex;
    private static int logoX;
    private static int logoY;
    /**
     * Set by paint once every main menu row is visible; stage 2 ignores key 18 until then.
     */
    private boolean menuReady;
    private Image[] optionImages;
    private String[] optionIconNames;
    private Image[] menuImages;
    private String[] menuIconNames;
    /**
     * Set once the stage 1 slide ends; initMenu then starts on activeFrames.
     */
    private static boolean slideFinished = false;
    /**
     * Counts the short pauses after the slide; the fourth step enters stage 2.
     */
    private int transitionStep;
    private Image focusImage;

    public TitleScreen() {
        selectedIndex = 0;
        menuReady = false;
        splashFrames = new Image[4];
        idleFrames = new int[]{
                0, 1
        };
        activeFrames = new int[]{
                2, 3
        };
        frameSequence = idleFrames;
        frameIndex = 0;
        tickCount = 0;
        optionIconNames = new String[]{
                "m_amthanh", "m_diemcao", "m_backmenu"
        };
        optionImages = new Image[optionIconNames.length];
        onImage = null;
        menuIconNames = new String[]{
                "m_choitiep", "m_choi", "m_tuychon", "m_gamekhac", "m_gioithieu", "m_thoat"
        };
        menuImages = new Image[menuIconNames.length];
        itemCount = 0;
        savedOffset = 0;
        revealCount = 0;
    }

    public final void load() {
        try {
            // menuIndex is static, so it is reset here to start each load at the top row.
            menuIndex = 0;
            focusImage = Image.createImage("/pic/focus2.png");
            // Stage 0 uses a different background; resetSlide swaps in the regular one on leaving
            // it.
            if (stage == 0)
                backgroundImage = Image.createImage("/main_splash/amthanh.png");
            else
                backgroundImage = Image.createImage("/main_splash/background.png");
            titleImage = Image.createImage("/main_splash/title.png");
            splashFrames = new Image[4];
            GameUtil.loadImages(splashFrames, "/main_splash/");
            bannerImage = Image.createImage("/main_splash/namlun.png");
            tabImage = Image.createImage("/main_splash/tab.png");
            // Must follow the bannerImage load. relayout repeats this after the origin moves.
            menuTop = 80 + bannerImage.getHeight() + LevelScene.originY;
        } catch (IOException iOException) {
            // An I/O failure is only printed; initMenu still runs.
            iOException.printStackTrace();
        }
        initMenu();
    }

    public final void relayout() {
        // Centers the 240x320 play area: for example, a 320x480 screen gives originX 40 and
        // originY 80.
        LevelScene.originX = GameEngine.screenWidth / 2 - 120;
        LevelScene.originY = GameEngine.screenHeight / 2 - 160;
        menuTop = 80 + bannerImage.getHeight() + LevelScene.originY;
    }

    /**
     * Keeps bannerImage, which relayout and resetSlide read. load must run again
     * before stages 2 or 3 are drawn, since those paths use these images without null checks.
     */
    public final void unload() {
        backgroundImage = null;
        titleImage = null;
        splashFrames = null;
        tabImage = null;
        // Stage 2 holds the main menu images and stage 3 the sub-menu images, so only the set in
        // use is dropped.
        if (stage == 2) {
            releaseMenuImages();
            return;
        }
        if (stage == 3)
            releaseSubMenuImages();
    }

    public final void layoutButtons() {
        // Adds two 70x40 regions, tagged 0 and 2, at the bottom-left and bottom-right corners of
        // the screen.
        TouchInput.addRegion(0, 0, GameEngine.screenHeight - 40, 70, 40);
        TouchInput.addRegion(2, GameEngine.screenWidth - 70, GameEngine.screenHeight - 40, 70, 40);
    }

    public final void onPointerDown(int region, int px, int py) {
        // Only stage 0 reacts to taps: x 70 to 165 from originX, with row 0 at y 119 to 163 and
        // row 1 at y 171 to 225. A first tap on a row selects it, and a tap on the row already
        // selected confirms it as key 18 would.
        if (stage == 0) {
            if (px > 165 + LevelScene.originX || px < 70 + LevelScene.originX)
                return;
            if (py >= 119 + LevelScene.originY && py < 164 + LevelScene.originY) {
                if (selectedIndex != 0)
                    selectedIndex = 0;
                else
                    onKeyPressed(18);
                return;
            }
            if (py >= 171 + LevelScene.originY && py <= 225 + LevelScene.originY) {
                if (selectedIndex != 1)
                    selectedIndex = 1;
                else
                    onKeyPressed(18);
            }
        }
    }

    public final void onKeyPressed(int key) {
        // In every stage keys 12 and 13 move up and down and 18 confirms.
        if (stage == 0) {
            switch (key) {
                case 12:
                    if (--selectedIndex < 0) {
                        selectedIndex = 0;
                        return;
                    }
                    break;

                case 13:
                    if (++selectedIndex > 1) {
                        selectedIndex = 1;
                        return;
                    }
                    break;

                case 18:
                    // Both choices leave stage 0 for the stage 1 slide; they differ only in the
                    // sound flag and the music.
                    if (selectedIndex == 0) {
                        soundManager.setEnabled(true);
                        SoundManager.instance.playTitleMusic();
                        resetSlide();
                        stage++;
                    } else {
                        soundManager.setEnabled(false);
                        resetSlide();
                        stage++;
                    }
                    break;
            }
            return;
        }
        if (stage == 2) {
            switch (key) {
                case 12:
                    if (menuIndex > 0) {
                        menuIndex--;
                        return;
                    }
                    break;

                case 13:
                    if (menuIndex < itemCount - 1) {
                        menuIndex++;
                        return;
                    }
                    break;

                case 18:
                    // Rows are matched against entry positions shifted by savedOffset. For
                    // example, with no saved game and savedOffset 1: row 0 starts a new game, row
                    // 1 opens the sub-menu, row 2 goes to state 10 and row 3 exits the app.
                    if (menuIndex >= 0 && menuReady) {
                        if (hasSavedGame) {
                            // Row 0 with savedOffset 0 is the first entry, which is reachable only
                            // while that entry is shown.
                            if (menuIndex == 0 && savedOffset == 0) {
                                System.out.println("Continue");
                                HighScoreStore.timestamp = System.currentTimeMillis();
                                newGameFlag = false;
                                // The cast needs changeState to have made a LoadingScreen the
                                // current state; that screen's fade is then started toward state
                                // 6.
                                changeState((short) 14);
                                menuReady = false;
                                ((LoadingScreen) GameEngine.instance.currentState).startFade((short) 6);
                                return;
                            }
                            if (menuIndex == 1 - savedOffset) {
                                menuIndex = 0;
                                menuReady = false;
                                System.out.println("load game choi moi 1");
                                newGameFlag = true;
                                changeState((short) 2);
                                return;
                            }
                        } else {
                            if (menuIndex == 0 && savedOffset == 0) {
                                HighScoreStore.timestamp = System.currentTimeMillis();
                                newGameFlag = false;
                                menuReady = false;
                                changeState((short) 14);
                                ((LoadingScreen) GameEngine.instance.currentState).startFade((short) 6);
                                return;
                            }
                            if (menuIndex == 1 - savedOffset) {
                                menuIndex = 0;
                                menuReady = false;
                                System.out.println("load game choi moi 2");
                                newGameFlag = true;
                                changeState((short) 2);
                                return;
                            }
                        }
                        // With a saved game the list has one more entry, so each later action sits
                        // one row lower than in the else branches.
                        if (hasSavedGame) {
                            if (menuIndex == 1 + (1 - savedOffset)) {
                                loadSubMenuImages();
                                stage = 3;
                                return;
                            }
                        } else if (menuIndex == 1 + (1 - savedOffset)) {
                            loadSubMenuImages();
                            stage = 3;
                            return;
                        }
                        if (hasSavedGame) {
                            if (menuIndex == 2 + (1 - savedOffset)) {
                                // Music is stopped before state 9 only on this path.
                                soundManager.stopAll();
                                changeState((short) 9);
                                return;
                            }
                            if (menuIndex == 3 + (1 - savedOffset)) {
                                changeState((short) 10);
                                return;
                            }
                            if (menuIndex == 4 + (1 - savedOffset))
                                GMain.gMidlet.destroyApp(true);
                        } else {
                            if (menuIndex == 2 + (1 - savedOffset)) {
                                changeState((short) 10);
                                return;
                            }
                            if (menuIndex == 3 + (1 - savedOffset))
                                GMain.gMidlet.destroyApp(true);
                        }
                    }
                    break;
            }
            return;
        }
        if (stage != 3)
            return;
        // Sub-menu: row 0 toggles sound and starts or stops the music, row 1 goes to state 8, and
        // any other row returns to stage 2 and rebuilds the main menu.
        switch (key) {
            case 12:
                if (menuIndex > 0)
                    menuIndex--;
                break;

            case 13:
                if (menuIndex < itemCount - 1)
                    menuIndex++;
                break;

            case 18:
                if (menuIndex >= 0)
                    if (menuIndex == 0) {
                        soundManager.setEnabled(!soundManager.isEnabled());
                        if (soundManager.isEnabled()) {
                            soundManager.playTitleMusic();
                        } else {
                            soundManager.stopPlayer(5);
                            System.out.println("stop menu");
                        }
                    } else if (menuIndex == 1)
                        changeState((short) 8);
                    else {
                        stage = 2;
                        initMenu();
                    }
                break;
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        // Clips drawing to the 240x320 area at the origin; the black fill above covers the border
        // outside it.
        graphics.setClip(LevelScene.originX, LevelScene.originY, 240, 320);
        // The background is centered on the whole screen, not on the origin.
        graphics.drawImage(backgroundImage, GameEngine.screenWidth / 2, GameEngine.screenHeight / 2, MapUtil.anchorCenter);
        if (stage == 0) {
            drawCommands(graphics);
            graphics.drawImage(focusImage, LevelScene.originX + 64, LevelScene.originY + 154 + selectedIndex * 28, MapUtil.anchorCenter);
            return;
        }
        if (stage == 1) {
            // Stage 1 draws the tab, banner and title only after update sets tabVisible, 30 ticks
            // in.
            if (splashFrames != null)
                graphics.drawImage(splashFrames[frameSequence[frameIndex]], frameX + LevelScene.originX, 277 + LevelScene.originY, Graphics.BOTTOM | Graphics.RIGHT);
            if (tabVisible && tabImage != null)
                graphics.drawImage(tabImage, tabX, LevelScene.originY + titleImage.getHeight() - 15, MapUtil.anchorTopLeft);
            if (tabVisible && bannerImage != null)
                graphics.drawImage(bannerImage, logoX + LevelScene.originX, logoY + LevelScene.originY, MapUtil.anchorTopLeft);
            // The title is anchored at its bottom edge at slideY, so as slideY grows the title
            // drops in from above.
            if (tabVisible && titleImage != null)
                graphics.drawImage(titleImage, x + 10, slideY, Graphics.BOTTOM | Graphics.LEFT);
            return;
        }
        if (stage == 2) {
            graphics.drawImage(splashFrames[frameSequence[frameIndex]], frameX + LevelScene.originX, 277 + LevelScene.originY, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(tabImage, LevelScene.originX, LevelScene.originY + titleImage.getHeight() - 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bannerImage, logoX + LevelScene.originX, logoY + LevelScene.originY, MapUtil.anchorTopLeft);
            graphics.drawImage(titleImage, x + 10, titleImage.getHeight() + bobOffset + y, Graphics.BOTTOM | Graphics.LEFT);
            int itemIdx = 0;
            while (itemIdx < itemCount) {
                // Row n appears once revealCount reaches n * 10. Each hidden row adds one per
                // frame, so row 0 shows at once and later rows follow in turn.
                if (revealCount < itemIdx * 10)
                    revealCount++;
                else
                    graphics.drawImage(menuImages[itemIdx + savedOffset], LevelScene.originX + logoX + bannerImage.getWidth() - 15, menuTop + itemIdx * itemHeight + (itemHeight >> 1) + bobOffset, Graphics.HCENTER | Graphics.VCENTER);
                itemIdx++;
            }
            // With itemCount 4 this needs revealCount 30, the value at which the last row, index
            // 3, appears.
            if (revealCount >= (itemCount - 1) * 10)
                menuReady = true;
            // With itemHeight 27, row 2 is centered at menuTop + 67.
            graphics.drawImage(cursorImage, 236 + LevelScene.originX, menuTop + menuIndex * itemHeight + (itemHeight >> 1) + bobOffset, Graphics.VCENTER | Graphics.RIGHT);
            return;
        }
        if (stage == 3) {
            System.out.println("paint Submenu");
            graphics.drawImage(splashFrames[frameSequence[frameIndex]], frameX + LevelScene.originX, 277 + LevelScene.originY, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(tabImage, LevelScene.originX, LevelScene.originY + titleImage.getHeight() - 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bannerImage, logoX + LevelScene.originX, logoY + LevelScene.originY, MapUtil.anchorTopLeft);
            graphics.drawImage(titleImage, x + 10, titleImage.getHeight() + bobOffset + y, Graphics.BOTTOM | Graphics.LEFT);
            int itemIdx = 0;
            while (itemIdx < itemCount) {
                // Same staggered reveal as stage 2; stage 3 sets no ready flag because its keys do
                // not check one.
                if (revealCount < itemIdx * 10) {
                    revealCount++;
                } else {
                    graphics.drawImage(optionImages[itemIdx], LevelScene.originX + logoX + bannerImage.getWidth() - 15, menuTop + itemIdx * itemHeight + (itemHeight >> 1) + bobOffset, Graphics.HCENTER | Graphics.VCENTER);
                    // Row 0 also gets the on or off marker, at a fixed x from screen center, at
                    // menuTop + 13, the middle of a 27-pixel row.
                    if (itemIdx == 0) {
                        if (!soundManager.isEnabled())
                            graphics.drawImage(offImage, GameEngine.screenWidth / 2 + 100, menuTop + 13, Graphics.HCENTER | Graphics.VCENTER);
                        else
                            graphics.drawImage(onImage, GameEngine.screenWidth / 2 + 100, menuTop + 13, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                itemIdx++;
            }
            graphics.drawImage(cursorImage, 236 + LevelScene.originX, menuTop + menuIndex * itemHeight + (itemHeight >> 1) + bobOffset, Graphics.VCENTER | Graphics.RIGHT);
        }
    }

    /**
     * Frames the two rows of the sound question where a tap chooses them; the selected one is lit.
     */
    private void drawCommands(Graphics graphics) {
        for (int row = 0; row < 2; row++) {
            graphics.setColor(row == selectedIndex ? 0xffaa00 : 0x808080);
            // These bands match the ones onPointerDown tests: 95 wide, with row 0 44 tall and row
            // 1 54 tall.
            graphics.drawRect(70 + LevelScene.originX, (row == 0 ? 119 : 171) + LevelScene.originY, 95, row == 0 ? 44 : 54);
        }
    }

    /**
     * Starts the tab and banner beyond x 240 so update can slide them in leftward. Also
     * swaps in the regular background, since stage 0 showed a different image.
     */
    private void resetSlide() {
        tabVisible = false;
        // The banner moves left 20 per tick once the tab and title are in place.
        slideStep = 20;
        transitionStep = 0;
        slideY = 0;
        slideTimer = 0;
        slideDone = false;
        frameX = 128;
        // For example, a 100-pixel banner starts at logoX 340 and stops at 40 after 15 steps, the
        // first value at or below 50.
        logoX = bannerImage.getWidth() + 240;
        logoY = 87;
        tabX = tabImage.getWidth() + 240;
        try {
            // If this load fails, the stage 0 background stays.
            backgroundImage = Image.createImage("/main_splash/background.png");
        } catch (Exception ignored) {
        }
    }

    public final void update() {
        bobOffset = 0;
        tickCount++;
        // Splash frames advance every 5 ticks in every stage, cycling through the current
        // two-entry sequence.
        if (tickCount % 5 == 0) {
            frameIndex++;
            if (frameIndex >= frameSequence.length)
                frameIndex = 0;
        }
        if (stage == 1) {
            // tickCount is not reset on leaving stage 0, so the 30-tick wait counts from the
            // screen's first update.
            if (tickCount >= 30) {
                if (frameSequence != activeFrames)
                    frameSequence = activeFrames;
                tabVisible = true;
                if (!slideDone) {
                    // One step per tick in three phases: the tab slides left 15 per tick to
                    // originX, then slideY grows 15 per tick until the title reaches its rest
                    // line, then the banner moves left.
                    if (tabX <= LevelScene.originX) {
                        if (slideY < titleImage.getHeight() + bobOffset + y)
                            slideY += 15;
                        else {
                            // Snaps to the exact rest line once the 15-pixel steps reach or pass
                            // it.
                            slideY = titleImage.getHeight() + bobOffset + y;
                            if (logoX > 50)
                                logoX -= slideStep;
                            else {
                                slideFinished = true;
                                slideDone = true;
                            }
                        }
                        return;
                    }
                    tabX -= 15;
                    // Snaps tabX to originX once it falls below x + 5.
                    if (tabX < x + 5)
                        tabX = LevelScene.originX;
                    return;
                }
                // After the slide, the first decrement from 0 fires at once and later ones every
                // third tick, since the timer is reset to 2. Three firings raise transitionStep to
                // 3, and the fourth enters stage 2.
                if (--slideTimer < 0) {
                    if (transitionStep < 3)
                        transitionStep++;
                    else {
                        stage = 2;
                        initMenu();
                    }
                    slideTimer = 2;
                }
            }
        }
    }

    private void loadSubMenuImages() {
        // Loads only when a sub-menu image is missing. It releases the main menu images first so
        // both sets are never held together.
        if (optionImages == null || onImage == null || cursorImage == null || offImage == null) {
            try {
                releaseMenuImages();
                revealCount = 0;
                itemHeight = 27;
                menuIndex = 0;
                // itemCount becomes 3 so the cursor, paint and pointer math use the sub-menu rows.
                itemCount = optionIconNames.length;
                for (int i = 0; i < optionIconNames.length; i++) {
                    System.out.println(">>>>>>>khoi tao sub>>>>>>>>" + optionIconNames[i] + ">>>>>>>>>" + savedOffset);
                    optionImages[i] = Image.createImage("/menu/" + optionIconNames[i] + ".png");
                }

                offImage = Image.createImage("/off.png");
                onImage = Image.createImage("/on.png");
                cursorImage = Image.createImage("/focus1.png");
            } catch (Exception ex) {
                // A failed load is only printed.
                System.out.println("Load image sub menu fail!!!!!!!!!!!!");
            }
        }
    }

    private void releaseSubMenuImages() {
        // Clears the entries but keeps the array so loadSubMenuImages can refill it.
        for (int i = 0; i < optionImages.length; i++)
            optionImages[i] = null;

        cursorImage = null;
        offImage = null;
        onImage = null;
    }

    public final void initMenu() {
        // Title music is requested on every call, even when nothing needs loading.
        SoundManager.instance.playTitleMusic();
        // Rebuilds only when the menu images or the cursor are missing, releasing the sub-menu
        // images first.
        if (menuImages == null || cursorImage == null) {
            try {
                releaseSubMenuImages();
                revealCount = 0;
                menuIndex = 0;
                itemHeight = 27;
                // Without a saved game the list drops the m_gamekhac entry, which is why
                // onKeyPressed has two sets of row checks.
                if (!hasSavedGame)
                    menuIconNames = new String[]{
                            "m_choitiep", "m_choi", "m_tuychon", "m_gioithieu", "m_thoat"
                    };
                int resumable;
                DataStore dataStore = GameEngine.instance.dataStore;
                // The first entry is hidden (savedOffset 1) when no record exists, the saved level is
                // 0, or the stored game is finished.
                if (dataStore.hasRecord(false)) {
                    boolean finished = dataStore.isFinished();
                    if (dataStore.getSavedLevel() == 0) {
                        System.out.println("Game moi chay lan dau!");
                        resumable = 0;
                    } else {
                        System.out.println("Game is finish: " + finished);
                        resumable = !finished ? 1 : 0;
                    }
                } else {
                    System.out.println("-Game moi chay lan dau!");
                    resumable = 0;
                }
                // savedOffset is set only here and only to 1; a resumable game leaves the value it
                // already had.
                if (resumable == 0)
                    savedOffset = 1;

                // Example: five names with savedOffset 1 give itemCount 4, and rows 0 to 3 draw
                // menuImages 1 to 4.
                itemCount = menuIconNames.length - savedOffset;
                // Every image loads, the hidden first one included, so menuImages[row +
                // savedOffset] stays in range.
                menuImages = new Image[menuIconNames.length];
                for (int i = 0; i < menuIconNames.length; i++)
                    menuImages[i] = Image.createImage("/menu/" + menuIconNames[i] + ".png");


                cursorImage = Image.createImage("/focus1.png");
                System.out.println("init menu");
                // Coming back from stage 3 after the slide keeps the active splash frames.
                if (slideFinished)
                    frameSequence = activeFrames;
            } catch (IOException iOException) {
                // An I/O failure returns at once. cursorImage is still null from
                // releaseSubMenuImages, so the next call tries again.
                return;
            }
        }
    }

    private void releaseMenuImages() {
        for (int i = 0; i < menuImages.length; i++)
            menuImages[i] = null;

        // Setting the array to null makes initMenu rebuild it on its next call.
        menuImages = null;
        cursorImage = null;
    }

    public final void onPointerUp(int region, int px, int py) {
        // Accepts taps in a column ending at x 236 from originX, as wide as the cursor image or
        // 107 without it, and between menuTop and the bottom of the last row.
        if (px > 236 + LevelScene.originX || px < 236 + LevelScene.originX - (cursorImage != null ? cursorImage.getWidth() : 107) || py < menuTop || py > menuTop + itemCount * itemHeight)
            return;
        // Example: with itemHeight 27, a tap 60 below menuTop gives row 2. Tapping the row that
        // already holds the cursor confirms it like key 18.
        int row = (py - menuTop) / itemHeight;
        if (row == menuIndex)
            onKeyPressed(18);
        else if (row < itemCount)
            menuIndex = row;
    }

}
