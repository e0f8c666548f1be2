/*
 * Central canvas and state machine: the loop's repaint lands in paint, which dispatches on
 * screenState to loading, a menu, unit select or one race frame. Loading walks steps 0 to 5, one
 * per frame, filling MenuScreen and GameScreen with images and glyph tables before the main menu
 * appears. Key events are turned into InputKeys bits here. startGame resets every manager in order
 * and enters the race, whose end returns to the main menu or to unit select depending on
 * entryMode.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

/**
 * The one full-screen canvas. screenState picks what paint draws: 0 to 5 the loading steps, 8 the
 * main menu, 9 the item menu, 10 the help scroll, 11 the text page, 12 the race and 14 the unit
 * select.
 */
public final class GameState extends Canvas implements Runnable {

    /**
     * Publishes the canvas through the static instance, which GameLoop and RunState read;
     * full-screen mode lets paint cover the whole display.
     */
    public GameState(Game_TST_2P midlet) {
        this.midlet = midlet;
        instance = this;
        setFullScreenMode(true);
    }

    /**
     * Runs the game loop, then ends the MIDlet.
     */
    public void run() {
        // notifyDestroyed is reached only after midlet.run has returned.
        midlet.run();
        midlet.notifyDestroyed();
    }

    /**
     * Starts a race of gameMode, the mode the menu chose.
     */
    public final void startGame() {
        // current and mode must be set before the resets, because RivalManager.reset and
        // CourseManager.length read GameState.current.mode; mode is a copy, so the race keeps its
        // mode even if gameMode changes.
        current = this;
        mode = gameMode;
        Player.getInstance().reset();
        RivalManager.getInstance().reset();
        ItemManager.getInstance().reset();
        CourseManager.getInstance().reset();
        EffectManager.getInstance().reset();
        GameScreen.getInstance().reset();
        // Starting lastTime here makes the first race step measure from this call rather than from
        // an earlier race.
        lastTime = RandomUtil.currentTime;
        screenState = 12;
    }

    public final void exitToMenu() {
        screenState = 8;
    }

    public final void exitToSelection() {
        screenState = 14;
    }

    protected void keyPressed(int keyCode) {
        InputKeys.press(keyBit(keyCode));
    }

    protected void keyReleased(int keyCode) {
        InputKeys.release(keyBit(keyCode));
    }

    private int keyBit(int keyCode) {
        // Number and soft keys are matched before game actions, so a key that a device also
        // reports as a game action, such as 2 for UP, still gets its own bit; movement code tests
        // both bits.
        switch (keyCode) {
        case KEY_NUM2:
            return 262144;
        case KEY_NUM4:
            return 65536;
        case KEY_NUM5:
            return 32768;
        case KEY_NUM6:
            return 16384;
        case KEY_NUM8:
            return 4096;
        case -6:
            return 16777216;
        case -7:
            return 8388608;
        }
        // Any other key falls back to its game action; a key with neither gives 0, which press and
        // release leave without effect.
        switch (getGameAction(keyCode)) {
        case UP:
            return 256;
        case DOWN:
            return 128;
        case LEFT:
            return 64;
        case RIGHT:
            return 32;
        case FIRE:
            return 16;
        }
        return 0;
    }

    protected void paint(Graphics g) {
        MenuScreen menu = MenuScreen.getInstance();
        try {
            switch (screenState) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // One load step per paint: the bar is drawn after the step finishes, and the next
                // frame's repaint runs the next step.
                load(screenState);
                menu.drawLoadingBar(g, screenState);
                // Sound is applied only once loading is complete, just as the main menu takes
                // over.
                if (screenState == 5) {
                    screenState = 8;
                    WorldController.getInstance().applySound();
                } else {
                    screenState++;
                }
                break;
            case 8:
                menu.drawMainMenu(g);
                break;
            case 9:
                // gameMode indexes optionLabels, whose first four entries are the mode titles.
                menu.drawItemMenu(g, menu.optionLabels[gameMode]);
                break;
            case 10:
                menu.drawHelpScroll(g);
                break;
            case 11:
                menu.drawTextPage(g, true);
                break;
            case 12:
                race(g);
                break;
            case 14:
                // Draws before handling keys, so a slot change shows on the following frame.
                menu.drawUnitDetail(g, menu.selectedSlot, menu.optionLabels[gameMode]);
                selectUnit(menu);
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left and right step over the 4 units; select opens the item menu for an unlocked unit, back
     * returns to the main menu.
     */
    private void selectUnit(MenuScreen menu) {
        if (InputKeys.isPressed(64) || InputKeys.isPressed(65536)) {
            // Adding 3 mod 4 steps back with wrap: slot 0 goes to 3.
            menu.selectedSlot = (short) ((menu.selectedSlot + 3) % 4);
        } else if (InputKeys.isPressed(32) || InputKeys.isPressed(16384)) {
            menu.selectedSlot = (short) ((menu.selectedSlot + 1) % 4);
        } else if (InputKeys.isPressed(16777216) || InputKeys.isPressed(16) || InputKeys.isPressed(32768)) {
            // A locked unit ignores select; SaveData starts with units 0 and 1 open.
            if (SaveData.getInstance().unlocked[menu.selectedSlot]) {
                screenState = 9;
            }
        } else if (InputKeys.isPressed(8388608)) {
            screenState = 8;
        }
    }

    /**
     * One race frame. The countdown runs down by the frame's time; while racing the clock and the
     * world step; once the end has been shown the race is left for the menu it came from.
     */
    private void race(Graphics g) {
        GameScreen hud = GameScreen.getInstance();
        // step is the clock gap since the last race frame, about 60 ms. lastTime moves on even
        // while the menu is open, so paused time never reaches the countdown.
        long step = RandomUtil.currentTime - lastTime;
        lastTime = RandomUtil.currentTime;
        if (!hud.menuOpen) {
            if (hud.state == 0) {
                // Example: introDelay 2000 loses 60 per frame and runs out after 34 frames. The
                // countdown branch then takes 3000 down to 0 over 50 frames, and racing starts.
                if (hud.introDelay > 0L) {
                    hud.introDelay -= step;
                } else {
                    hud.countdown -= step;
                    if (hud.countdown <= 0L) {
                        hud.state = 1;
                        hud.timerActive = true;
                        hud.countdownTime = RandomUtil.currentTime;
                    }
                }
            } else if (hud.state == 1) {
                // The world moves only in state 1, so the intro, countdown and end screen leave it
                // frozen.
                ++hud.totalTicks;
                hud.updateTimeText();
                MenuScreen.refreshWorld();
            } else if (hud.faceTimer > 0L) {
                hud.dialogFrame = !hud.dialogFrame;
            } else {
                if (entryMode == 1) {
                    current.exitToMenu();
                } else {
                    current.exitToSelection();
                }
                // Returning skips drawing, so the frame that leaves the race paints nothing.
                return;
            }
        }
        // Black fill first, then sparks, then the HUD on top.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        EffectManager.getInstance().draw(g);
        hud.paint(g);
    }

    /**
     * Loads one part of the resources per loading step; the loading screen's own come first.
     */
    private void load(int step) throws IOException {
        MenuScreen menu = MenuScreen.getInstance();
        GameScreen hud = GameScreen.getInstance();
        switch (step) {
        case 0:
            // Fonts and loading bar art come first because drawLoadingBar uses them in this same
            // paint.
            menu.fontCImage = Image.createImage("/font_c.png");
            // 94 glyph cells of 6 by 9, in six rows of 16, the last holding 14.
            menu.fontCMetrics = grid(94, 6, 9);
            menu.buttonImage = Image.createImage("/loading_button.png");
            menu.sliderImage = Image.createImage("/loading_slider.png");
            menu.barSheet = Image.createImage("/loading_bar.png");
            menu.barEnd = Image.createImage("/loading_bar_end.png");
            menu.fontAImage = Image.createImage("/font_a.png");
            menu.fontAMetrics = shortGrid(94, 6, 9);
            menu.fontBImage = Image.createImage("/font_b.png");
            menu.fontBMetrics = shortGrid(94, 8, 10);
            menu.fontDImage = Image.createImage("/font_d.png");
            menu.fontDMetrics = grid(94, 5, 8);
            menu.fontEImage = Image.createImage("/font_e.png");
            menu.fontEMetrics = grid(94, 5, 8);
            break;
        case 1:
            menu.backgroundImage = Image.createImage("/menu_background.png");
            menu.closeButton = Image.createImage("/menu_close.png");
            menu.arrowSheet = Image.createImage("/menu_arrows.png");
            menu.leftArrow = Image.createImage("/menu_left.png");
            menu.rightArrow = Image.createImage("/menu_right.png");
            menu.highlightImage = Image.createImage("/menu_highlight.png");
            menu.overlayImage = Image.createImage("/menu_overlay.png");
            menu.portraitFrame = Image.createImage("/unit_frame.png");
            menu.emptySlotImage = Image.createImage("/unit_locked.png");
            // Four portraits, one per unit slot, matching the four entries of SaveData.unlocked.
            menu.slotImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                menu.slotImages[i] = Image.createImage("/unit" + i + ".png");
            }
            break;
        case 2:
            menu.camera = new Camera();
            menu.background3D = new Background();
            menu.modelTransform = new Transform();
            // Order matters: indices 0 to 3 are the modes chosen by gameMode, 4 helpTitle, 5
            // textPageTitle and 6 quit.
            menu.optionLabels = new String[] {TextTable.firstModeTitle[language],
                    TextTable.secondModeTitle[language], TextTable.thirdModeTitle[language],
                    TextTable.fourthModeTitle[language], TextTable.helpTitle[language],
                    TextTable.textPageTitle[language], TextTable.quitText[language]};
            // Needs fontEMetrics from step 0; both texts are wrapped with the limit 100.
            menu.textLines = MenuScreen.wrapText(TextTable.howToPlayText[language], menu.fontEMetrics, 100);
            menu.helpLines = MenuScreen.wrapText(TextTable.rulesText[language], menu.fontEMetrics, 100);
            break;
        case 3:
            hud.titleImage = Image.createImage("/hud_title.png");
            hud.levelIcons = Image.createImage("/hud_levels.png");
            hud.spriteSheet = Image.createImage("/hud_sprites.png");
            hud.fontImage = Image.createImage("/hud_digits.png");
            hud.smallFontImage = Image.createImage("/hud_letters.png");
            hud.unitImage = Image.createImage("/hud_unit.png");
            hud.iconOn = Image.createImage("/hud_boost_on.png");
            hud.iconOff = Image.createImage("/hud_boost_off.png");
            hud.gaugeFrame = Image.createImage("/hud_gauge.png");
            hud.gaugeStrip = Image.createImage("/hud_gauge_fill.png");
            hud.gaugeCap = Image.createImage("/hud_gauge_cap.png");
            hud.frameA = Image.createImage("/hud_gauge_a.png");
            hud.frameB = Image.createImage("/hud_gauge_b.png");
            break;
        case 4:
            hud.alertOn = Image.createImage("/hud_alert_on.png");
            hud.alertOff = Image.createImage("/hud_alert_off.png");
            hud.flashOn = Image.createImage("/hud_flash_on.png");
            hud.flashOff = Image.createImage("/hud_flash_off.png");
            hud.blinkOn = Image.createImage("/hud_trick_on.png");
            hud.blinkOff = Image.createImage("/hud_trick_off.png");
            hud.comboOn = Image.createImage("/hud_hold_on.png");
            hud.comboOff = Image.createImage("/hud_hold_off.png");
            hud.bonusSmall = Image.createImage("/hud_bonus_small.png");
            hud.bonusMedium = Image.createImage("/hud_bonus_medium.png");
            hud.bonusLarge = Image.createImage("/hud_bonus_large.png");
            hud.faceOk = Image.createImage("/hud_face_ok.png");
            hud.faceBad = Image.createImage("/hud_face_bad.png");
            hud.dialogOn = Image.createImage("/hud_end_on.png");
            hud.dialogOff = Image.createImage("/hud_end_off.png");
            break;
        case 5:
            // Step 5 only builds tables; the 12 digit cells of 10 by 13 fit in one row of their
            // strip.
            hud.digitRegions = grid(12, 10, 13);
            hud.letterRegions = grid(94, 5, 8);
            hud.levelRegions = grid(4, 16, 16);
            hud.spriteRegions = grid(5, 48, 24);
            break;
        }
    }

    /**
     * {x, y, w, h} rows for count cells of w by h, laid out 16 a row on their image.
     */
    static int[][] grid(int count, int w, int h) {
        // Example: grid(94, 6, 9) puts cell 17 at x 6, y 9, since 17 % 16 = 1 and 17 / 16 = 1.
        int[][] rows = new int[count][];
        for (int i = 0; i < count; i++) {
            rows[i] = new int[] {i % 16 * w, i / 16 * h, w, h};
        }
        return rows;
    }

    static short[][] shortGrid(int count, int w, int h) {
        int[][] rows = grid(count, w, h);
        // The same cells cast to short; the values are small, at most 120 for grid(94, 8, 10), so
        // they stay exact.
        short[][] result = new short[count][4];
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < 4; j++) {
                result[i][j] = (short) rows[i][j];
            }
        }
        return result;
    }

    /**
     * Set by the constructor; the loop and the pause hook reach the canvas through it.
     */
    public static GameState instance;
    /**
     * Set by startGame; race code reads the mode through it.
     */
    public static GameState current;
    /**
     * Index into every TextTable array; only 0 has entries.
     */
    public static int language;
    /**
     * 1 sends a finished race back to the main menu; any other value sends it to unit select.
     */
    public static int entryMode;
    /**
     * GameLoop keeps running while this is true.
     */
    public boolean active;
    /**
     * Menu choice 0 to 3, also the optionLabels index of that mode's title.
     */
    public int gameMode;
    /**
     * Copy taken at startGame; 3 means the short course and one rival.
     */
    public int mode;
    public int screenState;
    /**
     * Clock of the previous race frame, used for race's step.
     */
    private long lastTime;
    private final Game_TST_2P midlet;
}
