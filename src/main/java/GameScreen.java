/*
 * Draws the race HUD each frame and runs the per-frame logic tied to it: speed bar, score tier,
 * gauge, place, two time readouts, start countdown, warning, alert, bonus labels, pause menu and a
 * mode-3 time limit. The single instance from getInstance needs reset() before paint() or
 * updateTimeText(), because reset allocates the time arrays; the images and region tables must
 * also be assigned before paint. paint() reads the shared clock RandomUtil.currentTime and
 * InputKeys, and turns held tricks and held steering into score and gauge points through
 * addGaugeLevel. It also uses resetCounters to restart the high-speed alert. updateTimeText
 * formats totalTicks into timeTexts, which paint draws with drawLetters, while numbers go through
 * drawScoreText; score and place are static and so shared by every reader.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
   /**
    * Rows of {x, y, width, height} inside fontImage, as drawScoreText passes them to drawRegion:
    * rows 0–9 are the digits, row 10 is drawn for '/', and row 11 for '+' and 'L'. At least 12
    * rows are needed.
    */
   int[][] digitRegions;
   /**
    * Rows of {x, y, width, height} inside smallFontImage, indexed by character code minus 33 in
    * drawLetters. drawScoreText also uses row 10 of it, but cuts that region from fontImage.
    */
   int[][] letterRegions;
   /**
    * One "HH:MM:SS" text per slot. reset fills both with zeros and updateTimeText rewrites the
    * entry for the current slot.
    */
   public String[] timeTexts;
   /**
    * Per-slot hour, minute and second parts kept by updateTimeText. They are bytes, so an hour
    * count above 127 wraps negative.
    */
   private byte[] hours;
   private byte[] minutes;
   private byte[] seconds;
   /**
    * Whole seconds derived from totalTicks by updateTimeText.
    */
   long elapsed;
   int bonusPending;
   /**
    * Raw counter that updateTimeText converts to seconds as totalTicks * 6 / 100. Nothing in this
    * class increases it; reset sets it to 0.
    */
   long totalTicks;
   /**
    * Clock value at the last mode-3 countdown step. It is refreshed on every painted frame while
    * the pause menu is open, so paused time is never taken off remainingTime.
    */
   long countdownTime;
   /**
    * Milliseconds left in mode 3. It starts at 10000 and is drawn divided by 10.
    */
   long remainingTime;
   Image titleImage;

   Image levelIcons;

   Image spriteSheet;
   /**
    * One source region of levelIcons per score tier, in the same {x, y, width, height} layout.
    */
   int[][] levelRegions;
   Image fontImage;
   Image smallFontImage;
   private static GameScreen instance;
   /**
    * Set once remainingTime reaches 0 in mode 3. From then on the countdown stops being applied.
    */
   public boolean timeUp;
   public static int score;
   /**
    * Phase read by paint: 0 shows the start countdown sprite, 1 enables the pause menu, bonuses
    * and timers, and 2 shows the face or dialog image while faceTimer runs.
    */
   public int state;
   /**
    * paint only shows a countdown digit once introDelay is 0 or less and countdown is still
    * positive. Neither value is lowered in this class.
    */
   long introDelay;
   long countdown;
   /**
    * The mode-3 time limit only counts down while this is true.
    */
   public boolean timerActive;
   /**
    * Index into timeTexts that updateTimeText writes. A value outside 0..1 makes updateTimeText do
    * nothing.
    */
   public int slot;
   long startTime;
   Image unitImage;
   public Image iconOn;
   public Image iconOff;
   Image frameB;
   Image frameA;
   Image gaugeStrip;
   Image alertOn;
   Image alertOff;
   Image flashOn;
   Image flashOff;
   Image blinkOn;
   Image blinkOff;
   Image comboOn;
   Image comboOff;
   Image gaugeFrame;
   Image gaugeCap;
   Image bonusSmall;
   Image bonusMedium;
   Image bonusLarge;
   /**
    * Top y of the filled gauge inside the 82-pixel strip. 82 means empty and smaller values mean
    * fuller; paint moves it toward gaugeTarget.
    */
   private int gaugeTop;
   private int gaugeTarget;
   /**
    * Race position from 1 to 4, drawn with an ordinal suffix. reset starts it at 2 in mode 3 and
    * at 4 otherwise.
    */
   public static byte place;
   /**
    * True while seconds at high speed are being counted. It is cleared while the alert runs and
    * set again by resetCounters.
    */
   private boolean counting;
   /**
    * The blink, combo, flash, alert, warn and step flags flip on each frame they are drawn, so the
    * two images of a pair alternate frame by frame.
    */
   private boolean blinkFrame;
   private boolean rightHeld;
   private boolean leftHeld;
   /**
    * Shared timestamp for both the high-speed second count and the alert countdown, so only one of
    * them advances it at a time.
    */
   private long alertTime;
   private long holdTime;
   long flashTime;
   private long bonusTime;
   private long comboTime;
   private long comboDisplayTime;
   /**
    * Seconds the high-speed alert stays on screen; it is set to 2 when the alert starts.
    */
   private long alertCount;
   /**
    * x of the sliding trick-bonus label. -1 means no label is moving.
    */
   private short bonusX;
   /**
    * Seconds the trick-bonus label stays parked at x 4 once its slide ends.
    */
   private byte bonusTicks;
   private byte bonusKind;
   private boolean comboFrame;
   private byte comboKind;
   private byte comboTicks;
   private short comboX;
   /**
    * Whole seconds the current trick has lasted. It pays out and returns to 0 when trickActive
    * ends.
    */
   private int holdTicks;
   /**
    * Seconds counted at speed 16 or more. Above 10 it triggers the alert.
    */
   private long highSpeedTicks;
   /**
    * Gauge points, always kept within 0..400 by addGaugeLevel.
    */
   public short gaugeLevel;
   private boolean stepFrame;
   /**
    * Seconds the warning sprite keeps blinking. paint lowers it by one per second of clock time
    * using lastTick.
    */
   long warnTicks;
   Image faceBad;
   Image faceOk;
   Image dialogOn;
   Image dialogOff;

   boolean dialogFrame;
   private boolean flashFrame;
   private boolean alertFrame;
   /**
    * Whole seconds one steering direction has been held without a change. It pays out on release.
    */
   public int pressCount;
   /**
    * Face animation step from 0 to 2, advanced every 100 ms. Steps 0 and 1 show faceOk and step 2
    * shows faceBad.
    */
   short faceStage;
   long lastTick;
   private boolean warnFrame;
   /**
    * Seconds the flash image keeps blinking. paint lowers it once per second.
    */
   long flashCount;

   /**
    * Milliseconds the end-of-race face or dialog stays visible, lowered in 100 ms steps.
    */
   public long faceTimer;

   long faceTime;

   int spareCount;

   int spareLevel;

   public char spareChar;

   String spareTextA;

   String spareTextB;

   public boolean menuOpen;
   /**
    * Highlighted pause-menu row from 0 to 5, in the order drawn: resume, restart, sound,
    * vibration, help and quit. Moving past either end wraps around.
    */
   private byte menuIndex;
   /**
    * True when the yes choice of the confirmation box is highlighted. Opening the box always
    * starts on no.
    */
   private boolean confirmSelected;
   /**
    * Whether the yes/no confirmation box for restart or quit is shown over the pause menu.
    */
   private boolean submenuOpen;
   /**
    * When true, the menu draws MenuScreen's text page instead of the pause list. Row 4 sets it.
    */
   public boolean settingsOpen;
   /**
    * Regions of spriteSheet: rows 0–2 are the countdown frames and rows 3–4 the two warning
    * frames, so at least five rows are needed.
    */
   int[][] spriteRegions;

   /**
    * Private, so the only instance is the one made by getInstance.
    */
   private GameScreen() {
   }

   /**
    * Creates the instance on the first call and returns that same object afterwards. Its fields
    * stay at Java defaults until reset is called.
    */
   public static GameScreen getInstance() {
      if (instance == null) {
         instance = new GameScreen();
      }

      return instance;
   }

   /**
    * Puts every HUD counter back to its start value for a new race. The restart choice in the
    * pause menu also calls it. Per-second timers are stamped with the current clock so their first
    * second is counted from now.
    */
   public final void reset() {
      this.startTime = RandomUtil.currentTime;
      this.introDelay = 2000L;
      this.countdown = 3000L;
      this.timeUp = false;
      this.state = 0;
      this.timerActive = false;
      this.elapsed = 0L;
      this.bonusPending = 0;
      this.slot = 0;
      // These arrays are only allocated here, so updateTimeText would fail with a null array if
      // called before the first reset.
      this.hours = new byte[2];
      this.minutes = new byte[2];
      this.seconds = new byte[2];
      this.timeTexts = new String[2];
      this.totalTicks = 0L;

      for(int i = 0; i < 2; ++i) {
         this.timeTexts[i] = "00:00:00";
      }

      this.bonusPending = 0;
      score = 0;
      this.blinkFrame = true;
      // Mode 3 has two racers, as the "/2" label in paint shows, so the player starts last at 2;
      // other modes start at 4.
      if (GameState.current.mode == 3) {
         place = 2;
      } else {
         place = 4;
      }

      this.remainingTime = 10000L;
      this.menuOpen = false;
      this.menuIndex = 0;
      this.confirmSelected = false;
      this.submenuOpen = false;
      this.gaugeLevel = 0;
      // Starting at gaugeTop 82 means the gauge is drawn empty on the first frame.
      this.gaugeTarget = -1;
      this.gaugeTop = 82;
      this.bonusX = -1;
      this.bonusTicks = 0;
      this.holdTime = RandomUtil.currentTime;
      this.bonusTime = RandomUtil.currentTime;
      this.comboX = -1;
      this.comboTicks = 0;
      this.comboTime = RandomUtil.currentTime;
      this.comboKind = 0;
      this.comboTicks = 0;
      this.comboDisplayTime = RandomUtil.currentTime;
      this.dialogFrame = true;
      this.flashCount = 0L;
      this.flashTime = RandomUtil.currentTime;
      this.warnTicks = 0L;
   }

   /**
    * Draws one HUD frame and also advances the HUD's timers, reads pause-menu keys and pays out
    * bonuses, so all of this only happens while frames are painted. Everything runs inside one try
    * block: any exception prints its stack trace and skips the rest of that frame.
    */
   public final void paint(Graphics graphics) {
      try {
         if (Player.hasFlag(8)) {
            graphics.drawImage(this.iconOn, 81, 20, 0);
         } else {
            graphics.drawImage(this.iconOff, 81, 20, 0);
         }

         // empty speed bar and its five step segments
         graphics.setColor(-7331030);
         graphics.drawRect(32, 197, 102, 3);
         graphics.setColor(-1);
         graphics.drawLine(33, 199, 133, 199);
         graphics.drawLine(33, 198, 133, 198);
         graphics.setColor(-7331030);
         graphics.drawRect(139, 196, 5, 4);
         graphics.setColor(-1);
         graphics.fillRect(140, 197, 4, 3);
         graphics.setColor(-7331030);
         graphics.drawRect(146, 190, 5, 10);
         graphics.setColor(-1);
         graphics.fillRect(147, 191, 4, 9);
         graphics.setColor(-7331030);
         graphics.drawRect(153, 181, 5, 19);
         graphics.setColor(-1);
         graphics.fillRect(154, 182, 4, 18);
         graphics.setColor(-7331030);
         graphics.drawRect(160, 171, 5, 29);
         graphics.setColor(-1);
         graphics.fillRect(161, 172, 4, 28);
         graphics.setColor(-7331030);
         graphics.drawRect(167, 154, 5, 46);
         graphics.setColor(-1);
         graphics.fillRect(168, 155, 4, 45);
         // The speed readout is the float speed times ten, cut to an int. For example, 12.34 is
         // shown as 123.
         int speedValue = (int)(((PlayerCharacter)Player.getInstance()).speed * 10.0F);
         this.drawScoreText(graphics, 70, 185, new StringBuffer().append(speedValue).toString(), 2);
         graphics.drawImage(this.unitImage, 113, 188, 0);
         float speed;
         // Speeds from 0 to 27 fill the bar in proportion. Above 27 the bar is full and the step
         // segments light at 29, 31, 32, 33 and 34, so speeds between 27 and 29 show only the full
         // bar.
         if ((speed = ((PlayerCharacter)Player.getInstance()).speed) >= 0.0F && speed <= 27.0F) {
            graphics.setColor(-15213842);
            // Bar length scales 0..27 onto 0..100 pixels. For example, speed 13.5 gives 50, so the
            // line runs from x 33 to 83.
            int barLength = (int)(100.0F * speed / 27.0F);
            graphics.drawLine(33, 199, barLength + 33, 199);
            graphics.drawLine(33, 198, barLength + 33, 198);
         } else if (speed <= 31.0F) {
            graphics.setColor(-15213842);
            graphics.drawLine(33, 199, 133, 199);
            graphics.drawLine(33, 198, 133, 198);
            if (speed >= 29) {
               graphics.fillRect(140, 197, 4, 3);
            }

            if (speed >= 31) {
               graphics.fillRect(147, 191, 4, 9);
            }
         } else {
            graphics.setColor(-15213842);
            graphics.drawLine(33, 199, 133, 199);
            graphics.drawLine(33, 198, 133, 198);
            graphics.fillRect(140, 197, 4, 3);
            graphics.fillRect(147, 191, 4, 9);
            if (speed >= 32) {
               graphics.fillRect(154, 182, 4, 18);
            }

            if (speed >= 33) {
               graphics.fillRect(161, 172, 4, 28);
            }

            if (speed >= 34) {
               graphics.fillRect(168, 155, 4, 45);
            }
         }

         graphics.drawImage(this.titleImage, 5, 8, 0);
         int tier;
         // Score tiers are 0–999, 1000–2999, 3000–5999 and 6000 or more. levelRegions needs at least
         // four rows.
         if (score < 1000) {
            tier = 0;
         } else if (score >= 1000 && score < 3000) {
            tier = 1;
         } else if (score >= 3000 && score < 6000) {
            tier = 2;
         } else {
            tier = 3;
         }

         graphics.drawRegion(this.levelIcons, this.levelRegions[tier][0], this.levelRegions[tier][1], this.levelRegions[tier][2], this.levelRegions[tier][3], 0, 21, 22, 20);
         graphics.drawImage(this.gaugeFrame, 5, 119, 0);
         // gaugeLevel is clamped to 0..400, so cycle is 0, 1 or 2. Within each 200, the remainder /
         // 50 picks the gauge height. For example, 275 gives cycle 1 and remainder 75, which is
         // case 1 and a target of 82. Remainders 0–49 fall to the default, which is empty.
         int cycle = this.gaugeLevel / 200;
         int remainder = this.gaugeLevel - cycle * 200;
         switch(remainder / 50) {
            case 1:
               this.gaugeTarget = 82;
               break;
            case 2:
               this.gaugeTarget = 52;
               break;
            case 3:
               this.gaugeTarget = 29;
               break;
            case 4:
            default:
               this.gaugeTarget = 82;
         }

         // The gauge rises 3 pixels per frame until it is within 5 of the target and then snaps to
         // it. For example, from 82 toward 52 it passes 79, 76 … 55, then lands on 52. A target
         // that moves below the current top by more than 5 instead makes the gauge drop straight
         // back to empty at 82.
         if (this.gaugeTop < this.gaugeTarget - 5) {
            this.gaugeTop = 82;
         } else if (this.gaugeTop > this.gaugeTarget + 5) {
            this.gaugeTop -= 3;
         } else {
            this.gaugeTop = this.gaugeTarget;
         }

         // Only the strip below gaugeTop is copied, with height 82 - gaugeTop, and placed at the
         // same offset from y 119. The fill therefore grows upward from a fixed bottom at y 201,
         // and an empty gauge has height 0.
         graphics.drawRegion(this.gaugeStrip, 0, this.gaugeTop, 17, 82 - this.gaugeTop, 0, 5, 119 + this.gaugeTop, 0);
         if (this.gaugeTop != 82) {
            graphics.drawImage(this.gaugeCap, 6, 119 + this.gaugeTop - 12, 0);
         }

         // cycle 1 draws only the bottom 18 pixels of a frame image, and cycle 2 draws the whole
         // image. The image alternates between frameA and frameB on each frame.
         switch(cycle) {
            case 0:
            default:
               break;
            case 1:
               if (this.stepFrame) {
                  graphics.drawRegion(this.frameA, 0, 64, 17, 18, 0, 5, 183, 0);
               } else {
                  graphics.drawRegion(this.frameB, 0, 64, 17, 18, 0, 5, 183, 0);
               }
               break;
            case 2:
               if (this.stepFrame) {
                  graphics.drawImage(this.frameA, 5, 119, 0);
               } else {
                  graphics.drawImage(this.frameB, 5, 119, 0);
               }
         }

         this.stepFrame = !this.stepFrame;
         // The total shown after the place is 2 in mode 3, 3 in mode 2 and 4 otherwise.
         // drawScoreText draws the '/' from digitRegions row 10.
         if (GameState.current.mode == 3) {
            this.drawScoreText(graphics, 154, 13, "/2", 6);
         } else if (GameState.current.mode == 2) {
            this.drawScoreText(graphics, 154, 13, "/3", 6);
         } else {
            this.drawScoreText(graphics, 154, 13, "/4", 6);
         }

         MenuScreen.getInstance().drawTextFontB(graphics, new StringBuffer().append(place).toString(), 119, 13, 0);
         // Places other than 1–4 are drawn with no suffix.
         switch(place) {
            case 1:
               MenuScreen.getInstance().drawTextFontB(graphics, "st", 138, 15, 0);
               break;
            case 2:
               MenuScreen.getInstance().drawTextFontB(graphics, "nd", 138, 15, 0);
               break;
            case 3:
               MenuScreen.getInstance().drawTextFontB(graphics, "rd", 138, 15, 0);
               break;
            case 4:
               MenuScreen.getInstance().drawTextFontB(graphics, "th", 138, 15, 0);
               break;
            default:
               break;
         }

         // The time texts are right-aligned to x 174, at y 80 and 100.
         for(int i = 0; i < this.timeTexts.length; ++i) {
            this.drawLetters(graphics, this.timeTexts[i], 174, 80 + i * 20, 2);
         }

         this.drawLetters(graphics, TextTable.firstTimeLabel[GameState.language], 172, 70, 2);
         this.drawLetters(graphics, TextTable.secondTimeLabel[GameState.language], 172, 90, 2);
         // The countdown value in milliseconds picks the sprite row. For example, 2500 gives
         // (1500) / 1000 = 1, 3000 gives 2, and 1 to 999 give 0 because int division truncates
         // toward zero.
         if (this.state == 0 && this.introDelay <= 0L && this.countdown > 0L) {
            int frame = (int)(this.countdown - 1000L) / 1000;
            graphics.drawRegion(this.spriteSheet, this.spriteRegions[frame][0], this.spriteRegions[frame][1], this.spriteRegions[frame][2], this.spriteRegions[frame][3], 0, 88, 69, 3);
         }

         if (this.warnTicks != 0L) {
            if (this.warnFrame) {
               graphics.drawRegion(this.spriteSheet, this.spriteRegions[3][0], this.spriteRegions[3][1], this.spriteRegions[3][2], this.spriteRegions[3][3], 0, 88, 69, 3);
            } else {
               graphics.drawRegion(this.spriteSheet, this.spriteRegions[4][0], this.spriteRegions[4][1], this.spriteRegions[4][2], this.spriteRegions[4][3], 0, 88, 69, 3);
            }

            this.warnFrame = !this.warnFrame;
            // warnTicks drops by one only when at least a second has passed since lastTick,
            // however many frames are drawn in between.
            if (MathUtil.abs(this.lastTick - RandomUtil.currentTime) >= 1000L) {
               this.lastTick = RandomUtil.currentTime;
               --this.warnTicks;
            }
         }

         // pause menu
         if (this.menuOpen) {
            if (this.settingsOpen) {
               MenuScreen.getInstance().drawTextPage(graphics, false);
            } else {
               MenuScreen.getInstance().drawDialogBox(graphics, TextTable.pauseTitle[GameState.language], 30, 110);
               graphics.setColor(0);
               graphics.drawRect(22, 42, 131, 100);
               graphics.setColor(-5645569);
               // Each case fills the row behind one of the six labels drawn below, 15 pixels apart
               // starting near y 44.
               switch(this.menuIndex) {
                  case 0:
                     graphics.fillRect(23, 44, 130, 15);
                     break;
                  case 1:
                     graphics.fillRect(23, 60, 130, 15);
                     break;
                  case 2:
                     graphics.fillRect(23, 75, 130, 15);
                     break;
                  case 3:
                     graphics.fillRect(23, 90, 130, 15);
                     break;
                  case 4:
                     graphics.fillRect(23, 105, 130, 15);
                     break;
                  case 5:
                     graphics.fillRect(23, 120, 130, 15);
                     break;
                  default:
                     break;
               }

               MenuScreen.getInstance().drawTextFontD(graphics, TextTable.resumeText[GameState.language].toUpperCase(), 27, 49, 0);
               MenuScreen.getInstance().drawTextFontD(graphics, TextTable.restartText[GameState.language].toUpperCase(), 27, 64, 0);
               MenuScreen.getInstance().drawTextFontD(graphics, TextTable.soundText[GameState.language].toUpperCase(), 27, 79, 0);
               MenuScreen.getInstance().drawTextFontD(graphics, TextTable.vibrationText[GameState.language].toUpperCase(), 27, 94, 0);
               MenuScreen.getInstance().drawTextFontD(graphics, TextTable.helpText[GameState.language].toUpperCase(), 27, 109, 0);
               MenuScreen.getInstance().drawTextFontD(graphics, TextTable.quitText[GameState.language].toUpperCase(), 27, 124, 0);
               if (WorldController.getInstance().soundEnabled) {
                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.onText[GameState.language].toUpperCase(), 124, 79, 1);
               } else {
                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.offText[GameState.language].toUpperCase(), 124, 79, 1);
               }

               if (WorldController.getInstance().vibrationEnabled) {
                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.onText[GameState.language].toUpperCase(), 124, 94, 1);
               } else {
                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.offText[GameState.language].toUpperCase(), 124, 94, 1);
               }

               // Language 5 moves the left marker images 3 pixels left. The right ones stay at x
               // 148.
               if (GameState.language == 5) {
                  graphics.drawImage(MenuScreen.getInstance().highlightImage, 94, 81, 0);
                  graphics.drawImage(MenuScreen.getInstance().highlightImage, 94, 96, 0);
                  graphics.drawImage(MenuScreen.getInstance().overlayImage, 148, 81, 0);
                  graphics.drawImage(MenuScreen.getInstance().overlayImage, 148, 96, 0);
               } else {
                  graphics.drawImage(MenuScreen.getInstance().highlightImage, 97, 81, 0);
                  graphics.drawImage(MenuScreen.getInstance().highlightImage, 97, 96, 0);
                  graphics.drawImage(MenuScreen.getInstance().overlayImage, 148, 81, 0);
                  graphics.drawImage(MenuScreen.getInstance().overlayImage, 148, 96, 0);
               }

               // confirmation box
               if (this.submenuOpen) {
                  graphics.setColor(-1);
                  graphics.fillRect(12, 148, 150, 50);
                  graphics.setColor(0);
                  graphics.drawRect(12, 148, 150, 50);
                  graphics.drawRect(22, 156, 130, 22);
                  graphics.setColor(-5645569);
                  graphics.fillRect(23, 160, 129, 15);
                  graphics.setColor(-5645569);
                  if (this.confirmSelected) {
                     if (GameState.language == 0) {
                        graphics.fillRect(22, 181, 27, 11);
                     } else if (GameState.language == 5 || GameState.language == 3) {
                        graphics.fillRect(22, 181, 19, 11);
                     } else {
                        graphics.fillRect(22, 181, 27, 11);
                     }
                  } else if (GameState.language == 0 || GameState.language == 3 || GameState.language == 5) {
                     graphics.fillRect(132, 181, 20, 11);
                  } else {
                     graphics.fillRect(122, 181, 30, 11);
                  }

                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.confirmText[GameState.language].toUpperCase(), 88, 163, 1);
                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.yesText[GameState.language].toUpperCase(), 23, 183, 0);
                  MenuScreen.getInstance().drawTextFontD(graphics, TextTable.noText[GameState.language].toUpperCase(), 150, 183, 2);
                  // Key codes 64, 32, 65536 and 16384 flip between yes and no; 32768, 16777216 and
                  // 16 confirm the choice; 8388608 closes the box. Toggling is checked first, so
                  // it wins when keys of both groups are reported in the same frame.
                  if (!InputKeys.wasPressed(64) && !InputKeys.wasPressed(32) && !InputKeys.wasPressed(65536) && !InputKeys.wasPressed(16384)) {
                     if (!InputKeys.wasPressed(32768) && !InputKeys.wasPressed(16777216) && !InputKeys.wasPressed(16)) {
                        if (InputKeys.wasPressed(8388608)) {
                           this.submenuOpen = false;
                        }

                        MenuScreen.getInstance().drawArrow(graphics, true, false);
                     } else if (this.confirmSelected) {
                        if (this.menuIndex == 1) {
                           Player.getInstance().reset();
                           RivalManager.getInstance().reset();
                           ItemManager.getInstance().reset();
                           CourseManager.getInstance().reset();
                           EffectManager.getInstance().reset();
                           this.reset();
                        } else if (GameState.entryMode == 1) {
                           GameState.current.exitToMenu();
                        } else {
                           GameState.current.exitToSelection();
                        }

                        this.menuOpen = false;
                     } else {
                        // Choosing no only closes the box and leaves the pause menu open.
                        this.submenuOpen = false;
                        MenuScreen.getInstance().drawArrow(graphics, true, false);
                     }
                  } else {
                     this.confirmSelected = !this.confirmSelected;
                     MenuScreen.getInstance().drawArrow(graphics, true, false);
                  }
               } else {
                  // Confirm keys act on the highlighted row. Row 0 resumes; rows 1 and 5 open the
                  // confirmation box with no preselected; rows 2 and 3 flip sound or vibration and
                  // apply it at once; row 4 opens the text page at scroll 0.
                  if (InputKeys.wasPressed(32768) || InputKeys.wasPressed(16777216) || InputKeys.wasPressed(16)) {
                     if (this.menuIndex == 0) {
                        this.menuOpen = false;
                     } else if (this.menuIndex == 1) {
                        this.submenuOpen = true;
                        this.confirmSelected = false;
                     } else if (this.menuIndex == 2) {
                        WorldController.getInstance().soundEnabled = !WorldController.getInstance().soundEnabled;
                        WorldController.getInstance().applySound();
                     } else if (this.menuIndex == 3) {
                        WorldController.getInstance().vibrationEnabled = !WorldController.getInstance().vibrationEnabled;
                        WorldController.getInstance().applyVibration();
                     } else if (this.menuIndex == 4) {
                        MenuScreen.getInstance().scrollPos = 0;
                        this.settingsOpen = true;
                     } else if (this.menuIndex == 5) {
                        this.submenuOpen = true;
                        this.confirmSelected = false;
                     }
                  } else if (InputKeys.wasPressed(65536) || InputKeys.wasPressed(16384) || InputKeys.wasPressed(64) || InputKeys.wasPressed(32)) {
                     if (this.menuIndex == 2) {
                        WorldController.getInstance().soundEnabled = !WorldController.getInstance().soundEnabled;
                        WorldController.getInstance().applySound();
                     } else if (this.menuIndex == 3) {
                        WorldController.getInstance().vibrationEnabled = !WorldController.getInstance().vibrationEnabled;
                        WorldController.getInstance().applyVibration();
                     }
                  } else if (!InputKeys.wasPressed(262144) && !InputKeys.wasPressed(256)) {
                     if (InputKeys.wasPressed(4096) || InputKeys.wasPressed(128)) {
                        ++this.menuIndex;
                        if (this.menuIndex > 5) {
                           this.menuIndex = 0;
                        }
                     } else if (InputKeys.wasPressed(8388608)) {
                        this.menuOpen = false;
                     }
                  } else {
                     // menuIndex is a byte, so stepping back from 0 gives -1, which wraps to 5.
                     --this.menuIndex;
                     if (this.menuIndex < 0) {
                        this.menuIndex = 5;
                     }
                  }

                  MenuScreen.getInstance().drawArrow(graphics, true, false);
               }
            }
         } else {
            if (this.state == 1) {
               MenuScreen.getInstance().drawArrow(graphics, false, true);
            }

            // The menu can only be opened during the race phase, and it always opens on row 0.
            if (InputKeys.wasPressed(8388608) && this.state == 1) {
               this.menuOpen = true;
               this.menuIndex = 0;
            }
         }

         // While paused, everything below is skipped: face, bonuses, alert and the mode-3 timer.
         // Refreshing countdownTime here keeps the pause from being charged to remainingTime on
         // resume.
         if (this.menuOpen) {
            this.countdownTime = RandomUtil.currentTime;
            return;
         }

         // Modes 2 and 3 show a dialog image and the other modes show a face. Every step longer
         // than 100 ms takes 100 from faceTimer and moves faceStage toward 2. For example,
         // faceTimer 2000 lasts about 20 steps, and faceBad appears after about two steps.
         if (this.state == 2 && this.faceTimer > 0L) {
            if (GameState.current.mode != 2 && GameState.current.mode != 3) {
               switch(this.faceStage) {
                  case 0:
                     graphics.drawImage(this.faceOk, 88, 85, 3);
                     break;
                  case 1:
                     graphics.drawImage(this.faceOk, 88, 85, 3);
                     break;
                  case 2:
                     graphics.drawImage(this.faceBad, 88, 85, 3);
               }
            } else if (this.dialogFrame) {
               graphics.drawImage(this.dialogOn, 88, 100, 3);
            } else {
               graphics.drawImage(this.dialogOff, 88, 100, 3);
            }

            if (MathUtil.abs(this.faceTime - RandomUtil.currentTime) > 100L) {
               this.faceTime = RandomUtil.currentTime;
               if (this.faceTimer > 0L) {
                  this.faceTimer -= 100L;
               }

               if (this.faceStage < 2) {
                  ++this.faceStage;
               }
            }
         }

         // Flash, alert, bonuses, steering and the time limit below only run during the race
         // phase.
         if (this.state != 1) {
            return;
         }

         // The flash blinks for flashCount seconds and loses one count per second of clock time.
         if (this.flashCount != 0L) {
            if (MathUtil.abs(RandomUtil.currentTime - this.flashTime) >= 1000L) {
               this.flashTime = RandomUtil.currentTime;
               --this.flashCount;
            }

            if (this.flashFrame) {
               graphics.drawImage(this.flashOn, 171, 120, 24);
            } else {
               graphics.drawImage(this.flashOff, 171, 120, 24);
            }

            this.flashFrame = !this.flashFrame;
         }

         // staying at high speed for more than ten seconds raises the alert
         if (((PlayerCharacter)Player.getInstance()).speed >= 16.0F) {
            // One second is counted per second of clock time. On the 11th count the alert starts
            // for 2 seconds and counting stops, so the alert cannot restart while it is shown.
            if (this.counting) {
               if (MathUtil.abs(RandomUtil.currentTime - this.alertTime) > 1000L) {
                  this.alertTime = RandomUtil.currentTime;
                  ++this.highSpeedTicks;
               }

               if (this.highSpeedTicks > 10L) {
                  this.alertCount = 2L;
                  this.alertTime = RandomUtil.currentTime;
                  this.counting = false;
                  this.alertTime = RandomUtil.currentTime;
               }
            }
         } else {
            // Dropping below 16 clears the count and also cancels any alert in progress.
            this.resetCounters();
         }

         if (this.alertCount != 0L) {
            if (MathUtil.abs(RandomUtil.currentTime - this.alertTime) > 1000L) {
               this.alertTime = RandomUtil.currentTime;
               --this.alertCount;
            }

            // When the alert runs out, counting restarts from 0, so another 11 seconds at high
            // speed raise it again.
            if (this.alertCount == 0L) {
               this.resetCounters();
            }

            if (this.alertFrame) {
               graphics.drawImage(this.alertOn, 171, 142, 24);
            } else {
               graphics.drawImage(this.alertOff, 171, 142, 24);
            }

            this.alertFrame = !this.alertFrame;
         }

         // Seconds of trickActive are counted while it lasts. On release the total pays out once:
         // 1–2 s gives 100, 3–4 s gives 300, 5 s or more gives 800. gaugeLevel grows by 100, 150 or
         // 400 at the same time.
         if (Player.getInstance().trickActive) {
            if (MathUtil.abs(this.holdTime - RandomUtil.currentTime) > 1000L) {
               this.holdTime = RandomUtil.currentTime;
               ++this.holdTicks;
            }
         } else {
            // A trick shorter than one full second leaves holdTicks at 0 and pays nothing. Any
            // payout starts the label slide from x 176.
            if (this.holdTicks != 0 && this.holdTicks > 0) {
               if (this.holdTicks >= 1 && this.holdTicks < 3) {
                  this.bonusKind = 0;
                  score += 100;
                  this.addGaugeLevel(100);
               } else if (this.holdTicks >= 3 && this.holdTicks < 5) {
                  this.bonusKind = 1;
                  score += 300;
                  this.addGaugeLevel(150);
               } else if (this.holdTicks >= 5) {
                  this.bonusKind = 2;
                  score += 800;
                  this.addGaugeLevel(400);
               }

               this.bonusX = 176;
               this.bonusTicks = 0;
            }

            this.holdTicks = 0;
         }

         if (Player.getInstance().trickActive) {
            if (this.blinkFrame) {
               graphics.drawImage(this.blinkOn, 4, 48, 0);
            } else {
               graphics.drawImage(this.blinkOff, 4, 48, 0);
            }

            this.blinkFrame = !this.blinkFrame;
         }

         // bonus label slides in from the right
         if (this.bonusX != -1) {
            if (this.blinkFrame) {
               graphics.drawImage(this.blinkOn, 4, 48, 0);
            } else {
               graphics.drawImage(this.blinkOff, 4, 48, 0);
            }

            this.blinkFrame = !this.blinkFrame;
            if (this.bonusKind == 0) {
               graphics.drawImage(this.bonusSmall, this.bonusX, 62, 0);
            } else if (this.bonusKind == 1) {
               graphics.drawImage(this.bonusMedium, this.bonusX, 62, 0);
            } else if (this.bonusKind == 2) {
               graphics.drawImage(this.bonusLarge, this.bonusX, 62, 0);
            }

            // The label moves 45 pixels per frame and is clamped to 4: 176, 131, 86, 41, then 4.
            // On the next frame it parks and bonusTicks starts a two-second hold.
            if (this.bonusX == 4) {
               this.bonusTicks = 2;
               this.bonusTime = RandomUtil.currentTime;
               this.bonusX = -1;
            } else if (this.bonusX - 45 < 4) {
               this.bonusX = 4;
            } else {
               this.bonusX = (short)(this.bonusX - 45);
            }
         }

         // The parked label stays at x 4 until two one-second steps have taken bonusTicks to 0.
         if (this.bonusTicks != 0) {
            if (MathUtil.abs(this.bonusTime - RandomUtil.currentTime) > 1000L) {
               this.bonusTime = RandomUtil.currentTime;
               --this.bonusTicks;
            }

            if (this.blinkFrame) {
               graphics.drawImage(this.blinkOn, 4, 48, 0);
            } else {
               graphics.drawImage(this.blinkOff, 4, 48, 0);
            }

            this.blinkFrame = !this.blinkFrame;
            if (this.bonusKind == 0) {
               graphics.drawImage(this.bonusSmall, 4, 62, 0);
            } else if (this.bonusKind == 1) {
               graphics.drawImage(this.bonusMedium, 4, 62, 0);
            } else if (this.bonusKind == 2) {
               graphics.drawImage(this.bonusLarge, 4, 62, 0);
            }
         }

         // Holding one direction counts whole seconds after the first frame of the hold. Switching
         // straight to the other direction restarts the count at 0 without a payout, because one
         // of the two flags is always set in that frame. These flags only change while speed is
         // above 0.
         if (this.state == 1 && ((PlayerCharacter)Player.getInstance()).speed > 0.0F) {
            if (InputKeys.isHeld(65536) || InputKeys.isHeld(64)) {
               if (!this.leftHeld) {
                  this.leftHeld = true;
                  this.comboTime = RandomUtil.currentTime;
                  this.pressCount = 0;
               } else if (MathUtil.abs(this.comboTime - RandomUtil.currentTime) > 1000L) {
                  ++this.pressCount;
                  this.comboTime = RandomUtil.currentTime;
               }

               this.rightHeld = false;
            } else if (InputKeys.isHeld(16384) || InputKeys.isHeld(32)) {
               if (!this.rightHeld) {
                  this.rightHeld = true;
                  this.comboTime = RandomUtil.currentTime;
                  this.pressCount = 0;
               } else if (MathUtil.abs(this.comboTime - RandomUtil.currentTime) > 1000L) {
                  ++this.pressCount;
                  this.comboTime = RandomUtil.currentTime;
               }

               this.leftHeld = false;
            } else {
               this.rightHeld = false;
               this.leftHeld = false;
            }
         }

         // On release the count pays out with the same table as a trick hold: 100/300/800 to score
         // and 100/150/400 to gaugeLevel. The label then slides in at y 100.
         if (!this.rightHeld && !this.leftHeld && this.pressCount > 0) {
            if (this.pressCount >= 1 && this.pressCount < 3) {
               this.comboKind = 0;
               score += 100;
               this.addGaugeLevel(100);
            } else if (this.pressCount >= 3 && this.pressCount < 5) {
               this.comboKind = 1;
               score += 300;
               this.addGaugeLevel(150);
            } else if (this.pressCount >= 5) {
               this.comboKind = 2;
               score += 800;
               this.addGaugeLevel(400);
            }

            this.comboTicks = 0;
            this.comboX = 176;
            this.comboDisplayTime = RandomUtil.currentTime;
            this.pressCount = 0;
         }

         // The combo indicator blinks for as long as a hold has at least one counted second.
         if (this.pressCount > 0) {
            if (this.comboFrame) {
               graphics.drawImage(this.comboOn, 4, 86, 0);
            } else {
               graphics.drawImage(this.comboOff, 4, 86, 0);
            }

            this.comboFrame = !this.comboFrame;
         }

         if (this.comboX != -1) {
            if (this.comboFrame) {
               graphics.drawImage(this.comboOn, 4, 86, 0);
            } else {
               graphics.drawImage(this.comboOff, 4, 86, 0);
            }

            this.comboFrame = !this.comboFrame;
            if (this.comboKind == 0) {
               graphics.drawImage(this.bonusSmall, this.comboX, 100, 0);
            } else if (this.comboKind == 1) {
               graphics.drawImage(this.bonusMedium, this.comboX, 100, 0);
            } else if (this.comboKind == 2) {
               graphics.drawImage(this.bonusLarge, this.comboX, 100, 0);
            }

            // Same slide as the trick label: 176, 131, 86, 41, then clamped to 4. After that the
            // label parks for two seconds through comboTicks.
            if (this.comboX == 4) {
               this.comboTicks = 2;
               this.comboDisplayTime = RandomUtil.currentTime;
               this.comboX = -1;
            } else {
               this.comboX = (short)(this.comboX - 45);
               if (this.comboX < 4) {
                  this.comboX = 4;
               }
            }
         }

         if (this.comboTicks > 0) {
            if (MathUtil.abs(this.comboDisplayTime - RandomUtil.currentTime) > 1000L) {
               this.comboDisplayTime = RandomUtil.currentTime;
               --this.comboTicks;
            }

            if (this.comboFrame) {
               graphics.drawImage(this.comboOn, 4, 86, 0);
            } else {
               graphics.drawImage(this.comboOff, 4, 86, 0);
            }

            this.comboFrame = !this.comboFrame;
            if (this.comboKind == 0) {
               graphics.drawImage(this.bonusSmall, 4, 100, 0);
            } else if (this.comboKind == 1) {
               graphics.drawImage(this.bonusMedium, 4, 100, 0);
            } else if (this.comboKind == 2) {
               graphics.drawImage(this.bonusLarge, 4, 100, 0);
            }
         }

         // time limit of mode 3
         if (GameState.current.mode == 3 && !this.menuOpen && this.timerActive && !this.timeUp) {
            long delta;
            // Only gaps over 10 ms are subtracted, and the whole gap since countdownTime is taken
            // each time. remainingTime never goes below 0. Reaching 0 ends the race with state 2
            // and starts the 2000 ms face or dialog display at stage 0.
            if ((delta = MathUtil.abs(this.countdownTime - RandomUtil.currentTime)) > 10L) {
               this.remainingTime -= delta;
               if (this.remainingTime < 0L) {
                  this.remainingTime = 0L;
               }

               this.countdownTime = RandomUtil.currentTime;
               if (this.remainingTime == 0L) {
                  this.timeUp = true;
                  this.state = 2;
                  this.faceStage = 0;
                  this.faceTimer = 2000L;
                  this.faceTime = RandomUtil.currentTime;
                  this.dialogFrame = false;
               }
            }

            // The remaining time is drawn in hundredths of a second. For example, 4567 ms is shown
            // as 456.
            MenuScreen.getInstance().drawTextFontB(graphics, new StringBuffer().append(this.remainingTime / 10L).toString(), 88, 90, 1);
         }

      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   /**
    * Moves gaugeLevel, the value the gauge shows, and keeps it within
    * 0..400. For example, 350 + 100 gives 400. The sum is cast to short before the clamp, so a sum
    * past 32767 wraps negative and ends as 0.
    */
   public final void addGaugeLevel(int amount) {
      this.gaugeLevel = (short)(this.gaugeLevel + amount);
      if (this.gaugeLevel > 400) {
         this.gaugeLevel = 400;
      }

      if (this.gaugeLevel < 0) {
         this.gaugeLevel = 0;
      }

   }

   /**
    * Clears the high-speed second count, cancels the alert and re-enables counting. paint calls it
    * when speed drops below 16 and when the alert expires.
    */
   public final void resetCounters() {
      this.highSpeedTicks = 0L;
      this.counting = true;
      this.alertCount = 0L;
   }

   /**
    * Draws characters left to right from fontImage, each advancing by its region width plus
    * spacing, with anchor 20 (TOP | LEFT). Digits use row ch - 48: for example, '7' uses row 7.
    * 'L' shares row 11 with '+' but always advances 21 pixels plus spacing. Any other character is
    * skipped with no advance.
    */
   private final void drawScoreText(Graphics graphics, int x, int y, String text, int spacing) {
      int offset = 0;

      for(int index = 0; index < text.length(); ++index) {
         char ch = text.charAt(index);
         if (ch == '/') {
            graphics.drawRegion(this.fontImage, this.digitRegions[10][0], this.digitRegions[10][1], this.digitRegions[10][2], this.digitRegions[10][3], 0, x + offset, y, 20);
            offset += this.digitRegions[10][2] + spacing;
         } else if (ch == ':') {
            graphics.drawRegion(this.fontImage, this.letterRegions[10][0], this.letterRegions[10][1], this.letterRegions[10][2], this.letterRegions[10][3], 0, x + offset, y, 20);
            offset += this.letterRegions[10][2] + spacing;
         } else if (ch == '+') {
            graphics.drawRegion(this.fontImage, this.digitRegions[11][0], this.digitRegions[11][1], this.digitRegions[11][2], this.digitRegions[11][3], 0, x + offset, y, 20);
            offset += this.digitRegions[11][2] + spacing;
         } else if (ch >= '0' && ch <= '9') {
            int digit = ch - 48;
            graphics.drawRegion(this.fontImage, this.digitRegions[digit][0], this.digitRegions[digit][1], this.digitRegions[digit][2], this.digitRegions[digit][3], 0, x + offset, y, 20);
            offset += this.digitRegions[digit][2] + spacing;
         } else if (ch == 'L') {
            graphics.drawRegion(this.fontImage, this.digitRegions[11][0], this.digitRegions[11][1], this.digitRegions[11][2], this.digitRegions[11][3], 0, x + offset, y, 20);
            offset += 21 + spacing;
         }
      }

   }

   // draws the text right-aligned so that it ends at x
   private void drawLetters(Graphics graphics, String text, int x, int y, int anchor) {
      int width = 0;

      int index;
      char ch;
      // The first pass measures the whole text: 4 pixels per space and region width plus 1 for any
      // other character. That total lets the second pass start at x minus the width. Any non-space
      // character below code 33, or beyond the table, makes the index fall outside letterRegions.
      for(index = 0; index < text.length(); ++index) {
         if ((ch = text.charAt(index)) == ' ') {
            width += 4;
         } else {
            width += this.letterRegions[ch - 33][2] + 1;
         }
      }

      int offset = -width;

      for(index = 0; index < text.length(); ++index) {
         if ((ch = text.charAt(index)) != ' ') {
            graphics.drawRegion(this.smallFontImage, this.letterRegions[ch - 33][0], this.letterRegions[ch - 33][1], this.letterRegions[ch - 33][2], this.letterRegions[ch - 33][3], 0, x + offset, y, 0);
            offset += this.letterRegions[ch - 33][2] + 1;
         } else {
            offset += 4;
         }
      }

   }

   /**
    * Converts totalTicks into the current slot's "HH:MM:SS" text and stores the parts. For
    * example, totalTicks 100000 gives 6000 seconds, which becomes 1 hour, 40 minutes and 0
    * seconds, "01:40:00". Each part below 10 gets a leading zero.
    */
   final void updateTimeText() {
      if (this.slot >= 0 && this.slot < this.timeTexts.length) {
         this.elapsed = this.totalTicks * 6L / 100L;
         this.hours[this.slot] = (byte)(this.elapsed / 3600L);
         this.minutes[this.slot] = (byte)((this.elapsed - this.hours[this.slot] * 3600) / 60L);
         this.seconds[this.slot] = (byte)(this.elapsed - this.hours[this.slot] * 3600 - this.minutes[this.slot] * 60);
         this.timeTexts[this.slot] = (new StringBuffer()).append(this.hours[this.slot] < 10 ? "0" : "").append(this.hours[this.slot]).append(":").append(this.minutes[this.slot] < 10 ? "0" : "").append(this.minutes[this.slot]).append(":").append(this.seconds[this.slot] < 10 ? "0" : "").append(this.seconds[this.slot]).toString();
      }

   }
}
