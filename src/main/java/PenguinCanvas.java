/*
 * Runs a side-scrolling game and its title menu on a full-screen Nokia canvas. paint both advances
 * the game and draws it: on the title it draws the menu list and any open panel from the state on
 * midlet.menu, and in play it scrolls the scenery, moves the obstacle, item, enemy, lure, bird,
 * player and the rising shots, then applies pickups and collisions and may call endGame.
 * keyPressed only changes fields on this canvas or on midlet.menu, and paint shows the effect on
 * the next repaint. onTitle chooses which half of paint and keyPressed runs, and gameOver and
 * pauseGame freeze the update block. resetGame sets up a round before play, and
 * qualifiesForRanking and saveRanking read and rewrite the three stored ranking slots.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class PenguinCanvas extends FullCanvas {
  /**
   * Used to switch between this canvas, the menu and the name box.
   */
  Display display = null;
  /**
   * The cast in the constructor means the host MIDlet must be a PenguinMidlet; its menu and
   * eagleScreen fields hold the state the title screen reads.
   */
  PenguinMidlet midlet = null;
  /**
   * Cleared when the result screen is left and at the end of saveRanking; the title menu reads the
   * flag on midlet.eagleScreen instead.
   */
  boolean inGame = false;
  /**
   * Source sheet for almost every game sprite, the digit glyphs and the item.
   */
  Image spriteSheet;
  /**
   * Only its leftmost 3-px column, 98 px tall, is drawn, as repeated strips across the top.
   */
  Image background;
  Image pauseIcon;
  /**
   * Position of the rising "+40" popup after an enemy is caught; a hitY outside -10..129 hides it,
   * and paint then parks it at 210.
   */
  int hitX = 0;
  int hitY = 0;
  /**
   * Position of the rising "+20" popup after a lure is picked up.
   */
  int dropX = 0;
  int dropY = 0;
  /**
   * Position of the "+20" popup after an item pickup; itemPopupY 210 means no popup is showing,
   * which an item pickup requires.
   */
  int itemPopupX = 0;
  int itemPopupY = 0;
  /**
   * Enemy position; an enemyX above 176 lets a new enemy spawn, and an enemyY of 210 hides an
   * enemy that was caught or landed.
   */
  int enemyX = 178;
  int enemyY = 210;
  /**
   * Bird position; it moves 3 px per frame, and each new bird starts at x 0 with y a multiple of
   * 14 from 14 to 84.
   */
  int birdX = 0;
  int birdY = 0;
  /**
   * Y of the bobbing item; set to 90 when an obstacle respawns and to 210 once the item is picked
   * up.
   */
  int itemY = 90;
  /**
   * playerX is fixed at 85 by resetGame and only enters the bird collision tests; playerY is the
   * player's height, where 85 is ground level.
   */
  int playerX = 0;
  int playerY = 0;
  /**
   * Ground layer offset, running from -176 up to 0 and wrapping; each layer is drawn at scrollX
   * and at scrollX + 176.
   */
  int scrollX = -176;
  /**
   * X of the lure left by an enemy that reached the ground without being caught.
   */
  int lureX = -20;
  /**
   * Heights of up to seven rising shots launched with key '5'; a slot whose value is -50 or lower
   * is inactive.
   */
  int[] eagleY = new int[7];
  int digit = 0;
  /**
   * Loop counter for the shot slots, kept as a field and reused by resetGame.
   */
  int index;
  /**
   * Last slot used by key '5'; it advances round-robin, so the first press after start fills slot
   * 1.
   */
  int eagleIndex = 0;
  boolean gameOver = false;
  boolean pauseGame = false;
  /**
   * Set when the enemy is caught or its lure is taken, which stops paint from placing the lure
   * again; cleared when a new enemy spawns.
   */
  boolean hitFlag = false;
  Random random = new Random();
  int screenWidth;
  int screenHeight;
  /**
   * Counts up by one per frame to a cap of 680, which ends the game; pickups lower it, so low
   * energy means a fuller bar.
   */
  int energy = 0;
  int score = 0;
  /**
   * Cloud x, moving 2 px per frame from -30 to 176 and then wrapping.
   */
  int cloudX = -30;
  /**
   * Obstacle x, moving right 2 px per frame and respawning at -100 once past 176.
   */
  int obstacleX = 0;
  /**
   * Flips each frame to alternate between two player frames in the air and during a collision.
   */
  boolean toggleA = false;
  /**
   * Picks which of two frames the 42x22 sprite at (82, 106) shows; it flips whenever frameCounter
   * reaches 2 or 4.
   */
  boolean toggleB = false;
  /**
   * Counts 0..100 while the player is on the ground; animFrame % 3 picks one of three running
   * frames.
   */
  int animFrame = 0;
  /**
   * Runs 0..1280 in steps of 2; scrollFrame / 10 is the horizontal offset of the far scenery.
   */
  int scrollFrame = 0;
  /**
   * flapOn and flapMid encode a three-step bird animation: flapOn, then flapMid, then both clear,
   * then flapOn again.
   */
  boolean flapOn = true;
  boolean flapMid = false;
  /**
   * 0 before the first obstacle spawns, then 1, 2 or 3, which selects the sprite, the overlap
   * boxes and the crash box.
   */
  int obstacleType = 0;
  /**
   * Counts 0..4 and wraps, giving the toggleB sprite a five-frame rhythm.
   */
  int frameCounter = 0;
  /**
   * While scoreTooLow or nameNotice is set, the result menu ignores arrow and select keys until -7
   * clears the flag.
   */
  boolean scoreTooLow = false;
  boolean nameNotice = false;
  int blinkFrame = 0;
  /**
   * Counts 0..1000 and wraps; waveFrame % 8 places the two animated dots in the HUD.
   */
  int waveFrame = 0;
  /**
   * Item x; below 128 the item is moving, and 128 or more means it waits for the next launch.
   */
  int itemX = 178;
  /**
   * Counts up to 10000 and wraps; tickCounter % 8 sets the bob offset of the item and the lure.
   */
  int tickCounter = 0;
  /**
   * Chosen at random, 0 or 1, on each obstacle respawn.
   */
  int side = 0;
  /**
   * Highlighted result option: 0 is the save entry, 1 the return entry.
   */
  int resultChoice = 0;
  /**
   * While set, the running frames for a grounded player are not drawn, because the collision
   * branches draw the player instead.
   */
  boolean hitLock = false;
  /**
   * Source of the ground layers: one 18-px row, one 30-px row and one 10-px strip that is repeated
   * down the screen.
   */
  Image uiSheet;
  /**
   * Chooses between the title half and the game half of paint and keyPressed.
   */
  public boolean onTitle = true;

  PenguinCanvas(Display display, MIDlet midlet) {
    this.display = display;
    this.midlet = (PenguinMidlet)midlet;
    // Width and height are stored once here.
    this.screenWidth = this.getWidth();
    this.screenHeight = this.getHeight();

    // Any failed load is printed and skips the loads after it in the same try, leaving those
    // images null.
    try {
      this.background = Image.createImage("/icons2/bg.png");
      this.pauseIcon = Image.createImage("/icons/pause.png");
      this.spriteSheet = Image.createImage("/icons2/all3.png");
      this.uiSheet = Image.createImage("/icons2/all2.png");
    } catch (Exception e) {
      System.out.println(" Error loading images " + e);
    }

    if (!this.isDoubleBuffered()) {
      Image.createImage(this.screenWidth, this.screenHeight);
    }

  }

  // Draws the (srcX, srcY, width, height) part of image at (x, y) by clipping.
  public final void drawRegion(Graphics g, int x, int y, Image image, int srcX, int srcY, int width, int height, int anchor) {
    // Example: drawRegion(g, 10, 20, img, 114, 21, 42, 36, 0) clips to (10, 20, 42, 36) and draws
    // img at (-104, -1), so image pixel (114, 21) lands at (10, 20). Anchor 0 is taken as
    // TOP|LEFT.
    g.setClip(x, y, width, height);
    g.drawImage(image, x - srcX, y - srcY, anchor);
    // Restores a full-canvas clip so that later plain drawString and fillRect calls are not cut
    // off.
    g.setClip(0, 0, this.getWidth(), this.getHeight());
  }

  /**
   * Game state advances here, not in a separate update step. Every paint call moves each object
   * once, so the game runs as fast as repaints arrive. While gameOver or pauseGame is set, the
   * update block is skipped and the scene freezes.
   */
  public final void paint(Graphics g) {
    // Text anchor 20 below is TOP|LEFT.
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    // Shared loop counter for the menu entries and the background strips.
    int i;
    if (this.onTitle) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      // The panel is drawn first, so the list text and any open panels go on top of it.
      this.drawPanel(g, 40, 48);
      g.setColor(51, 253, 255);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      // With inGame set, all seven entries are listed and titleIndex maps straight to menuItems.
      // Without it, entry 1 is left out, so a titleIndex p of 1 or more shows menuItems[p + 1].
      // keyPressed relies on the same shift when it picks an action.
      if (this.midlet.eagleScreen.inGame) {
        g.drawString(this.midlet.menu.menuItems[0], 67, 54, 20);

        for(i = 1; i < 7; ++i) {
          g.drawString(this.midlet.menu.menuItems[i], 67, 14 + i * 14 + 40, 20);
        }

        g.setColor(180, 158, 10);
        // Row y is (titleIndex + 1) * 14 + 40, the same formula as the loop above; titleIndex 2
        // gives y 82, where entry 2 is drawn. The highlighted entry is drawn again over it in the
        // highlight colour.
        this.drawCursor(g, 49, (this.midlet.menu.titleIndex + 1) * 14 + 40);
        g.drawString(this.midlet.menu.menuItems[this.midlet.menu.titleIndex], 67, (this.midlet.menu.titleIndex + 1) * 14 + 40, 20);
      } else {
        // Entry 0 uses row 0 at y 61, which is (0 + 1) * 14 + 7 + 40.
        g.drawString(this.midlet.menu.menuItems[0], 67, 61, 20);

        for(i = 2; i < 7; ++i) {
          // Entry i sits on row i - 1, 7 px lower than in the seven-entry layout; entry 2 lands at
          // y 75.
          g.drawString(this.midlet.menu.menuItems[i], 67, 14 + (i - 1) * 14 + 7 + 40, 20);
        }

        if (this.midlet.menu.titleIndex == 0) {
          g.setColor(180, 158, 10);
          this.drawCursor(g, 49, (this.midlet.menu.titleIndex + 1) * 14 + 7 + 40);
          g.drawString(this.midlet.menu.menuItems[this.midlet.menu.titleIndex], 67, (this.midlet.menu.titleIndex + 1) * 14 + 7 + 40, 20);
        } else {
          g.setColor(180, 158, 10);
          this.drawCursor(g, 49, (this.midlet.menu.titleIndex + 1) * 14 + 7 + 40);
          g.drawString(this.midlet.menu.menuItems[this.midlet.menu.titleIndex + 1], 67, (this.midlet.menu.titleIndex + 1) * 14 + 7 + 40, 20);
        }
      }

      // Open panels are drawn after the list, so each one covers it; the show flags are tested
      // independently.
      if (this.midlet.menu.showSettings) {
        this.midlet.menu.drawSettings(g);
      }

      if (this.midlet.menu.showHelp) {
        this.midlet.menu.drawHelp(g);
      }

      if (this.midlet.menu.showKeyInfo) {
        this.midlet.menu.drawKeyInfo(g);
      }

      if (this.midlet.menu.showRanking) {
        this.midlet.menu.drawRanking(g);
      }
    } else {
      // The whole update and draw for a frame happens only while neither flag is set.
      if (!this.gameOver && !this.pauseGame) {
        // 59 strips of 3 px cover 177 px, enough for the 176-px-wide screen.
        for(i = 0; i < 59; ++i) {
          this.drawRegion(g, i * 3, 0, this.background, 0, 0, 3, 98, 0);
        }

        // An offset of scrollFrame / 10 moves the far scenery 1 px every five frames, from 0 to
        // 128 and back to 0.
        if (this.scrollFrame < 1280) {
          this.scrollFrame += 2;
        } else {
          this.scrollFrame = 0;
        }

        this.drawRegion(g, this.scrollFrame / 10 + 8, 28, this.spriteSheet, 114, 21, 42, 36, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 80, 18, this.spriteSheet, 114, 55, 49, 16, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 70, 48, this.spriteSheet, 114, 37, 13, 19, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 100, 48, this.spriteSheet, 135, 21, 19, 20, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 8, 28, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 68, 28, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 118, 28, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 8, 78, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 88, 58, this.spriteSheet, 131, 8, 3, 3, 0);
        // A second copy 128 px to the left fills the gap the first copy leaves, so the scenery
        // repeats every 128 px without a seam.
        this.drawRegion(g, this.scrollFrame / 10 + 8 - 128, 28, this.spriteSheet, 114, 21, 42, 36, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 80 - 128, 18, this.spriteSheet, 114, 55, 49, 16, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 70 - 128, 48, this.spriteSheet, 114, 37, 13, 19, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 100 - 128, 48, this.spriteSheet, 135, 21, 19, 20, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 8 - 128, 28, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 68 - 128, 28, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 118 - 128, 28, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 8 - 128, 78, this.spriteSheet, 131, 8, 3, 3, 0);
        this.drawRegion(g, this.scrollFrame / 10 + 88 - 128, 58, this.spriteSheet, 131, 8, 3, 3, 0);
        // scrollFrame is even, so only the even cases are reached; each pair of cases shows one
        // twinkling 3x3 dot for two frames out of each 90-step cycle.
        switch(this.scrollFrame % 90) {
        case 0:
        case 2:
          this.drawRegion(g, 10, 48, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 4:
        case 6:
          this.drawRegion(g, 30, 18, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 10:
        case 12:
          this.drawRegion(g, 60, 58, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 14:
        case 16:
          this.drawRegion(g, 33, 15, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 20:
        case 22:
          this.drawRegion(g, 90, 38, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 30:
        case 32:
          this.drawRegion(g, 100, 28, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 34:
        case 36:
          this.drawRegion(g, 77, 32, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 40:
        case 42:
          this.drawRegion(g, 50, 18, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 44:
        case 46:
          this.drawRegion(g, 15, 21, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 50:
        case 52:
          this.drawRegion(g, 95, 18, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 54:
        case 56:
          this.drawRegion(g, 13, 52, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 58:
        case 60:
          this.drawRegion(g, 68, 5, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 68:
        case 70:
          this.drawRegion(g, 98, 5, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 72:
        case 74:
          this.drawRegion(g, 65, 38, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 78:
        case 80:
          this.drawRegion(g, 108, 45, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 82:
        case 84:
          this.drawRegion(g, 55, 8, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        case 86:
        case 88:
          this.drawRegion(g, 88, 15, this.spriteSheet, 131, 8, 3, 3, 0);
          break;
        default:
          break;
        }

        // Ground layers move 2 px per frame, so one full 176-px tile passes in 88 frames.
        if (this.scrollX < 0) {
          this.scrollX += 2;
        } else {
          this.scrollX = -176;
        }

        // Two copies of each layer, 176 px apart, keep the ground filled while scrollX moves from
        // -176 to 0.
        this.drawRegion(g, this.scrollX, 80, this.uiSheet, 0, 60, 176, 18, 0);
        this.drawRegion(g, this.scrollX + 176, 80, this.uiSheet, 0, 60, 176, 18, 0);
        this.drawRegion(g, this.scrollX, 98, this.uiSheet, 0, 0, 176, 30, 0);
        this.drawRegion(g, this.scrollX + 176, 98, this.uiSheet, 0, 0, 176, 30, 0);
        this.drawRegion(g, this.scrollX, 128, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 128, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 138, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 138, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 148, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 148, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 158, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 158, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 208, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 208, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 168, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 168, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 178, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 178, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 188, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 188, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX, 198, this.uiSheet, 0, 20, 176, 10, 0);
        this.drawRegion(g, this.scrollX + 176, 198, this.uiSheet, 0, 20, 176, 10, 0);
        if (this.blinkFrame < 5) {
          ++this.blinkFrame;
        } else if (this.blinkFrame == 5) {
          this.blinkFrame = 0;
        }

        // HUD frame in the top-left corner; the energy bar and the animated dots are drawn inside
        // it.
        this.drawRegion(g, 3, 3, this.spriteSheet, 26, 44, 52, 16, 0);
        if (this.waveFrame < 1000) {
          ++this.waveFrame;
        } else {
          this.waveFrame = 0;
        }

        // Two 1-px dots take a new position every frame and go around (8, 11) in eight steps.
        switch(this.waveFrame % 8) {
        case 0:
          this.drawRegion(g, 8, 9, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 8, 10, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 1:
          this.drawRegion(g, 9, 10, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 10, 9, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 2:
          this.drawRegion(g, 9, 11, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 10, 11, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 3:
          this.drawRegion(g, 9, 12, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 10, 13, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 4:
          this.drawRegion(g, 8, 12, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 8, 13, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 5:
          this.drawRegion(g, 7, 12, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 6, 13, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 6:
          this.drawRegion(g, 7, 11, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 6, 11, this.spriteSheet, 22, 51, 1, 1, 0);
          break;
        case 7:
          this.drawRegion(g, 7, 10, this.spriteSheet, 22, 51, 1, 1, 0);
          this.drawRegion(g, 6, 9, this.spriteSheet, 22, 51, 1, 1, 0);
        }

        if (this.energy < 680) {
          ++this.energy;
        }

        // Bar width is 34 - energy / 20: 34 px at energy 0, 17 px at 340, 9 px at 500 and 0 px at
        // 680; the colour moves to orange at 340 and red at 500.
        if (this.energy < 340) {
          g.setColor(255, 255, 0);
          g.fillRect(19, 10, 34 - this.energy / 20, 3);
        } else if (this.energy >= 340 && this.energy < 500) {
          g.setColor(251, 175, 92);
          g.fillRect(19, 10, 34 - this.energy / 20, 3);
        } else {
          g.setColor(255, 0, 0);
          g.fillRect(19, 10, 34 - this.energy / 20, 3);
        }

        g.setColor(255, 0, 0);
        // Digits are right-aligned with the ones digit at x 118 and each higher digit 8 px further
        // left; 345 draws 3 at 102, 4 at 110 and 5 at 118.
        if (this.score < 10) {
          this.digit = this.score % 10;
          this.drawDigit(g, this.digit, 118, 6);
        } else if (this.score >= 10 && this.score < 100) {
          this.digit = this.score / 10;
          this.drawDigit(g, this.digit, 110, 6);
          this.digit = this.score % 10;
          this.drawDigit(g, this.digit, 118, 6);
        } else if (this.score >= 100 && this.score < 1000) {
          this.digit = this.score / 100;
          this.drawDigit(g, this.digit, 102, 6);
          this.digit = this.score / 10 % 10;
          this.drawDigit(g, this.digit, 110, 6);
          this.digit = this.score % 10;
          this.drawDigit(g, this.digit, 118, 6);
        } else if (this.score >= 1000 && this.score < 10000) {
          this.digit = this.score / 1000;
          this.drawDigit(g, this.digit, 94, 6);
          this.digit = this.score / 100 % 10;
          this.drawDigit(g, this.digit, 102, 6);
          this.digit = this.score / 10 % 10;
          this.drawDigit(g, this.digit, 110, 6);
          this.digit = this.score % 10;
          this.drawDigit(g, this.digit, 118, 6);
        } else {
          this.digit = this.score / 10000;
          this.drawDigit(g, this.digit, 86, 6);
          this.digit = this.score / 1000 % 10;
          this.drawDigit(g, this.digit, 94, 6);
          this.digit = this.score / 100 % 10;
          this.drawDigit(g, this.digit, 102, 6);
          this.digit = this.score / 10 % 10;
          this.drawDigit(g, this.digit, 110, 6);
          this.digit = this.score % 10;
          this.drawDigit(g, this.digit, 118, 6);
        }

        // Once past the right edge, the obstacle respawns at x -100 with a random type 1..3 and a
        // random side 0 or 1. itemY and tickCounter restart with it.
        if (this.obstacleX > 176) {
          this.side = Math.abs(this.random.nextInt()) % 2;
          this.itemY = 90;
          this.tickCounter = 0;
          switch(Math.abs(this.random.nextInt()) % 3) {
          case 0:
            this.obstacleType = 1;
            break;
          case 1:
            this.obstacleType = 2;
            break;
          case 2:
            this.obstacleType = 3;
          }

          this.obstacleX = -100;
        }

        // obstacleX starts at -100, here and in resetGame, and steps by 2, so it is always even.
        // The equality tests against 6 and 20 below depend on that.
        this.obstacleX += 2;
        // Obstacle types 1, 2 and 3 use sprites 34x28, 61x38 and 87x48, drawn at y 80, 70 and 60,
        // so their bottoms lie at 108 or 108 and 110.
        switch(this.obstacleType) {
        case 1:
          this.drawRegion(g, this.obstacleX, 80, this.spriteSheet, 8, 62, 34, 28, 0);
          break;
        case 2:
          this.drawRegion(g, this.obstacleX, 70, this.spriteSheet, 99, 107, 61, 38, 0);
          break;
        case 3:
          this.drawRegion(g, this.obstacleX, 60, this.spriteSheet, 8, 91, 87, 48, 0);
        }

        if (this.frameCounter < 4) {
          ++this.frameCounter;
        } else {
          this.frameCounter = 0;
        }

        // toggleB goes true when frameCounter reaches 2 and false at 4, so over the 0..4 cycle one
        // frame shows for three frames and the other for two.
        if (!this.toggleB) {
          this.drawRegion(g, 82, 106, this.spriteSheet, 71, 20, 42, 22, 0);
          if (this.frameCounter == 2) {
            this.toggleB = true;
          }
        } else if (this.toggleB) {
          this.drawRegion(g, 82, 106, this.spriteSheet, 28, 20, 42, 22, 0);
          if (this.frameCounter == 4) {
            this.toggleB = false;
          }
        }

        // side picks whether the bobbing item launches when the obstacle reaches x 6 or x 20. It
        // only launches after the previous one has passed x 127.
        if (this.obstacleX == 6 && this.itemX > 127 && this.side == 0) {
          this.itemX = -11;
        }

        if (this.obstacleX == 20 && this.itemX > 127 && this.side == 1) {
          this.itemX = -11;
        }

        // A launched item starts at x -11 and moves 2 px per frame until it reaches 128, about 70
        // frames later.
        if (this.itemX < 128) {
          if (this.tickCounter < 10000) {
            ++this.tickCounter;
          } else {
            this.tickCounter = 0;
          }

          this.itemX += 2;
          // tickCounter % 8 bobs the item by 0, 1, 2 and 1 px, each held for two frames.
          switch(this.tickCounter % 8) {
          case 0:
          case 1:
            this.drawRegion(g, this.itemX, this.itemY, this.spriteSheet, 137, 160, 11, 11, 0);
            break;
          case 2:
          case 3:
            this.drawRegion(g, this.itemX, this.itemY + 1, this.spriteSheet, 137, 160, 11, 11, 0);
            break;
          case 4:
          case 5:
            this.drawRegion(g, this.itemX, this.itemY + 2, this.spriteSheet, 137, 160, 11, 11, 0);
            break;
          case 6:
          case 7:
            this.drawRegion(g, this.itemX, this.itemY + 1, this.spriteSheet, 137, 160, 11, 11, 0);
          }
        } else {
          // While no item is moving, cloudX is pinned to 0 here, and the step further down moves
          // it to 2 before drawing.
          this.cloudX = 0;
        }

        // The item is picked up when the player is low (playerY above 70), the item is at x
        // 73..102 and no item popup is showing; the item then leaves the screen and a "+20" popup
        // starts at its x.
        if (this.playerY > 70 && this.itemX > 72 && this.itemX < 103 && this.itemPopupY == 210) {
          this.itemPopupX = this.itemX;
          this.itemPopupY = 88;
          this.itemY = 210;
          this.itemX = 178;
          this.score += 20;
          if (this.midlet.menu.eagleSoundState == 0) {
            this.playSound(1);
          }

          // Energy drops by 25 and is clamped at 0; energy 10 becomes 0, not -15.
          if (this.energy > 25) {
            this.energy -= 25;
          } else {
            this.energy = 0;
          }
        }

        // The popup rises 4 px per frame from 88, so it shows for 25 frames (88 down to -12)
        // before it is parked at 210.
        if (this.itemPopupY > -10 && this.itemPopupY < 129) {
          this.itemPopupY -= 4;
          // Value 10 draws the plus glyph, so the three glyphs read "+20".
          this.drawDigit(g, 10, this.itemPopupX, this.itemPopupY);
          this.drawDigit(g, 2, this.itemPopupX + 8, this.itemPopupY);
          this.drawDigit(g, 0, this.itemPopupX + 16, this.itemPopupY);
        } else {
          this.itemPopupY = 210;
        }

        // random.nextInt() % 3 is taken without Math.abs, so it ranges -2..2 and equals 1 about
        // one time in six. A new enemy starts at y 0 and x 0, 12, ... 60, and only if it is more
        // than 30 px from the obstacle.
        if (this.enemyX > 176 && this.random.nextInt() % 3 == 1 && Math.abs(this.obstacleX - this.enemyX) > 30) {
          // Math.abs(...) % 6 gives 0..5, and multiplying by 12 gives a spawn x from 0 to 60.
          this.enemyX = Math.abs(this.random.nextInt()) % 6;
          this.enemyX *= 12;
          this.enemyY = 0;
          this.hitFlag = false;
        } else {
          // The enemy moves diagonally, 2 px right and 2 px down per frame, until it reaches y 76.
          this.enemyX += 2;
          if (this.enemyY < 76) {
            this.enemyY += 2;
          } else if (!this.hitFlag) {
            // An enemy that lands uncaught disappears to y 210 and leaves a lure; while hitFlag
            // stays clear, lureX is reset from enemyX every frame, so the lure moves with the
            // hidden enemy.
            this.enemyY = 210;
            this.lureX = this.enemyX;
            if (this.lureX < 178) {
              this.lureX += 2;
            }

            switch(this.tickCounter % 8) {
            case 0:
            case 1:
              this.drawRegion(g, this.lureX + 2, 90, this.spriteSheet, 137, 160, 11, 11, 0);
              break;
            case 2:
            case 3:
              this.drawRegion(g, this.lureX + 2, 91, this.spriteSheet, 137, 160, 11, 11, 0);
              break;
            case 4:
            case 5:
              this.drawRegion(g, this.lureX + 2, 92, this.spriteSheet, 137, 160, 11, 11, 0);
              break;
            case 6:
            case 7:
              this.drawRegion(g, this.lureX + 2, 91, this.spriteSheet, 137, 160, 11, 11, 0);
            }
          }
        }

        // An enemy overlapping the current obstacle goes back to x 178, off screen, which lets a
        // new one spawn. The centre offsets 6, 19, 39 and reaches 20, 33, 53 follow obstacle types
        // 1, 2, 3.
        if (this.obstacleType == 1) {
          if (Math.abs(this.enemyX - this.obstacleX - 6) < 20) {
            this.enemyX = 178;
          }
        } else if (this.obstacleType == 2) {
          if (Math.abs(this.enemyX - this.obstacleX - 19) < 33) {
            this.enemyX = 178;
          }
        } else if (this.obstacleType == 3 && Math.abs(this.enemyX - this.obstacleX - 39) < 53) {
          this.enemyX = 178;
        }

        // The enemy is caught when its y is within 10 px of playerY - 6 and its x is 65..99; at
        // ground level (playerY 85) that means enemyY 70..88.
        if (Math.abs(this.playerY - this.enemyY - 6) < 10 && this.enemyX > 64 && this.enemyX < 100) {
          this.hitX = this.enemyX;
          this.hitY = this.enemyY;
          this.enemyY = 210;
          this.score += 40;
          if (this.midlet.menu.eagleSoundState == 0) {
            this.playSound(1);
          }

          // Energy drops by 50 and is clamped at 0.
          if (this.energy > 50) {
            this.energy -= 50;
          } else {
            this.energy = 0;
          }

          this.hitFlag = true;
        } else {
          // The enemy is drawn only on frames where it is not caught.
          this.drawRegion(g, this.enemyX, this.enemyY, this.spriteSheet, 130, 153, 23, 26, 0);
        }

        // Same rise and park as the item popup, showing "+40" from the enemy's last position.
        if (this.hitY > -10 && this.hitY < 129) {
          this.hitY -= 4;
          this.drawDigit(g, 10, this.hitX, this.hitY);
          this.drawDigit(g, 4, this.hitX + 8, this.hitY);
          this.drawDigit(g, 0, this.hitX + 16, this.hitY);
        } else {
          this.hitY = 210;
        }

        // A lure is taken with the same box as the item, but no popup gate is needed; it moves to
        // x 178 and its "+20" popup starts at y 90.
        if (this.playerY > 70 && this.lureX > 72 && this.lureX < 103) {
          this.dropX = this.lureX;
          this.dropY = 90;
          this.lureX = 178;
          this.score += 20;
          if (this.midlet.menu.eagleSoundState == 0) {
            this.playSound(1);
          }

          if (this.energy > 25) {
            this.energy -= 25;
          } else {
            this.energy = 0;
          }

          this.hitFlag = true;
        } else {
          switch(this.tickCounter % 8) {
          case 0:
          case 1:
            this.drawRegion(g, this.lureX + 2, 90, this.spriteSheet, 137, 160, 11, 11, 0);
            break;
          case 2:
          case 3:
            this.drawRegion(g, this.lureX + 2, 91, this.spriteSheet, 137, 160, 11, 11, 0);
            break;
          case 4:
          case 5:
            this.drawRegion(g, this.lureX + 2, 92, this.spriteSheet, 137, 160, 11, 11, 0);
            break;
          case 6:
          case 7:
            this.drawRegion(g, this.lureX + 2, 91, this.spriteSheet, 137, 160, 11, 11, 0);
          }
        }

        // After rising past -10, this popup keeps its last y and stays hidden.
        if (this.dropY > -10 && this.dropY < 129) {
          this.dropY -= 4;
          this.drawDigit(g, 10, this.dropX, this.dropY);
          this.drawDigit(g, 2, this.dropX + 8, this.dropY);
          this.drawDigit(g, 0, this.dropX + 16, this.dropY);
        }

        // An off-screen bird respawns only when Math.abs(random) % 30 equals 3, about one frame in
        // thirty.
        if (this.birdX > 176 && Math.abs(this.random.nextInt()) % 30 == 3) {
          this.birdY = Math.abs(this.random.nextInt()) % 6 + 1;
          this.birdY *= 14;
          this.birdX = 0;
        } else {
          this.birdX += 3;
        }

        // The bird frames come from x 100, 72 and 44 of the sheet, one step per frame.
        if (this.flapOn) {
          this.drawRegion(g, this.birdX, this.birdY, this.spriteSheet, 100, 70, 28, 15, 0);
          this.flapMid = true;
          this.flapOn = false;
        } else if (this.flapMid) {
          this.drawRegion(g, this.birdX, this.birdY, this.spriteSheet, 72, 70, 28, 15, 0);
          this.flapOn = false;
          this.flapMid = false;
        } else {
          this.drawRegion(g, this.birdX, this.birdY, this.spriteSheet, 44, 70, 28, 15, 0);
          this.flapOn = true;
          this.flapMid = false;
        }

        // Above 80 the player is on the ground and runs through three frames; otherwise it
        // alternates two flying frames.
        if (this.playerY > 80) {
          if (this.animFrame < 100) {
            ++this.animFrame;
          } else {
            this.animFrame = 0;
          }

          if (!this.hitLock) {
            switch(this.animFrame % 3) {
            case 0:
              this.drawRegion(g, 80, this.playerY, this.spriteSheet, 130, 181, 30, 19, 0);
              break;
            case 1:
              this.drawRegion(g, 82, this.playerY, this.spriteSheet, 102, 0, 28, 20, 0);
              break;
            case 2:
              this.drawRegion(g, 80, this.playerY, this.spriteSheet, 130, 200, 30, 18, 0);
            }
          }
        } else if (!this.toggleA) {
          this.drawRegion(g, 83, this.playerY, this.spriteSheet, 5, 0, 24, 18, 0);
          this.toggleA = true;
        } else if (this.toggleA) {
          this.drawRegion(g, 83, this.playerY, this.spriteSheet, 29, 0, 24, 18, 0);
          this.toggleA = false;
        }

        // With playerX 85 from resetGame, this fires for birdX 33..56 when the bird is within 10
        // px of playerY vertically.
        if (this.playerX - this.birdX - 28 < 25 && Math.abs(this.birdY - this.playerY) < 10 && this.playerX - this.birdX - 28 > 0) {
          // The collision branch draws its own frames, and hitLock keeps the running frames above
          // from being drawn as well on the next frame.
          this.hitLock = true;
          if (this.playerY > 80) {
            if (!this.toggleA) {
              this.drawRegion(g, 82, this.playerY, this.spriteSheet, 102, 0, 28, 20, 0);
              this.toggleA = true;
            } else if (this.toggleA) {
              this.drawRegion(g, 80, this.playerY, this.spriteSheet, 130, 218, 30, 19, 0);
              this.toggleA = false;
            }
          } else if (!this.toggleA) {
            this.drawRegion(g, 83, this.playerY, this.spriteSheet, 29, 0, 24, 18, 0);
            this.toggleA = true;
          } else if (this.toggleA) {
            this.drawRegion(g, 83, this.playerY, this.spriteSheet, 53, 0, 24, 18, 0);
            this.toggleA = false;
          }
        } else {
          this.hitLock = false;
        }

        // These checks run after the bird check and set hitLock in both branches. Once any obstacle
        // exists, they overwrite the bird result, and only the obstacle decides hitLock for the
        // next frame. Before the first spawn obstacleType is 0, so the bird result stands.
        if (this.obstacleType == 1) {
          // For type 1 this fires with the player on the ground and obstacleX from 28 to 65, since
          // 52 - obstacleX must lie strictly between -14 and 25.
          if (52 - this.obstacleX < 25 && this.playerY > 80 && 52 - this.obstacleX > -14) {
            this.hitLock = true;
            if (this.playerY > 80) {
              if (!this.toggleA) {
                this.drawRegion(g, 82, this.playerY, this.spriteSheet, 102, 0, 28, 20, 0);
                this.toggleA = true;
              } else if (this.toggleA) {
                this.drawRegion(g, 80, this.playerY, this.spriteSheet, 130, 218, 30, 19, 0);
                this.toggleA = false;
              }
            } else if (!this.toggleA) {
              this.drawRegion(g, 83, this.playerY, this.spriteSheet, 29, 0, 24, 18, 0);
              this.toggleA = true;
            } else if (this.toggleA) {
              this.drawRegion(g, 83, this.playerY, this.spriteSheet, 53, 0, 24, 18, 0);
              this.toggleA = false;
            }
          } else {
            this.hitLock = false;
          }
        } else if (this.obstacleType == 2) {
          // For type 2 this fires for obstacleX from -3 to 41 when playerY is above 65.
          if (21 - this.obstacleX < 25 && this.playerY > 65 && 21 - this.obstacleX > -21) {
            this.hitLock = true;
            if (this.playerY > 80) {
              if (!this.toggleA) {
                this.drawRegion(g, 82, this.playerY, this.spriteSheet, 102, 0, 28, 20, 0);
                this.toggleA = true;
              } else if (this.toggleA) {
                this.drawRegion(g, 80, this.playerY, this.spriteSheet, 130, 218, 30, 19, 0);
                this.toggleA = false;
              }
            } else if (!this.toggleA) {
              this.drawRegion(g, 83, this.playerY, this.spriteSheet, 29, 0, 24, 18, 0);
              this.toggleA = true;
            } else if (this.toggleA) {
              this.drawRegion(g, 83, this.playerY, this.spriteSheet, 53, 0, 24, 18, 0);
              this.toggleA = false;
            }
          } else {
            this.hitLock = false;
          }
        } else if (this.obstacleType == 3) {
          // For type 3 the bounds use two different constants, -17 and -12, which give obstacleX
          // -41..37, and it fires when playerY is above 49.
          if (-17 - this.obstacleX < 25 && this.playerY > 49 && -12 - this.obstacleX > -50) {
            this.hitLock = true;
            if (this.playerY > 80) {
              if (!this.toggleA) {
                this.drawRegion(g, 82, this.playerY, this.spriteSheet, 102, 0, 28, 20, 0);
                this.toggleA = true;
              } else if (this.toggleA) {
                this.drawRegion(g, 80, this.playerY, this.spriteSheet, 130, 218, 30, 19, 0);
                this.toggleA = false;
              }
            } else if (!this.toggleA) {
              this.drawRegion(g, 83, this.playerY, this.spriteSheet, 29, 0, 24, 18, 0);
              this.toggleA = true;
            } else if (this.toggleA) {
              this.drawRegion(g, 83, this.playerY, this.spriteSheet, 53, 0, 24, 18, 0);
              this.toggleA = false;
            }
          } else {
            this.hitLock = false;
          }
        }

        // Each live shot climbs 20 px per frame. Even slots draw a 6x16 sprite 23 px below their
        // y, odd slots a 6x9 sprite 27 px below. A shot launched at 93 is drawn from 73 down to
        // -47 and then stops.
        for(this.index = 0; this.index < 7; ++this.index) {
          if (this.index % 2 == 0) {
            if (this.eagleY[this.index] > -50) {
              this.eagleY[this.index] -= 20;
              this.drawRegion(g, 94, this.eagleY[this.index] + 23, this.spriteSheet, 14, 34, 6, 16, 0);
            }
          } else if (this.index % 2 == 1 && this.eagleY[this.index] > -50) {
            this.eagleY[this.index] -= 20;
            this.drawRegion(g, 94, this.eagleY[this.index] + 27, this.spriteSheet, 14, 41, 6, 9, 0);
          }
        }

        for(this.index = 0; this.index < 7; ++this.index) {
          // A shot whose y is within -14..24 of playerY lifts the player by 15 and is moved to
          // -30, which lets it take one last step to -50 and stop. Example: at playerY 85, a shot
          // launched at 93 is at 73 after the move above, 73 - 85 = -12, and the player rises to
          // 70.
          if (this.eagleY[this.index] - this.playerY < 25 && this.eagleY[this.index] - this.playerY > -15) {
            this.drawRegion(g, 86, this.playerY + 15, this.spriteSheet, 7, 20, 21, 13, 0);
            this.eagleY[this.index] = -30;
            // The lift only happens above y 3.
            if (this.playerY > 3) {
              this.playerY -= 15;
            }
          }
        }

        if (this.cloudX < 176) {
          this.cloudX += 2;
        } else {
          this.cloudX = -30;
        }

        this.drawRegion(g, this.cloudX, 117, this.spriteSheet, 80, 46, 30, 11, 0);
        // The player falls 5 px per frame while at 80 or above it: 70, 75, 80, 85, and at 85 the
        // fall stops, which makes 85 the ground.
        if (this.playerY <= 80) {
          this.playerY += 5;
        }

        // With playerX 85, the bird ends the game for birdX 61..99 within 10 px of the player's
        // height. Reaching the energy cap ends it as well.
        if (Math.abs(this.birdX + 14 - this.playerX - 9) < 20 && Math.abs(this.birdY - this.playerY) < 10 || this.energy == 680) {
          this.endGame();
        }

        // Each obstacle type has its own crash box around a fixed x. Type 3 has a narrow middle
        // band and a wider low band.
        if (this.obstacleType == 1) {
          // Type 1 crashes for obstacleX 54..100 with playerY 71..99, that is, near the ground.
          if (Math.abs(this.obstacleX - 77) < 24 && Math.abs(this.playerY - 85) < 15) {
            this.endGame();
          }
        } else if (this.obstacleType == 2) {
          // Type 2 crashes for obstacleX 41..85 at any playerY above 61.
          if (Math.abs(this.obstacleX - 63) < 23 && this.playerY > 61) {
            this.endGame();
          }
        } else if (this.obstacleType == 3) {
          if (this.playerY > 55 && this.playerY < 79 && Math.abs(this.obstacleX - 49) < 25) {
            this.endGame();
          } else if (this.playerY > 79 && Math.abs(this.obstacleX - 49) < 40) {
            this.endGame();
          }
        }
      }

      // The translation makes the result panel's coordinates relative to (24, 40); it is undone
      // after the notice below.
      if (this.gameOver) {
        g.translate(24, 40);
        g.setColor(12, 3, 173);
        this.midlet.menu.drawPanel(g, 16, 8);
        this.drawGameOverBanner(g, 36, 16);
        g.drawString("得分：" + this.score, 30, 40, 20);
        g.drawString("保存到本机", 42, 80, 20);
        g.drawString("不保存返回", 42, 97, 20);
        g.setColor(255, 255, 255);
        // The chosen option is drawn again in white over a button, on top of the plain text drawn
        // above.
        switch(this.resultChoice) {
        case 0:
          this.drawButton(g, 25, 80);
          g.drawString("保存到本机", 42, 80, 20);
          break;
        case 1:
          this.drawButton(g, 25, 97);
          g.drawString("不保存返回", 42, 97, 20);
        }

        g.setColor(255, 255, 255);
        // The too-low notice is drawn over the result panel and its options; keyPressed clears it
        // with -7.
        if (this.scoreTooLow) {
          this.midlet.menu.drawPanel(g, 16, 8);
          this.drawGameOverBanner(g, 36, 16);
          g.drawString("得分过低不能", 26, 50, 20);
          g.drawString("存入排行榜!", 26, 70, 20);
          g.drawString("按右键返回！", 30, 95, 20);
        }

        g.translate(-24, -40);
      }

      // During a pause only the button is drawn, since the update block above is skipped.
      if (this.pauseGame) {
        g.setColor(0);
        this.drawButton(g, 60, 86);
      }
    }

  }

  public final void keyPressed(int keyCode) {
    if (this.onTitle) {
      // Title input is handled only while screenFlags[1] is set; in every case the title screen is
      // repainted afterwards.
      if (this.midlet.menu.screenFlags[1]) {
        if (this.midlet.menu.titleMenuActive) {
          // Up and down wrap over seven entries (0..6) when inGame is set and six (0..5) otherwise.
          // -1 and -2 are the FullCanvas arrow keys.
          switch(keyCode) {
          case -2:
          case Canvas.KEY_NUM8:
            if (this.midlet.eagleScreen.inGame) {
              if (this.midlet.menu.titleIndex != 6) {
                ++this.midlet.menu.titleIndex;
              } else {
                this.midlet.menu.titleIndex = 0;
              }
            } else if (this.midlet.menu.titleIndex != 5) {
              ++this.midlet.menu.titleIndex;
            } else {
              this.midlet.menu.titleIndex = 0;
            }
            break;
          case -1:
          case Canvas.KEY_NUM2:
            if (this.midlet.menu.titleIndex != 0) {
              --this.midlet.menu.titleIndex;
            } else if (this.midlet.eagleScreen.inGame) {
              this.midlet.menu.titleIndex = 6;
            } else {
              this.midlet.menu.titleIndex = 5;
            }
          }

          // -6 is the left soft key.
          if (keyCode == -6) {
            // Cases follow titleIndex, not menuItems. Without inGame, titleIndex 1 opens settings,
            // which is entry 2 in the list. Each branch clears every show flag but the one it
            // opens, since paint draws every panel whose flag is set.
            switch(this.midlet.menu.getTitleIndex()) {
            case 0:
              // startGame runs before resetGame, and onTitle is cleared last, so the next paint
              // draws a fresh round.
              this.midlet.menu.startGame();
              this.midlet.eagleScreen.resetGame();
              this.onTitle = false;
              this.midlet.menu.showSettings = false;
              this.midlet.menu.showHelp = false;
              this.midlet.menu.showKeyInfo = false;
              this.midlet.menu.showRanking = false;
              break;
            case 1:
              // Resuming leaves every game field untouched, so play continues where the left soft
              // key stopped it.
              if (this.midlet.eagleScreen.inGame) {
                this.midlet.menu.resumeGame();
                this.onTitle = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = false;
              } else {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = true;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = false;
              }
              break;
            case 2:
              if (this.midlet.eagleScreen.inGame) {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = true;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = false;
              } else {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = true;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = false;
              }
              break;
            case 3:
              if (this.midlet.eagleScreen.inGame) {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = true;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = false;
              } else {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = true;
                this.midlet.menu.showRanking = false;
              }
              break;
            case 4:
              if (this.midlet.eagleScreen.inGame) {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = true;
                this.midlet.menu.showRanking = false;
              } else {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = true;
              }
              break;
            case 5:
              if (this.midlet.eagleScreen.inGame) {
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = true;
              } else {
                // Leaving hands the display to the menu and clears both screen flags. Case 6 does
                // the same and also clears inGame, which drops the list back to six entries.
                this.midlet.menu.screenFlags[0] = false;
                this.midlet.menu.screenFlags[1] = false;
                this.midlet.menu.mainMenuVisible = true;
                this.midlet.menu.titleMenuActive = false;
                this.midlet.menu.showSettings = false;
                this.midlet.menu.showHelp = false;
                this.midlet.menu.showKeyInfo = false;
                this.midlet.menu.showRanking = false;
                // The menu becomes the current screen, and this canvas stops receiving keys.
                this.display.setCurrent(this.midlet.menu);
                System.gc();
              }
              break;
            case 6:
              this.midlet.menu.screenFlags[0] = false;
              this.midlet.menu.screenFlags[1] = false;
              this.midlet.menu.mainMenuVisible = true;
              this.midlet.menu.titleMenuActive = false;
              this.midlet.menu.showSettings = false;
              this.midlet.menu.showHelp = false;
              this.midlet.menu.showKeyInfo = false;
              this.midlet.menu.showRanking = false;
              this.midlet.eagleScreen.inGame = false;
              // Resetting the index starts the cursor on the first entry of the six-entry list
              // shown after inGame is cleared.
              this.midlet.menu.titleIndex = 0;
              this.display.setCurrent(this.midlet.menu);
              System.gc();
            }
          }
        }

        // An open panel has titleMenuActive false, which stops menu navigation above. -7, the right
        // soft key, closes the panel and sets titleMenuActive again.
        if (this.midlet.menu.showSettings) {
          if (keyCode == -7) {
            this.midlet.menu.showSettings = false;
            this.midlet.menu.titleMenuActive = true;
          }

          // Key '5' flips the option under cursorRow between 0 and 1. eagleSoundState 0 is the
          // state in which playSound is called.
          if (keyCode == Canvas.KEY_NUM5) {
            // cursorRow 0 toggles eagleSoundState and cursorRow 1 toggles eagleSpareOption; any
            // other row is ignored.
            switch(this.midlet.menu.cursorRow) {
            case 0:
              if (this.midlet.menu.eagleSoundState == 0) {
                this.midlet.menu.eagleSoundState = 1;
              } else {
                this.midlet.menu.eagleSoundState = 0;
              }
              break;
            case 1:
              if (this.midlet.menu.eagleSpareOption == 0) {
                this.midlet.menu.eagleSpareOption = 1;
              } else {
                this.midlet.menu.eagleSpareOption = 0;
              }
            }
          }
        }

        if (this.midlet.menu.showHelp) {
          if (keyCode == -7) {
            this.midlet.menu.showHelp = false;
            this.midlet.menu.titleMenuActive = true;
            // Closing the help panel resets it to page 0, so it opens on the first page next time.
            this.midlet.menu.helpPage = 0;
          }

          // helpPage stays within 0..2.
          if ((this.getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) && this.midlet.menu.helpPage > 0) {
            --this.midlet.menu.helpPage;
          }

          if ((this.getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) && this.midlet.menu.helpPage < 2) {
            ++this.midlet.menu.helpPage;
          }
        }

        // The key and ranking panels have no inner navigation; -7 only closes them.
        if (this.midlet.menu.showKeyInfo && keyCode == -7) {
          this.midlet.menu.showKeyInfo = false;
          this.midlet.menu.titleMenuActive = true;
        }

        if (this.midlet.menu.showRanking && keyCode == -7) {
          this.midlet.menu.showRanking = false;
          this.midlet.menu.titleMenuActive = true;
        }
      }

      // Only title keys request a repaint here; in play, the next paint shows the change.
      this.repaint();
    } else {
      if (!this.gameOver) {
        // The left soft key during play returns to the title with titleIndex 1. Game fields are
        // left as they are, so resuming continues the same round.
        if (keyCode == -6) {
          this.midlet.menu.titleMenuActive = true;
          this.midlet.menu.menuState = 0;
          this.midlet.menu.titleIndex = 1;
          this.onTitle = true;
        }

        if (keyCode == Canvas.KEY_NUM5) {
          // Key '5' launches a shot from y 93 in the next slot, cycling 1..6 then 0; a slot still
          // in flight is restarted.
          ++this.eagleIndex;
          if (this.eagleIndex >= 7) {
            this.eagleIndex = 0;
          }

          this.eagleY[this.eagleIndex] = 93;
        }

        // '*' toggles pauseGame, which freezes all movement in paint until it is pressed again.
        if (keyCode == Canvas.KEY_STAR) {
          if (!this.pauseGame) {
            this.pauseGame = true;
          } else {
            this.pauseGame = false;
          }
        }
      } else if (this.gameOver) {
        // The result menu takes keys only while no notice is showing.
        if (!this.scoreTooLow && !this.nameNotice) {
          if (this.getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
            // Up and down both wrap between the two options, 0 and 1.
            if (this.resultChoice > 0) {
              --this.resultChoice;
            } else {
              this.resultChoice = 1;
            }
          }

          if (this.getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            if (this.resultChoice < 1) {
              ++this.resultChoice;
            } else {
              this.resultChoice = 0;
            }
          }

          // -7 leaves the result screen without saving.
          if (keyCode == -7) {
            this.inGame = false;
            this.onTitle = true;
            this.midlet.menu.menuState = 0;
          }

          // -6 acts on the highlighted option: 0 checks the score for saving and 1 returns to the
          // title.
          if (keyCode == -6) {
            switch(this.resultChoice) {
            case 0:
              // Saving is only flagged here through savePending. A score that beats no stored
              // entry shows the too-low notice instead.
              if (this.qualifiesForRanking(this.score)) {
                this.midlet.menu.savePending = true;
              } else {
                this.scoreTooLow = true;
              }
              break;
            case 1:
              this.inGame = false;
              this.onTitle = true;
              this.midlet.menu.menuState = 0;
            }
          }
        } else if (this.scoreTooLow) {
          // Closing the notice returns to the two result options.
          if (keyCode == -7) {
            this.scoreTooLow = false;
          }
        } else if (this.nameNotice && keyCode == -7) {
          this.nameNotice = false;
        }
      }
    }

  }

  /**
   * Empty override, so key releases do nothing.
   */
  protected final void keyReleased(int keyCode) {
  }

  /**
   * Empty override, so held keys do not repeat an action.
   */
  public final void keyRepeated(int keyCode) {
  }

  // True if newScore beats at least one of the three stored ranking entries.
  public final boolean qualifiesForRanking(int newScore) {
    // Slots 1, 2 and 3 are checked in order, and it returns false only when every stored score is
    // at least newScore, so a tie does not qualify. With stored 300, 200, 100, a score of 150
    // qualifies at slot 3, and 100 does not qualify.
    this.midlet.menu.rankings.loadScore(2, 1);
    if (this.midlet.menu.rankings.score >= newScore) {
      this.midlet.menu.rankings.loadScore(2, 2);
      if (this.midlet.menu.rankings.score >= newScore) {
        this.midlet.menu.rankings.loadScore(2, 3);
        if (this.midlet.menu.rankings.score >= newScore) {
          return false;
        }
      }
    }

    return true;
  }

  public final void drawDigit(Graphics g, int digitValue, int x, int y) {
    // Glyphs are 8x9: 1..6 come from sheet row 86 and 0 and 7..9 from row 96. Any value outside
    // 0..10 draws nothing.
    switch(digitValue) {
    case 0:
      this.drawRegion(g, x, y, this.spriteSheet, 140, 96, 8, 9, 0);
      break;
    case 1:
      this.drawRegion(g, x, y, this.spriteSheet, 109, 86, 8, 9, 0);
      break;
    case 2:
      this.drawRegion(g, x, y, this.spriteSheet, 117, 86, 8, 9, 0);
      break;
    case 3:
      this.drawRegion(g, x, y, this.spriteSheet, 125, 86, 8, 9, 0);
      break;
    case 4:
      this.drawRegion(g, x, y, this.spriteSheet, 133, 86, 8, 9, 0);
      break;
    case 5:
      this.drawRegion(g, x, y, this.spriteSheet, 141, 86, 8, 9, 0);
      break;
    case 6:
      this.drawRegion(g, x, y, this.spriteSheet, 149, 86, 8, 9, 0);
      break;
    case 7:
      this.drawRegion(g, x, y, this.spriteSheet, 116, 96, 8, 9, 0);
      break;
    case 8:
      this.drawRegion(g, x, y, this.spriteSheet, 124, 96, 8, 9, 0);
      break;
    case 9:
      this.drawRegion(g, x, y, this.spriteSheet, 132, 96, 8, 9, 0);
      break;
    case 10:
      // plus sign
      this.drawRegion(g, x, y, this.spriteSheet, 148, 96, 8, 8, 0);
    }

  }

  public final void resetGame() {
    // -100 matches the respawn value in paint, which keeps obstacleX even for the equality checks
    // there.
    this.obstacleX = -100;
    this.enemyX = 130;
    this.cloudX = -20;
    // 85 is the height where the gravity step in paint stops, so the player starts on the ground.
    this.playerY = 85;
    // -10 is outside the popup window (-10, 129), so no popup is shown at the start; paint parks
    // hitY and itemPopupY at 210 on the first frame.
    this.hitX = -10;
    this.hitY = -10;
    this.dropX = -10;
    this.dropY = -10;
    this.enemyX = 130;
    this.enemyY = 130;
    this.birdX = 130;
    this.birdY = 130;
    // Only the bird collision tests read playerX; the player sprite is drawn at a fixed x.
    this.playerX = 85;
    this.energy = 0;
    this.score = 0;
    this.pauseGame = false;
    this.lureX = -20;
    this.animFrame = 0;
    this.scrollFrame = 0;
    this.blinkFrame = 0;
    this.itemPopupX = -10;
    this.itemPopupY = -10;
    // 130 is above 127, so no item moves until the obstacle triggers a launch.
    this.itemX = 130;
    this.tickCounter = 0;
    this.side = 0;
    this.itemY = 90;
    this.scoreTooLow = false;
    this.nameNotice = false;
    this.resultChoice = 0;
    this.nameNotice = false;
    this.hitLock = false;

    for(this.index = 0; this.index < 7; ++this.index) {
      // -20 is still above -50, so each slot takes two more 20-px steps, to -40 and -60, and is
      // drawn off the top before it stops.
      this.eagleY[this.index] = -20;
    }

    // gameOver is cleared last and a repaint requested, so the next paint starts the update block
    // with the values set above.
    this.gameOver = false;
    this.repaint();
  }

  public final void makeCurrent() {
    // Makes this canvas the current screen.
    this.display.setCurrent(this);
  }

  public final void endGame() {
    // eagleSoundState 0 means sounds play.
    if (this.midlet.menu.eagleSoundState == 0) {
      // Sound plays only when eagleSoundState is 0; gameOver is set either way.
      this.playSound(0);
    }

    // Stops paint's update block from the next call and shows the result panel.
    this.gameOver = true;
  }

  // Asks for a name and inserts newScore into the three-entry ranking, shifting lower entries down.
  public final void saveRanking(int newScore) {
    // Places newScore against the three slots: above slot 1 it becomes the first entry and the old
    // first and second move down; a tie with slot 1 or a win over slot 2 puts it second; a tie
    // with slot 2 or at least slot 3 puts it third. With 300, 200, 100 stored, 250 gives 300, 250,
    // 200.
    NameInputBox nameBox = new NameInputBox();

    try {
      // Waits 800 ms before reading the ranking; an interruption is ignored.
      Thread.sleep(800L);
    } catch (Exception e) {
    }

    this.midlet.menu.rankings.loadScore(2, 1);
    if (this.midlet.menu.rankings.score < newScore) {
      this.display.setCurrent(nameBox);

      // The calling thread waits here, polling every 1 ms, until the name box sets confirmed.
      while(!nameBox.confirmed) {
        try {
          Thread.sleep(1L);
        } catch (Exception e) {
        }
      }

      // The old first entry is kept before slot 1 is overwritten, and slot 2 is read before it
      // gets that entry, so nothing is lost in the shift.
      String firstName = this.midlet.menu.rankings.playerName;
      int firstScore = this.midlet.menu.rankings.score;
      this.midlet.menu.rankings.updateScore(2, 1, nameBox.name, newScore);
      this.midlet.menu.rankings.loadScore(2, 2);
      String secondName = this.midlet.menu.rankings.playerName;
      int secondScore = this.midlet.menu.rankings.score;
      this.midlet.menu.rankings.updateScore(2, 2, firstName, firstScore);
      this.midlet.menu.rankings.updateScore(2, 3, secondName, secondScore);
      // confirmed is cleared after use.
      nameBox.confirmed = false;
    } else if (this.midlet.menu.rankings.score == newScore) {
      this.display.setCurrent(nameBox);

      while(!nameBox.confirmed) {
        try {
          Thread.sleep(1L);
        } catch (Exception e) {
        }
      }

      this.midlet.menu.rankings.loadScore(2, 2);
      String secondName = this.midlet.menu.rankings.playerName;
      int secondScore = this.midlet.menu.rankings.score;
      // The old second entry moves to slot 3 before slot 2 is overwritten.
      this.midlet.menu.rankings.updateScore(2, 3, secondName, secondScore);
      this.midlet.menu.rankings.updateScore(2, 2, nameBox.name, newScore);
      nameBox.confirmed = false;
    } else {
      this.midlet.menu.rankings.loadScore(2, 2);
      if (this.midlet.menu.rankings.score < newScore) {
        this.display.setCurrent(nameBox);

        while(!nameBox.confirmed) {
          try {
            Thread.sleep(1L);
          } catch (Exception e) {
          }
        }

        String secondName = this.midlet.menu.rankings.playerName;
        int secondScore = this.midlet.menu.rankings.score;
        this.midlet.menu.rankings.updateScore(2, 2, nameBox.name, newScore);
        this.midlet.menu.rankings.updateScore(2, 3, secondName, secondScore);
        nameBox.confirmed = false;
      } else if (this.midlet.menu.rankings.score == newScore) {
        this.display.setCurrent(nameBox);

        while(!nameBox.confirmed) {
          try {
            Thread.sleep(1L);
          } catch (Exception e) {
          }
        }

        this.midlet.menu.rankings.updateScore(2, 3, nameBox.name, newScore);
        nameBox.confirmed = false;
      } else {
        this.midlet.menu.rankings.loadScore(2, 3);
        // Unlike slots 1 and 2, a tie with slot 3 is handled in the same branch as a win; a lower
        // score saves nothing and skips the name box.
        if (this.midlet.menu.rankings.score <= newScore) {
          this.display.setCurrent(nameBox);

          while(!nameBox.confirmed) {
            try {
              Thread.sleep(1L);
            } catch (Exception e) {
            }
          }

          this.midlet.menu.rankings.updateScore(2, 3, nameBox.name, newScore);
          nameBox.confirmed = false;
        }
      }
    }

    // Whether or not a name was asked for, the game ends on the title screen of this canvas.
    this.inGame = false;
    this.gameOver = false;
    this.onTitle = true;
    this.display.setCurrent(this);
  }

  public final void drawGameOverBanner(Graphics g, int x, int y) {
    // The banner joins two 18-px-high pieces of pauseIcon: x 0..26, then x 51..78 placed right
    // after it, 55 px wide in all.
    this.drawRegion(g, x, y, this.pauseIcon, 0, 0, 27, 18, 0);
    this.drawRegion(g, x + 27, y, this.pauseIcon, 51, 0, 28, 18, 0);
  }

  public final void drawButton(Graphics g, int x, int y) {
    // A 3-px left cap from x 0 plus a 52-px body from x 27 give a 55-px-wide button.
    this.drawRegion(g, x, y, this.pauseIcon, 0, 0, 3, 18, 0);
    this.drawRegion(g, x + 3, y, this.pauseIcon, 27, 0, 52, 18, 0);
  }

  // Plays a short Nokia tone sequence: 0 on game over, 1 on scoring.
  public final void playSound(int soundId) {
    // Each call builds a new Sound from a fixed byte sequence, sets gain 128 and plays it once.
    // Any exception is caught, so a sound failure does not stop the calling frame. Other ids play
    // nothing.
    try {
      switch(soundId) {
      case 0:
        byte[] gameOverTone = new byte[]{2, 74, 58, 64, 4, 0, 17, 24, -125, 16, 32, -62, -112, 39, 2, 16, 34, -128, 0};
        Sound gameOverSound = new Sound(gameOverTone, 1);
        gameOverSound.setGain(128);
        gameOverSound.play(1);
        break;
      case 1:
        byte[] scoreTone = new byte[]{2, 74, 58, 64, 4, 0, 9, 28, -126, -80, 48, -64, 0};
        Sound scoreSound = new Sound(scoreTone, 1);
        scoreSound.setGain(128);
        scoreSound.play(1);
      }

    } catch (Exception e) {
    }
  }

  public final void hideNotify() {
    // Leaving the screen during play is handled like a left-soft-key press, which returns to the
    // title. On the title and the result screen it does nothing. The host also calls this when
    // this canvas is set current again while shown; that is not leaving the screen.
    if (!this.isShown() && !this.onTitle && !this.gameOver) {
      this.keyPressed(-6);
    }
  }

  public final void drawPanel(Graphics g, int x, int y) {
    // Stacks two pieces of menu.menuIcon: rows 0..69 from y - 10, then rows 50..112 from y + 60,
    // giving a 94x133 panel.
    this.drawRegion(g, x, y - 10, this.midlet.menu.menuIcon, 0, 0, 94, 70, 0);
    this.drawRegion(g, x, y + 60, this.midlet.menu.menuIcon, 0, 50, 94, 63, 0);
  }

  public final void drawCursor(Graphics g, int x, int y) {
    // The cursor is a 15x11 piece of menuIcon from row 113.
    this.drawRegion(g, x, y, this.midlet.menu.menuIcon, 0, 113, 15, 11, 0);
  }
}
