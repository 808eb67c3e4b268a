/*
 * Holds one map item or bomb whose type picks its frame strip, frame rate, anchor and whether it
 * starts hidden. updateAnimation steps the strip on a FrameTimer, advances the one-shot effect
 * begun by startEffect, and counts how long a shown item stays up. paint draws the item only while
 * it is visible and not triggered, then the effect in its place. startEffect is a one-way trigger:
 * it plays a sound and sets finished, so later calls return false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.SoundManager;

/**
 * Map object of a given type. It animates, may show only briefly, and plays a one-shot effect or
 * explosion once triggered.
 */
public final class Enemy implements Animated
{
    // animation frames per second
    private int framesPerSecond;
    /**
     * x is relative to LevelScene.originX, while y is stored with LevelScene.originY already
     * added.
     */
    private int x;
    public int y;
    public int type;
    private int anchor;
    private int frameIndex;
    private int effectFrame;
    /**
     * Types 1, 8 and 13 hide again once flashCounter reaches flashTime; at 3 that takes three
     * updates, and reveal raises it to 100.
     */
    private int flashTime;
    private int flashCounter;
    private Image[] frames;
    private FrameTimer timer;
    private boolean effectPlaying;
    public boolean finished;
    private boolean visible;
    public boolean ended;
    
    /**
     * type must match one of the switch cases, because the frame strip is read right after the
     * switch.
     */
    public Enemy(final int x, final int baseY, final int type) {
        this.framesPerSecond = 6;
        this.anchor = MapUtil.anchorTopLeft;
        this.frameIndex = 0;
        this.effectFrame = 0;
        this.flashTime = 3;
        this.flashCounter = 0;
        this.timer = new FrameTimer();
        this.effectPlaying = false;
        this.finished = false;
        this.visible = true;
        this.ended = false;
        this.x = x;
        this.y = baseY + LevelScene.originY;
        this.type = type;
        this.timer.reset();
        switch (type) {
            case 8: {
                this.frames = MapUtil.badgeFrames;
                this.framesPerSecond = 5;
                this.visible = false;
                break;
            }
            case 13: {
                this.frames = MapUtil.namMangFrames;
                this.visible = false;
                break;
            }
            case 11: {
                this.frames = MapUtil.blackGemFrames;
                this.framesPerSecond = 5;
                this.anchor = MapUtil.anchorCenter;
                break;
            }
            case 7: {
                this.frames = MapUtil.greenGemFrames;
                break;
            }
            case 10: {
                this.frames = MapUtil.redGemFrames;
                break;
            }
            case 12: {
                this.frames = MapUtil.missileItemFrames;
                break;
            }
            case 1: {
                this.frames = MapUtil.whiteBombFrames;
                this.visible = false;
                this.framesPerSecond = 1;
                break;
            }
            case 3: {
                this.frames = MapUtil.redBombFrames;
                this.framesPerSecond = 1;
                break;
            }
            case 9: {
                this.frames = MapUtil.purpleGemFrames;
                break;
            }
            case 4: {
                this.frames = MapUtil.mushroomFrames;
                this.framesPerSecond = 3;
                break;
            }
        }
        this.frames[0].getWidth();
        this.frames[0].getHeight();
    }
    
    public final void updateAnimation() {
        // At 6 frames per second it steps every 1000/6 = 166 ms.
        if (this.timer.elapsedMillis() >= 1000 / this.framesPerSecond) {
            // Restarts the interval so the next step is timed from this one.
            this.timer.start();
            this.timer.reset();
            ++this.frameIndex;
            if (this.frameIndex >= this.frames.length) {
                this.frameIndex = 0;
            }
        }
        if (this.effectPlaying) {
            ++this.effectFrame;
            // Types 1 and 3 use the explosion strip, the others the effect strip; both stop on
            // their last frame and set ended.
            if (this.type == 1 || this.type == 3) {
                if (this.effectFrame >= MapUtil.minnoFrames.length) {
                    this.effectFrame = MapUtil.minnoFrames.length - 1;
                    this.ended = true;
                }
            }
            else if (this.effectFrame >= MapUtil.effectFrames.length) {
                this.effectFrame = MapUtil.effectFrames.length - 1;
                this.ended = true;
            }
        }
        // The count runs only while visible, and only types 1, 13 and 8 hide again; other types
        // stay visible once shown.
        if (this.visible) {
            ++this.flashCounter;
            if (this.flashCounter >= this.flashTime && (this.type == 1 || this.type == 13 || this.type == 8)) {
                this.visible = false;
            }
        }
    }
    
    /**
     * Only the first call returns true: bombs (types 1 and 3) play the bomb sound, and all other
     * types play the pickup sound.
     */
    public final boolean startEffect() {
        if (!this.finished && !this.effectPlaying) {
            if (this.type == 1 || this.type == 3) {
                SoundManager.instance.playBomb();
            }
            else {
                SoundManager.instance.playPickup();
            }
            this.effectPlaying = true;
            this.finished = true;
            return true;
        }
        return false;
    }
    
    public final void paint(final Graphics graphics) {
        if (this.visible && !this.effectPlaying && !this.finished) {
            if (this.type == 11) {
                // Type 11 uses the centre anchor, so it is shifted 5 px right and 8 px down to
                // line up with the other items.
                graphics.drawImage(this.frames[this.frameIndex], LevelScene.originX + this.x + 5, this.y + 8 + GameState.scrollY, this.anchor);
            }
            else {
                graphics.drawImage(this.frames[this.frameIndex], LevelScene.originX + this.x, this.y + GameState.scrollY, this.anchor);
            }
        }
        if (this.effectPlaying) {
            if (this.type == 1 || this.type == 3) {
                // The effect is centred on the item using the current frame's size.
                graphics.drawImage(MapUtil.minnoFrames[this.effectFrame], LevelScene.originX + this.getWidth() / 2 + this.x, this.y + this.getHeight() / 2 + GameState.scrollY, MapUtil.anchorCenter);
            }
            else {
                graphics.drawImage(MapUtil.effectFrames[this.effectFrame], LevelScene.originX + this.getWidth() / 2 + this.x, this.y + this.getHeight() / 2 + GameState.scrollY, MapUtil.anchorCenter);
            }
        }
    }
    
    /**
     * The size follows the current animation frame, so it can change as the strip steps.
     */
    @Override
    public final int getHeight() {
        return this.frames[this.frameIndex].getHeight();
    }
    
    @Override
    public final int getWidth() {
        return this.frames[this.frameIndex].getWidth();
    }
    
    public final int getX() {
        return this.x;
    }
    
    public final int getY() {
        return this.y;
    }
    
    public final void setX(final int x) {
        this.x = x;
    }
    
    public final void setY(final int y) {
        this.y = y;
    }
    
    /**
     * Makes the item visible and restarts its count, so types 1, 8 and 13 stay up for 100 updates
     * before hiding.
     */
    public final void reveal(final int effectId) {
        this.flashTime = 100;
        this.flashCounter = 0;
        this.visible = true;
    }
}
