/*
 * Builds and drives the map for the current LevelScene.level. enter loads the shared map images,
 * then loadObjects creates a GameState layer and fills it with MapObject entries of four integers
 * each. Each update moves one entity from the held direction key, runs any pending command in
 * GameState.noTarget and advances the layer unless a laser or missile target is being aimed, then
 * updates the camera. Laser and missile aiming are global flags on GameState. movePlayerToTarget
 * and fireMissile complete the aim and clear the flag, which gives key control back to the player.
 * render, update and the forwarding methods all use mapLayer, so enter must run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.KeyState;

public final class MapScreen {

   /**
    * Whether render draws the layer. update sets it back to true, so clearing it hides the map
    * only until the next update.
    */
   public static boolean mapVisible;
   /**
    * Layer built per level by loadObjects; it stays null until enter runs.
    */
   private GameState mapLayer;


   static {
      mapVisible = true;
   }

   public MapScreen(LevelScene scene) {
   }

   public final void enter() {
      MapUtil.loadImages();
      loadObjects();
   }

   public final void loadObjects() {
      // removeAllElements clears whatever the GameState constructor put in objects, so the list
      // holds only the entries added here.
      this.mapLayer = new GameState(9, 17, "Map" + LevelScene.level);
      this.mapLayer.objects.removeAllElements();
      // These four entries are added for every level, before the level-specific ones.
      this.mapLayer.objects.addElement(new MapObject(2, 26, 234, 11));
      this.mapLayer.objects.addElement(new MapObject(0, 27, 10, 268));
      this.mapLayer.objects.addElement(new MapObject(1, 281, 241, 13));
      this.mapLayer.objects.addElement(new MapObject(228, 25, 18, 269));
      // Levels 2 and 3, and any level without its own case, keep only the four common entries; the
      // other cases add between 1 and 11 more.
      switch(LevelScene.level) {
      case 1:
         // Level 1 adds 6 entries, for 10 in total.
         this.mapLayer.objects.addElement(new MapObject(57, 227, 15, 12));
         this.mapLayer.objects.addElement(new MapObject(184, 173, 14, 13));
         this.mapLayer.objects.addElement(new MapObject(190, 113, 14, 12));
         this.mapLayer.objects.addElement(new MapObject(121, 84, 15, 11));
         this.mapLayer.objects.addElement(new MapObject(89, 113, 15, 10));
         this.mapLayer.objects.addElement(new MapObject(147, 143, 14, 14));
         break;
      case 2:
      case 3:
      default:
         break;
      case 4:
         // Level 4 adds a single entry, for 5 in total.
         this.mapLayer.objects.addElement(new MapObject(7, 33, 50, 114));
         break;
      case 5:
         // Level 5 adds 4 entries, for 8 in total.
         this.mapLayer.objects.addElement(new MapObject(7, 27, 35, 26));
         this.mapLayer.objects.addElement(new MapObject(65, 73, 22, 24));
         this.mapLayer.objects.addElement(new MapObject(125, 220, 22, 23));
         this.mapLayer.objects.addElement(new MapObject(159, 197, 23, 24));
         break;
      case 6:
         // Level 6 adds 5 entries, for 9 in total.
         this.mapLayer.objects.addElement(new MapObject(151, 74, 43, 73));
         this.mapLayer.objects.addElement(new MapObject(4, 104, 189, 43));
         this.mapLayer.objects.addElement(new MapObject(184, 159, 8, 5));
         this.mapLayer.objects.addElement(new MapObject(199, 252, 43, 43));
         this.mapLayer.objects.addElement(new MapObject(217, 235, 26, 27));
         break;
      case 7:
         // Level 7 also adds 5 entries.
         this.mapLayer.objects.addElement(new MapObject(31, 47, 9, 5));
         this.mapLayer.objects.addElement(new MapObject(2, 248, 83, 42));
         this.mapLayer.objects.addElement(new MapObject(60, 73, 45, 222));
         this.mapLayer.objects.addElement(new MapObject(106, 74, 79, 41));
         this.mapLayer.objects.addElement(new MapObject(175, 128, 9, 4));
         break;
      case 8:
         // Example: level 8 adds 10 entries, so the list ends with 14.
         this.mapLayer.objects.addElement(new MapObject(3, 31, 134, 20));
         this.mapLayer.objects.addElement(new MapObject(98, 30, 57, 53));
         this.mapLayer.objects.addElement(new MapObject(2, 139, 57, 40));
         this.mapLayer.objects.addElement(new MapObject(194, 47, 9, 5));
         this.mapLayer.objects.addElement(new MapObject(100, 106, 54, 65));
         this.mapLayer.objects.addElement(new MapObject(84, 139, 152, 57));
         this.mapLayer.objects.addElement(new MapObject(84, 196, 44, 48));
         this.mapLayer.objects.addElement(new MapObject(199, 152, 39, 138));
         this.mapLayer.objects.addElement(new MapObject(145, 123, 24, 24));
         this.mapLayer.objects.addElement(new MapObject(0, 263, 43, 28));
         break;
      case 9:
         // Level 9 adds 9 entries, for 13 in total.
         this.mapLayer.objects.addElement(new MapObject(5, 154, 37, 32));
         this.mapLayer.objects.addElement(new MapObject(13, 170, 46, 54));
         this.mapLayer.objects.addElement(new MapObject(9, 225, 35, 65));
         this.mapLayer.objects.addElement(new MapObject(196, 232, 40, 59));
         this.mapLayer.objects.addElement(new MapObject(179, 156, 60, 72));
         this.mapLayer.objects.addElement(new MapObject(211, 33, 24, 19));
         this.mapLayer.objects.addElement(new MapObject(210, 62, 11, 7));
         this.mapLayer.objects.addElement(new MapObject(68, 207, 7, 7));
         this.mapLayer.objects.addElement(new MapObject(176, 239, 10, 6));
         break;
      case 10:
         // Level 10 adds 8 entries, for 12 in total.
         this.mapLayer.objects.addElement(new MapObject(0, 253, 24, 7));
         this.mapLayer.objects.addElement(new MapObject(30, 267, 12, 21));
         this.mapLayer.objects.addElement(new MapObject(3, 36, 25, 66));
         this.mapLayer.objects.addElement(new MapObject(5, 102, 39, 16));
         this.mapLayer.objects.addElement(new MapObject(29, 118, 32, 16));
         this.mapLayer.objects.addElement(new MapObject(92, 119, 47, 15));
         this.mapLayer.objects.addElement(new MapObject(22, 34, 109, 11));
         this.mapLayer.objects.addElement(new MapObject(122, 38, 14, 85));
         break;
      case 11:
         // Level 11 adds 7 entries, for 11 in total.
         this.mapLayer.objects.addElement(new MapObject(4, 90, 91, 124));
         this.mapLayer.objects.addElement(new MapObject(77, 106, 35, 108));
         this.mapLayer.objects.addElement(new MapObject(132, 105, 25, 107));
         this.mapLayer.objects.addElement(new MapObject(149, 90, 88, 122));
         this.mapLayer.objects.addElement(new MapObject(207, 213, 34, 80));
         this.mapLayer.objects.addElement(new MapObject(7, 202, 24, 88));
         this.mapLayer.objects.addElement(new MapObject(12, 263, 222, 27));
         break;
      case 12:
         // Level 12 adds the most, 11 entries, for 15 in total.
         this.mapLayer.objects.addElement(new MapObject(194, 45, 40, 7));
         this.mapLayer.objects.addElement(new MapObject(194, 53, 9, 14));
         this.mapLayer.objects.addElement(new MapObject(178, 89, 59, 13));
         this.mapLayer.objects.addElement(new MapObject(178, 101, 11, 112));
         this.mapLayer.objects.addElement(new MapObject(110, 202, 79, 12));
         this.mapLayer.objects.addElement(new MapObject(2, 201, 76, 13));
         this.mapLayer.objects.addElement(new MapObject(16, 140, 12, 8));
         this.mapLayer.objects.addElement(new MapObject(17, 157, 10, 7));
         this.mapLayer.objects.addElement(new MapObject(34, 92, 10, 23));
         this.mapLayer.objects.addElement(new MapObject(161, 141, 10, 7));
         this.mapLayer.objects.addElement(new MapObject(129, 189, 10, 8));
         break;
      case 13:
         // Level 13 adds 10 entries and level 14 adds 9.
         this.mapLayer.objects.addElement(new MapObject(8, 28, 236, 14));
         this.mapLayer.objects.addElement(new MapObject(132, 113, 109, 26));
         this.mapLayer.objects.addElement(new MapObject(3, 113, 105, 26));
         this.mapLayer.objects.addElement(new MapObject(12, 133, 29, 79));
         this.mapLayer.objects.addElement(new MapObject(7, 194, 101, 25));
         this.mapLayer.objects.addElement(new MapObject(11, 218, 78, 73));
         this.mapLayer.objects.addElement(new MapObject(69, 274, 120, 17));
         this.mapLayer.objects.addElement(new MapObject(150, 213, 78, 71));
         this.mapLayer.objects.addElement(new MapObject(132, 194, 104, 27));
         this.mapLayer.objects.addElement(new MapObject(198, 131, 35, 74));
         break;
      case 14:
         this.mapLayer.objects.addElement(new MapObject(1, 169, 75, 126));
         this.mapLayer.objects.addElement(new MapObject(70, 169, 105, 4));
         this.mapLayer.objects.addElement(new MapObject(170, 174, 16, 71));
         this.mapLayer.objects.addElement(new MapObject(156, 231, 30, 15));
         this.mapLayer.objects.addElement(new MapObject(109, 231, 30, 15));
         this.mapLayer.objects.addElement(new MapObject(21, 247, 102, 46));
         this.mapLayer.objects.addElement(new MapObject(115, 265, 24, 25));
         this.mapLayer.objects.addElement(new MapObject(54, 231, 34, 31));
         this.mapLayer.objects.addElement(new MapObject(219, 268, 25, 31));
         break;
      case 15:
         // Level 15 adds 5 entries; it is the last level with its own case.
         this.mapLayer.objects.addElement(new MapObject(211, 36, 25, 82));
         this.mapLayer.objects.addElement(new MapObject(52, 104, 128, 17));
         this.mapLayer.objects.addElement(new MapObject(111, 119, 18, 79));
         this.mapLayer.objects.addElement(new MapObject(44, 183, 84, 15));
         this.mapLayer.objects.addElement(new MapObject(159, 216, 81, 78));
      }

   }

   /**
    * Maps key codes 12, 13, 14 and 15 to direction values 2, 3, 0 and 1. It moves the laser target
    * when a laser is active, otherwise the missile target when a missile is active, otherwise the
    * player, so the laser wins when both flags are set. Any other code does nothing.
    */
   private void handleKey(int key) {
      switch(key) {
      case 12:
         System.out.println(">>>>Press up key!>>>>");
         if (GameState.laserActive) {
            this.mapLayer.moveEntity(this.mapLayer.laserTarget, 2);
         } else if (GameState.missileActive) {
            this.mapLayer.moveEntity(this.mapLayer.missileTarget, 2);
         } else {
            this.mapLayer.movePlayer(2);
         }
         break;
      case 13:
         System.out.println(">>>>Press down key!>>>>");
         if (GameState.laserActive) {
            this.mapLayer.moveEntity(this.mapLayer.laserTarget, 3);
         } else if (GameState.missileActive) {
            this.mapLayer.moveEntity(this.mapLayer.missileTarget, 3);
         } else {
            this.mapLayer.movePlayer(3);
         }
         break;
      case 14:
         System.out.println(">>>>Press left key!>>>>");
         if (GameState.laserActive) {
            this.mapLayer.moveEntity(this.mapLayer.laserTarget, 0);
         } else if (GameState.missileActive) {
            this.mapLayer.moveEntity(this.mapLayer.missileTarget, 0);
         } else {
            this.mapLayer.movePlayer(0);
         }
         break;
      case 15:
         System.out.println(">>>>Press right key!>>>>");
         if (GameState.laserActive) {
            this.mapLayer.moveEntity(this.mapLayer.laserTarget, 1);
         } else if (GameState.missileActive) {
            this.mapLayer.moveEntity(this.mapLayer.missileTarget, 1);
         } else {
            this.mapLayer.movePlayer(1);
         }
      case 16:
      case 17:
      }

   }

   public final void update() {
      // Only one direction acts per update, tested in the order 14, 15, 12, 13; holding 14 and 12
      // together moves by 14 alone.
      if (KeyState.isKeyDown((short)14)) {
         this.handleKey(14);
      } else if (KeyState.isKeyDown((short)15)) {
         this.handleKey(15);
      } else if (KeyState.isKeyDown((short)12)) {
         this.handleKey(12);
      } else if (KeyState.isKeyDown((short)13)) {
         this.handleKey(13);
      }

      // noTarget carries at most one command per update and is reset to -1 afterwards. 0 calls
      // revealAll, and 1 to 4 call useItem with 10, 12, 7 and 9; any other value is only cleared.
      if (GameState.noTarget != -1) {
         switch(GameState.noTarget) {
         case 0:
            this.mapLayer.revealAll();
            break;
         case 1:
            this.mapLayer.useItem(10);
            break;
         case 2:
            this.mapLayer.useItem(12);
            break;
         case 3:
            this.mapLayer.useItem(7);
            break;
         case 4:
            this.mapLayer.useItem(9);
         }

         GameState.noTarget = -1;
      }

      // The layer's own update pauses while either target is being aimed, but the camera below
      // still follows on every call.
      if (!GameState.laserActive && !GameState.missileActive) {
         this.mapLayer.update();
      }

      if (!mapVisible) {
         mapVisible = true;
      }

      this.mapLayer.updateCamera();
   }

   public final void render(Graphics gc) {
      if (mapVisible) {
         this.mapLayer.paint(gc);
      }

   }

   /**
    * Moves the player onto the laser cursor and ends the laser.
    */
   public final void movePlayerToTarget() {
      // Clearing laserActive gives the direction keys back to the player and lets update run the
      // layer again.
      this.mapLayer.player.setPosition(this.mapLayer.laserTarget.getX(), this.mapLayer.laserTarget.getY());
      GameState.laserActive = false;
   }

   public final void fireMissile() {
      // The missile hit is applied before the flag is cleared, so the layer update stays paused
      // until the hit has run.
      this.mapLayer.missileHit();
      GameState.missileActive = false;
   }

   /**
    * Lets callers refresh the camera without running the layer's update or reading keys.
    */
   public final void updateCamera() {
      this.mapLayer.updateCamera();
   }

   /**
    * Tap coordinates go to the layer unchanged; no key or flag state is checked first.
    */
   public final void handleTap(int x, int y) {
      this.mapLayer.handleTouch(x, y);
   }
}
