/*
 * Runs a play session across levels. load reads saved high scores and, when continuing, the saved
 * counters and level; update turns keys into scene changes or board updates and drives the
 * level-passed sequence; paint draws the background, board, bars, bag icon and counters. originX
 * and originY centre a 240 by 320 play area and are static, as are score, level, gameLost and
 * levelPassed, which other code reads and sets. A passed level shows a falling banner, then
 * advances the level, reloads objects and saves progress. After maxLevel, or on a loss, update
 * saves, switches to state 12 and passes the result and score to it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import Core.DataStore;
import Core.GameEngine;
import Core.GameState;
import Core.KeyState;
import Core.SoundManager;
import Core.TouchInput;

public final class LevelScene extends GameState {

    public static boolean resized = false;
    public static boolean showLeftButton = true;
    public static boolean showRightButton = true;
    private boolean gameWon;
    public static boolean gameLost;
    public static boolean levelPassed;
    public static int maxLevel = 15;
    /**
     * For example, a 320 by 240 screen gives originX 160 - 120 = 40 and originY 120 - 160 = -40.
     */
    public static int originX = GameEngine.screenWidth / 2 - 120;
    public static int originY = GameEngine.screenHeight / 2 - 160;
    /**
     * Keeps the originY from before the last relayout that moved the origin.
     */
    public static int previousOriginY = originY;
    /**
     * The saved fields hold the counters at load or at the last saveProgress; saveGame writes
     * these rather than the live values, except the score at maxLevel.
     */
    private int savedScore;
    private int savedTeleport;
    private int savedLaser;
    private int savedShield;
    private int savedMissile;
    private int savedBonus;
    private int savedLives;
    private int drawCount = 0;
    public static int score;
    public static int level = 1;
    public static MapObject bagRect;
    private int bagIconFrame = 0;
    private int tickCount = 0;
    /**
     * Set to 3 when the banner starts; it drops to 0 when paint counts the banner's seventh
     * landing or when key 18 is pressed, and update then moves to the next level.
     */
    private int passCountdown;
    private int imageY;
    private int imageSpeed;
    private int bounceCount;
    private Image passLevelImage;
    private boolean passing;
    private int initialLevel;
    private Image backgroundImage;
    private Image barUpImage;
    private Image barDownImage;
    private Image[] bagIconFrames;
    private static MapScreen board;
    /**
     * Kept in descending order by saveScore.
     */
    private int[] highScores = new int[7];
    private boolean startFresh = true;
    /**
     * One flag per level index, 0 to maxLevel; cleared by load and by any reset save.
     */
    private int[] unlockFlags = new int[maxLevel + 1];

    /**
     * Mode 6 continues from the saved game and any other mode starts fresh; load sets level and
     * score again either way.
     */
    public LevelScene(int mode) {
        if (mode == 6) {
            this.startFresh = false;
        } else {
            this.startFresh = true;
        }
        level = 1;
        score = 0;
    }

    /**
     * Modes 24 and 6 continue; a startLevel above 0 overrides the level read in load.
     */
    public LevelScene(int mode, int startLevel) {
        this.initialLevel = startLevel;
        if (mode == 24 || mode == 6) {
            this.startFresh = false;
        } else {
            this.startFresh = true;
        }
        level = 1;
        score = 0;
    }

    /**
     * The store holds a header, seven high-score ints and then, for a continued game, score,
     * teleport, laser, shield, missile, bonus, lives and level in that order; a fresh start writes
     * true and closes after the high scores.
     */
    public final void load() {
        KeyState.clearKeys();
        this.passing = false;
        score = 0;
        level = 1;

        this.gameWon = false;
        gameLost = false;
        levelPassed = false;
        int i;

        for (i = 0; i < this.highScores.length; ++i) {
            this.highScores[i] = 0;
        }
        for (i = 0; i < this.unlockFlags.length; ++i) {
            this.unlockFlags[i] = 0;
        }
        if (this.backgroundImage == null) {
            try {
                this.backgroundImage = Image.createImage("/map/lv1.png");
                this.barUpImage = Image.createImage("/map/Bar_up.png");
                this.barDownImage = Image.createImage("/map/Bar_down.png");
            } catch (final IOException exception) {
                exception.printStackTrace();
                System.out.println("loi bg");
            }
        }

        board = new MapScreen(this);
        final DataStore store;
        if ((store = GameEngine.instance.dataStore).open(false)) {
            store.skipHeader();
            for (i = 0; i < this.highScores.length; ++i) {
                this.highScores[i] = store.readInt();
            }

            if (this.startFresh) {
                level = 1;
                score = 0;
                store.writeBoolean(true);
                store.close();
            } else {
                System.out.println("load game choi tiep");
                score = store.readInt();
                this.savedScore = score;
                unnamed.GameState.teleportCharges = store.readInt();
                unnamed.GameState.laserCharges = store.readInt();
                unnamed.GameState.shieldCharges = store.readInt();
                unnamed.GameState.missileCharges = store.readInt();
                unnamed.GameState.bonusPoints = store.readInt();
                unnamed.GameState.lives = store.readInt();
                System.out.println("Black :" + unnamed.GameState.teleportCharges + "  " + "Life : " + unnamed.GameState.lives);
                level = store.readInt();
                this.savedTeleport = unnamed.GameState.teleportCharges;
                this.savedLaser = unnamed.GameState.laserCharges;
                this.savedShield = unnamed.GameState.shieldCharges;
                this.savedMissile = unnamed.GameState.missileCharges;
                this.savedBonus = unnamed.GameState.bonusPoints;
                this.savedLives = unnamed.GameState.lives;
            }
            // A stored level of 0 or less becomes 1, and an initialLevel above 0 overrides both.
            if (level <= 0) {
                level = 1;
            }
            if (this.initialLevel > 0) {
                level = this.initialLevel;
            }
            board.enter();
        } else {
            if (level <= 0) {
                level = 1;
            }
            if (this.initialLevel > 0) {
                level = this.initialLevel;
            }
            board.enter();
        }
        try {
            // Runs once the level is known; if loading fails, the lv1 image loaded earlier stays.
            this.backgroundImage = Image.createImage("/map/lv" + level + ".png");
        } catch (Exception ignored) {
        }
        // A new game replaces whatever was loaded with 5 lives, 3 freeze charges and zero for the
        // rest.
        if (TitleScreen.newGameFlag) {
            unnamed.GameState.lives = 5;
            unnamed.GameState.teleportCharges = 0;
            unnamed.GameState.laserCharges = 0;
            unnamed.GameState.shieldCharges = 0;
            unnamed.GameState.missileCharges = 0;
            unnamed.GameState.freezeCharges = 3;
            unnamed.GameState.bonusPoints = 0;
            LevelScene.score = 0;
        }
        this.relayout();
        gameLayer.scrollBy(0, -1);
        bagIconFrames = MapUtil.uiIconFrames;
    }

    /**
     * Used after a level is passed, so score and counters carry over; drawCount returns to 0,
     * which shows the bag hint again.
     */
    private void restartLevel() {
        this.gameWon = false;
        gameLost = false;
        levelPassed = false;
        this.drawCount = 0;
        try {
            this.backgroundImage = Image.createImage("/map/lv" + level + ".png");
        } catch (final Exception ignored) {
        }

        board.loadObjects();
        this.passing = false;
        this.layoutButtons();
        gameLayer.reset();
    }

    /**
     * Recomputes the centred origin; when it moved, the old originY is kept in previousOriginY and
     * the board's camera is updated to the new offsets.
     */
    public final void relayout() {
        this.resizeTo(320, 260, !GameEngine.touchMode ? 24 : 0);
        System.out.println("game resize");
        // The board camera is updated only when the centred origin has moved.
        if (originX != GameEngine.screenWidth / 2 - 120 || originY != GameEngine.screenHeight / 2 - 160) {
            resized = true;
            previousOriginY = originY;
            originX = GameEngine.screenWidth / 2 - 120;
            originY = GameEngine.screenHeight / 2 - 160;
            board.updateCamera();
        }
        // Screens 320 or taller keep the bag at y 24 with scrollY 0; shorter ones shift it by
        // originY, so a 240-high screen gives originY -40 and a bag y of 64.
        if (GameEngine.screenHeight >= 320) {
            bagRect = new MapObject(210 + originX, 24, 25, 30);
            unnamed.GameState.scrollY = 0;
        } else {
            bagRect = new MapObject(210 + originX, 24 - originY, 25, 30);
        }
        layoutButtons();
    }

    public final void unload() {
        this.backgroundImage = null;
    }

    public final void onDrag(final int x, final int y) {
        System.out.println("dang drag");
        System.out.println("x:" + x + " y: " + y);
    }

    /**
     * Lifting off region 0 or 2 keeps the key their tap set; any other release clears all keys.
     */
    public final void onPointerUp(final int region, final int x, final int y) {
        System.out.println("touch up ne");
        if (region != 2 && region != 0) {
            KeyState.clearKeys();
        }
    }

    /**
     * Region 13 (the bag) presses key 18. Other touches reach the board only inside the 240-px
     * column and between the bars: from originY + 24 to originY + 295 on tall screens, and from 24
     * to screen height - 25 on short ones.
     */
    public final void onPointerDown(final int region, final int x, final int y) {
        if (region == 13) {
            KeyState.pressKey(18);
        } else if (x >= originX && x <= originX + 240) {
            if (GameEngine.screenHeight >= 320) {
                if (y >= originY + 24 && y <= originY + 320 - 25) {
                    board.handleTap(x, y);
                }
            } else if (y >= 24 && y <= GameEngine.screenHeight - 25) {
                board.handleTap(x, y);
            }
        }
    }

    /**
     * update reads key 19 from region 0 and key 20 from region 2.
     */
    public final void onTap(final int region, final int x, final int y) {
        switch (region) {
        case 0:
            KeyState.pressKey(19);
            break;
        case 2:
            KeyState.pressKey(20);
        }
    }

    /**
     * Does nothing without touch. Regions 2 and 0 are 24-px squares in the bottom-right and
     * bottom-left corners of the play area, or of the screen when it is under 320 high. Region 13
     * is the bag rect widened by 15 px and heightened by 20, starting 10 px left and 15 px up.
     */
    public final void layoutButtons() {
        if (!GameEngine.touchMode) {
            return;
        }
        TouchInput.clearRegions();
        TouchInput.addRegion(2, originX + 240 - 24, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 24 : originY + 320 - 24, 24, 24);
        TouchInput.addRegion(0, originX, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 24 : originY + 320 - 24, 24, 24);
        TouchInput.addRegion(13, bagRect.getX() - 10, bagRect.getY() - 15, bagRect.getWidth() + 15, bagRect.getHeight() + 20);
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        graphics.drawImage(this.backgroundImage, originX, originY + 24 + unnamed.GameState.scrollY, MapUtil.anchorTopLeft);
        board.render(graphics);
        ++this.drawCount;
        if (GameEngine.touchMode) {
            // The hint shows for the first 59 paints after load or a level restart.
            if (this.drawCount < 60) {
                drawText(graphics, "Nh\u1ea5n v\u00e0o Ba L\u00f4 \u0111\u1ec3 m\u1edf t\u00fai ->", bagRect.getX() - 85, bagRect.getY() + 7, 2, 16724778);
            }
        } else if (this.drawCount < 60) {
            drawText(graphics, "Nh\u1ea5n ph\u00edm OK \u0111\u1ec3 m\u1edf t\u00fai v\u1eadt ph\u1ea9m ", GameEngine.screenWidth / 2, GameEngine.screenHeight / 2 + 80, 2, 16724778);
        }

        // On screens under 320 high the bars pin to the top and bottom edges and arrow buttons are
        // drawn; TRANS_ROT180 turns the lower arrow to point down.
        if (GameEngine.screenHeight < 320) {
            int barY = GameEngine.screenHeight - 48;
            int width = MapUtil.upArrowImage.getWidth();
            int height = MapUtil.upArrowImage.getHeight();
            graphics.drawImage(this.barUpImage, originX, 0, MapUtil.anchorTopLeft);
            graphics.drawImage(this.barDownImage, originX, barY + 24, MapUtil.anchorTopLeft);
            if (showLeftButton)
            {
                graphics.drawRegion(MapUtil.upArrowImage, 0, 0, width, height, Sprite.TRANS_NONE, originX + 120, 24 + height / 2, MapUtil.anchorCenter);
            }
            if (showRightButton)
            {
                graphics.drawRegion(MapUtil.upArrowImage, 0, 0, width, height, Sprite.TRANS_ROT180, originX + 120, GameEngine.screenHeight - 24 - height / 2, MapUtil.anchorCenter);
            }
        } else {
            graphics.drawImage(this.barUpImage, originX, originY, MapUtil.anchorTopLeft);
            graphics.drawImage(this.barDownImage, originX, originY + 320 - 24, MapUtil.anchorTopLeft);
        }
        if (GameEngine.touchMode) {
            ++this.tickCount;
            // The bag icon frame advances every 4th paint; switching between the bag and OK
            // sets restarts at frame 0 so the index stays in range.
            if (this.tickCount % 4 == 0) {
                ++this.bagIconFrame;
            }
            if (this.bagIconFrame >= bagIconFrames.length) {
                this.bagIconFrame = 0;
            }
            if (!unnamed.GameState.laserActive && !unnamed.GameState.missileActive) {
                if (bagIconFrames != MapUtil.uiIconFrames) {
                    bagIconFrames = MapUtil.uiIconFrames;
                    this.bagIconFrame = 0;
                }
            } else if (bagIconFrames != MapUtil.okFrames) {
                bagIconFrames = MapUtil.okFrames;
                this.bagIconFrame = 0;
            }
            graphics.drawImage(bagIconFrames[this.bagIconFrame], bagRect.getX() + 25, bagRect.getY() + 26, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Clips to the scene bounds before clearOutsideView and the banner are drawn.
        graphics.setClip(super.x, super.y, super.width, super.height);
        this.clearOutsideView(graphics);
        // The banner falls with growing speed: imageY goes 0, 3, 9, 18, 30 and so on. It is
        // clamped at height/2, and each paint there adds a bounce, so seven paints after landing
        // the countdown ends.
        if (levelPassed && this.passCountdown > 0) {
            if (this.passLevelImage != null) {
                graphics.drawImage(this.passLevelImage, GameEngine.screenWidth >> 1, this.y + this.imageY, Graphics.HCENTER | Graphics.VCENTER);
                this.imageY += this.imageSpeed;
                this.imageSpeed += 3;
                if (this.imageY >= this.height >> 1) {
                    this.imageY = this.height >> 1;
                    ++this.bounceCount;
                    if (this.bounceCount > 6) {
                        this.passCountdown = 0;
                    }
                }
            }
        }
        // Level, lives and bonus go in the top bar and score in the bottom bar; on short screens
        // they use screen edges instead of originY.
        if (GameEngine.screenHeight >= 320) {
            ScoreSigner.drawNumber(graphics, level, originX + 39, originY + 8, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(graphics, unnamed.GameState.lives, originX + 122, originY + 8, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(graphics, unnamed.GameState.bonusPoints, originX + 194, originY + 8, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(graphics, score, originX + 120, originY + 309, Graphics.HCENTER | Graphics.VCENTER, false);
        } else {
            ScoreSigner.drawNumber(graphics, level, originX + 39, 8, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(graphics, unnamed.GameState.lives, originX + 122, 8, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(graphics, unnamed.GameState.bonusPoints, originX + 194, 8, MapUtil.anchorTopLeft, false);
            ScoreSigner.drawNumber(graphics, score, originX + 120, GameEngine.screenHeight - 12, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    /**
     * While play is running, a key press is handled before board.update, and each handled key
     * clears all keys so it acts once.
     */
    public final void update() {
        if (!gameLost && !gameWon && !levelPassed) {
            if (KeyState.isKeyDown((short)20) && !gameLost) {
                this.goTo((short)3);
                KeyState.clearKeys();
            } else if (KeyState.isKeyDown((short)19)) {
                // The state-25 switch is blocked while a laser or missile is active.
                if (board != null && !unnamed.GameState.laserActive && !unnamed.GameState.missileActive) {
                    this.goTo((short)25);
                    MapScreen.mapVisible = false;
                    KeyState.clearKeys();
                }
            } else if (KeyState.isKeyDown((short)18)) {
                // Key 18 aims an active laser or fires an active missile; otherwise it opens state
                // 15.
                if (unnamed.GameState.laserActive) {
                    board.movePlayerToTarget();
                } else if (unnamed.GameState.missileActive) {
                    board.fireMissile();
                } else {
                    this.goTo((short)15);
                    MapScreen.mapVisible = false;
                }
                KeyState.clearKeys();
            } else if (!levelPassed) {
                board.update();
            }
        }
        if (!gameLost && !gameWon) {
            if (levelPassed) {
                // Key 18 skips the rest of the banner.
                if (KeyState.isKeyDown((short)18) && this.passCountdown > 0) {
                    this.passCountdown = 0;
                }
                // Passing the last level wins at once, without a banner.
                if (level == maxLevel) {
                    this.gameWon = true;
                } else if (!this.passing) {
                    this.passing = true;
                    this.passCountdown = 3;
                    this.imageY = 0;
                    this.imageSpeed = 3;
                    this.bounceCount = 0;
                    SoundManager.instance.playFanfare();
                    if (this.passLevelImage == null) {
                        try {
                            this.passLevelImage = Image.createImage("/passLevel.png");
                        } catch (final IOException e) {
                            System.out.println("Load imgPassLevel error: " + e.toString());
                        }
                    }
                } else if (this.passCountdown <= 0) {
                    // The level is raised first, so restartLevel loads the new map and
                    // saveProgress stores the new level.
                    if (++level > maxLevel) {
                        this.gameWon = true;
                    } else {
                        this.restartLevel();
                        this.saveProgress();
                    }
                    levelPassed = false;
                    this.passLevelImage = null;
                    this.passing = false;
                }
                KeyState.clearKeys();
            }
        } else {
            // Runs on the first update after a win or a loss; setResult gets 0 for a loss and 1
            // for a win.
            this.saveGame();
            this.changeState((short)12);
            if (gameLost) {
                ((HighScoreStore)GameEngine.instance.currentState).setResult(0, score);
            } else if (gameWon) {
                ((HighScoreStore)GameEngine.instance.currentState).setResult(1, score);
            }
            KeyState.clearKeys();
        }
    }

    /**
     * Inserts at the first slot holding a lower score, shifts the rest down one and drops the
     * last; ties go after existing entries. For example, 30 into 50, 30, 10 lands at index 2 and
     * moves 10 to index 3. A score of 0 or less is never stored while the slots hold zeros.
     */
    public final void saveScore(final int score) {
        System.out.println("update save score");
        for (int i = 0; i < this.highScores.length; ++i) {
            if (score > this.highScores[i]) {
                for (int insertIndex = this.highScores.length - 1; insertIndex > i; --insertIndex) {
                    this.highScores[insertIndex] = this.highScores[insertIndex - 1];
                }
                this.highScores[i] = score;
                System.out.println("luu diem moi vao vi tri " + i);
                return;
            }
        }
    }

    /**
     * Takes a snapshot of the live counters into the saved fields, then writes a header (1 + 7 × 4
     * = 29) followed by score, the counters, lives and level.
     */
    private void saveProgress() {
        final DataStore store = GameEngine.instance.dataStore;
        this.savedScore = score;
        this.savedTeleport = unnamed.GameState.teleportCharges;
        this.savedLaser = unnamed.GameState.laserCharges;
        this.savedShield = unnamed.GameState.shieldCharges;
        this.savedMissile = unnamed.GameState.missileCharges;
        this.savedBonus = unnamed.GameState.bonusPoints;
        this.savedLives = unnamed.GameState.lives;
        if (store.open(true)) {
            int totalBytes = 1;
            for (int i = 0; i < this.highScores.length; ++i) {
                totalBytes += 4;
            }
            store.writeHeader(totalBytes, (byte)7);
            store.writeInt(this.savedScore);
            store.writeInt(this.savedTeleport);
            store.writeInt(this.savedLaser);
            store.writeInt(this.savedShield);
            store.writeInt(this.savedMissile);
            store.writeInt(this.savedBonus);
            store.writeInt(this.savedLives);
            store.writeInt(level);
            store.close();
        }
    }

    /**
     * Writes the reset flag, seven high scores, the score, six counters and a header of 1 + 28 + 4
     * + 24 = 57, then the level. A win, a loss or level 1 counts as a reset, which clears
     * unlockFlags and stores level 1.
     */
    public final void saveGame() {
        final DataStore store;
        if ((store = GameEngine.instance.dataStore).open(true)) {
            int dataSize = 0;
            boolean reset = this.gameWon || gameLost || level == 1;
            if (reset) {
                for (int i = 0; i < this.unlockFlags.length; ++i) {
                    this.unlockFlags[i] = 0;
                }
            }
            store.writeBoolean(reset);
            ++dataSize;
            for (int i = 0; i < this.highScores.length; ++i) {
                store.writeInt(this.highScores[i]);
                dataSize += 4;
            }
            // At maxLevel the live score is written, since the saved copy was last updated before
            // the final level was played.
            if (LevelScene.level >= maxLevel) {
                store.writeInt(score);
            } else {
                store.writeInt(this.savedScore);
            }
            dataSize += 4;
            store.writeInt(this.savedTeleport);
            dataSize += 4;
            store.writeInt(this.savedLaser);
            dataSize += 4;
            store.writeInt(this.savedShield);
            dataSize += 4;
            store.writeInt(this.savedMissile);
            dataSize += 4;
            store.writeInt(this.savedBonus);
            dataSize += 4;
            store.writeInt(this.savedLives);
            dataSize += 4;
            store.writeHeader(dataSize, (byte)7);
            store.writeInt(reset ? 1 : LevelScene.level);
            store.close();
        }
    }
}
