/*
 * Tests buying through the purchase screen. The answer helper waits for the purchase form while
 * the game is paused, picks the Buy or Back command by its label and calls the MIDlet's command
 * handler directly, then returns to the canvas past the pause page and, if that lands in the menu,
 * resumes from item 0. The @After step resets answerPaid after every test, so a paid answer never
 * carries into the next test. Saved values are checked by clearing fields and calling loadCareer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;

/** Purchases go through the billing stand-in: unpaid grants nothing; test code alone sets it to paid. */
public class PurchaseTest {
   @After
   public void unpaid() {
      BillingService.answerPaid = false;
   }

   // The purchase screen's command with this label, then back in the game past the pause page
   private void answer(String label) throws Exception {
      GameDriver.frame();
      // Polls for up to 100 × 20 ms, about 2 s, until the purchase form is current and the canvas
      // is paused.
      for (int i = 0; i < 100 && !(GameDriver.current() instanceof Form && GameDriver.canvas.paused); i++) {
         Thread.sleep(20);
      }
      Form form = (Form) GameDriver.current();
      Command chosen = null;
      // The commands are private MIDlet fields, read by reflection so they can be matched by
      // label.
      Command[] commands = new Command[] {(Command) GameDriver.get(GameDriver.midlet, "buyCommand"), (Command) GameDriver.get(GameDriver.midlet, "cancelCommand")};
      for (int i = 0; i < commands.length; i++) {
         if (commands[i].getLabel().equals(label)) {
            chosen = commands[i];
         }
      }
      ((CommandListener) GameDriver.midlet).commandAction(chosen, form);
      if (label.equals("Buy")) {
         for (int i = 0; i < 100 && !(GameDriver.current() instanceof Alert); i++) {
            Thread.sleep(20);
         }
         assertTrue("the answer is shown", GameDriver.current() instanceof Alert);
      }
      GameDriver.display(GameDriver.canvas);
      GameDriver.press(GameDriver.LEFT_SOFT);
      // Leaving the pause page can land in the menu, state 1. In that case the cursor is moved up
      // to item 0, which resumes the game.
      if (GameDriver.menuState() == 1) {
         for (int i = 0; i < 8 && GameDriver.canvas.menuCursor != 0; i++) {
            GameDriver.press(GameDriver.UP);
         }
         GameDriver.press(GameDriver.FIRE);
      }
   }

   /**
    * Presses through the title, the intro, menu item 2 and its yes answer, then waits for progress
    * 16, and finally answers further prompts until progress 13.
    */
   private void newCareer() throws Exception {
      GameDriver.startToTitle();
      GameDriver.press(GameDriver.RIGHT_SOFT);
      GameDriver.press(GameDriver.LEFT_SOFT);
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.FIRE);
      GameDriver.press(GameDriver.LEFT_SOFT);
      GameDriver.untilProgress(16, 50);
      GameDriver.press(GameDriver.RIGHT_SOFT);
      GameDriver.press(GameDriver.RIGHT_SOFT);
      GameDriver.press(GameDriver.LEFT_SOFT);
      GameDriver.untilProgress(13, 50);
   }

   @Test
   public void shopAndStatPointsAreGrantedOnlyWhenPaid() throws Exception {
      newCareer();
      for (int i = 0; i < 5; i++) {
         GameDriver.press(GameDriver.DOWN);
      }
      GameDriver.press(GameDriver.FIRE);
      // Five DOWN presses and FIRE reach the shop at progress 47.
      GameDriver.untilProgress(47, 10);
      int money = GameDriver.canvas.careerMoney;
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.LEFT_SOFT);
      answer("Back");
      // Back leaves the shop page and the money as they were.
      assertEquals(47, GameDriver.progress());
      assertEquals(money, GameDriver.canvas.careerMoney);
      GameDriver.press(GameDriver.LEFT_SOFT);
      answer("Buy");
      assertEquals("unpaid: nothing granted", money, GameDriver.canvas.careerMoney);

      BillingService.answerPaid = true;
      GameDriver.press(GameDriver.LEFT_SOFT);
      answer("Buy");
      int str = GameDriver.canvas.careerStats[2];
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.DOWN);
      GameDriver.press(GameDriver.LEFT_SOFT);
      answer("Buy");
      // The fields are cleared before loadCareer, so the sums checked below can only come from the
      // saved career.
      GameDriver.canvas.careerMoney = 0;
      GameDriver.canvas.careerStats[2] = 0;
      GameDriver.canvas.loadCareer();
      assertEquals("+5000 money, saved", money + 5000, GameDriver.canvas.careerMoney);
      assertEquals("+10 STR, saved", str + 10, GameDriver.canvas.careerStats[2]);

      // Action 44 opens the page where '*' offers stat points for sale.
      GameDriver.screen().handleAction(44);
      GameDriver.frame();
      int points = BoxingScreen.freePoints;
      GameDriver.press('*');
      answer("Buy");
      GameDriver.canvas.loadCareer();
      assertEquals("bought stat points, saved", points + 10, BoxingScreen.freePoints);
   }

   @Test
   public void theTrialStopsTheThirdFightUntilPaid() throws Exception {
      GameDriver.start();
      // With restartCount at 2 and this state saved, entering screen 1 asks for payment instead of
      // starting the fight.
      RaceScreen.restartCount = 2;
      RaceScreen.roundCount = 0;
      GameDriver.canvas.saveCareer();
      GameDriver.canvas.enterScreen(1);
      answer("Buy");
      assertTrue("unpaid: no fight", GameDriver.screen() instanceof BoxingScreen);
      GameDriver.canvas.loadCareer();
      GameDriver.canvas.enterScreen(1);
      answer("Back");
      assertTrue("still locked after a restart", GameDriver.screen() instanceof BoxingScreen);
      GameDriver.canvas.enterScreen(1);
      BillingService.answerPaid = true;
      answer("Buy");
      RaceScreen.roundCount = 0;
      GameDriver.canvas.loadCareer();
      // The paid answer is saved: reloading restores roundCount as 1 after it was set to 0.
      assertEquals("the full game is saved", 1, RaceScreen.roundCount);
      GameDriver.canvas.enterScreen(1);
      assertTrue(GameDriver.screen() instanceof RaceScreen);
   }
}
