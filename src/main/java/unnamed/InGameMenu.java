/*
 * Shows a three-row menu over a parent level. Row 0 closes the menu and resumes background sound,
 * row 1 toggles sound and shows an on or off icon beside it, and row 2 saves the parent and
 * switches to TitleScreen. Keys 12 and 13 move the selection and keys 17 and 18 activate it. A tap
 * on the selected row activates it, while a tap on another row only selects it. load must run
 * before relayout or paint, since both read the item images.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.GameState;

public final class InGameMenu extends GameState {

   /**
    * Vertical offset of each row from menuTop. The 30 pixel step at index 1 is also the row height
    * in onPointerDown's hit test.
    */
   private static final int[] menuOffsets = new int[]{0, 30, 60};
   private String[] menuImageNames = new String[]{"m_choitiep", "m_amthanh", "m_thoat"};
   private Image background = null;
   private Image soundOnImage;
   private Image soundOffImage;
   private Image[] focusFrames;
   private int focusIndex;
   private Image[] itemImages = new Image[this.menuImageNames.length];
   private int selectedItem = 0;
   private int itemSpacing = 27;
   private int menuTop = 0;
   private int menuLeft;
   /**
    * Counts down once per update, and focusIndex advances each time it reaches 0, so every 2
    * updates; with the single focus frame the index stays 0.
    */
   private int blinkTimer;

   public final void load() {
      try {
         // Images are built only when missing, as after unload. The selection reset, stopAll and
         // relayout happen on every load.
         if (this.background == null || this.focusFrames == null) {
            System.out.println("InGameMenu Init");
            this.background = Image.createImage("/bgingame.png");
            this.soundOnImage = Image.createImage("/on.png");
            this.soundOffImage = Image.createImage("/off.png");
            this.focusIndex = 0;
            this.blinkTimer = 2;
            this.focusFrames = new Image[1];
            this.itemImages = new Image[this.menuImageNames.length];

            for(int i = 0; i <= 0; ++i) {
               this.focusFrames[i] = Image.createImage("/pic/focus" + (i + 2) + ".png");
            }

            for(int i = 0; i < this.menuImageNames.length; ++i) {
               this.itemImages[i] = Image.createImage("/menu/" + this.menuImageNames[i] + ".png");
            }
         }

         this.selectedItem = 0;
         soundManager.stopAll();
         this.relayout();
      } catch (IOException e) {
      }

   }

   /**
    * Also drops itemImages; load makes the array again.
    */
   public final void unload() {
      this.background = null;
      this.soundOnImage = null;

      for(int i = 0; i < this.focusFrames.length; ++i) {
         this.focusFrames[i] = null;
      }

      this.focusFrames = null;

      for(int i = 0; i < this.menuImageNames.length; ++i) {
         if (this.itemImages[i] != null) {
            this.itemImages[i] = null;
         }
      }

      this.itemImages = null;
      this.soundOffImage = null;
   }

   public final void onPointerDown(int region, int pointerX, int pointerY) {
      // The shift binds after the subtraction and the addition, so the horizontal bounds are the
      // left and right edges of the centred background.
      if (pointerX >= GameEngine.screenWidth - this.background.getWidth() >> 1 && pointerX <= GameEngine.screenWidth + this.background.getWidth() >> 1 && pointerY >= this.menuTop && pointerY <= this.menuTop + this.menuImageNames.length * menuOffsets[1]) {
         int tappedItem;
         // Example: with menuTop 121, a tap at y 160 gives (160-121)/30 = 1, the sound row. A tap
         // at y 211 gives 3, which fails the length check and is ignored.
         if ((tappedItem = (pointerY - this.menuTop) / menuOffsets[1]) == this.selectedItem) {
            this.onKeyPressed(18);
         } else {
            if (tappedItem < this.menuImageNames.length) {
               this.selectedItem = tappedItem;
            }

         }
      }
   }

   public final void relayout() {
      // Example: screenHeight 320 gives 160 - 3*26/2 = 121, so rows start at 121, 151 and 181.
      this.menuTop = GameEngine.screenHeight / 2 - this.menuImageNames.length * (this.itemSpacing - 1) / 2;
      // Also centres the 240 by 320 area that LevelScene draws from on the current screen.
      LevelScene.originX = GameEngine.screenWidth / 2 - 120;
      LevelScene.originY = GameEngine.screenHeight / 2 - 160;
      // Reads itemImages[0], which unload sets to null, so load has to come first.
      this.menuLeft = GameEngine.screenWidth / 2 - 10 - this.itemImages[0].getWidth() / 2;
   }

   public final void paint(Graphics canvas) {
      canvas.drawImage(this.background, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER|Graphics.VCENTER);

      for(int i = 0; i < this.menuImageNames.length; ++i) {
         canvas.drawImage(this.itemImages[i], GameEngine.screenWidth >> 1, this.menuTop + menuOffsets[i], Graphics.TOP|Graphics.HCENTER);
      }

      if (!soundManager.isEnabled()) {
         canvas.drawImage(this.soundOffImage, (GameEngine.screenWidth >> 1) + 60, this.menuTop + menuOffsets[1] + this.itemImages[1].getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
      } else {
         canvas.drawImage(this.soundOnImage, (GameEngine.screenWidth >> 1) + 60, this.menuTop + menuOffsets[1] + this.itemImages[1].getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
      }

      // The focus marker sits 15 pixels left of menuLeft, centred on the selected row.
      canvas.drawImage(this.focusFrames[this.focusIndex], this.menuLeft - 15, this.menuTop + 14 + menuOffsets[this.selectedItem], Graphics.HCENTER|Graphics.VCENTER);
   }

   public final void update() {
      if (--this.blinkTimer <= 0) {
         this.blinkTimer = 2;
         if (++this.focusIndex >= this.focusFrames.length) {
            this.focusIndex = 0;
         }
      }

   }

   /**
    * Moves with 12 and 13 stop at the first and last rows and do not wrap.
    */
   public final void onKeyPressed(int keyCode) {
      switch(keyCode) {
      case 12:
         if (this.selectedItem > 0) {
            --this.selectedItem;
            return;
         }
         break;
      case 13:
         if (this.selectedItem < this.menuImageNames.length - 1) {
            ++this.selectedItem;
            return;
         }
         break;
      case 17:
         // Key 17 forces row 0 before activating, so it always closes the menu and resumes play.
         this.selectedItem = 0;
         this.activateSelected();
      case 14:
      case 15:
      case 16:
      default:
         break;
      case 18:
         if (this.selectedItem >= 0) {
            this.activateSelected();
         }
      }

   }

   private void activateSelected() {
      switch(this.selectedItem) {
      case 0:
         this.close();
         soundManager.resumeBackground();
         return;
      case 1:
         // Player 1 starts only when the toggle leaves sound enabled.
         soundManager.toggleEnabled(false);
         if (soundManager.isEnabled()) {
            soundManager.startPlayer(1);
         }
         break;
      case 2:
         ((LevelScene)this.parent).saveGame();
         this.changeState((short)1);
         ((TitleScreen)GameEngine.instance.currentState).initMenu();
         TitleScreen.stage = 2;
      }

   }
}
