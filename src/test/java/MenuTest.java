/*
 * Drives the in-game menu by simulated key presses and checks the menu state number, cursor and
 * canvas fields after each step. The setup opens the menu before every test: only when no canvas
 * exists yet does it start the game to the title and go on to the training intro; after that it
 * reopens the menu from wherever the previous test stopped. The choose helper moves the cursor
 * down to an item and selects it. Private fields read by reflection through GameDriver.get check
 * choices that have no public accessor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The in-game menu and its pages, played with the phone's keys from the training intro. */
public class MenuTest {
   /**
    * Menu state numbers as returned by GameDriver.menuState: MENU for the menu itself, INTRO for
    * the training intro that Start leads to.
    */
   private static final int MENU = 1;
   private static final int INTRO = 20;

   @Before
   public void toMenu() throws Exception {
      // The canvas is shared across tests, so the game is started only once. Later tests begin
      // wherever the previous one left off, which must be a screen where the left soft key opens
      // the menu.
      if (GameDriver.canvas == null) {
         GameDriver.startToTitle();
         GameDriver.press(GameDriver.RIGHT_SOFT);
         assertEquals(INTRO, GameDriver.menuState());
      }
      // Pressing the left soft key while the menu is already open would act on it, so the key is
      // pressed only when the menu is closed.
      if (GameDriver.menuState() != MENU) {
         GameDriver.press(GameDriver.LEFT_SOFT);
      }
      assertEquals(MENU, GameDriver.menuState());
   }

   private void choose(int item) throws Exception {
      // There is no step limit, so this relies on repeated DOWN presses eventually bringing the
      // cursor onto the requested item.
      while (GameDriver.canvas.menuCursor != item) {
         GameDriver.press(GameDriver.DOWN);
      }
      GameDriver.press(GameDriver.FIRE);
   }

   @Test
   public void theMenuOpensFromAScreenAndResumesIt() throws Exception {
      // The cursor is moved first, so Back is shown to close the menu even when the cursor is off
      // the first item.
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertTrue("Back closes the menu", GameDriver.menuState() != MENU);
      GameDriver.press(GameDriver.LEFT_SOFT);
      choose(1);
      GameDriver.press(GameDriver.LEFT_SOFT);
      // Waits up to 50 frames for progress 7, the screen that item 1 opens, whose left soft key
      // reads Menu.
      GameDriver.untilProgress(7, 50);
      assertEquals("Menu", GameDriver.leftLabel());
      GameDriver.press(GameDriver.RIGHT);
      // RIGHT changes the player's pick on that screen. Its value is recorded so the test can show
      // that leaving through the menu and resuming keeps it.
      int pick = ((Integer) GameDriver.get(GameDriver.screen(), "playerPick")).intValue();
      GameDriver.press(GameDriver.LEFT_SOFT);
      assertEquals(MENU, GameDriver.menuState());
      // Item 0 resumes the screen rather than restarting it: the progress stays 7 and the pick is
      // unchanged.
      choose(0);
      assertEquals(7, GameDriver.progress());
      assertEquals(pick, ((Integer) GameDriver.get(GameDriver.screen(), "playerPick")).intValue());
      assertEquals("Menu", GameDriver.leftLabel());
   }

   @Test
   public void softKeysSendingOtherCodesAreLetGo() throws Exception {
      GameDriver.press(-22); // the right soft key on handsets that send -21 / -22: Back
      assertTrue(GameDriver.menuState() != MENU);
      // After a soft key with one of these codes is handled, its bit in pressedKeys must be clear
      // again, otherwise the key would stay held down.
      assertEquals("not held", 0, BoxingCanvas.pressedKeys & 262144);
      GameDriver.press(-21);
      assertEquals(MENU, GameDriver.menuState());
      assertEquals("not held", 0, BoxingCanvas.pressedKeys & 131072);
   }

   @Test
   public void theOutlineSurroundsTheItemTheCursorIsOn() throws Exception {
      while (GameDriver.canvas.menuCursor != 2) {
         GameDriver.press(GameDriver.DOWN);
      }
      // The canvas is painted into an off-screen image at the 176 by 220 screen size, so its
      // pixels can be read back row by row.
      Image shot = Image.createImage(176, 220);
      GameDriver.canvas.paint(shot.getGraphics());
      int[] rgb = new int[176 * 220];
      shot.getRGB(rgb, 0, 176, 0, 0, 176, 220);
      int barEnd = 0; // below the frame's red title bar: the outline's top and bottom, lone red rows at x 88
      int[] outline = new int[2];
      int lines = 0;
      // Scans the column at x 88 from y 1 to 218, so y - 1 and y + 1 stay inside the image. A red
      // row with a red neighbour belongs to the thick title bar, and barEnd follows it down to its
      // last row. A red row standing alone is an outline edge. For example, bar rows 0 to 15 give
      // barEnd 15, and lone red rows at 60 and 80 fill outline and end the loop.
      for (int y = 1; y < 219 && lines < 2; y++) {
         if (red(rgb, 88, y) && (red(rgb, 88, y - 1) || red(rgb, 88, y + 1))) {
            barEnd = y;
         } else if (red(rgb, 88, y)) {
            outline[lines++] = y;
         }
      }
      assertEquals(2, lines);
      // band starts at -1 and rises by one each time a run of text rows begins, so the third run
      // has band 2. label[0] is that run's first row and label[1] is the first row after it.
      int[] label = {-1, -1}; // the cursor's label: the third run of rows with text pixels about x 68
      int band = -1;
      boolean wasText = false;
      for (int y = barEnd + 1; y < 200; y++) {
         boolean text = false;
         for (int x = 60; x <= 76; x++) {
            int p = rgb[y * 176 + x] & 0xFFFFFF;
            // A text pixel is any non-black grey: red, green and blue all equal.
            text |= p != 0 && p >> 16 == (p & 0xFF) && (p >> 8 & 0xFF) == (p & 0xFF);
         }
         // band is incremented only on entering text, so it is still 2 when the third run ends and
         // label[1] gets set.
         if (text != wasText && (text ? ++band : band) == 2) {
            label[text ? 0 : 1] = y;
         }
         wasText = text;
      }
      // label[1] is the first row after the text, so it may equal the outline's bottom row.
      assertTrue("the label starts inside the outline", label[0] > outline[0]);
      assertTrue("and ends inside it", label[1] > label[0] && label[1] <= outline[1]);
   }

   private static boolean red(int[] rgb, int x, int y) {
      return (rgb[y * 176 + x] & 0xFFFFFF) == 16716800;
   }

   @Test
   public void optionsSwitchSoundAndVibrationAndKeepThem() throws Exception {
      choose(4);
      // Item 4 opens the page with menu state 3. Its first entry toggles sound and the entry below
      // it toggles vibration.
      assertEquals(3, GameDriver.menuState());
      boolean sound = BoxingCanvas.soundEnabled;
      GameDriver.press(GameDriver.FIRE);
      assertEquals(!sound, BoxingCanvas.soundEnabled);
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.FIRE);
      assertFalse(BoxingCanvas.vibrateEnabled);
      // loadSettings rereads the stored settings, so the values after it prove that the toggles
      // were saved, not only held in the fields.
      GameDriver.canvas.loadSettings();
      assertEquals("the choice is saved", !sound, BoxingCanvas.soundEnabled);
      assertFalse(BoxingCanvas.vibrateEnabled);
      GameDriver.press(GameDriver.UP);
      GameDriver.press(GameDriver.FIRE);
      assertEquals(sound, BoxingCanvas.soundEnabled);
      // If sound was on at the start, switching it back on must have started a player in slot 1.
      assertTrue("turning sound on plays a track", !sound || BoxingCanvas.players[1] != null);
      GameDriver.press(GameDriver.FIRE);
      assertTrue("turning sound off stops it", BoxingCanvas.soundEnabled || BoxingCanvas.players[1] == null);
      // This toggles sound back to its starting value, so later tests run with the setting they
      // began with.
      GameDriver.press(GameDriver.FIRE);
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals(MENU, GameDriver.menuState());
   }

   @Test
   public void helpPagesScrollAndLeadToTraining() throws Exception {
      choose(5);
      assertEquals(4, GameDriver.menuState());
      // FIRE opens the first help page, menu state 15, whose list has more than five lines, so
      // DOWN can scroll it.
      GameDriver.press(GameDriver.FIRE);
      assertEquals(15, GameDriver.menuState());
      assertTrue(((java.util.Vector) GameDriver.get(GameDriver.canvas, "optionList")).size() > 5);
      GameDriver.press(GameDriver.DOWN);
      int down = ((Integer) GameDriver.get(GameDriver.canvas, "scrollOffset")).intValue();
      assertTrue(down > 0);
      GameDriver.press(GameDriver.UP);
      assertEquals(0, ((Integer) GameDriver.get(GameDriver.canvas, "scrollOffset")).intValue());
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals("Back returns to the list", 4, GameDriver.menuState());
      // Four DOWN presses from the first entry reach the fifth entry, which leads to state 19. Its
      // left soft key starts the training intro.
      for (int i = 0; i < 4; i++) {
         GameDriver.press(GameDriver.DOWN);
      }
      GameDriver.press(GameDriver.FIRE);
      assertEquals(19, GameDriver.menuState());
      GameDriver.press(GameDriver.LEFT_SOFT);
      assertEquals(INTRO, GameDriver.menuState());
   }

   @Test
   public void aboutShowsItsTextAndVersion() throws Exception {
      choose(6);
      assertEquals(5, GameDriver.menuState());
      // The first six characters of the page's first line must match string 6 of the pack.
      assertEquals(GameDriver.canvas.getString(6).substring(0, 6), ((String) ((java.util.Vector) GameDriver.get(GameDriver.canvas, "optionList")).elementAt(0)).substring(0, 6));
      assertEquals("1.0.0", GameDriver.midlet.getAppProperty("MIDlet-Version"));
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals(MENU, GameDriver.menuState());
   }

   @Test
   public void statusShowsThePoints() throws Exception {
      AudioManager.setPoints(70);
      choose(3);
      Alert status = (Alert) GameDriver.current();
      // The status Alert ends with the points that setPoints stored, here 70.
      assertTrue(status.getString().endsWith("70"));
      GameDriver.display(GameDriver.canvas);
      GameDriver.press(GameDriver.LEFT_SOFT);
      assertEquals("back to the menu", MENU, GameDriver.menuState());
   }

   @Test
   public void careerQuestionHandsOverToBoxingScreen() throws Exception {
      choose(2);
      int question = GameDriver.menuState();
      // Item 2 asks a question shown as state 8 or state 10. Its right soft key answers No and its
      // left soft key answers yes, which hands over to the boxing screen at progress 16.
      assertTrue(question == 8 || question == 10);
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals("No returns to the menu", MENU, GameDriver.menuState());
      choose(2);
      GameDriver.press(GameDriver.LEFT_SOFT);
      GameDriver.untilProgress(16, 50);
      assertTrue(GameDriver.canvas.isPlayModeFight());
   }
}
