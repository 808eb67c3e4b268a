/*
 * Game state that asks the player to confirm sending an SMS that activates a level. load reads
 * saved values from the data store, loads the button and tab images, and wraps the prompt;
 * relayout then centres the layout and registers touch regions that match the painted buttons. In
 * state 0 paint shows the prompt and both buttons, and confirming (key 19 or tap region 4) sends
 * through ScoreSubmitter. In state 1 update counts the timer down, writes a record and starts the
 * selected level. In state 2 it shows a blinking message and then leaves to state 2 of the engine.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.DataStore;
import Core.GameEngine;
import Core.GameState;
import Core.ScoreSubmitter;
import Core.TouchInput;

public final class IntroScreen extends GameState {
   private Image checkImage = null;
   private Image cancelImage = null;
   private Image[] tabImages = new Image[1];
   private String[] options;
   public String[] messages;
   private int drawY;
   private int baseY;
   /**
    * 0 shows the prompt, 1 counts down before saving and starting selectedLevel, 2 shows messages
    * before leaving; onTap works only in 0.
    */
   public int state;
   public int selectedLevel;
   /**
    * Seven values read by load; their count also sets the record size in update.
    */
   private int[] savedScores;
   private int[] payload;
   private int pending;
   /**
    * syntax and content are static and shared by every instance; an empty content makes a confirm
    * fail at once without sending.
    */
   public static String syntax;
   public static String content;
   public int timer;
   public String text;

   public IntroScreen() {
      // relayout replaces this value in load.
      this.baseY = y + height - 30;
      this.savedScores = new int[7];
      // One entry per level from 0 to LevelScene.maxLevel inclusive, read right after the seven
      // scores.
      this.payload = new int[LevelScene.maxLevel + 1];
      this.pending = 0;
      this.timer = 0;
      this.text = "";
   }

   public final void load() {
      System.out.println(">>>>>>in message!>>>>>>>>");
      DataStore store = GameEngine.instance.dataStore;
      // The read order is header, seven scores, one int per payload entry, then one more int that
      // is discarded; if open fails the arrays keep their zeros.
      if (store.open(false)) {
         store.skipHeader();

         int i;
         for(i = 0; i < 7; ++i) {
            this.savedScores[i] = store.readInt();
         }

         for(i = 0; i < this.payload.length; ++i) {
            this.payload[i] = store.readInt();
         }

         store.readInt();
      }

      try {
         this.cancelImage = Image.createImage("/bt_cancel.png");
         this.checkImage = Image.createImage("/bt_check.png");
         this.tabImages[0] = Image.createImage("/tab.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Each load starts back in the prompt state with no countdown.
      this.state = 0;
      this.timer = 0;
      this.drawY = this.baseY;
      // The prompt is wrapped at width 150.
      this.options = GameEngine.instance.fontMedium.wrapText("Bạn có đồng ý gửi SMS để kích hoạt level này?", 150);
      engine.resetAfterChange();
      // relayout runs last so its baseY replaces the constructor value before the first paint.
      this.relayout();
   }

   public final void relayout() {
      // On a 240x320 screen this gives baseY 140, originX 0 and originY 0, so the buttons sit at y
      // 296.
      this.baseY = GameEngine.screenHeight / 2 - 20;
      LevelScene.originX = GameEngine.screenWidth / 2 - 120;
      LevelScene.originY = GameEngine.screenHeight / 2 - 160;
      this.layoutButtons();
   }

   public final void unload() {
      this.tabImages = null;
      this.checkImage = null;
      this.cancelImage = null;
      this.savedScores = null;
      this.payload = null;
   }

   public final void paint(Graphics graphics) {
      this.drawBackground(graphics);
      graphics.drawImage(this.tabImages[0], GameEngine.screenWidth >> 1, GameEngine.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      if (this.state == 0) {
         this.drawY = this.baseY;

         for(int i = 0; i < this.options.length; ++i) {
            // Lines outside the band from y+20 to y+height-40 are skipped, but drawY still
            // advances so visible lines keep their spacing.
            if (this.drawY > this.y + 20 && this.drawY < this.y + this.height - 40) {
               this.drawText(graphics, this.options[i], this.x + (this.width >> 1), this.drawY + 2, 2, 0);
            }

            this.drawY += GameEngine.instance.fontMedium.lineHeight;
         }

         // On screens under 320 high the buttons sit 24 px above the screen bottom, otherwise at
         // the bottom of the 320 area. layoutButtons must use the same positions.
         graphics.drawImage(this.cancelImage, LevelScene.originX + 240 - 28, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 24 : LevelScene.originY + 320 - 24, MapUtil.anchorTopLeft);
         graphics.drawImage(this.checkImage, LevelScene.originX, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 24 : LevelScene.originY + 320 - 24, MapUtil.anchorTopLeft);
      } else if (this.timer % 10 != 0) {
         this.drawY = this.baseY;

         for(int i = 0; i < this.messages.length; ++i) {
            if (this.drawY > this.y + 20 && this.drawY < this.y + this.height - 40) {
               this.drawText(graphics, this.messages[i], this.x + (this.width >> 1), this.drawY + 2, 2, 0);
            }

            this.drawY += GameEngine.instance.fontMedium.lineHeight;
         }
      }

   }

   public final void update() {
      // State 1 counts down once per update; at zero it returns to state 0, saves, and starts the
      // level.
      if (this.timer > 0 && this.state == 1) {
         --this.timer;
         if (this.timer <= 0) {
            this.state = 0;
            DataStore store = GameEngine.instance.dataStore;
            if (store.open(true)) {
               // record size: 1 plus 4 for each saved score
               int size = 1;

               for(int i = 0; i < this.savedScores.length; ++i) {
                  size += 4;
               }

               // Six zeros, then 5, then selectedLevel follow the header in this order.
               store.writeHeader(size, (byte)7);
               store.writeInt(0);
               store.writeInt(0);
               store.writeInt(0);
               store.writeInt(0);
               store.writeInt(0);
               store.writeInt(0);
               store.writeInt(5);
               store.writeInt(this.selectedLevel);
               store.close();
            }

            // The cast below expects the state entered by goTo(14) to be a LoadingScreen, which
            // then fades to state 24 carrying selectedLevel.
            this.goTo((short)14);
            System.out.println("level choose ----- " + this.selectedLevel);
            ((LoadingScreen)GameEngine.instance.currentState).startFadeTo((short)24, this.selectedLevel);
         }
      }

      // State 2, set by showText with timer 50, leaves to state 2 once the timer reaches zero.
      if (this.state == 2 && this.timer > 0) {
         --this.timer;
         if (this.timer <= 0) {
            this.goTo((short)2);
            System.out.println("hear --------------select level");
         }
      }

   }

   /**
    * Action 19 confirms and does something only in state 0; action 20 closes the screen in any
    * state.
    */
   public final void onKeyPressed(int action) {
      IntroScreen screen;
      switch(action) {
      case 19:
         screen = this;
         System.out.println("-------------");
         if (screen.state == 0) {
            // An empty content skips sending and shows the failure text, entering state 2.
            if (content.length() == 0) {
               screen.showText("Gửi kích hoạt không thành công");
            } else {
               System.out.println(new StringBuffer().append("CUPHAP=").append(syntax).append(" ").append(HighScoreStore.gameId).append(" ").append(content).toString());
               // The first argument is syntax and HighScoreStore.gameId joined by a space, so
               // syntax "X" with gameId 7 gives "X 7"; content goes as the second argument.
               ScoreSubmitter.send(new StringBuffer().append(syntax).append(" ").append(HighScoreStore.gameId).toString(), content, new ActivationListener(screen), new ActivationFailedHandler(screen));
            }
         }
         break;
      case 20:
         // This screen is disposed while still current, then its parent shows again.
         engine.disposeState();
         this.close();
      }

   }

   public final void layoutButtons() {
      // Region 4 is the check button on the left and region 3 the cancel button on the right, each
      // 24x24. onTap maps them to actions 19 and 20.
      TouchInput.addRegion(4, LevelScene.originX, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 24 : LevelScene.originY + 320 - 24, 24, 24);
      TouchInput.addRegion(3, LevelScene.originX + 240 - 28, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 24 : LevelScene.originY + 320 - 24, 24, 24);
   }

   public final void onTap(int region, int x, int y) {
      System.out.println(this.state);
      // Taps are ignored outside state 0, so the buttons do nothing while a message or countdown
      // runs.
      if (this.state == 0) {
         if (region == 4) {
            this.onKeyPressed(19);
         } else if (region == 3) {
            this.onKeyPressed(20);
         }
      }

   }

   /**
    * Wraps at width 120, narrower than the prompt's 150, and starts state 2 with timer 50, so
    * update leaves after 50 ticks.
    */
   public final void showText(String text) {
      this.text = text;
      this.messages = GameEngine.instance.fontMedium.wrapText(this.text, 120);
      this.state = 2;
      this.timer = 50;
   }
}
