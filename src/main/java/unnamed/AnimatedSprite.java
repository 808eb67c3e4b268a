/*
 * Runs one small map creature whose look follows its direction and whose life is driven by update,
 * called once per tick. The constructor picks a random direction and starts two timers. frameTimer
 * limits tryAdvance to one success per 100 ms, and moveTimer triggers a new random direction every
 * few seconds. Red sprites stay hidden until reveal shows them for a fixed number of updates.
 * explode and placeAt switch the sprite into an explosion or a dying countdown, and both end by
 * setting the public finished flag.
 */
package unnamed;

import Core.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small 8x6 sprite that cycles frames, turns at random and can explode. A kind of redKind (5)
 * marks the red kind.
 */
public final class AnimatedSprite extends Region implements Animated {

    public static int redKind = 5;
    public static int blueKind = 6;
    public int direction;
    private int transform;
    private Image[] frames;
    private int frameIndex;
    private boolean canAdvance;
    private boolean visible;
    /**
     * Set when the explosion frames run out or the dying countdown ends; nothing in this class
     * clears it again.
     */
    public boolean finished;
    private FrameTimer frameTimer;
    private FrameTimer moveTimer;
    /**
     * Number of visible updates a red sprite stays shown; 0 until reveal sets it to 100.
     */
    private int lifeLimit;
    /**
     * Counts updates: visible ones toward lifeLimit, or the 60-update dying countdown after
     * placeAt.
     */
    private int age;
    /**
     * Ticks since the last automatic frame step; reset after 6.
     */
    private int animTick;
    public boolean exploding;
    public boolean dying;
    private int explodeFrame;

    public AnimatedSprite(int startX, int startY, int kind) {
        super(startX, startY, kind);
        transform = 0;
        frames = new Image[4];
        frameIndex = 0;
        animTick = 0;
        canAdvance = true;
        visible = true;
        finished = false;
        frameTimer = new FrameTimer();
        moveTimer = new FrameTimer();
        explodeFrame = 0;
        x = startX;
        // From here on y includes LevelScene.originY, while x gets LevelScene.originX only at draw
        // time.
        y = startY + LevelScene.originY;
        // nextInt(4) yields 0 to 3, exactly the cases setDirection handles.
        direction = GameUtil.random.nextInt(4);
        this.kind = kind;
        setDirection(direction);
        // Red sprites start hidden until reveal makes them visible.
        if (kind == redKind)
            visible = false;
        frameTimer.start();
        moveTimer.start();
    }

    /**
     * transform is a drawRegion transform: 0 none, 2 mirror. Directions 0 and 1 mirror side frames
     * oppositely for red and other sprites. Directions 2 and 3 keep the previous transform.
     */
    public final void setDirection(int newDirection) {
        // Red sprites take the btSideFrames, btUpFrames and btDownFrames sets, other kinds the rb
        // sets; a value outside 0 to 3 changes nothing.
        switch (newDirection) {
            case 0:
                if (kind == redKind) {
                    frames = MapUtil.btSideFrames;
                    transform = 2;
                } else {
                    frames = MapUtil.rbSideFrames;
                    transform = 0;
                }
                break;

            case 1:
                if (kind == redKind) {
                    frames = MapUtil.btSideFrames;
                    transform = 0;
                } else {
                    frames = MapUtil.rbSideFrames;
                    transform = 2;
                }
                break;

            case 2:
                if (kind == redKind)
                    frames = MapUtil.btUpFrames;
                else
                    frames = MapUtil.rbUpFrames;
                break;

            case 3:
                if (kind == redKind)
                    frames = MapUtil.btDownFrames;
                else
                    frames = MapUtil.rbDownFrames;
                break;
        }
    }

    public final void render(Graphics graphics) {
        if (kind == redKind)
            graphics.setColor(255, 0, 0);
        else
            graphics.setColor(255, 255, 255);
        // The frame is centered at x + originX + 4 and at y + 3 - 4 + scrollY, one pixel above y
        // for this 8x6 box; the explosion below is centered at y + 3 without that lift.
        if (visible)
            graphics.drawRegion(frames[frameIndex], 0, 0, frames[frameIndex].getWidth(), frames[frameIndex].getHeight(), transform, getX() + LevelScene.originX + getWidth() / 2, getY() + getHeight() / 2 - 4 + GameState.scrollY, MapUtil.anchorCenter);
        if (exploding)
            graphics.drawImage(MapUtil.minnoFrames[explodeFrame], getX() + LevelScene.originX + getWidth() / 2, getY() + getHeight() / 2 + GameState.scrollY, MapUtil.anchorCenter);
    }

    public final boolean tryAdvance() {
        // Succeeds at most once per 100 ms: the flag is cleared and the timer restarted here, and
        // update sets the flag again once 100 ms have passed.
        if (canAdvance) {
            canAdvance = false;
            if (++frameIndex >= frames.length)
                frameIndex = 0;
            frameTimer.reset();
            frameTimer.start();
            return true;
        }
        return false;
    }

    public final void update() {
        animTick++;
        // Frames also step every 6 updates on their own, apart from tryAdvance; both wrap at the
        // current array length.
        if (animTick == 6) {
            frameIndex++;
            if (frameIndex >= frames.length)
                frameIndex = 0;
            animTick = 0;
        }
        if (!canAdvance && frameTimer.elapsedMillis() >= 100L)
            canAdvance = true;
        // The limit of 3 to 6 seconds is drawn anew on each call rather than once per turn; the
        // timer restarts only when a turn happens.
        if (moveTimer.elapsedSeconds() >= 3 + GameUtil.random.nextInt(4)) {
            moveTimer.reset();
            moveTimer.start();
            direction = GameUtil.random.nextInt(4);
            setDirection(direction);
        }
        // Each update advances the explosion one frame; finished is set when the count reaches the
        // number of explosion frames.
        if (exploding && ++explodeFrame >= MapUtil.minnoFrames.length)
            finished = true;
        // A dying sprite ends after 60 updates. Otherwise age grows only while visible, and only
        // red sprites hide when it reaches lifeLimit; other kinds stay shown.
        if (dying) {
            if (++age >= 60)
                finished = true;
        } else if (visible && ++age >= lifeLimit && kind == redKind)
            visible = false;
    }

    public final void explode() {
        // The sound plays only on the first call, since later calls see exploding already set and
        // do nothing.
        if (!exploding) {
            if (SoundManager.instance.isEnabled()) {
                SoundManager.instance.loadPlayer(2, 1);
                SoundManager.instance.startPlayer(2);
            }
            exploding = true;
        }
    }

    public final void reveal(int i) {
        // Shows the sprite for 100 visible updates, after which update hides it again if it is
        // red.
        lifeLimit = 100;
        age = 0;
        visible = true;
    }

    public final void placeAt(DragonSprite dragonSprite) {
        // Starts the 60-update dying countdown at the dragon's bottom row, its top plus height
        // minus 1. canAdvance is cleared without restarting frameTimer, so update re-enables it
        // once 100 ms have passed since that timer's last start.
        dying = true;
        visible = true;
        age = 0;
        canAdvance = false;
        x = dragonSprite.getX();
        y = dragonSprite.getY() + dragonSprite.getHeight() - 1;
    }

    public final int getHeight() {
        return 6;
    }

    public final int getWidth() {
        return 8;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int newX) {
        x = newX;
    }

    public final void setY(int newY) {
        y = newY;
    }
}
