/*
 * Level-select grid: load reads the saved scores and the unlocked-level count from the data store
 * and loads the icons, then relayout sizes a grid of 57-by-50 px cells and builds a scroller over
 * it. paint draws only the rows near the clipped grid area, and keys and touches move selectedRow
 * and selectedCol and scroll to the selected row. Confirming a level either starts it through
 * state 14 or, for the level just past the unlocked ones, opens state 23. The ready flag holds off
 * input until load has finished, and update advances the scroller and the focus blink.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HelpScreen extends Core.GameState {
    private int[] levelStates = new int[LevelScene.maxLevel + 1];
    /**
     * Levels 1 to this value can be started directly; load replaces it with the stored count.
     */
    private int unlockedLevels = 1; //so man da mo khoa
    /**
     * Filled from the first seven ints after the store header.
     */
    private int[] savedScores = new int[7];
    private Image backImage;
    private Image backgroundImage;
    private Image[] focusFrames;
    /**
     * Index into focusFrames, stepped by update.
     */
    private int focusFrame;
    /**
     * Counts updates from 1 to 3 before wrapping to 0; paint also uses its parity to shift the
     * focus image.
     */
    private int focusTick;
    private Image lockedIcon;
    private Image unlockedIcon;
    /**
     * Scratch level number: relayout resets it to 1 and derives the starting selection from it.
     */
    private int currentLevel = 1;
    private int selectedRow;
    private int selectedCol;
    private int columns; //so cot tren 1 hang
    /**
     * Replaced by every relayout; paint takes its Y as the top of the first row.
     */
    private Core.Scroller scroller;
    private boolean ready = false;
    private int totalRows; //tong so hang (co the cuon de xem)
    private int visibleRows; //so hang tren 1 man hinh
    private int scrollRow; //so hang muon cuon

    private int gridX;
    private int gridY;
    private int gridWidth;
    private int gridHeight;

    public final void load() {
        selectedRow = selectedCol = 0; //reset toa do selectedRow,selectedCol = 0
        currentLevel = 1;//luc back lai, currentLevel = 1
        focusFrame = 0; //select man choi frame0
        for (int i = 0; i < levelStates.length; i++) { //reset mang levelStates
            levelStates[i] = 0;
        }
        Core.DataStore store;
        // When the store opens, the data read is: header, seven saved scores, seven ints that are
        // skipped, then the unlocked-level count.
        if ((store = Core.GameEngine.instance.dataStore).open(false)) {
            store.skipHeader();
            for (int i = 0; i < savedScores.length; i++) {
                savedScores[i] = store.readInt();
            }
            for (int i = 0; i < 7; i++) {
                store.readInt();
            }
            unlockedLevels = store.readInt(); //lay dong tiep theo trong bo nho theo unlockedLevels (dong maxlevel)
            System.out.println(" max level " + unlockedLevels);
            // A count of 0 or less, or one above maxLevel, is treated as every level unlocked; for
            // example -1 becomes maxLevel.
            if (unlockedLevels > LevelScene.maxLevel || unlockedLevels <= 0)
                unlockedLevels = LevelScene.maxLevel;
        }
        // A failed image load is only printed, and loading still goes on to relayout.
        try {
            unlockedIcon = Image.createImage("/open.png");
            lockedIcon = Image.createImage("/lock.png");
            this.focusFrames = new Image[1];
            for (int i = 0; i <= 0; ++i) {
                this.focusFrames[i] = Image.createImage("/pic/focus2.png");
            }
            backImage = Image.createImage("/IGP/back.png");
            backgroundImage = Image.createImage("/main_splash/chonman.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        relayout();
        // This must follow relayout, which replaces the scroller.
        scroller.scrollTo(scroller.getX(), selectedRow * 50);
        ready = true;
    }

    /**
     * Levels up to unlockedLevels go to state 14 and fade to state 24 with that level. Only level
     * unlockedLevels + 1, when it exists, goes to state 23 with selectedLevel set. Any higher
     * level does nothing.
     */
    private final void selectLevel(int level) {
        if (level <= unlockedLevels) {
            changeState((short) 14);
            ((LoadingScreen) Core.GameEngine.instance.currentState).startFadeTo((short) 24, level);
        } else if (level == unlockedLevels + 1 && level <= LevelScene.maxLevel) {
            goTo((short) 23);
            ((IntroScreen) Core.GameEngine.instance.currentState).selectedLevel = level;
        }
    }

    /**
     * Cells are 57 px wide and 50 px tall, inside margins of 10 px left and right, 50 px top and
     * 30 px bottom. For a 240 by 320 area this gives columns = 220 / 57 = 3 and visibleRows = 240
     * / 50 = 4. Width must be at least 77, or columns is 0 and the modulo below divides by zero.
     */
    public final void relayout() {
        currentLevel = 1;
        columns = (width - 10 - 10) / 57;
        visibleRows = (height - 50 - 30) / 50;
        // Rounds maxLevel / columns up; for example 10 levels in 3 columns make 4 rows.
        totalRows = LevelScene.maxLevel % columns == 0 ? LevelScene.maxLevel / columns :
                LevelScene.maxLevel / columns + 1;
        if (scrollRow > totalRows - visibleRows) {
            scrollRow = totalRows - visibleRows;
        } else if (scrollRow < 0) {
            scrollRow = 0;
        }
        // The subtraction binds before >>1, so the spare width is halved to centre the grid. Width
        // 240 gives (220-171)>>1 = 24, so gridX is x+34.
        gridX = this.x + ((width - 10 - 10) - (gridWidth = columns * 57) >> 1) + 10;
        // Same halving as gridX: a height of 320 gives (240 - 200) >> 1 = 20, so gridY is y + 70.
        gridY = this.y + ((height - 50 - 30) - (gridHeight = visibleRows * 50) >> 1) + 50;
        // A new scroller replaces the old one, which is why load scrolls again afterwards.
        scroller = new Core.Scroller(gridWidth, totalRows * 50, 0);
        scroller.setBounds(gridX, gridY, gridWidth, gridHeight);
        // Maps the 1-based currentLevel to a cell. With 3 columns, level 1 gives row 0, col 0.
        // Level 3 gives 3 / 3 - 1 = row 0, then col 3 - 0 - 1 = 2.
        selectedRow = currentLevel % columns == 0 ? currentLevel / columns - 1 : currentLevel / columns;
        selectedCol = currentLevel - selectedRow * columns - 1;
    }

    public final void unload() {
        backgroundImage = null;
        backImage = null;
        lockedIcon = null;
        focusFrames = null;
        unlockedIcon = null;
        levelStates = null;
    }

    /**
     * Region 2 is the 50-px back button in the bottom-right corner; onTap turns it into key 20.
     */
    public final void layoutButtons() {
        Core.TouchInput.addRegion(2, this.x + width - 50, this.y + height - 50, 50, 50);
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
        g.drawImage(backgroundImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        // The clip keeps partly scrolled rows from drawing outside the grid.
        g.setClip(gridX, gridY, gridWidth, gridHeight);
        int y = scroller.getY();
        // A row is drawn only when its top is below one cell height above the grid.
        int topBound = gridY - 50;
        int bottomBound = gridY + gridHeight;
        // level is bumped once per row; each cell's number is recomputed from row and col.
        for (int level = 1, row = 0; row < totalRows; ++row) {
            int x = gridX;
            // Visibility is decided once per row, from the row's top edge.
            boolean visible = y > topBound;
            for (int col = 0; col < columns && level <= LevelScene.maxLevel; ++col) {
                if (visible) {
                    // Drawing overwrites currentLevel; relayout sets it back to 1.
                    currentLevel = row * columns + col + 1;
                    if (currentLevel <= LevelScene.maxLevel) {
                        // Unlocked cells draw their number with ScoreSigner over the open icon.
                        // Locked cells draw grey text, offset right and down, over the lock icon.
                        if (currentLevel <= unlockedLevels) {
                            g.drawImage(unlockedIcon, x + 28, y + 7 + 25, Graphics.VCENTER | Graphics.HCENTER);
                            ScoreSigner.drawNumber(g, row * columns + col + 1, x + 28, y + 25 + 7, Graphics.VCENTER | Graphics.HCENTER, false);
                        } else {
                            g.drawImage(lockedIcon, x + 28, y + 7 + 25, Graphics.VCENTER | Graphics.HCENTER);
                            drawText(g, "" + (row * columns + col + 1), x + 42, y + 7 + 30, 0, 0x808080);
                        }
                        // The focus image is rotated 90 degrees and shifts 2 px up or down as
                        // focusTick changes parity.
                        if (selectedRow == row && selectedCol == col)
                            g.drawRegion(focusFrames[focusFrame], 0, 0, focusFrames[focusFrame].getWidth(),
                                    focusFrames[focusFrame].getHeight(), Sprite.TRANS_ROT90, x + 28,
                                    focusTick % 2 == 0 ? y - 4 + 25 : y - 2 + 25, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                x += 57;
            }
            ++level;
            // Stops only after a visible row has moved y past the grid bottom; rows still above
            // the grid never end the loop.
            if ((y += 50) > bottomBound && visible)
                break;
        }
        // Restores the full clip so the back button can draw outside the grid.
        g.setClip(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
        g.drawImage(backImage, this.x + width - 50, this.y + height - 40, Graphics.TOP | Graphics.LEFT);
    }

    public final void onKeyPressed(int cmd) {
        // Input is ignored until load has built the scroller.
        if (!ready)
            return;
        // Commands 14 and 15 move left and right across row ends, 12 and 13 move up and down, 18
        // confirms and 20 goes back to the title. Each move scrolls to selectedRow * 50.
        switch (cmd) {
            case 14: //go to left
                // Left from column 0 goes to the last column of the previous row; on the first
                // cell it stays at 0, 0.
                if (--selectedCol < 0) {
                    if (--selectedRow < 0) {
                        selectedCol = selectedRow = 0;
                    } else {
                        selectedCol = columns - 1;
                    }
                }
                scroller.scrollTo(scroller.getX(), selectedRow * 50);
                return;
            case 15: //go to right
                // Right moves past a row's end to the next row, except on the last row, where it
                // stops at the last occupied column.
                if (selectedRow < totalRows - 1) {
                    if (++selectedCol >= columns) {
                        selectedCol = 0;
                        ++selectedRow;
                    }
                } else if (selectedRow == totalRows - 1) {
                    // Removes the empty cells of the last row. With 3 columns, 4 rows and 10
                    // levels, 12 - 10 = 2 cells are empty, so maxCol = 3 - 1 - 2 = 0.
                    int maxCol = columns - 1 - (columns * totalRows - LevelScene.maxLevel);
                    if (++selectedCol > maxCol)
                        selectedCol = maxCol;
                }
                scroller.scrollTo(scroller.getX(), selectedRow * 50);
                return;
            case 12: //go to up
                if (--selectedRow < 0)
                    selectedRow = 0;
                scroller.scrollTo(scroller.getX(), selectedRow * 50);
                return;
            case 13: //go to down
                if (++selectedRow >= totalRows)
                    selectedRow = totalRows - 1;
                scroller.scrollTo(scroller.getX(), selectedRow * 50);
                // Moving down into a short last row pulls the column back to that row's final
                // level.
                if (1 + selectedRow * columns + selectedCol > LevelScene.maxLevel) {
                    selectedCol = columns - 1 - (columns * totalRows - LevelScene.maxLevel); //so cot cuoi hang duoc chon
                }
                return;
            case 18:
                selectLevel(1 + selectedRow * columns + selectedCol);
                return;
            case 20:
                // Coming back from a level scene saves that game before leaving.
                if (Core.GameEngine.instance.previousState instanceof LevelScene)
                    ((LevelScene) Core.GameEngine.instance.previousState).saveGame();
                changeState((short) 1);
                ((TitleScreen) Core.GameEngine.instance.currentState).initMenu();
                TitleScreen.stage = 2;
                return;
            default:
        }
    }

    public final void onPointerDown(int region, int x, int y) {
        if (!ready)
            return;
        // Region -1 starts a scroller press; any other region clears scroller.moving.
        if (region != -1) {
            scroller.moving = false;
        } else {
            scroller.press(x, y);
        }
        // Touches outside the grid end here, after the scroller has handled them.
        if (x < gridX || x > gridX + gridWidth || y < gridY || y > gridY + gridHeight)
            return;
        // Turns the touch into a cell; the row also accounts for the scroller position through
        // getY and getViewY.
        int col = (x - gridX) / 57;
        int row = (y - gridY - scroller.getY() + scroller.getViewY()) / 50;
        int rowY;
        // keep the touched row fully inside the visible grid
        if ((rowY = gridY + row * 50 + scroller.getOffset()) < gridY) {
            // For example, a row starting 20 px above gridY makes drag get y + 20.
            scroller.drag(x, y + (gridY - rowY));
        } else if (rowY + 50 > gridY + gridHeight) {
            scroller.drag(x, y - (rowY + 50 - gridY - gridHeight));
        }
        int level = 1 + row * columns + col;
        // The first tap on a cell only selects it; a second tap on the same cell confirms it.
        if (col == selectedCol && row == selectedRow) {
            selectLevel(level);
            return;
        }
        selectedRow = row;
        // A tap past the last level of the final row selects that row's last occupied column.
        if (level > LevelScene.maxLevel) {
            selectedCol = columns - 1 - (columns * totalRows - LevelScene.maxLevel); //so cot cuoi hang duoc chon
            return;
        }
        selectedCol = col;
    }

    /**
     * Drags and swipes pass straight to the scroller once loading is done.
     */
    public final void onDrag(int x, int y) {
        if (!ready)
            return;
        scroller.drag(x, y);
    }

    public final void onTap(int region, int x, int y) {
        if (region == 2)
            onKeyPressed(20);
    }

    public final void onSwipe(int region, int x, int y, int elapsed, int downX, int downY) {
        if (!ready)
            return;
        scroller.swipe(x, y, elapsed, downX, downY);
    }

    /**
     * Needs the scroller that relayout builds. With one focus image, focusFrame stays 0 and only
     * focusTick changes what paint shows.
     */
    public final void update() {
        scroller.update();
        if (++this.focusTick > 2) {
            if (++this.focusFrame >= this.focusFrames.length)
                this.focusFrame = 0;
            this.focusTick = 0;
        }
    }
}
