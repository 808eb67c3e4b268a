/*
 * load builds the message box, sender, list, text fields and keyboard, then requests page 1 of the
 * full list. Text replies come to handleResponse(short, String), which appends rows, refreshes the
 * list, ends the wait and starts an AnimationThread. Icon replies come to the byte overload by row
 * and are cached by game id, so refresh reuses them. The full list and the search results are kept
 * in separate vectors, and showingResults picks which one feeds the rows, paging and item lookup.
 * Keys, taps and drags move between the phases; in the typing phases, keys go to a TextInput first
 * and touches go to the on-screen keyboard.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.GameState;
import Core.ScoreSubmitter;
import Core.ScreenHost;
import Core.Scroller;
import Core.TextInput;
import Core.TouchInput;

/**
 * The other-games screen (state 9): the publisher's games, fetched page by page from the game
 * server with their icons, a search by name, and SMS sends that ask for a game or pass it on to a
 * friend's number. Phases: 0 the list, 1 typing a name, 2 the search results, 3 typing a number.
 * A server reply is "title|more-row text|total|id#name#number|...".
 */
public final class CreditsScreen extends GameState {

   /**
    * Rows per server page; also the number of icon Loaders.
    */
   private static final int PAGE = 5;
   /**
    * Pixel height of one list row.
    */
   private static final int ROW = 30;
   MessageBox messageBox;
   HighScoreClient sender;
   Scroller scroller;
   TextInput nameInput;
   /**
    * Its text is appended to the message body; the message goes to recipient.value, not to this
    * number.
    */
   TextInput phoneInfo;
   /** The game an SMS is sent for: value is the number that answers it. */
   MenuItem recipient;
   /**
    * Drawn only while busy.
    */
   String statusText = "";
   int phase;
   /** Top of the list rows. */
   int menuY;
   /** True while the search results, not the full list, are shown. */
   boolean showingResults;
   /** The bundled icons of the two soft keys. */
   Loader[] loaders;
   /** The icons of the rows of the page that came last. */
   Loader[] downloaders;
   private ItemList list;
   private ScreenHost keyboard;
   private Vector games = new Vector();
   private Vector results = new Vector();
   /**
    * The total the server reports; while it exceeds the rows held, paintRows adds a row showing
    * list.message.
    */
   private int gamesTotal;
   private int resultsTotal;
   /**
    * True from load's request until endRequest; while set, the down key asks for no more rows.
    */
   private boolean busy;
   /**
    * While set, the next key hides the message box and runs ToggleHandler instead of acting.
    */
   private boolean waiting;
   private boolean moreRows;
   /**
    * Index of the first row of the page requested last; a Loader's slot is counted from it.
    */
   private int pageStart;
   private int panelColor = 0xfff0c8;
   /** Icons fetched so far, by game id. */
   private Hashtable icons = new Hashtable();

   public final void load() {
      this.messageBox = new MessageBox(this);
      this.sender = new HighScoreClient(this);
      this.list = new ItemList(this);
      this.list.handler = new ShowMessageHandler(this);
      this.nameInput = new TextInput("", 20, 0);
      this.phoneInfo = new TextInput("", 15, 1);
      this.keyboard = new ScreenHost();
      // The keyboard shows only in touch mode.
      this.keyboard.setup(-1, -1, GameEngine.touchMode);
      this.loaders = new Loader[] {new Loader("/IGP/save.png", 0), new Loader("/IGP/back.png", 1)};
      this.downloaders = new Loader[PAGE];
      for (int i = 0; i < PAGE; i++) {
         this.downloaders[i] = new Loader(null, i);
      }
      // relayout needs the keyboard, fields and message box built above; refresh runs on the
      // still-empty vectors.
      this.relayout();
      this.refresh();
      setBusy(this, true);
      // With no rows held, request asks for page 0/5 + 1 = 1.
      request(this, (short)0, 1);
   }

   public final void unload() {
      this.sender.clearQueue();
      this.list.clear();
   }

   public final void relayout() {
      // Below the title in phase 0; otherwise the list starts lower, under the text field: width
      // 240 gives 115.
      this.menuY = this.phase == 0 ? this.y + 30 : (this.width >> 1) - 5;
      // Whole rows that fit between menuY and the 30-pixel soft-key strip: y 0, height 320 and
      // phase 0 give (320-30-30)/30 = 8.
      int rows = (this.y + this.height - 30 - this.menuY) / ROW;
      // One row more than the list holds, for the more row; each relayout makes a new Scroller, so
      // the offset returns to 0.
      this.scroller = new Scroller(this.width, (ItemList.getCount(this.list) + 1) * ROW, 0);
      this.scroller.setBounds(this.x, this.menuY, this.width, rows * ROW);
      this.keyboard.setLayout(-1, -1, -1, 185, (byte)2);
      // Both fields share one place; a phase shows only one of them.
      this.nameInput.setBounds(this.x + 10, this.y + 40, this.width - 20, 25, 0);
      this.phoneInfo.setBounds(this.x + 10, this.y + 40, this.width - 20, 25, 0);
      this.messageBox.layout();
   }

   public final void layoutButtons() {
      // Regions 0 and 2 are the 40x30 corners of the soft-key strip; onTap turns them into soft
      // keys.
      TouchInput.addRegion(0, this.x, this.y + this.height - 30, 40, 30);
      TouchInput.addRegion(2, this.x + this.width - 40, this.y + this.height - 30, 40, 30);
   }

   /** Rebuilds the rows from the list shown, with the icons already fetched. */
   final void refresh() {
      Vector items = this.showingResults ? this.results : this.games;
      int n = items.size();
      String[] labels = new String[n];
      String[] hints = new String[n];
      String[] captions = new String[n];
      Image[] icons = new Image[n];
      for (int i = 0; i < n; i++) {
         MenuItem item = (MenuItem)items.elementAt(i);
         labels[i] = item.label;
         hints[i] = item.value;
         captions[i] = "";
         // Rows whose icon has not come yet get null.
         icons[i] = (Image)this.icons.get(new Integer(item.gameId));
      }
      ItemList.setLabels(this.list, labels);
      ItemList.setHints(this.list, hints);
      ItemList.setCaptions(this.list, captions);
      ItemList.setCount(this.list, n);
      this.list.images = icons;
      // An empty list sets the selection to -1; otherwise it is kept within 0..n-1.
      if (this.list.selection >= n) {
         this.list.selection = n - 1;
      }
      if (this.list.selection < 0 && n > 0) {
         this.list.selection = 0;
      }
      this.relayout();
   }

   /** Asks the server for the page after the rows of the list shown, step pages on. */
   static void request(CreditsScreen screen, short type, int step) {
      Vector items = screen.showingResults ? screen.results : screen.games;
      // The new page's rows will start at this index, and the icon Loaders count from it.
      screen.pageStart = items.size();
      // Ten rows held and step 1 give page 10/5 + 1 = 3.
      int page = items.size() / PAGE + step;
      String extra = "/?ctrl=games&page=" + page;
      if (screen.showingResults) {
         // The search text is sent with its spaces as '+'.
         extra += "&name=" + screen.nameInput.getText().trim().replace(' ', '+');
      }
      screen.sender.requestHighScore(page, type, extra);
   }

   /** A page of the list: its rows are added to the list shown and their icons fetched. */
   final void handleResponse(short type, String body) {
      String[] parts = MapObject.split(body, "|");
      Vector items = this.showingResults ? this.results : this.games;
      try {
         // Parsed first, so a reply with fewer than three parts throws before any field changes
         // and is shown whole in the message box. "T|M|12|7#Name#123" gives total 12 and one row
         // for game 7.
         int total = Integer.parseInt(parts[2].trim());
         this.list.title = parts[0];
         this.list.message = parts[1];
         for (int i = 3; i < parts.length; i++) {
            String[] fields = MapObject.split(parts[i], "#");
            MenuItem item = new MenuItem(this);
            item.gameId = Integer.parseInt(fields[0].trim());
            item.label = fields[1];
            item.value = fields[2];
            items.addElement(item);
         }
         // Reached only when every row parsed; rows added before a bad row stay.
         if (this.showingResults) {
            this.resultsTotal = total;
         } else {
            this.gamesTotal = total;
         }
      } catch (RuntimeException e) {
         this.messageBox.showMessage(body);
      }
      // Runs on failure too, so the rows already added are shown.
      this.refresh();
      this.endRequest(type, null);
      new AnimationThread(this).start();
   }

   /** An icon: type is its row. */
   final void handleResponse(short type, byte[] data) {
      try {
         // type is the row index; other values are ignored, and bad image data throws and is only
         // logged.
         if (type >= 0 && type < this.list.images.length) {
            this.list.images[type] = Image.createImage(data, 0, data.length);
            // Cached by game id, so the next refresh keeps the icon.
            this.icons.put(new Integer(this.item(type).gameId), this.list.images[type]);
         }
      } catch (RuntimeException e) {
         System.out.println("icon " + type + ": " + e);
      }
   }

   /**
    * Ends the wait for a request: text, when given, becomes the status line. A message that stays
    * up waits for a key.
    */
   final void endRequest(short type, String text) {
      this.busy = false;
      this.statusText = text != null ? text : "";
      // A timer below zero means the message box stays up until a key is pressed.
      this.waiting = this.messageBox.timer < 0;
   }

   public final void onKeyPressed(int key) {
      if (this.waiting) {
         this.messageBox.hide();
         new ToggleHandler(this).call();
         return;
      }
      // Only phases 1 and 3 type; there the field may use the key first, and a key it consumes
      // ends here.
      TextInput field = this.phase == 1 ? this.nameInput : this.phase == 3 ? this.phoneInfo : null;
      if (field != null) {
         field.focused = true;
         if (field.handleKey(key)) {
            return;
         }
         // Fire in phase 1 runs the search handler; in phase 3 it returns to the rows, then sends
         // the game's label and the typed number to recipient.value.
         if (key == 18 && this.phase == 1) {
            new ResetHandler(this).call();
         } else if (key == 18) {
            this.phase = this.showingResults ? 2 : 0;
            this.relayout();
            ScoreSubmitter.send(this.recipient.label + " " + this.phoneInfo.getText().trim(), this.recipient.value, new SmsSentListener(this), new SendFailedHandler(this));
         } else if (key == 19) {
            // Back from phase 3 returns to the results if they were shown; every other case, phase
            // 1 included, returns to the full list.
            this.phase = this.showingResults && this.phase == 3 ? 2 : 0;
            this.showingResults = this.phase == 2;
            this.refresh();
         }
         return;
      }
      int count = ItemList.getCount(this.list);
      switch (key) {
      case 12:
         if (this.list.selection > 0) {
            this.select(this.list.selection - 1);
         }
         break;
      // Down on the last row asks the handler for more rows; update then selects the first new
      // one.
      case 13:
         if (this.list.selection < count - 1) {
            this.select(this.list.selection + 1);
         } else if (!this.busy && this.list.handler != null) {
            this.moreRows = true;
            this.list.handler.call();
         }
         break;
      case 18:
         if (this.list.selection >= 0 && this.list.selection < count) {
            this.recipient = this.item(this.list.selection);
            // Sends the game's label as the message to the game's own number.
            ScoreSubmitter.send(this.recipient.label, this.recipient.value, new SendSuccessHandler(this), new DownloadFailedHandler(this));
         }
         break;
      // '#' starts passing the selected game on: phase 3 asks for the friend's number.
      case 11:
         if (this.list.selection >= 0 && this.list.selection < count) {
            this.recipient = this.item(this.list.selection);
            this.phase = 3;
            this.phoneInfo.activate();
            this.relayout();
         }
         break;
      case 19:
         this.phase = 1;
         this.showingResults = true;
         this.nameInput.activate();
         this.relayout();
         break;
      case 20:
         if (this.phase == 2) {
            this.phase = 0;
            this.showingResults = false;
            this.refresh();
         } else {
            // The cast needs the state changeState has just made current to be a TitleScreen.
            changeState((short)1);
            ((TitleScreen)GameEngine.instance.currentState).initMenu();
            TitleScreen.stage = 2;
         }
      }
   }

   private MenuItem item(int row) {
      return (MenuItem)(this.showingResults ? this.results : this.games).elementAt(row);
   }

   private void select(int row) {
      this.list.selection = row;
      // Scrolls so the row sits one row below the view's top: row 4 aims at content y 90, and row
      // 0 clamps to 0.
      this.scroller.scrollTo(0, (row - 1) * ROW);
   }

   public final void onPointerDown(int region, int px, int py) {
      // In the typing phases, touches go only to the keyboard.
      if (this.phase == 1 || this.phase == 3) {
         this.keyboard.press(px, py);
         return;
      }
      this.scroller.press(px, py);
      if (region == -1 && py >= this.menuY) {
         // Row under the point in content terms: with the content scrolled two rows (getY = menuY
         // - 60), py = menuY + 15 gives 75/30 = 2.
         int row = (py - this.scroller.getY()) / ROW;
         // A tap on the selected row acts as fire, and a tap on the more row acts as down.
         if (row == this.list.selection) {
            this.onKeyPressed(18);
         } else if (row < ItemList.getCount(this.list)) {
            this.select(row);
         } else if (row == ItemList.getCount(this.list)) {
            this.onKeyPressed(13);
         }
      }
   }

   public final void onDrag(int px, int py) {
      this.scroller.drag(px, py);
   }

   public final void onTap(int region, int px, int py) {
      if (region == 0) {
         // In the typing phases the left corner confirms and the right one goes back; in the
         // others they are the search and back keys.
         this.onKeyPressed(this.phase == 1 || this.phase == 3 ? 18 : 19);
      } else if (region == 2) {
         this.onKeyPressed(this.phase == 1 || this.phase == 3 ? 19 : 20);
      }
   }

   public final void onPointerUp(int region, int px, int py) {
      // Ends any drag, so the scroller eases toward its target again.
      this.scroller.moving = false;
      if (this.phase == 1 || this.phase == 3) {
         this.keyboard.release();
      }
   }

   public final void update() {
      this.messageBox.tick();
      this.scroller.update();
      if (this.phase == 1) {
         this.nameInput.tick();
      } else if (this.phase == 3) {
         this.phoneInfo.tick();
      }
      // The down key that asked for more rows moves onto the first of them once they came.
      if (this.moreRows && this.list.selection < ItemList.getCount(this.list) - 1) {
         this.moreRows = false;
         this.select(this.list.selection + 1);
      }
   }

   public final void paint(Graphics g) {
      this.drawBackground(g);
      if (this.list.title != null) {
         this.drawTitle(g, this.list.title, this.x + (this.width >> 1), this.y + 5, 2, 0xffaa00);
      }
      // The name field stays visible in phase 2, above the results it produced.
      if (this.phase == 1 || this.phase == 2) {
         g.setColor(0xffffff);
         g.fillRect(this.nameInput.x, this.nameInput.y, this.nameInput.w, this.nameInput.h);
         this.nameInput.paint(g);
      } else if (this.phase == 3) {
         g.setColor(0xffffff);
         g.fillRect(this.phoneInfo.x, this.phoneInfo.y, this.phoneInfo.w, this.phoneInfo.h);
         this.phoneInfo.paint(g);
      }
      if (this.phase != 3) {
         this.paintRows(g);
      }
      // paintRows narrowed the clip; the rest is drawn across the whole view.
      this.clipToView(g);
      if (this.busy) {
         this.drawText(g, this.statusText, this.x + (this.width >> 1), this.y + this.height - 50, 2, 0xffffff);
      }
      for (int i = 0; i < this.loaders.length; i++) {
         if (this.loaders[i].image != null) {
            // The bundled icons go in the bottom corners, the first one left and the second one
            // right.
            g.drawImage(this.loaders[i].image, i == 0 ? this.x + 5 : this.x + this.width - 5, this.y + this.height - 5, Graphics.BOTTOM | (i == 0 ? Graphics.LEFT : Graphics.RIGHT));
         }
      }
      if (this.phase == 1 || this.phase == 3) {
         this.keyboard.paint(g);
      }
      // Painted last, so the message box lies over everything.
      this.messageBox.paint(g);
   }

   private void paintRows(Graphics g) {
      int count = ItemList.getCount(this.list);
      String[] labels = ItemList.getLabels(this.list);
      String[] hints = ItemList.getHints(this.list);
      // Rows show only between menuY and the soft-key strip.
      g.setClip(this.x, this.menuY, this.width, this.y + this.height - 30 - this.menuY);
      // A total of 12 with 10 rows held adds one row showing list.message.
      int more = (this.showingResults ? this.resultsTotal : this.gamesTotal) > count ? 1 : 0;
      for (int i = 0; i < count + more; i++) {
         int rowY = this.scroller.getY() + i * ROW;
         if (i == this.list.selection) {
            g.setColor(0x5f3232);
            g.fillRect(this.x + 2, rowY, this.width - 4, ROW - 2);
         }
         if (i == count) {
            this.drawText(g, this.list.message, this.x + (this.width >> 1), rowY + 7, 2, 0xffaa00);
            continue;
         }
         if (this.list.images[i] != null) {
            g.drawImage(this.list.images[i], this.x + 16, rowY + ROW / 2, Graphics.HCENTER | Graphics.VCENTER);
         }
         this.drawText(g, labels[i], this.x + 34, rowY + 1, 0, 0xffffff);
         this.drawText(g, hints[i], this.x + this.width - 6, rowY + 1, 1, 0xaaaaaa);
      }
   }

   /** A message panel: a rounded box of the given colour with a tab on top, framed if border. */
   final void drawBox(Graphics g, int bx, int by, int bw, int bh, int color, int arcWidth, int arcHeight, int insetX, int insetY, int tabHeight, int tabWidth, int tabArcWidth, int tabArcHeight, boolean border) {
      g.setColor(color);
      // The tab is centred on the top edge, half above it: bw 200 and tabWidth 80 put it at bx +
      // 60.
      g.fillRoundRect(bx + (bw - tabWidth) / 2, by - tabHeight / 2, tabWidth, tabHeight, tabArcWidth, tabArcHeight);
      g.fillRoundRect(bx, by, bw, bh, arcWidth, arcHeight);
      if (border) {
         g.setColor(0x5f3232);
         // The frame is inset by half the inset on each side: insetX 8 draws it from bx + 4, bw -
         // 8 wide.
         g.drawRoundRect(bx + insetX / 2, by + insetY / 2, bw - insetX, bh - insetY, arcWidth, arcHeight);
      }
   }

   /**
    * These static accessors give code outside the class reach to private state.
    */
   static int panelStyle(CreditsScreen screen) {
      return screen.panelColor;
   }

   static void setBusy(CreditsScreen screen, boolean busy) {
      screen.busy = busy;
   }

   static void setWaiting(CreditsScreen screen, boolean waiting) {
      screen.waiting = waiting;
   }

   static Vector getResults(CreditsScreen screen) {
      return screen.results;
   }

   static Vector getGames(CreditsScreen screen) {
      return screen.games;
   }

   static int getResultsTotal(CreditsScreen screen) {
      return screen.resultsTotal;
   }

   static int getGamesTotal(CreditsScreen screen) {
      return screen.gamesTotal;
   }

   /** One image: a bundled one by path, or, with path null, the icon of a row of the last page. */
   final class Loader {

      private final String path;
      private final int slot;
      Image image;

      Loader(String path, int slot) {
         this.path = path;
         this.slot = slot;
      }

      /** Loads on the calling thread; an icon waits its turn at the server. */
      final void load() {
         try {
            if (this.path != null) {
               // A bundled image is loaded once; later calls return at once.
               if (this.image == null) {
                  this.image = Image.createImage(this.path);
               }
               return;
            }
            Vector items = CreditsScreen.this.showingResults ? CreditsScreen.this.results : CreditsScreen.this.games;
            // pageStart 10 and slot 3 give row 13; rows past the list, or that already have an
            // icon, are skipped.
            int row = CreditsScreen.this.pageStart + this.slot;
            if (row >= items.size() || row >= CreditsScreen.this.list.images.length || CreditsScreen.this.list.images[row] != null) {
               return;
            }
            String url = "http://" + SplashScreen.highscoreHost + "/highscore/?ctrl=icon&id=" + CreditsScreen.this.item(row).gameId;
            // Waits both before and after the request, so that the icons go to the server one at a
            // time.
            this.waitForServer();
            CreditsScreen.this.sender.requestUrl((short)row, url);
            this.waitForServer();
         } catch (Exception e) {
            System.out.println("load " + this.path + " " + this.slot + ": " + e);
         }
      }

      private void waitForServer() throws InterruptedException {
         // Polls every 50 ms while the first entry of the sender's URL list is non-empty, and
         // gives up once another state is current.
         while (HighScoreClient.getUrls(CreditsScreen.this.sender)[0].length() > 0 && GameEngine.instance.currentState == CreditsScreen.this) {
            Thread.sleep(50);
         }
      }
   }
}
