/*
 * Draws the game's menu screens and bitmap text from one shared instance, whose images, font
 * metrics and text arrays must be loaded before any draw call. Each screen method paints first,
 * then reads InputKeys in the same call and moves the flow on by setting
 * GameState.instance.screenState, gameMode or other flags. Selection and scroll state (menuIndex,
 * viewMode, scrollPos, scrollY, rotation) lives in fields and carries over from one call to the
 * next. All text goes through five glyph renderers that cut each character out of a font image
 * using a metrics row of source x, source y, width and height.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class MenuScreen {

    private MenuScreen() {
    }

    /**
     * Creates the instance on first use; because the constructor is private, this is the only way
     * to get one.
     */
    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    /**
     * drawMainMenu calls this before it switches to screen state 14, so that screen opens on its
     * first page, slot and row.
     */
    public final void reset() {
        frameIndex = 0;
        selectedSlot = 0;
        selectedRow = 0;
        pageIndex = 0;
    }

    public static void refreshWorld() {
        WorldController.getInstance().refreshData();
        WorldController.getInstance().refreshView();
    }

    /**
     * The up flag takes priority: when it is true, only the cut at source x 24 is drawn and down
     * is ignored. Otherwise the cut at source x 0 goes to the bottom-left corner, and with down
     * set the cut at source x 13 goes to x 168. Every call in this class passes up as false.
     */
    public final void drawArrow(Graphics g, boolean down, boolean up) {
        if (up) {
            g.drawRegion(arrowSheet, 24, 0, 7, 9, 0, 168, 198, 0);
        } else {
            g.drawRegion(arrowSheet, 0, 0, 11, 9, 0, 0, 199, 0);
            if (down)
                g.drawRegion(arrowSheet, 13, 0, 8, 9, 0, 168, 199, 0);
        }
    }

    public final void drawFrame(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, 0);
        // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the button's right edge lines up with x
        // 176, the right side of the 176 by 208 area used throughout.
        g.drawImage(closeButton, 176, 0, 24);
    }
    
    /**
     * The header (17 tall) sits at 50 - raise and the body, height tall, starts just below it at
     * 67 - raise.
     */
    public final void drawDialogBox(Graphics g, String title, int raise, int height) {
		g.setColor(0x42ADFF);
		g.fillRect(12, 50 - raise, 150, 17);
		g.setColor(0, 26, 45);
		g.drawRect(12, 50 - raise, 150, 17);
		g.setColor(255, 255, 255);
		g.fillRect(12, 67 - raise, 150, height);
		g.setColor(0x4D4D4D);
		g.drawRect(12, 67 - raise, 150, height);
		// Align 1 centres the title on x 88, five pixels below the top edge of the header.
		drawTextFontC(g, title, 88, 55 - raise, 1);
	}
    
    /**
     * Draws exactly what drawDialogBox draws with a raise of 0.
     */
    public final void drawDialog(final Graphics g, String title, int height) {
		g.setColor(0x42ADFF);
		g.fillRect(12, 50, 150, 17);
		g.setColor(0, 26, 45);
		g.drawRect(12, 50, 150, 17);
		g.setColor(255, 255, 255);
		g.fillRect(12, 67, 150, height);
		g.setColor(0x4D4D4D);
		g.drawRect(12, 67, 150, height);
		drawTextFontC(g, title, 88, 55, 1);
	}
    
    /**
     * The main menu over optionLabels: the four modes, help, the text page and quit. Up and down
     * move the highlight and wrap; select opens what is picked.
     */
    public final void drawMainMenu(final Graphics g) {
		drawFrame(g);
		// The body holds one 15-pixel row per label plus 8 pixels of margin, so seven labels give
		// a height of 113.
		drawDialog(g, TextTable.menuHeading[GameState.language], optionLabels.length * 15 + 8);
		g.setColor(0xA9DAFF);
		// The highlight for row i starts at y 71 + 15i and its text at 75 + 15i, which places each
		// label 4 pixels inside its band.
		g.fillRect(13, 71 + menuIndex * 15, 149, 15);
		for (int i = 0; i < optionLabels.length; i++) {
			drawTextFontD(g, optionLabels[i], 87, 75 + i * 15, 1);
		}
		if (InputKeys.isPressed(256) || InputKeys.isPressed(262144)) {
			// Adding length - 1 instead of subtracting 1 keeps the operand non-negative, since
			// Java's % can return a negative value; with seven labels, index 0 moves to 6.
			menuIndex = (menuIndex + optionLabels.length - 1) % optionLabels.length;
		} else if (InputKeys.isPressed(128) || InputKeys.isPressed(4096)) {
			menuIndex = (menuIndex + 1) % optionLabels.length;
		} else if (InputKeys.isPressed(16777216) || InputKeys.isPressed(16)
				|| InputKeys.isPressed(32768)) {
			// For the four modes the menu index doubles as the gameMode value. Indices 0 and 1 go
			// to screen state 9 with entryMode 1; indices 2 and 3 clear the paging state and go to
			// screen state 14 with entryMode 0.
			if (menuIndex < 2) {
				GameState.instance.gameMode = menuIndex;
				GameState.entryMode = 1;
				GameState.instance.screenState = 9;
			} else if (menuIndex < 4) {
				GameState.instance.gameMode = menuIndex;
				reset();
				GameState.entryMode = 0;
				GameState.instance.screenState = 14;
			} else if (menuIndex == 4) {
				// 178 is also the value drawHelpScroll wraps back to, so the help text always
				// begins scrolling from the same place.
				scrollY = 178;
				GameState.instance.screenState = 10;
			} else if (menuIndex == 5) {
				// The text page opens at its first line.
				scrollPos = 0;
				GameState.instance.screenState = 11;
			} else {
				GameState.instance.active = false;
			}
		}
		drawArrow(g, true, false);
	}

    /**
     * Shows a row with the menu heading and a second row that toggles viewMode between two labels.
     * On select, the game starts in the mode whose title in the current language equals the given
     * title. If the title matches none of the four mode titles, select and back both do nothing.
     */
    public final void drawItemMenu(final Graphics g, String title) {
		drawFrame(g);
		drawDialog(g, title, 50);
		g.setColor(0xA9DAFF);
		g.fillRect(22, 72, 130, 15);
		g.setColor(0x42ADFF);
		g.drawRect(22, 72, 130, 15);
		drawTextFontD(g, TextTable.menuHeading[GameState.language], 87, 76, 1);
		g.setColor(0x42ADFF);
		g.fillRect(22, 95, 130, 15);
		g.drawImage(leftArrow, 28, 98, 0);
		g.drawImage(rightArrow, 135, 98, 0);
		if (viewMode == 0) {
			drawTextFontA(g, TextTable.onePlayerLabel[GameState.language], 88, 98, 1);
		} else {
			drawTextFontA(g, TextTable.twoPlayerLabel[GameState.language], 88, 98, 1);
		}
		if (InputKeys.isPressed(16777216) || InputKeys.isPressed(16)
				|| InputKeys.isPressed(32768)) {
			if (title.equals(TextTable.firstModeTitle[GameState.language])) {
				if (viewMode == 0) {
					// Only the first mode reads viewMode, turning 0 and 1 into a player count of 1
					// and 2.
					SaveData.getInstance().playerCount = 1;
				} else {
					SaveData.getInstance().playerCount = 2;
				}
				GameState.instance.gameMode = 0;
				GameState.instance.startGame();
				
			} else if (title.equals(TextTable.secondModeTitle[GameState.language])) {
				GameState.instance.gameMode = 1;
				GameState.instance.startGame();
			} else if (title.equals(TextTable.thirdModeTitle[GameState.language])) {
				GameState.instance.gameMode = 2;
				GameState.instance.startGame();
			} else if (title.equals(TextTable.fourthModeTitle[GameState.language])) {
				GameState.instance.gameMode = 3;
				GameState.instance.startGame();
			}
		} else if (InputKeys.isPressed(8388608)) {
			// This key code leads back: the first two modes return to screen state 8, the last two
			// to screen state 14.
			if (title.equals(TextTable.firstModeTitle[GameState.language])) {
				GameState.instance.screenState = 8;
			} else if (title.equals(TextTable.secondModeTitle[GameState.language])) {
				GameState.instance.screenState = 8;
			} else if (title.equals(TextTable.thirdModeTitle[GameState.language])) {
				GameState.instance.screenState = 14;
			} else if (title.equals(TextTable.fourthModeTitle[GameState.language])) {
				GameState.instance.screenState = 14;
			}
		} else if (InputKeys.isPressed(64) || InputKeys.isPressed(32)
				|| InputKeys.isPressed(65536) || InputKeys.isPressed(16384)) {
			// Any of these four key codes flips viewMode between 0 and 1.
			viewMode = (viewMode + 1) % 2;
		}
		drawArrow(g, true, false);
	}
    
    /**
     * The dialog is raised 20 pixels, so its header spans y 30 to 47 and its 140-pixel body starts
     * at 47. The caption strip, slot image panel, model panel and bottom bar are stacked inside
     * that body. char_id indexes slotImages, SaveData's unlocked array and MeshCache, so it must
     * be valid for all three.
     */
    public final void drawUnitDetail(final Graphics g, int char_id, String title) {
		drawFrame(g);
		drawDialogBox(g, title, 20, 140);
		g.setColor(0xA9DAFF);
		g.fillRect(22, 50, 131, 12);
		g.setColor(0x4D4D4D);
		g.drawRect(22, 50, 131, 12);
		if (GameState.instance.gameMode == 0) {
			drawTextFontE(g, "", 88, 53, 1);
		} else {
			drawTextFontE(g, TextTable.unitCaption[GameState.language], 88, 53, 1);
		}
		g.setColor(0xA9DAFF);
		g.fillRect(22, 64, 131, 45);
		g.setColor(0x4D4D4D);
		g.drawRect(22, 64, 131, 45);
		g.drawImage(slotImages[char_id], 25, 67, 0);
		g.setColor(0xA9DAFF);
		g.fillRect(22, 111, 131, 56);
		g.setColor(0x4D4D4D);
		g.drawRect(22, 111, 131, 56);
		g.drawImage(portraitFrame, 29, 114, 0);
		// A locked unit shows emptySlotImage in place of its model.
		if (!SaveData.getInstance().unlocked[char_id]) {
			g.drawImage(emptySlotImage, 82, 120, 0);
		} else {
			Graphics3D g3d = Graphics3D.getInstance();
			try {
				g3d.bindTarget(g);
				g3d.setViewport(0, 0, 176, 208);
				g3d.clear(background3D);
				// The model turns one more degree on each call, because M3G angles are in degrees;
				// rotation is never wrapped back.
				rotation += 1.0f;
				modelTransform.setIdentity();
				// The model is moved 220 units away from the camera and 75 down, tilted 1 degree
				// about X and turned about Y. It is then scaled so that Y gets half the X and Z
				// factor.
				modelTransform.postTranslate(0.0f, -75.0f, -220.0f);
				modelTransform.postRotate(1.0F, 1.0F, 0.0F, 0.0F);
				modelTransform.postRotate(rotation, 0.0F, 1.0F, 0.0F);
				modelTransform.postScale(0.010000001F, 0.0050000004F, 0.010000001F);
				// 0.84615386 is 176 / 208, the aspect ratio of the viewport set above, used here
				// with a 90-degree field of view.
				camera.setPerspective(90.0F, 0.84615386F, 10F, 10000F);
				g3d.setCamera(camera, null);
				g3d.render(MeshCache.getInstance().getModel(char_id), modelTransform);
			} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This also runs after a failed render, so the Graphics target bound above is released
			// either way.
			g3d.releaseTarget();
		}
	}
	g.setColor(0x0090FF);
	g.fillRect(22, 169, 131, 13);
	g.setColor(0x4D4D4D);
	g.drawRect(22, 169, 131, 13);
}
    
    public final void drawTextPage(final Graphics g, boolean ownScreen) {
		// ownScreen is true when the page is its own screen (frame drawn, exit to state 8).
		// When false, it draws over the settings view and exit just closes that view.
		if (ownScreen)
			drawFrame(g);
		// Raised 30 pixels, so the header spans y 20 to 37 and the 152-pixel body starts at 37.
		drawDialogBox(g, TextTable.textPageTitle[GameState.language], 30, 152);
		g.setColor(0xA9DAFF);
		g.fillRect(18, 44, 140, 135);
		g.setColor(0, 144, 255);
		g.drawRect(18, 44, 140, 135);
		g.drawLine(150, 44, 150, 179);
		int row = 0;
		// end stops at the last line when fewer than ten lines remain after scrollPos.
		int end = scrollPos + 10;
		if (end > textLines.length) {
			end = textLines.length;
		}

		// Ten visible lines; a leading tab selects the alternate font.
		for (int j = scrollPos; j < end; j++) {
			if (textLines[j].length() > 0) {
				if (textLines[j].charAt(0) == '\t') {
					// substring removes the tab marker before the line is drawn.
					drawTextFontA(g,
							textLines[j].substring(1, textLines[j].length()),
							88, 48 + row * 13, 1);
				} else {
					drawTextFontE(g, textLines[j], 88, 48 + row * 13, 1);
				}
			}
			// row advances for empty lines too, so a blank line keeps its 13-pixel slot.
			row++;
		}

		// The thumb travels 127 pixels as scrollPos goes from 0 to its maximum. For example, with
		// 30 lines and scrollPos 10 it sits at 45 + 1270 / 20 = 108.
		int thumbY = 45 + (127 * scrollPos) / (textLines.length - 10);
		g.setColor(0, 144, 255);
		g.fillRect(150, thumbY, 8, 7);
		if (InputKeys.isPressed(16777216) || InputKeys.isPressed(32768)
				|| InputKeys.isPressed(16)) {
			if (ownScreen)
				GameState.instance.screenState = 8;
			else
				GameScreen.getInstance().settingsOpen = false;
		} else if (InputKeys.isPressed(256) || InputKeys.isPressed(262144)) {
			scrollPos--;
			if (scrollPos < 0)
				scrollPos = 0;
		} else if (InputKeys.isPressed(128) || InputKeys.isPressed(4096)) {
			scrollPos++;
			// scrollPos stays between 0 and length - 10, so the ten-line window is always full at
			// the bottom.
			if (scrollPos > textLines.length - 10)
				scrollPos = textLines.length - 10;
		}
		drawArrow(g, false, false);
	}
    
  public final void drawHelpScroll(final Graphics g) {
		drawFrame(g);
		drawDialogBox(g, TextTable.helpTitle[GameState.language], 30, 152);
		g.setColor(169, 218, 255);
		g.fillRect(20, 44, 136, 135);
		g.setColor(0, 144, 255);
		g.drawRect(19, 44, 137, 135);
		// Every line is drawn, and the clip hides those outside the box.
		g.setClip(20, 47, 128, 127);
		for (int i = 0; i < helpLines.length; i++)
			if (helpLines[i].length() > 0) {
				if (helpLines[i].charAt(0) == '\t') {
					drawTextFontA(g,
							helpLines[i].substring(1, helpLines[i].length()),
							88, scrollY + i * 13, 1);
				} else {
					drawTextFontE(g, helpLines[i], 88, scrollY + i * 13, 1);
				}
			}

		// Restores the full 176 by 208 clip so that later drawing, such as the arrow, is not cut
		// off.
		g.setClip(0, 0, 176, 208);
		// Scrolls up one pixel per frame and wraps back to the bottom.
		if (scrollY > (50 - helpLines.length * 13)) {
			scrollY--;
		} else {
			// The reset happens once the last line has moved above the clip. With 20 lines the
			// limit is 50 - 260 = -210, where the last line sits at y 37, above the clip top of
			// 47.
			scrollY = 178;
		}
		if (InputKeys.isPressed(16777216) || InputKeys.isPressed(32768)
				|| InputKeys.isPressed(16)) {
			GameState.instance.screenState = 8;
		}
		drawArrow(g, false, false);
	}
    
	// Draws the progress bar for step 0 to 5.
	public final void drawLoadingBar(final Graphics g, int step) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);
		drawTextFontC(g, TextTable.loadingText[GameState.language], 88, 104, 1);
		g.drawImage(buttonImage, 88, 152, 3);
		// Steps 0 to 4 widen the cut from barSheet by 28 pixels each, from 20 up to 132, drawn
		// from x 10. Each also centres barEnd 4 pixels past the right end of the cut (anchor 3 is
		// HCENTER | VCENTER). Step 5 draws the whole barSheet centred instead, and any other step
		// draws only the background, text and button.
		switch (step) {
		case 0:
			g.drawImage(sliderImage, 7, 130, 0);
			g.drawRegion(barSheet, 0, 0, 20, 5, 0, 10, 149, 0);
			g.drawImage(barEnd, 34, 150, 3);
			break;

		case 1:
			g.drawImage(sliderImage, 32, 130, 0);
			g.drawRegion(barSheet, 0, 0, 48, 5, 0, 10, 149, 0);
			g.drawImage(barEnd, 62, 150, 3);
			break;

		case 2:
			g.drawImage(sliderImage, 54, 130, 0);
			g.drawRegion(barSheet, 0, 0, 76, 5, 0, 10, 149, 0);
			g.drawImage(barEnd, 90, 150, 3);
			break;

		case 3:
			g.drawImage(sliderImage, 76, 130, 0);
			g.drawRegion(barSheet, 0, 0, 104, 5, 0, 10, 149, 0);
			g.drawImage(barEnd, 118, 150, 3);
			break;

		case 4:
			g.drawImage(sliderImage, 98, 130, 0);
			g.drawRegion(barSheet, 0, 0, 132, 5, 0, 10, 149, 0);
			g.drawImage(barEnd, 146, 150, 3);
			break;

		case 5:
			g.drawImage(sliderImage, 120, 130, 0);
			g.drawImage(barSheet, 88, 152, 3);
			g.drawImage(barEnd, 170, 150, 3);
			break;
		}
	}
	
	// Splits text at '\n', or at the first space once the line is maxWidth wide; trailing empty lines are dropped.
	public static String[] wrapText(final String s, final int[][] metrics, int maxWidth) {
		int i = 0;
		int j = 0;
		// At most 100 lines are collected. Every slot starts empty so that slots never written are
		// caught by the trim below.
		String lines[] = new String[100];
		for (int k = 0; k < lines.length; k++)
			lines[k] = "";

		StringBuffer stringbuffer = new StringBuffer("");
		// k is the pixel width of the current line: a space adds 4 and a glyph adds its metrics
		// width with no extra pixel. A tab is kept in the line but adds nothing.
		int k = 0;
		while (i < s.length()) {
			if (s.charAt(i) == '\n') {
				lines[j] = stringbuffer.toString();
				j++;
				k = 0;
				stringbuffer.delete(0, stringbuffer.length());
			} else if (s.charAt(i) == ' ') {
				// A line breaks only at a space reached once the width is at least maxWidth, and
				// that space is dropped; a long word is never split.
				if (k >= maxWidth) {
					lines[j] = stringbuffer.toString();
					j++;
					k = 0;
					stringbuffer.delete(0, stringbuffer.length());
				} else {
					stringbuffer.append(' ');
					k += 4;
				}
			} else {
				stringbuffer.append(s.charAt(i));
				if (s.charAt(i) != '\t') {
					// Any character other than space, newline and tab must be at least 33 and fall
					// within the metrics table.
					k += metrics[s.charAt(i) - 33][2];
				}
			}
			i++;
		}
		lines[j] = stringbuffer.toString();
		i = 0;
		// Counts empty lines from the end down to index 1 and stops at the first non-empty one.
		// Empty lines between text are kept, and index 0 is never removed, so the result has at
		// least one line. For example, ab, a newline, then cd fills two slots and leaves 98 empty,
		// giving a result of length 2.
		for (j = lines.length - 1; j > 0;) {
			if (lines[j].length() == 0)
				i++;
			else
				break;
			j--;
		}
		String result[] = new String[100 - i];
		for (j = 0; j < result.length; j++) {
			result[j] = lines[j];
		}
		return result;
	}

    /**
     * Font B only centres (align 1); any other align draws from x.
     */
    public final void drawTextFontB(final Graphics g, String s, int x, int y, int align) {
        int l = 0;
        if (align == 1) {
            for (int i1 = 0; i1 < s.length(); i1++)
            {
                char ch;
                if ((ch = s.charAt(i1)) == ' ')
                {
                    l += 4;
                }
                else
                {
                    l += fontBMetrics[ch - 33][2];
                }
            }

            // Integer division truncates toward zero, so a width of 11 starts the text at x - 5.
            l = -l / 2;
        }
        for (int j1 = 0; j1 < s.length(); j1++)
        {
            char ch;
            if ((ch = s.charAt(j1)) == ' ')
            {
                l += 4;
            }
            else
            {
                g.drawRegion(fontBImage, fontBMetrics[ch - 33][0], fontBMetrics[ch - 33][1], fontBMetrics[ch - 33][2], fontBMetrics[ch - 33][3], 0, x + l, y, 0);
                l += fontBMetrics[ch - 33][2];
            }
        }
    }

    /**
     * Glyphs are indexed by ch - 33, and a space always advances 4. align 1 centres on x, align 2
     * right-aligns so the text ends at x, and any other align draws from x. In font A a glyph
     * advances by its width alone.
     */
    public final void drawTextFontA(final Graphics g, String s, int x, int y, int align) {
        int l = 0;
        if (align == 1 || align == 2) {
            for (int i1 = 0; i1 < s.length(); i1++)
            {
                char ch;
                if ((ch = s.charAt(i1)) == ' ')
                {
                    l += 4;
                }
                else
                {
                    l += fontAMetrics[ch - 33][2];
                }
            }

            if (align == 1)
            {
                l = -l / 2;
            }
            else
            {
                l = -l;
            }
        }
        for (int j1 = 0; j1 < s.length(); j1++)
        {
            char ch;
            if ((ch = s.charAt(j1)) == ' ')
            {
                l += 4;
            }
            else
            {
                g.drawRegion(fontAImage, fontAMetrics[ch - 33][0], fontAMetrics[ch - 33][1], fontAMetrics[ch - 33][2], fontAMetrics[ch - 33][3], 0, x + l, y, 0);
                l += fontAMetrics[ch - 33][2];
            }
        }
    }

    /**
     * Fonts C, D and E add 1 pixel after each glyph. For example, two glyphs of width 5 in font C
     * measure 12, so centred text starts at x - 6.
     */
    public final void drawTextFontC(final Graphics g, String s, int x, int y, int align) {
        int l = 0;
        if (align == 1) {
            for (int i1 = 0; i1 < s.length(); i1++)
            {
                char ch;
                if ((ch = s.charAt(i1)) == ' ')
                {
                    l += 4;
                }
                else
                {
                    l += fontCMetrics[ch - 33][2] + 1;
                }
            }

            l = -l / 2;
        }
        for (int j1 = 0; j1 < s.length(); j1++)
        {
            char ch;
            if ((ch = s.charAt(j1)) == ' ')
            {
                l += 4;
            }
            else
            {
                g.drawRegion(fontCImage, fontCMetrics[ch - 33][0], fontCMetrics[ch - 33][1], fontCMetrics[ch - 33][2], fontCMetrics[ch - 33][3], 0, x + l, y, 0);
                l += fontCMetrics[ch - 33][2] + 1;
            }
        }
    }

    /**
     * Positions text like font A, centring for align 1 and ending at x for align 2, but adds a
     * 1-pixel gap after each glyph like font C. Two width-5 glyphs right-aligned therefore start
     * at x - 12.
     */
    public final void drawTextFontD(final Graphics g, String s, int x, int y, int align) {
        int l = 0;
        if (align == 1 || align == 2) {
            for (int i1 = 0; i1 < s.length(); i1++)
            {
                char ch;
                if ((ch = s.charAt(i1)) == ' ')
                {
                    l += 4;
                }
                else
                {
                    l += fontDMetrics[ch - 33][2] + 1;
                }
            }

            if (align == 1)
            {
                l = -l / 2;
            }
            else
            {
                l = -l;
            }
        }
        for (int j1 = 0; j1 < s.length(); j1++)
        {
            char ch;
            if ((ch = s.charAt(j1)) == ' ')
            {
                l += 4;
            }
            else
            {
                g.drawRegion(fontDImage, fontDMetrics[ch - 33][0], fontDMetrics[ch - 33][1], fontDMetrics[ch - 33][2], fontDMetrics[ch - 33][3], 0, x + l, y, 0);
                l += fontDMetrics[ch - 33][2] + 1;
            }
        }
    }

    /**
     * Centres only for align 1, like font C, and uses the same 1-pixel gap after each glyph.
     */
    public final void drawTextFontE(final Graphics g, String s, int x, int y, int align) {
        int l = 0;
        if (align == 1) {
            for (int i1 = 0; i1 < s.length(); i1++)
            {
                char ch;
                if ((ch = s.charAt(i1)) == ' ')
                {
                    l += 4;
                }
                else
                {
                    l += fontEMetrics[ch - 33][2] + 1;
                }
            }

            l = -l / 2;
        }
        for (int j1 = 0; j1 < s.length(); j1++)
        {
            char ch;
            if ((ch = s.charAt(j1)) == ' ')
            {
                l += 4;
            }
            else
            {
                g.drawRegion(fontEImage, fontEMetrics[ch - 33][0], fontEMetrics[ch - 33][1], fontEMetrics[ch - 33][2], fontEMetrics[ch - 33][3], 0, x + l, y, 0);
                l += fontEMetrics[ch - 33][2] + 1;
            }
        }
    }

    private static MenuScreen instance;
    int pageIndex;
    int frameIndex;
    public short selectedSlot;
    public short selectedRow;
    /**
     * Rows are indexed by character code minus 33 and hold source x, source y, width and height
     * within the matching font image; the other metrics tables follow the same layout.
     */
    short[][] fontAMetrics;
    short[][] fontBMetrics;
    int[][] fontCMetrics;
    Image fontBImage;
    Image fontCImage;
    Image fontEImage;
    int[][] fontDMetrics;
    Image fontDImage;
    int[][] fontEMetrics;
    Image fontAImage;
    int lineSpacing;
    public boolean visible;
    public boolean enabled;
    boolean fading;
    boolean pressed;
    boolean released;
    boolean repeating;
    boolean locked;
    boolean busy;
    boolean flipped;
    boolean wrap;
    public boolean confirmed;
    int panelX;
    Image backgroundImage;
    Image titleImage;
    Image arrowSheet;
    Image closeButton;
    Image keyImage;
    Image coinImage;
    public Image leftArrow;
    public Image rightArrow;
    /**
     * Either 0 or 1; drawItemMenu flips it and shows the one-player label for 0.
     */
    int viewMode;
    public Image highlightImage;
    public Image dialogImage;
    Image emptySlotImage;
    Image portraitFrame;
    Camera camera;
    Background background3D;
    Transform modelTransform;
    float depthValue;
    /**
     * Y rotation of the unit model in degrees, increased by drawUnitDetail.
     */
    float rotation;
    Image[] slotImages;
    Image logoImage;
    Image iconImage;
    Image buttonImage;
    Image sliderImage;
    Image barSheet;
    Image barEnd;
    Image cursorImage;
    Image arrowDownImage;
    Image arrowUpImage;
    Image lockImage;
    Image overlayImage;
    Image okImage;
    /**
     * First visible line of textLines, which drawTextPage keeps between 0 and textLines.length -
     * 10 on key presses.
     */
    public int scrollPos;
    /**
     * Y position of the first help line; drawHelpScroll lowers it by one on each call and resets
     * it to 178.
     */
    int scrollY;
    String textLines[];
    String helpLines[];
    /**
     * Highlighted main-menu row, which the wrapping in drawMainMenu keeps within the label count.
     */
    public int menuIndex;
    String titles[];
    String descriptions[];
    public String optionLabels[];
    long tickCount;
    long frameTime;
    public int pageNumber;
    boolean dirty;
    int cursor;
	
}
