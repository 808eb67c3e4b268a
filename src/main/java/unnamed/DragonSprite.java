/*
 * Holds the player dragon's position, size and animation. setDirection picks a frame strip from
 * direction and state, or steps through the current one. update advances the explosion, the state
 * timeout and the appear effect once per call, and paint draws whichever of these is active.
 * onEvent and triggerCooldown change state; any state other than 1 counts up cooldown in update
 * and returns to 1, at 20 × cooldownMax ticks for state 6 and at 100 for the others. The
 * constructor stores y with LevelScene.originY added, and paint adds originX and
 * GameState.scrollY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.SoundManager;

/**
 * Player dragon. state 1 is normal, 2 invisible, 3 the large soldier, 4 set by event 10, 6 short
 * cooldown; step is the move in px, 2 normal and 4 large.
 */
public final class DragonSprite extends Region implements Animated {
    /**
     * Collision size in px, returned by getWidth and getHeight; onEvent type 7 makes it 12 by 10,
     * and the state-3 timeout or any later onEvent restores 6 by 6.
     */
    private int width = 6;
    private int height = 6;
    /**
     * Static, so a change made by one instance is seen wherever step is read.
     */
    public static int step = 2;
    /**
     * Directions 0 and 1 use the side strip, 2 the up strip and any other value the down strip;
     * flip is the drawRegion transform, 0 for none and 2 to mirror the side strip for direction 1.
     */
    private int direction = 3;
    private int flip = 2;
    private int frameIndex = 0;
    private int explodeFrame = 0;
    private int appearFrame = 0;
    private int appearLoops = 0;
    private int cooldown = 0;
    /**
     * The state-6 length is cooldownMax × 20 update calls, so 3 gives 60.
     */
    private int cooldownMax = 3;
    boolean exploding = false;
    private boolean showingAppear = false;
    public boolean exploded = false;
    public int state = 1;
    private FrameTimer timer;
    private Image[] frames;
    private Image[] appearFrames;

    /**
     * The frames loaded here are replaced by shared MapUtil strips as soon as setDirection changes
     * direction.
     */
    public DragonSprite(int x, int y, int dragonType) {
        super(x, y, 1);
        new FrameTimer();
        this.timer = new FrameTimer();
        this.x = x;
        this.y = y + LevelScene.originY;
        this.frames = new Image[4];
        GameUtil.loadImages(this.frames, "/pic/DNxuong");
        step = 2;
        this.startAppear();
    }

    /**
     * Restarts the state-6 count and always resets cooldownMax to 3, so the cooldown lasts 60
     * update calls.
     */
    public final void triggerCooldown(int cooldown) {
        this.state = 6;
        this.cooldown = 0;
        this.cooldownMax = 3;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.startAppear();
    }

    /**
     * The appear strip has three frames; update plays it twice and then drops the images.
     */
    private void startAppear() {
        this.showingAppear = true;
        this.appearFrames = new Image[3];
        this.appearLoops = 0;
        GameUtil.loadImages(this.appearFrames, "/pic/DNxuathien");
        this.timer.start();
        this.timer.reset();
    }

    /**
     * A new direction restarts at frame 0 in the strip for the current state, while a repeated
     * direction advances one frame and wraps to 0 at the strip's end.
     */
    public final void setDirection(int newDir) {
        if (this.direction != newDir) {
            this.direction = newDir;
            this.frameIndex = 0;
            if (newDir == 0) {
                if (this.state == 2) {
                    System.out.println("blue");
                    this.frames = MapUtil.invisibleSideFrames;
                } else if (this.state == 3) {
                    this.frames = MapUtil.soldierSideFrames;
                } else {
                    this.frames = MapUtil.dnSideFrames;
                }
                this.flip = 0;
            } else if (newDir == 1) {
                if (this.state == 2) {
                    this.frames = MapUtil.invisibleSideFrames;
                } else if (this.state == 3) {
                    this.frames = MapUtil.soldierSideFrames;
                } else {
                    this.frames = MapUtil.dnSideFrames;
                }
                this.flip = 2;
            } else if (newDir == 2) {
                if (this.state == 2) {
                    this.frames = MapUtil.invisibleUpFrames;
                } else if (this.state == 3) {
                    this.frames = MapUtil.soldierUpFrames;
                } else {
                    this.frames = MapUtil.dnUpFrames;
                }
                this.flip = 0;
            } else {
                if (this.state == 2) {
                    this.frames = MapUtil.invisibleDownFrames;
                } else if (this.state == 3) {
                    this.frames = MapUtil.soldierDownFrames;
                } else {
                    this.frames = MapUtil.dnDownFrames;
                }
                this.flip = 0;
            }
        } else {
            ++this.frameIndex;
            if (this.frameIndex >= this.frames.length) {
                this.frameIndex = 0;
            }
        }
    }

    public final void paint(Graphics g) {
        if (!this.exploded) {
            if (!this.exploding) {
                // The frame is centred on x + width/2 and drawn height - 3 px above y, so it sits
                // over the collision box.
                g.drawRegion(this.frames[this.frameIndex], 0, 0, this.frames[this.frameIndex].getWidth(), this.frames[this.frameIndex].getHeight(), this.flip, LevelScene.originX + this.x + this.width / 2, this.y + GameState.scrollY - this.height + 3, MapUtil.anchorCenter);
            } else {
                g.drawImage(MapUtil.minnoFrames[this.explodeFrame], LevelScene.originX + this.x + this.width / 2, this.y + GameState.scrollY + this.height / 2, MapUtil.anchorCenter);
            }
        }

        // Drawn even after the explosion has ended, 2 × height below y.
        if (this.showingAppear) {
            g.drawImage(this.appearFrames[this.appearFrame], LevelScene.originX + this.x + this.width / 2, this.y + GameState.scrollY + 2 * this.height, MapUtil.anchorCenter);
        }

    }

    public final void update() {
        if (this.exploding) {
            ++this.explodeFrame;
            if (this.explodeFrame >= MapUtil.minnoFrames.length) {
                this.explodeFrame = MapUtil.minnoFrames.length - 1;
                this.exploded = true;
            }
        }

        // For example, state 3 set by onEvent(7) reaches cooldown 100 after 100 calls, shrinks
        // back to 6 by 6 with step 2 and returns to state 1.
        if (this.state != 1) {
            ++this.cooldown;
            if (this.state == 6) {
                if (this.cooldown >= this.cooldownMax * 20) {
                    this.state = 1;
                }
            } else if (this.cooldown >= 100) {
                if (this.state == 3) {
                    this.width = 6;
                    this.height = 6;
                    step = 2;
                }

                this.state = 1;
                int dir = this.direction;
                // Turning to another direction and back forces setDirection past its
                // same-direction branch, so it reloads the strip for state 1; direction 3 goes to
                // 0 and back to 3, ending at frame 0.
                this.setDirection((dir + 1) % 4);
                this.setDirection(dir);
            }
        }

        if (this.showingAppear) {
            ++this.appearFrame;
            if (this.appearFrame >= this.appearFrames.length) {
                this.appearFrame = 0;
                ++this.appearLoops;
                // With three frames, the effect ends after six update calls.
                if (this.appearLoops == 2) {
                    this.showingAppear = false;
                    this.appearFrames = null;
                }
            }
        }

    }

    public final void startExplosion() {
        this.explodeFrame = 0;
        this.exploding = true;
        SoundManager.instance.playPlayerHit();
    }

    /**
     * Every event first restores the normal size and step, so types 9, 10 and 12 also end the
     * large form. Type 10 sets state 4 without resetting cooldown, and type 12 only does the size
     * reset.
     */
    public final void onEvent(int type) {
        this.width = 6;
        this.height = 6;
        step = 2;
        switch(type) {
        case 7:
            this.state = 3;
            this.cooldown = 0;
            this.width = 12;
            this.height = 10;
            step = 4;
            // Turns away and back so setDirection reloads the strip for the new state rather than
            // advancing a frame.
            this.setDirection((this.direction + 1) % 4);
            this.setDirection(this.direction);
        default:
            break;
        case 9:
            this.state = 2;
            this.cooldown = 0;
            this.setDirection((this.direction + 1) % 4);
            this.setDirection(this.direction);
            break;
        case 10:
            this.state = 4;
            break;
        case 12:
            break;
        }

    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
