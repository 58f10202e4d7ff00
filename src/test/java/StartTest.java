import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet starts in MicroEmulator: the splash, then the title screen. */
public class StartTest {
   @Test
   public void showsTheSplashThenTheTitle() throws Exception {
      GameDriver.start();
      assertEquals(46, GameDriver.progress());
      GameDriver.frames(40);
      assertEquals("the splash lasts three seconds", 46, GameDriver.progress());
      GameDriver.untilProgress(1, 60);
      assertEquals("Start", GameDriver.rightLabel());
      assertEquals("1.0.0", GameDriver.midlet.getAppProperty("MIDlet-Version"));
      assertTrue(GameDriver.canvas.spriteSheet.getSpriteWidth(68, 0) > 0);
   }
}
