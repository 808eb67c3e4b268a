/*
 * Runs the end-of-level result screen: a win or lose image over a background, a score counter that
 * climbs to the final score, and, for a nonzero score, a name field with an on-screen keyboard for
 * saving and submitting that score. setResult picks the image and the idle timer, load decodes the
 * UI strings and builds the keyboard and name field, and relayout positions them; load has to run
 * before relayout, paint or key handling, since those use keyboard and nameField. update moves the
 * animations and, once the timer reaches zero, returns to the title menu when the score is zero or
 * a message is showing. Keys, taps and pointer events save through the previous LevelScene and
 * submit through ScoreSubmitter, whose callbacks reach back through the static helpers.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.Base64Decoder;
import Core.GameEngine;
import Core.GameState;
import Core.ScoreSubmitter;
import Core.ScreenHost;
import Core.TextInput;
import Core.TouchInput;

public final class HighScoreStore extends GameState
{

    /**
     * The screen starts in state 0, the name-entry mode, with a 100-tick timer; the images stay
     * null until load runs.
     */
    public HighScoreStore()
    {
        saveIcon = null;
        turnIcon = null;
        resultImage = null;
        textboxImage = null;
        backgroundImage = null;
        slideOffset = 0;
        displayedScore = 0;
        timer = 100;
        state = 0;
        message = "";
        scoreSaved = false;
    }

    /**
     * A result type of 0 selects the lose image. A loss with score 0 gets a 30-tick timer instead
     * of 100, so update returns to the menu after 30 ticks, because a zero score leaves as soon as
     * the timer runs out. If the image fails to load, resultImage keeps its previous value.
     */
    public final void setResult(int resultType, int score)
    {
        this.score = score;
        if (resultType == 0 && score == 0)
        {
            timer = 30;
        } else
        {
            timer = 100;
        }
        try
        {
            resultImage = resultType != 0 ? Image.createImage("/win.png") : Image.createImage("/lose.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void load()
    {
        // UI texts are stored encoded
        try
        {
            helpText = new String((new Base64Decoder()).decode("AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF".getBytes("UTF-8")), "UTF-8");
            noUrlMessage = new String((new Base64Decoder()).decode("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8")), "UTF-8");
            emptyNameHint = new String((new Base64Decoder()).decode("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8")), "UTF-8");
            leftButtonLabel = new String((new Base64Decoder()).decode("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8")), "UTF-8");
            rightButtonLabel = new String((new Base64Decoder()).decode("AAAABP0kbAVN7Hdt".getBytes("UTF-8")), "UTF-8");
            headline = new String((new Base64Decoder()).decode("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8")), "UTF-8");
            footerText = new String((new Base64Decoder()).decode("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8")), "UTF-8");
            scoreLabel = new String((new Base64Decoder()).decode("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
            bottomText = new String((new Base64Decoder()).decode("AAAABcNpz74uo8Ex".getBytes("UTF-8")), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Cleared on every load so saveScore can save once for each visit to this screen.
        scoreSaved = false;
        try
        {
            backgroundImage = Image.createImage("/main_splash/background.png");
            saveIcon = Image.createImage("/IGP/save.png");
            turnIcon = Image.createImage("/IGP/turn.png");
            textboxImage = Image.createImage("/textbox.png");
            keyboard = new ScreenHost();
            keyboard.setup(-1, -1, true);
            nameField = new TextInput("", 25, 0);
            Core.GameEngine.instance.deactivate();
            keyboard.setIcons(saveIcon, null, turnIcon);
            // The save action is bound to the save icon and the exit-to-menu action to the turn
            // icon, matching the order given to setIcons.
            keyboard.setActions(new SaveCallback(this), new ExitToMenuAction(this));
            relayout();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void relayout()
    {
        // The keyboard gets 252 as its size value on screens at least 360 pixels tall and 185
        // otherwise; the last argument is 2 on screens at most 360 pixels wide and 0 on wider
        // ones.
        keyboard.setLayout(-1, -1, -1, GameEngine.screenHeight >= 360 ? 252 : 185, GameEngine.screenWidth <= 360 ? (byte)2 : (byte)0);
        // The name field's vertical position depends on touchMode and, in that mode, on whether
        // the screen is under 300 pixels tall.
        int fieldY = y + (GameEngine.touchMode ? GameEngine.touchMode && GameEngine.screenHeight < 300 ? 30 : 90 : height - 70);
        // keep the name field above the on-screen keyboard
        if (keyboard.isVisible() && fieldY + 26 > GameEngine.screenHeight - keyboard.getHeight())
        {
            // Puts the 26-pixel field just above the keyboard's top edge.
            fieldY = (GameEngine.screenHeight - keyboard.getHeight()) - 26;
        }
        // The 150-pixel field ends 10 pixels inside the right edge of the screen area. In touch
        // mode on a 240-pixel-tall screen its top is y + 30; outside touch mode it sits 70 pixels
        // above the area's bottom.
        nameField.setBounds(x + width - 160, fieldY, 150, 25, 0xff0000);
        nameField.activate();
        // Centers a 240 by 320 area: on a 240 by 320 screen both origins come out as 0.
        LevelScene.originX = GameEngine.screenWidth / 2 - 120;
        LevelScene.originY = GameEngine.screenHeight / 2 - 160;
        layoutButtons();
    }

    public final void unload()
    {
        // Only the images are released; the keyboard and name field remain until the next load
        // replaces them.
        saveIcon = null;
        turnIcon = null;
        resultImage = null;
        textboxImage = null;
        backgroundImage = null;
    }

    public final void layoutButtons()
    {
        // The two 70x40 touch zones in the bottom corners send ids 8 (left) and 2 (right), which
        // are the cases handled in onTap.
        TouchInput.addRegion(8, 0, GameEngine.screenHeight - 40, 70, 40);
        TouchInput.addRegion(2, GameEngine.screenWidth - 70, GameEngine.screenHeight - 40, 70, 40);
    }

    public final void onTap(int region, int x, int y)
    {
        switch (region)
        {
        // The right zone does nothing while state is 0 and only leaves for the menu in a later
        // state.
        case 2:
            if (state > 0)
            {
                changeState((short)1);
                ((TitleScreen)GameEngine.instance.currentState).initMenu();
                // changeState swaps the engine's current state, which is then cast to TitleScreen
                // so its menu can be rebuilt at stage 2.
                TitleScreen.stage = 2;
            }
            break;

        case 8:
            System.out.println("Click SendSMS" + state);
            // State 5 stops paint from drawing the name field; submitScore may change it to 2 if
            // there is no URL.
            state = 5;
            submitScore();
            return;

        default:
            return;
        }
    }

    public final void onKeyPressed(int key)
    {
        // In name entry with a nonzero score, every key goes to the name field first, including
        // keys 18 and 19 handled below.
        if (state == 0 && score != 0)
        {
            nameField.handleKey(key);
            nameField.focused = true;
        }
        if (state == 0)
        {
            if (key == 19)
            {
                changeState((short)1);
                ((TitleScreen)GameEngine.instance.currentState).initMenu();
                TitleScreen.stage = 2;
            } else
            if (key == 18)
            {
                saveScore();
                submitScore();
            }
        } else
        if (key == 19 && state == 1)
        {
            // Outside state 0, key 19 resubmits only in state 1, and key 20 leaves for the menu
            // from any other state.
            submitScore();
        } else
        if (key == 20)
        {
            changeState((short)1);
            System.out.println("go to lv.............");
            ((TitleScreen)GameEngine.instance.currentState).initMenu();
            TitleScreen.stage = 2;
        }
    }

    private void saveScore()
    {
        // The flag makes this run once, even though both key 18 and the keyboard's save action
        // call it. A zero score returns before the flag is set.
        if (!scoreSaved)
        {
            System.out.println("do save score");
            if (score == 0)
            {
                return;
            }
            nameField.setText(nameField.getText().trim());
            if (nameField.getText().length() == 0)
            {
                nameField.setText("Unknow");
            }
            // previousState has to be the LevelScene that just ended. It saves the static
            // LevelScene.score, and only if positive, then always calls saveGame.
            LevelScene levelScene = (LevelScene)GameEngine.instance.previousState;
            if (LevelScene.score > 0)
            {
                System.out.println("score >0");
                levelScene.saveScore(LevelScene.score);
            }
            levelScene.saveGame();
            keyboard.hide();
            scoreSaved = true;
        }
    }

    public final void onPointerDown(int region, int x, int y)
    {
        // Pointer events reach the keyboard only in touch mode, for a nonzero score, while the
        // keyboard is visible.
        if (GameEngine.touchMode && score != 0 && keyboard.isVisible())
        {
            keyboard.press(x, y);
        }
    }

    public final void onPointerUp(int region, int x, int y)
    {
        if (GameEngine.touchMode && score != 0 && keyboard.isVisible())
        {
            keyboard.release();
            // After a release, the cursor moves to the touch point.
            nameField.placeCursorAt(x, y);
        }
    }

    public final void update()
    {
        if (slideOffset < 111)
        {
            // Each step covers a quarter of the remaining gap, and the +4 keeps the step at least
            // 1, so the value reaches 111 exactly: from 0 it goes 28, 49, 65, 77 and so on.
            slideOffset += ((111 - slideOffset) + 4) >> 2;
        }
        if (displayedScore < score)
        {
            // Counts up 200 per tick and is clamped to the score, so a score of 450 shows 200,
            // 400, then 450.
            displayedScore = displayedScore + 200;
            if (displayedScore > score)
            {
                displayedScore = score;
            }
        }
        if (timer > 0)
        {
            // While the timer runs, update returns here, so the leave checks and the name field's
            // tick only happen once it reaches zero.
            timer--;
            return;
        }
        if (score == 0)
        {
            changeState((short)1);
            ((TitleScreen)GameEngine.instance.currentState).initMenu();
            TitleScreen.stage = 2;
        }
        // State 2 is set by showMessage; the screen leaves after that message's 50 ticks.
        if (state == 2)
        {
            changeState((short)1);
            ((TitleScreen)GameEngine.instance.currentState).initMenu();
            TitleScreen.stage = 2;
        }
        if (score != 0)
        {
            nameField.tick();
        }
    }

    public final void paint(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        graphics.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(resultImage, x, y, Graphics.TOP | Graphics.LEFT);
        if (score != 0 && state == 0)
        {
            graphics.drawImage(textboxImage, nameField.x + 2, nameField.y, 0);
            nameField.paint(graphics);
            // blinking hint while the name is empty
            if (nameField.getText().length() == 0 && timer % 10 > 2)
            {
                drawText(graphics, emptyNameHint, nameField.x + 10, (nameField.y + (nameField.h / 2)) - 7, 0, 0);
            }
            if (!GameEngine.touchMode && state == 0)
            {
                // On screens at least 320 pixels tall the labels sit 145 pixels below center,
                // otherwise 15 pixels above the bottom: for a height of 240 that is y = 225.
                drawStyledText(graphics, leftButtonLabel, LevelScene.originX + 100, GameEngine.screenHeight >= 320 ? (GameEngine.screenHeight / 2) + 145 : GameEngine.screenHeight - 15, 1, 0x5f3232);
                drawStyledText(graphics, rightButtonLabel, (GameEngine.screenWidth / 2) + 95, GameEngine.screenHeight >= 320 ? (GameEngine.screenHeight / 2) + 145 : GameEngine.screenHeight - 15, 1, 0x5f3232);
            }
            if (GameEngine.touchMode)
            {
                keyboard.paint(graphics);
            }
        }
        if (state == 2 && timer % 10 > 2)
        {
            // The message blinks with the same timer test as the hint, centered on the name
            // field's row.
            drawText(graphics, message, GameEngine.screenWidth >> 1, nameField.y, 2, 0xff1100);
        }
        if (state == 1)
        {
            drawStyledText(graphics, footerText, (GameEngine.screenWidth / 2) + 115, GameEngine.screenHeight >= 320 ? (GameEngine.screenHeight / 2) + 145 : GameEngine.screenHeight - 15, 1, 0x5f3232);
            drawStyledText(graphics, bottomText, 5, GameEngine.screenHeight - 15, 0, 0x5f3232);
            // The headline is drawn twice, one pixel apart, gray then orange, so the gray copy
            // shows as a shadow.
            drawText(graphics, headline, x + 5, y + 3, 0, 0x999999);
            drawText(graphics, headline, x + 6, y + 3, 0, 0xffaa00);
            System.out.println("paint is " + state);
        } else
        if (!GameEngine.touchMode)
        {
            drawStyledText(graphics, footerText, LevelScene.originX + 5, GameEngine.screenHeight >= 320 ? (GameEngine.screenHeight / 2) + 145 : GameEngine.screenHeight - 15, 0, 0x5f3232);
        }
        // Shows displayedScore, the counting value, so the label climbs with the animation in
        // update.
        drawStyledText(graphics, scoreLabel + displayedScore, (x + width) - 5, y + 5, 1, 0);
    }

    private void showMessage(String text)
    {
        // Setting state 2 with a 50-tick timer makes update return to the menu once the message
        // has blinked for 50 ticks.
        message = text;
        timer = 50;
        state = 2;
    }

    private void submitScore()
    {
        System.out.println("-------------");
        // An empty submit URL shows the no-URL message instead of sending anything.
        if (submitUrl.length() == 0)
        {
            showMessage(noUrlMessage);
            return;
        }
        System.out.println("name.getText() " + nameField.getText());
        String s = ScoreSigner.encryptPayload(nameField.getText(), score);
        System.out.println((new StringBuffer()).append("CUPHAP=").append(serverPrefix).append(" ").append(gameId).append(" ").append(s).toString());
        // The payload is three space-separated tokens: serverPrefix, gameId and the signed
        // name-and-score string. Each callback is given this screen, so it can use the static
        // helpers below.
        ScoreSubmitter.send((new StringBuffer()).append(serverPrefix).append(" ").append(gameId).append(" ").append(s).toString(), submitUrl, new SuccessAction(this), new FailureAction(this));
    }

    /**
     * Lets the callback classes reach the private saveScore.
     */
    static void saveFrom(HighScoreStore screen)
    {
        screen.saveScore();
    }

    /**
     * Lets the callback classes reach the private showMessage, which starts the timed return to
     * the menu.
     */
    static void showMessageFrom(HighScoreStore screen, String text)
    {
        screen.showMessage(text);
    }

    static void goToMenu(HighScoreStore screen, short value)
    {
        // Switches the engine to state 1 through changeState.
        changeState((short)1);
    }

    private Image saveIcon;
    private Image turnIcon;
    private Image resultImage;
    private Image textboxImage;
    private Image backgroundImage;
    /**
     * Eased toward 111 by update.
     */
    private int slideOffset;
    private int score;
    private int displayedScore;
    /**
     * Counts down once per update and drives both the blinking and the delay before update may
     * leave; it stops at zero.
     */
    private int timer;
    /**
     * 0 is name entry, 2 means a message is showing, 5 is set by the left touch zone; state 1 is
     * tested by keys, taps and paint.
     */
    private int state;
    private String message;
    private ScreenHost keyboard;
    /**
     * Submission needs this to be non-empty.
     */
    public static String submitUrl;
    /**
     * Sent as the second token of the submitted payload.
     */
    public static String gameId = "HS0021";
    public String helpText;
    public String noUrlMessage;
    private String emptyNameHint;
    private String leftButtonLabel;
    private String rightButtonLabel;
    private String headline;
    private String footerText;
    private String scoreLabel;
    private String bottomText;
    private boolean scoreSaved;
    public static long timestamp;
    private TextInput nameField;
    /**
     * Sent as the first token of the submitted payload.
     */
    public static String serverPrefix;
    /** The device's platform name, sent to the game server. */
    public static String platformName;
}
