/*
 * Information screen that shows titled text sections as a credits roll. Each body is word-wrapped
 * to the view width, and the roll moves up one pixel per paint, starting again from the bottom
 * once all text has passed the top. Key 18, or a pointer press outside any region, pauses or
 * resumes the roll; keys 17 and 20 or the back region switch to state 1 and set the title menu to
 * stage 2. load reads the images and calls relayout, which fills wrappedLines that paint depends
 * on, so load must run before the first paint.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.GameState;
import Core.TouchInput;

public final class InfoScreen extends GameState {

    private Image backImage = null;
    /**
     * Y of the first section title in the current paint; while not paused it drops by one on each
     * paint.
     */
    private int scrollY;
    private boolean scrollPaused;
    private String[][] sections;
    /**
     * One array of wrapped lines per section, parallel to sections and filled by relayout.
     */
    private String[][] wrappedLines;
    /**
     * Eases from 0 toward 150 in update.
     */
    private int introTimer;
    private Image splashImage;

    public InfoScreen() {
        this.backImage = null;
        // load overwrites this and starts the roll at mid-height instead.
        this.scrollY = this.y + this.height - 30;
        this.scrollPaused = false;
        this.wrappedLines = null;
        this.introTimer = 0;
        // Each row holds a title and a body. Only the body at index 1 is wrapped; the title is
        // drawn as a single line.
        this.sections = new String[][]{{"Đặc Nhiệm Nấm Lùn",
                    "Phiên bản " + GameEngine.instance.version},
            {"Giới thiệu chung",
                    "Được thành lập từ năm 2010 từ một bộ phận của Tập đoàn Hoa Lan, Nova Studio ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Nova Studio chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Nova Studio đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như TeleOne, MobiStar...."},
            {"Chuẩn bị chơi",
                    "-\tĐặc nhiệm nấm lùn thuộc thể loại game trí tuệ,hài hước,vui nhộn.Mang lại cho người chơi những giây phút thư giản sảng khoái qua mỗi màn chơi của game.Ngoài ra game còn đòi hỏi người chơi phải động não suy nghĩ và nhớ những vị trí quả boom đã đặt trong màn chơi để di chuyển nhân vật tránh boom và sự tấn công của người ngoài hành tinh."},
            {"Cách chơi",
                    "Người chơi dùng phím mũi tên left, right, up, down (phím 4, 6, 2, 8) để di chuyển nhân vật vừa tránh bom vừa thu thập nấm. Nhấn phím OK (phím 5) để mở túi vật phẩm."},
            {"Lập trình", "Văn An"},
            {"Đồ họa", "Thu Hà"},
            {"Bản quyền", "Nova Studio"}};
    }

    public final void load() {
        this.scrollY = this.y + (this.height >> 1);
        try {
            this.backImage = Image.createImage("/IGP/back.png");
            this.splashImage = Image.createImage("/main_splash/gioithieu.png");
        } catch (IOException ex) {
        }
        relayout();
    }

    public final void relayout() {
        this.wrappedLines = new String[sections.length][];
        for (int i = 0; i < wrappedLines.length; i++) {
            // Wraps to the view width less 80 pixels; because the text is drawn centred, this
            // leaves about 40 pixels on each side.
            this.wrappedLines[i] = GameEngine.instance.fontMedium.wrapText(this.sections[i][1], this.width - 80);
        }

        // Centres a 240 by 320 area on the screen, so on a 240x320 screen both origins are 0.
        LevelScene.originX = GameEngine.screenWidth / 2 - 120;
        LevelScene.originY = GameEngine.screenHeight / 2 - 160;
        layoutButtons();
    }

    public final void unload() {
        this.backImage = null;
        for (int i = 0; i < wrappedLines.length; i++) {
            this.wrappedLines[i] = null;
        }
        this.splashImage = null;
    }

    public final void layoutButtons() {
        int x = GameEngine.screenWidth / 2 + 70;
        int y;
        // On screens under 320 pixels high the button sits 50 pixels above the bottom edge;
        // otherwise it sits 110 below the centre, which is y 270 on a 320-high screen.
        if (GameEngine.screenHeight < 320) {
            y = GameEngine.screenHeight - 50;
        } else {
            y = GameEngine.screenHeight / 2 + 110;
        }
        // Region id 2 is the pressType that onPointerDown treats as a back press.
        TouchInput.addRegion(2, x, y, 50, 50);
    }

    @Override
    public final void onKeyPressed(int key) {
        switch (key) {
            case 17:
            case 20:
                // changeState makes the title screen current, so the cast on the next line needs
                // state 1 to be a TitleScreen.
                changeState((short) 1);
                ((TitleScreen) GameEngine.instance.currentState).initMenu();
                TitleScreen.stage = 2;
                break;
            case 18:
                this.scrollPaused = !this.scrollPaused;
        }
    }

    @Override
    public final void onPointerDown(int region, int screenX, int screenY) {
        // A region of -1 toggles the pause, like key 18.
        if (region == -1) {
            this.scrollPaused = !this.scrollPaused;
        } else if (region == 2) {
            onKeyPressed(17);
        }
    }

    @Override
    public final void update() {
        if (this.introTimer < 150) {
            // Adds a quarter of the remaining gap, with the +4 keeping each step at least 1 so the
            // value lands exactly on 150. From 0 it adds 38, then 29, and so on.
            this.introTimer += (150 - this.introTimer + 4) >> 2;
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        g.drawImage(this.splashImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        // Limits the text band to the view minus 60 pixels at the top and 30 at the bottom.
        g.setClip(this.x, this.y + 60, this.width, this.height - 90);
        int yPos = this.scrollY;

        for (int idx = 0; idx < this.sections.length; idx++) {
            // Text is drawn only strictly between 20 below the view top and 40 above its bottom.
            // Hidden lines still advance the positions, so the layout never shifts.
            if (yPos > this.y + 20 && yPos < this.y + this.height - 40) {
                drawTitle(g, this.sections[idx][0], this.x + (this.width >> 1), yPos, 2, 0);
            }

            // A body starts one big-font line plus 10 pixels below its title, and one blank
            // medium-font line follows each section.
            int lineY = yPos + GameEngine.instance.fontBig.lineHeight + 10;
            for (int ln = 0; ln < this.wrappedLines[idx].length; ln++) {
                if (lineY > this.y + 20 && lineY < this.y + this.height - 40) {
                    drawText(g, this.wrappedLines[idx][ln], this.x + (this.width >> 1), lineY, 2, 0);
                }
                lineY += GameEngine.instance.fontMedium.lineHeight;
            }

            lineY += GameEngine.instance.fontMedium.lineHeight;
            yPos = lineY;
        }

        if (!this.scrollPaused) {
            // yPos now lies just past the last section, so once that point is above the top band
            // the roll starts again at height minus 20. Otherwise it moves up one pixel per paint,
            // so scroll speed follows the frame rate.
            if (yPos < this.y + 20) {
                this.scrollY = this.height - 20;
            } else {
                this.scrollY--;
            }
        }
        clipToView(g);
        // The position gives the image's lower-right corner.
        g.drawImage(this.backImage, GameEngine.screenWidth / 2 + 110, GameEngine.screenHeight < 320 ? GameEngine.screenHeight - 5 : GameEngine.screenHeight / 2 + 155, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
