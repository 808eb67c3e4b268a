package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.DataStore;
import Core.Font;
import Core.Game;
import Core.Screen;
import Core.SmsSender;
import Core.TouchRegions;

/**
 * Confirmation screen for sending an activation SMS for selectedLevel. State 0 shows the prompt,
 * state 1 counts down and then saves and loads the level, and state 2 shows a result text and then
 * leaves.
 */
public final class IntroScreen extends Screen {
   private Image checkImage = null;
   private Image cancelImage = null;
   private Image[] tabImages = new Image[1];
   private String[] options;
   public String[] messages;
   private int drawY;
   private int baseY;
   public int state;
   public int selectedLevel;
   private int[] data;
   private int[] payload;
   private int pending;
   public static String syntax;
   public static String content;
   public int timer;
   public String text;

   public IntroScreen() {
      // layoutButtons replaces this value in onShow.
      this.baseY = viewTop + viewHeight - 30;
      this.data = new int[7];
      // One slot per level, from 0 to maxLevel inclusive.
      this.payload = new int[LevelScene.maxLevel + 1];
      this.pending = 0;
      this.timer = 0;
      this.text = "";
   }

   public final void onShow() {
      System.out.println(">>>>>>in message!>>>>>>>>");
      DataStore store = Game.instance.dataStore;
      // Reads 7 ints, then one per level, then one trailing int that is dropped. If the store
      // cannot be opened, the arrays keep their current values.
      if (store.open(false)) {
         store.beginRead();

         int i;
         for(i = 0; i < 7; ++i) {
            this.data[i] = store.readInt();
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
         IOException error = e;
         e.printStackTrace();
      }

      this.state = 0;
      this.timer = 0;
      this.drawY = this.baseY;
      this.options = new String[4];
      // The prompt is wrapped at width 150, and its lines replace the 4-slot array.
      this.options = Game.instance.fontMedium.wrap("Bạn có đồng ý gửi SMS để kích hoạt level này?", 150);
      engine.resetAfterChange();
      this.layoutButtons();
   }

   public final void layoutButtons() {
      // A 320-high screen gives a baseY of 140.
      this.baseY = Game.screenHeight / 2 - 20;
      // Centers a 240x320 area, so a 240x320 screen gives an origin of (0,0).
      LevelScene.originX = Game.screenWidth / 2 - 120;
      LevelScene.originY = Game.screenHeight / 2 - 160;
      this.drawSoftKeys();
   }

   public final void releaseImages() {
      this.tabImages = null;
      this.checkImage = null;
      this.cancelImage = null;
      this.data = null;
      this.payload = null;
   }

   public final void paint(Graphics graphics) {
      this.drawBackground(graphics);
      graphics.drawImage(this.tabImages[0], Game.screenWidth >> 1, Game.screenHeight / 2, 3);
      if (this.state == 0) {
         this.drawY = this.baseY;

         for(int i = 0; i < this.options.length; ++i) {
            // Lines outside the view, less 20 px at the top and 40 px at the bottom, are skipped,
            // but drawY still advances.
            if (this.drawY > this.viewTop + 20 && this.drawY < this.viewTop + this.viewHeight - 40) {
               this.drawText(graphics, this.options[i], this.viewX + (this.viewWidth >> 1), this.drawY + 2, 2, 0);
            }

            Font font = Game.instance.fontMedium;
            this.drawY += font.lineHeight;
         }

         // On screens under 320 high the buttons sit 24 px above the screen bottom, otherwise at
         // the bottom of the 320 area. drawSoftKeys must use the same positions.
         graphics.drawImage(this.cancelImage, LevelScene.originX + 240 - 28, Game.screenHeight < 320 ? Game.screenHeight - 24 : LevelScene.originY + 320 - 24, MapUtil.tileSize);
         graphics.drawImage(this.checkImage, LevelScene.originX, Game.screenHeight < 320 ? Game.screenHeight - 24 : LevelScene.originY + 320 - 24, MapUtil.tileSize);
      } else if (this.timer % 10 != 0) {
         this.drawY = this.baseY;

         for(int i = 0; i < this.messages.length; ++i) {
            if (this.drawY > this.viewTop + 20 && this.drawY < this.viewTop + this.viewHeight - 40) {
               this.drawText(graphics, this.messages[i], this.viewX + (this.viewWidth >> 1), this.drawY + 2, 2, 0);
            }

            Font font = Game.instance.fontMedium;
            this.drawY += font.lineHeight;
         }
      }

   }

   public final void update() {
      if (this.timer > 0 && this.state == 1) {
         --this.timer;
         if (this.timer <= 0) {
            this.state = 0;
            DataStore store = Game.instance.dataStore;
            if (store.open(true)) {
               // record size: 1 plus 4 for each data entry
               int size = 1;

               for(int i = 0; i < this.data.length; ++i) {
                  size += 4;
               }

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

            // After goTo(14), currentState is cast to LoadingScreen, which then fades to 24 with
            // the chosen level.
            this.goTo((short)14);
            System.out.println(new StringBuffer().append("level choose ----- ").append(this.selectedLevel).toString());
            ((LoadingScreen)Game.instance.currentState).startFadeTo((short)24, this.selectedLevel);
         }
      }

      // Leaves for screen 2 once the timer set by showText runs out.
      if (this.state == 2 && this.timer > 0) {
         --this.timer;
         if (this.timer <= 0) {
            this.goTo((short)2);
            System.out.println("hear --------------select level");
         }
      }

   }

   public final void handleAction(int action) {
      IntroScreen screen;
      switch(action) {
      case 19:
         screen = this;
         System.out.println("-------------");
         if (screen.state == 0) {
            // An empty content shows the failure text without sending anything. content must be
            // set before this runs.
            if (content.length() == 0) {
               screen.showText("Gửi kích hoạt không thành công");
            } else {
               System.out.println(new StringBuffer().append("CUPHAP=").append(syntax).append(" ").append(HighScoreStore.gameId).append(" ").append(content).toString());
               // The text is syntax, a space, then the game id. The result arrives through
               // ActivationListener or ActivationFailedHandler.
               SmsSender.submit(new StringBuffer().append(syntax).append(" ").append(HighScoreStore.gameId).toString(), content, new ActivationListener(screen), new ActivationFailedHandler(screen));
            }
         }
         break;
      case 20:
         this.goBack();
         engine.disposeState();
      }

   }

   public final void drawSoftKeys() {
      // Region 4 is the check button on the left and region 3 the cancel button on the right, each
      // 24x24. handleCommand maps them to actions 19 and 20.
      TouchRegions.addRegion(4, LevelScene.originX, Game.screenHeight < 320 ? Game.screenHeight - 24 : LevelScene.originY + 320 - 24, 24, 24);
      TouchRegions.addRegion(3, LevelScene.originX + 240 - 28, Game.screenHeight < 320 ? Game.screenHeight - 24 : LevelScene.originY + 320 - 24, 24, 24);
   }

   public final void handleCommand(int key, int x, int y) {
      System.out.println(this.state);
      // Input is ignored outside the prompt state.
      if (this.state == 0) {
         if (key == 4) {
            this.handleAction(19);
         } else if (key == 3) {
            this.handleAction(20);
         }
      }

   }

   /**
    * Wraps at width 120 and shows the text in state 2 for 50 updates.
    */
   public final void showText(String text) {
      this.text = text;
      this.messages = new String[2];
      this.messages = Game.instance.fontMedium.wrap(this.text, 120);
      this.state = 2;
      this.timer = 50;
   }
}
