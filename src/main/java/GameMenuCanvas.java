/*
 * Runs the game's front menu on a full-screen canvas and hands control to one of two game screens,
 * reached through the owning PenguinMidlet. A three-entry main menu picks a mode; a locked mode
 * first shows a purchase dialog that sends a text message and records the purchase in a one-byte
 * record store. screenFlags marks which mode is chosen, and every settings, help, key-info and
 * ranking page and the start and resume methods branch on it. A worker thread started in the
 * constructor watches menuState and, while a game screen reports inGame, repaints it on a fixed
 * period and saves its score once after game over.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The dialog state and unlock level are static, so they are shared by every instance and by the
 * static helpers saveUnlockLevel and sendSms. The per-instance show flags decide which overlay
 * paint draws.
 */
public final class GameMenuCanvas extends FullCanvas implements Runnable {
    /**
     * Index 0 marks the first mode and index 1 the second. openSelectedMode sets exactly one of
     * them, and each mode-dependent method tests index 0 before index 1.
     */
    boolean[] screenFlags = {false, false};
    Thread worker;
    /**
     * 0 means no game is being driven, 1 the first mode's screen, 2 the second's. It is volatile
     * because the key-handling thread writes it and the worker thread reads it.
     */
    volatile int menuState = 0;
    Image menuIcon;
    Display display;
    MIDlet midlet;
    String[] menuItems;
    String[] modeMenuItems;
    /**
     * Reset to 0 each time a mode is opened and returned by getTitleIndex.
     */
    int titleIndex = 0;
    /**
     * Main-menu cursor, kept in 0..2 by keyPressed. It also stays valid while the purchase dialog
     * is shown, so openSelectedMode can read it after a successful send.
     */
    int selectedIndex = 0;
    int screenWidth;
    int screenHeight;
    int helpPage;
    int leafSoundState;
    int eagleSoundState;
    int leafSpareOption;
    int eagleSpareOption;
    /**
     * Row of the settings cursor. Each row is 16 pixels, starting at y = 50.
     */
    int cursorRow;
    /**
     * When this is set, the worker thread saves the running game's score at game over and then
     * clears it, so one game over yields one save.
     */
    boolean savePending;
    ScoreStore rankings;
    boolean mainMenuVisible;
    boolean titleMenuActive;
    boolean showSettings = false;
    boolean showHelp = false;
    boolean showKeyInfo = false;
    boolean showRanking = false;
    /**
     * While true, paint draws only the purchase dialog and keyPressed passes every key to
     * handleDialogKey.
     */
    static boolean dialogVisible = false;
    /**
     * Purchase id of the mode being offered: 1 for the first mode, 2 for the second, 0 when no
     * offer is pending. drawDialog uses dialogId - 1 as the index into dialogTexts.
     */
    static byte dialogId = 0;
    /**
     * drawDialog breaks the prompt into lines of at most this many characters.
     */
    static int charsPerLine = 9;
    /**
     * Sum of the purchased mode ids as read from or written to the record store. A value of 3 or
     * more means both ids 1 and 2 were bought.
     */
    static int unlockLevel = 0;
    /**
     * Size of the fixed area the dialog is drawn in. The soft-key labels are anchored to its
     * bottom corners.
     */
    int dialogWidth = 176;
    int dialogHeight = 208;
    int dialogTop = 40;
    /**
     * Prompt texts in purchase-id order: entry 0 belongs to dialogId 1 and entry 1 to dialogId 2.
     */
    String[] dialogTexts = {"想要通过究级奥义？点击确定1.5元即可游戏", "想驭风飞降吗?点击确定1.5元即可游戏"};
    private static MessageConnection smsConnection;

    /**
     * Caches the screen size and resets menu and settings state. The worker thread starts before
     * the ranking tables are seeded, but it only acts once menuState becomes 1 or 2.
     */
    public GameMenuCanvas(Display display, MIDlet midlet) {
        this.display = display;
        this.midlet = midlet;
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.mainMenuVisible = true;
        this.titleMenuActive = false;
        this.screenFlags[0] = false;
        this.screenFlags[1] = false;
        this.rankings = new ScoreStore();
        this.worker = new Thread(this);
        this.worker.start();
        this.menuState = 0;
        this.savePending = false;
        this.leafSoundState = 0;
        this.leafSpareOption = 0;
        this.cursorRow = 0;
        // Seeds three placeholder rows into ranking tables 1 and 2 when they are empty, because
        // drawRanking always loads ranks 1 to 3 of a table.
        if (this.rankings.countRecords(1) == 0) {
            this.rankings.saveScore(1, "无记录", 0);
            this.rankings.saveScore(1, "无记录", 0);
            this.rankings.saveScore(1, "无记录", 0);
        }

        if (this.rankings.countRecords(2) == 0) {
            this.rankings.saveScore(2, "无记录", 0);
            this.rankings.saveScore(2, "无记录", 0);
            this.rankings.saveScore(2, "无记录", 0);
        }

        // If the image cannot be loaded the exception is swallowed and menuIcon stays null.
        // menuIcon is the source for drawCursor and drawPanel.
        try {
            this.menuIcon = Image.createImage("/icons/menu.png");
        } catch (Exception e) {
        }

        // Only indexes 0..2 are filled; paint and keyPressed use just those three rows.
        this.modeMenuItems = new String[4];
        this.modeMenuItems[0] = "究级奥义";
        this.modeMenuItems[1] = "驭风飞降";
        this.modeMenuItems[2] = "退出游戏";
        this.menuItems = new String[7];
        this.menuItems[0] = "开始游戏";
        this.menuItems[1] = "继续游戏";
        this.menuItems[2] = "游戏设置";
        this.menuItems[3] = "游戏帮助";
        this.menuItems[4] = "按键信息";
        this.menuItems[5] = "排行榜";
        this.menuItems[6] = "返回菜单";
    }

    /**
     * The dialog branch excludes everything else. Otherwise the main menu and any overlay whose
     * flag is set are drawn in that order, so an overlay painted later covers the menu.
     */
    public final void paint(Graphics graphics) {
        if (dialogVisible) {
            drawDialog(graphics, dialogId);
        } else {
            if (this.mainMenuVisible) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(51, 253, 255);

                // Each row sits 20 pixels below the previous one: y = 14 + row*20 + 50, giving 64,
                // 84 and 104 for rows 0 to 2. Anchor 20 is TOP|LEFT.
                for (int row = 0; row < 3; ++row) {
                    graphics.drawString(this.modeMenuItems[row], 60, 14 + row * 20 + 10 + 40, 20);
                }

                // Redraws the selected row at the same spot in a second colour, overwriting its
                // plain copy to act as the highlight.
                graphics.setColor(180, 158, 10);
                graphics.drawString(this.modeMenuItems[this.selectedIndex], 60, 14 + this.selectedIndex * 20 + 10 + 40, 20);
            }

            if (this.showSettings) {
                this.drawSettings(graphics);
            }

            if (this.showHelp) {
                this.drawHelp(graphics);
            }

            if (this.showKeyInfo) {
                this.drawKeyInfo(graphics);
            }

            if (this.showRanking) {
                this.drawRanking(graphics);
            }
        }

    }

    /**
     * While the dialog is up, keys go only to handleDialogKey. Otherwise the first switch moves
     * the cursor and the second handles the confirm key, so one key can do only one of the two.
     */
    public final void keyPressed(int keyCode) {
        if (dialogVisible) {
            this.handleDialogKey(keyCode);
            this.repaint();
        } else {
            if (this.mainMenuVisible) {
                switch (keyCode) {
                    // Down (-2 or 8) wraps from row 2 to 0, and up (-1 or 2) wraps from 0 to 2.
                    // For example, pressing down three times from row 1 gives 2, 0, 1.
                    case -2:
                    case Canvas.KEY_NUM8:
                        if (this.selectedIndex == 2) {
                            this.selectedIndex = 0;
                        } else {
                            ++this.selectedIndex;
                        }
                        break;
                    case -1:
                    case Canvas.KEY_NUM2:
                        if (this.selectedIndex == 0) {
                            this.selectedIndex = 2;
                        } else {
                            --this.selectedIndex;
                        }
                }

                switch (keyCode) {
                    // Confirm on row 0 offers purchase id 1 and on row 1 offers id 2. If that id
                    // is already unlocked the mode opens directly; otherwise the dialog is shown
                    // and handleDialogKey takes over. Row 2 ends the MIDlet.
                    case -6:
                        switch (this.getSelectedIndex()) {
                            case 0:
                                dialogId = 1;
                                if (!this.isUnlocked(dialogId)) {
                                    dialogVisible = true;
                                } else {
                                    this.openSelectedMode();
                                }
                                break;
                            case 1:
                                dialogId = 2;
                                if (!this.isUnlocked(dialogId)) {
                                    dialogVisible = true;
                                } else {
                                    this.openSelectedMode();
                                }
                                break;
                            case 2:
                                this.midlet.notifyDestroyed();
                        }
                }
            }

            this.repaint();
        }

    }

    /**
     * Picks the game screen from screenFlags and sets menuState to 1 or 2 together with that
     * screen's inGame. Once both are set, the worker thread's polling loop for that screen starts
     * running.
     */
    public final void startGame() {
        if (this.screenFlags[0]) {
            this.menuState = 1;
            ((PenguinMidlet) this.midlet).leafScreen.inGame = true;
        } else if (this.screenFlags[1]) {
            this.menuState = 2;
            ((PenguinMidlet) this.midlet).eagleScreen.makeCurrent();
            ((PenguinMidlet) this.midlet).eagleScreen.inGame = true;
        }

    }

    /**
     * Unlike startGame, this leaves menuState as it is. The worker thread is still looping in that
     * state's case, so setting inGame again restarts its repaint polling for the same screen.
     */
    public final void resumeGame() {
        if (this.screenFlags[0]) {
            ((PenguinMidlet) this.midlet).leafScreen.inGame = true;
        } else if (this.screenFlags[1]) {
            ((PenguinMidlet) this.midlet).eagleScreen.makeCurrent();
            ((PenguinMidlet) this.midlet).eagleScreen.inGame = true;
        }

    }

    /**
     * The panel frame is a full-screen fill with a 2-pixel border and a line under the title at y
     * = 20.
     */
    public final void drawSettings(Graphics graphics) {
        if (this.screenFlags[0]) {
            graphics.setColor(73, 37, 170);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(73, 146, 85);
            graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
            graphics.setColor(12, 3, 173);
            graphics.drawString("游戏设置", 88, 5, 17);
            graphics.setColor(255, 255, 0);
            graphics.drawLine(2, 20, this.getWidth() - 3, 20);
            // Shifts the origin 30 pixels right, so the centred text at x = 64 lands at 94. The
            // matching translate(-30, 0) at the end restores the origin for later drawing.
            graphics.translate(30, 0);
            graphics.drawString("按 5 键", 64, 96, 17);
            graphics.setColor(12, 3, 173);
            switch (this.leafSoundState) {
                case 0:
                    graphics.drawString("声  音    开", 64, 50, 17);
                    break;
                case 1:
                    graphics.drawString("声  音    关", 64, 50, 17);
            }

            // Draws the cursor image at the current row and repeats the sound label there in a
            // highlight colour. With cursorRow 0 this overwrites the plain label at y = 50.
            graphics.setColor(253, 250, 181);
            this.drawCursor(graphics, 8, this.cursorRow * 16 + 50);
            switch (this.leafSoundState) {
                case 0:
                    graphics.drawString("声  音    开", 64, this.cursorRow * 16 + 50, 17);
                    break;
                case 1:
                    graphics.drawString("声  音    关", 64, this.cursorRow * 16 + 50, 17);
            }

            graphics.translate(-30, 0);
        } else if (this.screenFlags[1]) {
            graphics.setColor(73, 37, 170);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(73, 146, 85);
            graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
            graphics.setColor(12, 3, 173);
            graphics.drawString("游戏设置", 88, 5, 17);
            graphics.setColor(255, 255, 0);
            graphics.drawLine(2, 20, this.getWidth() - 3, 20);
            graphics.translate(30, 0);
            graphics.drawString("按 5 键", 64, 96, 17);
            graphics.setColor(12, 3, 173);
            switch (this.eagleSoundState) {
                case 0:
                    graphics.drawString("声  音    开", 64, 50, 17);
                    break;
                case 1:
                    graphics.drawString("声  音    关", 64, 50, 17);
            }

            graphics.setColor(253, 250, 181);
            this.drawCursor(graphics, 8, this.cursorRow * 16 + 50);
            switch (this.eagleSoundState) {
                case 0:
                    graphics.drawString("声  音    开", 64, this.cursorRow * 16 + 50, 17);
                    break;
                case 1:
                    graphics.drawString("声  音    关", 64, this.cursorRow * 16 + 50, 17);
            }

            graphics.translate(-30, 0);
        }

    }

    /**
     * helpPage selects the page. The first mode has pages 0 to 3 and the second has pages 0 to 2;
     * any other value draws only the frame.
     */
    public final void drawHelp(Graphics graphics) {
        if (this.screenFlags[0]) {
            graphics.setColor(73, 37, 170);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(73, 146, 85);
            graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
            graphics.setColor(12, 3, 173);
            graphics.drawString("游戏帮助", 88, 5, 17);
            graphics.setColor(255, 255, 0);
            graphics.drawLine(2, 20, this.getWidth() - 3, 20);
            // Every page fills a strip 13 pixels high along the bottom edge and draws small
            // triangles under translate(25, 70). A downward triangle appears on the first page,
            // both directions on the middle pages, and only an upward one on the last page.
            switch (this.helpPage) {
                case 0:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("主角要射击屏幕上落下", 29, 24, 20);
                    graphics.drawString("来的树叶，树叶中装有", 29, 39, 20);
                    graphics.drawString("卷轴，主角左右移动用", 29, 54, 20);
                    graphics.drawString("飞镖打爆木树树叶会落", 29, 69, 20);
                    graphics.drawString("下各种不同的卷轴，打", 29, 84, 20);
                    graphics.drawString("掉树叶可以加分，有连", 29, 99, 20);
                    graphics.drawString("击时可以成倍加分。吃", 29, 114, 20);
                    graphics.drawString("到落下的树叶可以加分", 29, 129, 20);
                    graphics.drawString("。游戏中有加速设定，", 29, 144, 20);
                    graphics.drawString("根据游戏时间的加长，", 29, 159, 20);
                    graphics.drawString("游戏中的速度也会不断", 29, 174, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(64, 124, 60, 120);
                    graphics.drawLine(64, 124, 68, 120);
                    graphics.drawLine(68, 120, 60, 120);
                    graphics.translate(-25, -70);
                    break;
                case 1:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("增加。游戏中有的树叶", 29, 24, 20);
                    graphics.drawString("也会装有奥义，打掉树", 29, 39, 20);
                    graphics.drawString("叶主角吃了落下奥义秘", 29, 54, 20);
                    graphics.drawString("诀，可以炸掉当前屏幕", 29, 69, 20);
                    graphics.drawString("上所有树叶，但不得分", 29, 84, 20);
                    graphics.drawString("。主角有三次生命，碰", 29, 99, 20);
                    graphics.drawString("到落下的数叶会损失一", 29, 114, 20);
                    graphics.drawString("次生命。三次生命用完", 29, 129, 20);
                    graphics.drawString("游戏结束。游戏中如果", 29, 144, 20);
                    graphics.drawString("有漏掉没有打的树叶落", 29, 159, 20);
                    graphics.drawString("到平横木以下，主角脚", 29, 174, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(60, 120, 56, 124);
                    graphics.drawLine(60, 120, 64, 124);
                    graphics.drawLine(64, 124, 56, 124);
                    graphics.drawLine(68, 124, 64, 120);
                    graphics.drawLine(68, 124, 72, 120);
                    graphics.drawLine(72, 120, 64, 120);
                    graphics.translate(-25, -70);
                    break;
                case 2:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("下平衡木会上升，使游", 29, 24, 20);
                    graphics.drawString("戏难度加大，每漏掉一", 29, 39, 20);
                    graphics.drawString("片树叶，主角下的平衡", 29, 54, 20);
                    graphics.drawString("木就会上升一格。当到", 29, 69, 20);
                    graphics.drawString("达顶端时，游戏结束。", 29, 84, 20);
                    graphics.drawString("", 29, 114, 20);
                    graphics.drawString("示例工作室", 29, 129, 20);
                    graphics.drawString("STUDIO.EXAMPLE", 29, 144, 20);
                    graphics.drawString("客服电话:", 29, 159, 20);
                    graphics.drawString("00-0000-00000000", 29, 174, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(60, 120, 56, 124);
                    graphics.drawLine(60, 120, 64, 124);
                    graphics.drawLine(64, 124, 56, 124);
                    graphics.drawLine(68, 124, 64, 120);
                    graphics.drawLine(68, 124, 72, 120);
                    graphics.drawLine(72, 120, 64, 120);
                    graphics.translate(-25, -70);
                    break;
                case 3:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("客服邮箱：", 29, 24, 20);
                    graphics.drawString("support@studio.example", 29, 39, 20);
                    graphics.drawString("QQ：", 29, 54, 20);
                    graphics.drawString("100000001", 29, 69, 20);
                    graphics.drawString("100000002", 29, 84, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(60, 120, 56, 124);
                    graphics.drawLine(60, 120, 64, 124);
                    graphics.drawLine(64, 124, 56, 124);
                    graphics.translate(-25, -70);
                    break;
                default:
                    break;
            }
        } else if (this.screenFlags[1]) {
            graphics.setColor(73, 37, 170);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(73, 146, 85);
            graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
            graphics.setColor(12, 3, 173);
            graphics.drawString("游戏帮助", 88, 5, 17);
            graphics.setColor(255, 255, 0);
            graphics.drawLine(2, 20, this.getWidth() - 3, 20);
            // Same page layout as the first mode's pages. The cases end with return instead of
            // break, which changes nothing because no drawing follows the switch.
            switch (this.helpPage) {
                case 0:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("主角在用查克拉飞行，", 29, 24, 20);
                    graphics.drawString("身体下有一只飞鹰，前", 29, 39, 20);
                    graphics.drawString("面有各种障碍物，玩家", 29, 54, 20);
                    graphics.drawString("要运用飞鹰的上升力，", 29, 69, 20);
                    graphics.drawString("使主角避开前面的各类", 29, 84, 20);
                    graphics.drawString("碍物，天空中也会有一", 29, 99, 20);
                    graphics.drawString("的障些东西飞过（如暗", 29, 114, 20);
                    graphics.drawString("器鬼手），玩家要避开", 29, 129, 20);
                    graphics.drawString("它们。游戏的时间是由", 29, 144, 20);
                    graphics.drawString("一个时间条控制的，时", 29, 159, 20);
                    graphics.drawString("间条中的时间一到或是", 29, 174, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(64, 124, 60, 120);
                    graphics.drawLine(64, 124, 68, 120);
                    graphics.drawLine(68, 120, 60, 120);
                    graphics.translate(-25, -70);
                    return;
                case 1:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("主角撞到任何障碍物，", 29, 24, 20);
                    graphics.drawString("游戏结束。游戏中会出", 29, 39, 20);
                    graphics.drawString("现一些药品（或是能量", 29, 54, 20);
                    graphics.drawString("块等其他的东西）这些", 29, 69, 20);
                    graphics.drawString("东西是可以吃的，吃了", 29, 84, 20);
                    graphics.drawString("可以加分同时还可以加", 29, 99, 20);
                    graphics.drawString("查克拉条的查克拉量。", 29, 114, 20);
                    graphics.drawString("", 29, 129, 20);
                    graphics.drawString("示例工作室", 29, 144, 20);
                    graphics.drawString("STUDIO.EXAMPLE", 29, 159, 20);
                    graphics.drawString("客服电话：", 29, 174, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(60, 120, 56, 124);
                    graphics.drawLine(60, 120, 64, 124);
                    graphics.drawLine(64, 124, 56, 124);
                    graphics.drawLine(68, 124, 64, 120);
                    graphics.drawLine(68, 124, 72, 120);
                    graphics.drawLine(72, 120, 64, 120);
                    graphics.translate(-25, -70);
                    return;
                case 2:
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(255, 255, 0);
                    graphics.drawString("00-0000-00000000", 29, 24, 20);
                    graphics.drawString("客服邮箱：", 29, 39, 20);
                    graphics.drawString("support", 29, 54, 20);
                    graphics.drawString("@studio.example", 29, 69, 20);
                    graphics.drawString("QQ：", 29, 84, 20);
                    graphics.drawString("100000001", 29, 99, 20);
                    graphics.drawString("100000002", 29, 114, 20);
                    graphics.setColor(73, 37, 170);
                    graphics.fillRect(2, this.getHeight() - 13, this.getWidth() - 4, 13);
                    graphics.setColor(110, 255, 0);
                    graphics.translate(25, 70);
                    graphics.drawLine(60, 120, 56, 124);
                    graphics.drawLine(60, 120, 64, 124);
                    graphics.drawLine(64, 124, 56, 124);
                    graphics.translate(-25, -70);
            }
        }

    }

    /**
     * Static control summary for the chosen mode, in small system font. Text is left-anchored at x
     * = 39, with rows 18 pixels apart starting at y = 30.
     */
    public final void drawKeyInfo(Graphics graphics) {
        if (this.screenFlags[0]) {
            graphics.setColor(73, 37, 170);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(73, 146, 85);
            graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
            graphics.setColor(12, 3, 173);
            graphics.drawString("按键信息", 88, 5, 17);
            graphics.setColor(255, 255, 0);
            graphics.drawLine(2, 20, this.getWidth() - 3, 20);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 0);
            graphics.drawString("左软键 确定/菜单 ", 39, 30, 20);
            graphics.drawString("右软键 返回/取消", 39, 48, 20);
            graphics.drawString("4、6 键左右移动", 39, 66, 20);
            graphics.drawString("5 键为射击", 39, 84, 20);
            graphics.drawString("* 键为暂停", 39, 102, 20);
        } else if (this.screenFlags[1]) {
            graphics.setColor(73, 37, 170);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(73, 146, 85);
            graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
            graphics.setColor(12, 3, 173);
            graphics.drawString("按键信息", 88, 5, 17);
            graphics.setColor(255, 255, 0);
            graphics.drawLine(2, 20, this.getWidth() - 3, 20);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 0);
            graphics.drawString("左软键 确定/菜单 ", 39, 30, 20);
            graphics.drawString("右软键 返回/取消", 39, 48, 20);
            graphics.drawString("5号键控制老鹰", 39, 66, 20);
            graphics.drawString("运用查克拉", 39, 84, 20);
            graphics.drawString("* 键为暂停", 39, 102, 20);
        }

    }

    /**
     * Draws the frame and column headers, then three rows 20 pixels apart starting at y = 55. The
     * table is 1 for the first mode and 2 for the second.
     */
    public final void drawRanking(Graphics graphics) {
        graphics.setColor(73, 37, 170);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(73, 146, 85);
        graphics.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
        graphics.setColor(12, 3, 173);
        graphics.drawString("排行帮", 88, 5, 17);
        graphics.setColor(255, 255, 0);
        graphics.drawLine(2, 20, this.getWidth() - 3, 20);
        graphics.translate(30, 0);
        graphics.drawString("姓名", 15, 35, 20);
        graphics.drawString("得分", 85, 35, 20);
        graphics.drawLine(10, 50, 118, 50);
        if (this.screenFlags[0]) {
            // Each loadScore call is followed by reading rankings.playerName and rankings.score,
            // so the rank is loaded before its row is drawn. Ranks 1, 2 and 3 go to y = 55, 75 and
            // 95.
            this.rankings.loadScore(1, 1);
            graphics.drawString(this.rankings.playerName, 15, 55, 20);
            graphics.drawString(String.valueOf(this.rankings.score), 85, 55, 20);
            this.rankings.loadScore(1, 2);
            graphics.drawString(this.rankings.playerName, 15, 75, 20);
            graphics.drawString(String.valueOf(this.rankings.score), 85, 75, 20);
            this.rankings.loadScore(1, 3);
            graphics.drawString(this.rankings.playerName, 15, 95, 20);
            graphics.drawString(String.valueOf(this.rankings.score), 85, 95, 20);
        } else if (this.screenFlags[1]) {
            this.rankings.loadScore(2, 1);
            graphics.drawString(this.rankings.playerName, 15, 55, 20);
            graphics.drawString(String.valueOf(this.rankings.score), 85, 55, 20);
            this.rankings.loadScore(2, 2);
            graphics.drawString(this.rankings.playerName, 15, 75, 20);
            graphics.drawString(String.valueOf(this.rankings.score), 85, 75, 20);
            this.rankings.loadScore(2, 3);
            graphics.drawString(this.rankings.playerName, 15, 95, 20);
            graphics.drawString(String.valueOf(this.rankings.score), 85, 95, 20);
        }

        graphics.translate(-30, 0);
    }

    public final int getTitleIndex() {
        return this.titleIndex;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Body of the worker thread. It reads the unlock level once, then loops forever on menuState.
     * Each inner loop lasts only while its screen's inGame is true; when inGame goes false the
     * outer loop re-enters the same case.
     */
    public final void run() {
        loadUnlockLevel();
        while (true) {
            switch (this.menuState) {
                // Mode 1 repaints about every 100 ms. A pending save runs only when the screen
                // reports gameOver, and savePending is cleared right after, so the score is
                // written once.
                case 1:
                    while (true) {
                        if (!((PenguinMidlet) this.midlet).leafScreen.inGame) {
                            break;
                        }

                        try {
                            Thread.sleep(100L);
                        } catch (Exception e) {
                        }

                        ((PenguinMidlet) this.midlet).leafScreen.repaint();
                        if (((PenguinMidlet) this.midlet).leafScreen.gameOver && this.savePending) {
                            ((PenguinMidlet) this.midlet).leafScreen.saveRanking(((PenguinMidlet) this.midlet).leafScreen.score);
                            this.savePending = false;
                        }
                    }
                    break;
                // Same loop for mode 2, at a 50 ms period.
                case 2:
                    while (true) {
                        if (!((PenguinMidlet) this.midlet).eagleScreen.inGame) {
                            break;
                        }

                        try {
                            Thread.sleep(50L);
                        } catch (Exception e) {
                        }

                        ((PenguinMidlet) this.midlet).eagleScreen.repaint();
                        if (((PenguinMidlet) this.midlet).eagleScreen.gameOver && this.savePending) {
                            ((PenguinMidlet) this.midlet).eagleScreen.saveRanking(((PenguinMidlet) this.midlet).eagleScreen.score);
                            this.savePending = false;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Draws the width×height window of image whose top-left is at (srcX, srcY) onto (x, y). It
     * clips to the target rectangle and shifts the image back by the source offset, then resets
     * the clip to the whole canvas. For example, drawCursor passes srcY = 113, so the image is
     * drawn 113 pixels higher and only its 15×11 area starting at row 113 shows.
     */
    public final void drawImageClipped(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int width, int height, int anchor) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - srcX, y - srcY, anchor);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    public final void drawPanel(Graphics graphics, int x, int y) {
        // Builds a panel from two slices of the sheet: rows 0..69 drawn at y - 10 and rows 50..112
        // drawn at y + 60.
        this.drawImageClipped(graphics, x, y - 10, this.menuIcon, 0, 0, 94, 70, 0);
        this.drawImageClipped(graphics, x, y + 60, this.menuIcon, 0, 50, 94, 63, 0);
    }

    public final void drawCursor(Graphics graphics, int x, int y) {
        this.drawImageClipped(graphics, x, y, this.menuIcon, 0, 113, 15, 11, 0);
    }

    // Draws the purchase prompt, wrapped at charsPerLine characters per line.
    public final void drawDialog(Graphics graphics, int dialog) {
        // The clip is limited to the 176×208 dialog area and is not reset here. The dialog
        // argument is 1 or 2 whenever keyPressed makes the dialog visible.
        graphics.setClip(0, 0, this.dialogWidth, this.dialogHeight);
        int chunk;
        int length;
        int offset;
        int line;
        if (dialog - 1 < this.dialogTexts.length) {
            length = this.dialogTexts[dialog - 1].length();
            graphics.setColor(0, 0, 0);
            // The background height is 20 pixels per line, with one line more than length /
            // charsPerLine. For a 20-character text with 9 per line that gives 20 * (2 + 1) = 60
            // pixels.
            graphics.fillRect(0, this.dialogTop, 176, 20 * (length / charsPerLine + 1));
            graphics.setColor(255, 255, 255);
            offset = 0;
            // Steps through the text charsPerLine characters at a time, shortening the last chunk
            // to what remains. With 20 characters the chunks start at offsets 0, 9 and 18 with
            // lengths 9, 9 and 2, drawn centred at dialogTop + 4, + 24 and + 44.
            for (line = 0; offset < length; ++line) {
                chunk = 0;
                if (length - offset > charsPerLine) {
                    chunk = charsPerLine;
                } else {
                    chunk = length - offset;
                }

                graphics.drawString(this.dialogTexts[dialog - 1].substring(offset, offset + chunk), this.dialogWidth >> 1, this.dialogTop + 4 + line * 20, 17);
                offset += charsPerLine;
            }
        }

        // Bottom bar from y = 188 to 208. The confirm label is anchored BOTTOM|LEFT (36) in the
        // left corner and the decline label BOTTOM|RIGHT (40) in the right corner.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 188, 176, 20);
        graphics.setColor(255, 255, 255);
        graphics.drawString("确定发送", 0, this.dialogHeight, 36);
        graphics.drawString("不发送", this.dialogWidth, this.dialogHeight, 40);
    }

    // The first record of "paypoint" holds the sum of the purchased mode ids.
    public final boolean isUnlocked(int mode) {
        try {
            if (unlockLevel >= 3) {
                return true;
            }

            RecordStore store;
            byte[] record;
            if ((store = RecordStore.openRecordStore("paypoint", true)).getNumRecords() > 0
                    && (record = store.getRecord(1)) != null && record[0] == mode) {
                return true;
            }

            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        return false;
    }

    /**
     * Copies the stored sum into the static unlockLevel, or sets it to 0 when the store has no
     * record. It runs once at the start of the worker thread, so isUnlocked's shortcut reflects
     * earlier purchases.
     */
    public final void loadUnlockLevel() {
        Object value = null;

        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore("paypoint", true)).getNumRecords() > 0) {
                byte[] record;
                if ((record = store.getRecord(1)) != null) {
                    unlockLevel = record[0];
                }
            } else {
                unlockLevel = 0;
            }
        } catch (RecordStoreException e) {
        }

    }

    /**
     * Creates record 1 holding mode, or adds mode to the existing byte and rewrites it. It also
     * mirrors the result into unlockLevel. Buying id 1 and then id 2 stores 1 and then 3, at which
     * point isUnlocked returns true for both.
     */
    public static final void saveUnlockLevel(byte mode) {
        try {
            byte[] data;
            RecordStore store = RecordStore.openRecordStore("paypoint", true);
            (data = new byte[1])[0] = mode;
            if (store.getNumRecords() <= 0) {
                store.addRecord(data, 0, 1);
            } else {
                byte[] record;
                if ((record = store.getRecord(1)) != null) {
                    // The sum is cast back to a byte to fit the one-byte record.
                    data[0] = (byte) (data[0] + record[0]);
                }

                store.setRecord(1, data, 0, 1);
            }

            unlockLevel = data[0];
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }

    }

    /**
     * Opens a message connection to the given address, sends text as one text message and closes
     * the connection. It returns 1 on success and 0 on an IOException.
     */
    public static final int sendSms(String address, String text) {
        try {
            smsConnection = (MessageConnection) Connector.open("sms://" + address);
            TextMessage message;
            (message = (TextMessage) smsConnection.newMessage("text")).setPayloadText(text);
            smsConnection.send(message);
            smsConnection.close();
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    // Opens the title menu of the mode selected on the main menu.
    public final void openSelectedMode() {
        if (this.getSelectedIndex() == 0) {
            this.titleMenuActive = true;
            this.screenFlags[0] = true;
            this.screenFlags[1] = false;
            this.mainMenuVisible = false;
            this.titleIndex = 0;
            ((PenguinMidlet) this.midlet).ensureLeafScreen();
            ((PenguinMidlet) this.midlet).leafScreen.onTitle = true;
            this.display.setCurrent(((PenguinMidlet) this.midlet).leafScreen);
        } else if (this.getSelectedIndex() == 1) {
            this.titleMenuActive = true;
            this.screenFlags[0] = false;
            this.screenFlags[1] = true;
            this.mainMenuVisible = false;
            this.titleIndex = 0;
            ((PenguinMidlet) this.midlet).ensureEagleScreen();
            ((PenguinMidlet) this.midlet).eagleScreen.onTitle = true;
            this.display.setCurrent(((PenguinMidlet) this.midlet).eagleScreen);
        }
    }

    /**
     * Key -7 dismisses the dialog and clears the pending id. Keys -6 and -5 send the purchase
     * message. Any other key leaves the dialog open.
     */
    public final void handleDialogKey(int keyCode) {
        switch (keyCode) {
            case -7:
                dialogId = 0;
                dialogVisible = false;
                break;
            case -6:
            case -5:
                // On a successful send the mode opens first, while selectedIndex still names it,
                // and then dialogId is added to the stored purchase sum. On failure the dialog
                // closes without opening the mode.
                if (sendSms("00000", "SERVICE_CODE") == 1) {
                    dialogVisible = false;
                    this.openSelectedMode();
                    saveUnlockLevel(dialogId);
                } else {
                    dialogId = 0;
                    dialogVisible = false;
                }
            default:
        }
    }
}
