/*
 * Checks pausing through hideNotify and showNotify: the game then shows its pause page, and only
 * the left soft key resumes it. Test names start with a, b and c so that the name-ascending order
 * runs them in sequence. Each test restarts the game itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Hidden and shown again, the game waits on its black page for the left key, then goes on, loads included. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
   @Test
   public void aOnlyTheLeftKeyLeavesThePausePage() throws Exception {
      GameDriver.startToTitle();
      GameDriver.canvas.hideNotify();
      GameDriver.canvas.showNotify();
      assertTrue(GameDriver.canvas.paused);
      GameDriver.press(GameDriver.FIRE);
      assertTrue("only the left soft key resumes", GameDriver.canvas.paused);
      GameDriver.press(GameDriver.LEFT_SOFT);
      assertFalse(GameDriver.canvas.paused);
      // Resuming returns to the title unchanged, at progress 1.
      assertEquals(1, GameDriver.progress());
   }

   @Test
   public void bALoadDuringAPauseFinishesAfterIt() throws Exception {
      GameDriver.startToTitle();
      GameDriver.canvas.hideNotify();
      // The screen is entered while hidden. The 300 ms sleep gives a load time to start, and the
      // stage below 100 shows that it has not finished.
      GameDriver.canvas.enterScreen(1);
      GameTask fight = GameDriver.screen();
      Thread.sleep(300);
      assertFalse("no load while the game is paused", fight.isRunning());
      assertTrue(fight.getStage() < 100);
      GameDriver.canvas.showNotify();
      GameDriver.press(GameDriver.LEFT_SOFT);
      // After resuming, the loading finishes within 500 frames and the stage reaches 100.
      GameDriver.until("the fight loaded", new GameDriver.Check() { public boolean ok() { return GameDriver.screen().isRunning(); } }, 500);
      assertTrue(fight instanceof RaceScreen);
      assertEquals(100, fight.getStage());
   }

   @Test
   public void cSoundPlaysAgainAfterAPauseInTheBell() throws Exception {
      GameDriver.start();
      GameDriver.canvas.playTrack(0, 0); // the round bell, as a round ends
      assertNotNull(BoxingCanvas.players[0]);
      GameDriver.canvas.hideNotify();
      GameDriver.canvas.showNotify();
      GameDriver.press(GameDriver.LEFT_SOFT);
      // Resuming releases the player left in slot 0, and a new track can still be played in
      // another slot.
      assertNull("the bell is released", BoxingCanvas.players[0]);
      GameDriver.canvas.playTrack(1, 0); // a punch lands
      assertNotNull("and the punch sounds", BoxingCanvas.players[1]);
   }
}
