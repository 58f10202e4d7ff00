/*
 * Drives the exit path on the shared canvas from the title, then reloads the career into that same
 * canvas to show that leaving saved it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Exit: the question, No back to the menu, Yes to the more-games page, which saves and ends the program. */
public class ExitTest {
   @Test
   public void exitAsksThenSavesAndEnds() throws Exception {
      GameDriver.startToTitle();
      GameDriver.press(GameDriver.RIGHT_SOFT);
      GameDriver.press(GameDriver.LEFT_SOFT);
      // Seven DOWN presses from the top of the main menu reach the exit item, and FIRE opens the
      // question (state 6).
      for (int i = 0; i < 7; i++) {
         GameDriver.press(GameDriver.DOWN);
      }
      GameDriver.press(GameDriver.FIRE);
      assertEquals(6, GameDriver.menuState());
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals("No returns to the menu", 1, GameDriver.menuState());
      GameDriver.press(GameDriver.FIRE);
      GameDriver.press(GameDriver.LEFT_SOFT);
      assertEquals("Yes shows the more-games page", 22, GameDriver.menuState());
      // Set just before the last FIRE, so a reload that returns 1234 shows the exit wrote the
      // current career.
      GameDriver.canvas.careerMoney = 1234;
      GameDriver.press(GameDriver.FIRE);
      assertFalse(((Boolean) GameDriver.get(GameDriver.canvas, "running")).booleanValue());
      GameDriver.canvas.careerMoney = 0;
      GameDriver.canvas.loadCareer();
      assertEquals("the career was saved on the way out", 1234, GameDriver.canvas.careerMoney);
   }
}
