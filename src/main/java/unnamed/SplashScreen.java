/*
 * Startup splash screen. load reads a bundled config string, asks the high-score host for newer
 * values and loads a logo; update moves to state 1 about one second after load finishes. The
 * config is a set of colon-separated fields, each split on '#', that fill high-score URLs, intro
 * text, a session key and SMS codes held in other classes' statics. TitleScreen.hasSavedGame is
 * set true after the bundled config is read, and each failure or refused reply from the host
 * clears it, so it records whether the online step succeeded.
 */
package unnamed;

import Core.GMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.GameState;

public final class SplashScreen extends GameState {

    private int state;
    private Image logoImage;
    private long startTime;
    /**
     * Filled from config field 2 and sent in the User-Agent of the game-info request.
     */
    private String sessionKey;
    public static String highscoreHost = "scores.example";

    public SplashScreen() {
        this.state = 0;
        this.logoImage = null;
    }

    @Override
    public final void load() {
        try {
            String str = readCodeFile();
            parseGameInfo(str);
            // Assumed true here; each failure path below clears it.
            TitleScreen.hasSavedGame = true;

            String url = "http://" + highscoreHost + "/highscore/?ctrl=gameinfo";
            try {
                HttpConnection con;
                con = (HttpConnection) Connector.open(url, Connector.READ);
                // The session key from the bundled config is appended here, so parseGameInfo must
                // run before this request.
                con.setRequestProperty("User-Agent", "J2ME;" + HighScoreStore.platformName + "-" + GameEngine.instance.version + ";" + sessionKey);
                System.out.println("J2ME;" + HighScoreStore.platformName + "-" + GameEngine.instance.version + ";" + sessionKey);
                if (con.getResponseCode() == HttpConnection.HTTP_OK) {
                    InputStream inputStream = con.openInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = inputStream.read()) != -1) {
                        baos.write(ch);
                    }
                    byte[] byteArr = baos.toByteArray();
                    baos.close();
                    // Decoded with the platform's default charset.
                    String respond = new String(byteArr);
                    // A body starting with "R:" counts as a refusal. Any other body is parsed as
                    // config and overwrites the fields it contains.
                    if (respond.startsWith("R:")) {
                        TitleScreen.hasSavedGame = false;
                    } else {
                        parseGameInfo(respond);
                    }
                } else {
                    TitleScreen.hasSavedGame = false;
                }
            } catch (SecurityException se) {
                TitleScreen.hasSavedGame = false;
            } catch (IOException ioe) {
                TitleScreen.hasSavedGame = false;
            } catch (Exception e) {
                TitleScreen.hasSavedGame = false;
            }
            // Loaded after the network step, so the one-second wait starts only once the request
            // has finished or failed. If the logo fails to load, startTime stays 0 and update
            // moves on at once.
            this.logoImage = Image.createImage("/jamo.png");
            this.startTime = System.currentTimeMillis();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public final void unload() {
        this.logoImage = null;
    }

    @Override
    public final void update() {
        // Once more than 1000 ms have passed, this update only advances the state; the next update
        // calls changeState.
        if (this.state == 0) {
            if (System.currentTimeMillis() - this.startTime > 1000L) {
                this.state++;
            }
            return;
        }
        changeState((short) 1);
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        g.setClip(this.x, this.y, this.width, this.height);
        g.drawImage(this.logoImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    // reads /code.dat, skipping line breaks and tabs
    private static String readCodeFile() {
        String str = "";
        try {
            InputStream inputStream = GMain.gMidlet.getClass().getResourceAsStream("/code.dat");
            int ch;
            while ((ch = inputStream.read()) != -1) {
                // Every other byte becomes one char, so multi-byte UTF-8 text is not decoded as
                // such.
                if (ch != 10 && ch != 13 && ch != 9) {
                    str += (char) ch;
                }
            }
            inputStream.close();
            str = str.trim();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    private void parseGameInfo(String str) {
        System.out.println("str================" + str);
        if (str.equals("") || str == null) {
            return;
        }
        try {
            // For example, "a#b:c#d:k:s1#s2" sets serverPrefix a, submitUrl b, syntax c, content
            // d, sessionKey k and smsCodes {s1, s2}. Fields after index 3 are ignored.
            String items[] = MapObject.split(str, ":");
            for (int k = 0; k < items.length; k++) {
                String item[] = MapObject.split(items[k], "#");
                System.out.println("item================" + item.length);
                switch (k) {
                    case 0:
                        HighScoreStore.serverPrefix = item[0];
                        HighScoreStore.submitUrl = item[1];
                        break;
                    case 1:
                        IntroScreen.syntax = item[0];
                        IntroScreen.content = item[1];
                        break;
                    case 2:
                        sessionKey = item[0];
                        break;
                    case 3:
                        // Uses the syntax set from field 1 earlier in this same loop as the SMS
                        // prefix.
                        ExitScreen.smsPrefix = IntroScreen.syntax;
                        ExitScreen.smsCodes = item;
                        break;
                }
            }
            System.out.println("Cu phap InEndGame : " + HighScoreStore.serverPrefix + " : " + HighScoreStore.submitUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
