/*
 * Starts the MIDlet and checks the splash and the title screen. One test checks timing through the
 * progress number and the right soft key's label. The other paints the title into an off-screen
 * image and counts non-black pixels in boxes. Name-ascending order runs the splash test first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The MIDlet starts in MicroEmulator: the splash, then the title screen drawn from the pack. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
   @Test
   public void showsTheSplashThenTheTitle() throws Exception {
      GameDriver.start();
      // The splash is progress 46. It is still showing after 40 frames, and the title, progress 1,
      // follows within 60 frames.
      assertEquals(46, GameDriver.progress());
      GameDriver.frames(40);
      assertEquals("the splash lasts three seconds", 46, GameDriver.progress());
      GameDriver.untilProgress(1, 60);
      assertEquals("Start", GameDriver.rightLabel());
   }

   // How many pixels in the box are not black
   private int lit(int[] rgb, int x0, int y0, int x1, int y1) {
      // Counts the non-black pixels in the box from x0, y0 to x1, y1, both ends included, in a
      // 176-pixel-wide image.
      int count = 0;
      for (int y = y0; y <= y1; y++) {
         for (int x = x0; x <= x1; x++) {
            if ((rgb[y * 176 + x] & 0xFFFFFF) != 0) {
               count++;
            }
         }
      }
      return count;
   }

   @Test
   public void theTitleDrawsItsTextAndSpritesFromThePack() throws Exception {
      GameDriver.startToTitle();
      assertEquals("Start", GameDriver.canvas.getString(88));
      Image shot = Image.createImage(176, 220);
      GameDriver.screen().cleanup();
      GameDriver.canvas.paint(shot.getGraphics());
      int[] rgb = new int[176 * 220];
      shot.getRGB(rgb, 0, 176, 0, 0, 176, 220);
      // The bottom-right box, from x 131 to 175 and y 203 to 218, holds the Start label, and the
      // strip to its left stays black.
      assertTrue("the Start label", lit(rgb, 131, 203, 175, 218) > 20);
      assertEquals("nothing drawn left of the Start label", 0, lit(rgb, 1, 203, 120, 218));
      int w = GameDriver.canvas.spriteSheet.getSpriteWidth(68, 0);
      // w is the width of frame 0 of sprite 68. The logo is centred at x 88, so its left edge is
      // at 88 - w / 2. For example, w 100 gives x 38, which must have more than 10 lit pixels
      // between y 60 and 160.
      assertTrue("the title logo's outline", w > 0 && lit(rgb, 88 - w / 2, 60, 88 - w / 2, 160) > 10);
   }
}
