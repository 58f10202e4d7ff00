import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Training from the title, stage by stage as the partner judges it, then sparring. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrainingTest {
   private static RaceScreen race;

   @Test
   public void aNewPlayerWalksTheFirstStagesFromTheTitle() throws Exception {
      GameDriver.startToTitle();
      GameDriver.seed(7);
      GameDriver.press(GameDriver.RIGHT_SOFT); // Start
      assertEquals("the training intro", 20, GameDriver.menuState());
      assertEquals("Next", GameDriver.rightLabel());
      GameDriver.press(GameDriver.RIGHT_SOFT);
      GameDriver.untilProgress(22, 300);
      race = (RaceScreen) GameDriver.screen();
      GameDriver.untilProgress(21, 100);
      assertEquals(0, race.getStageIndex());
      assertEquals(113, message());
      GameDriver.hold(GameDriver.RIGHT, 10); // step in
      nextStage(1);
      GameDriver.hold(GameDriver.LEFT, 10); // step back
      nextStage(2);
      GameDriver.press('1'); // a jab
      nextStage(3);
      GameDriver.press('3'); // a cross
      nextStage(4);
   }

   @Test
   public void bAWrongMoveLeavesTheStageAsItIs() throws Exception {
      if (race == null) {
         aNewPlayerWalksTheFirstStagesFromTheTitle(); // to the left hook, stage 4
      }
      GameDriver.press('9'); // a right hook: the other hand
      GameDriver.frames(20);
      GameDriver.press('1'); // a jab
      GameDriver.hold(GameDriver.LEFT, 10); // a step back
      GameDriver.frames(100);
      assertEquals(4, race.getStageIndex());
      assertEquals(98, message());
      GameDriver.press('7'); // the left hook
      nextStage(5);
   }

   @Test
   public void cThreePunchesLeadToSparringUntilTheMenu() throws Exception {
      if (race == null) {
         aNewPlayerWalksTheFirstStagesFromTheTitle();
      }
      // Stage 15 (the ones between go like those above): land three punches without being hit
      GameDriver.set(race, "stageIndex", new Integer(15));
      final Racer player = (Racer) GameDriver.get(race, "playerLane"), partner = player.getOpponent();
      GameDriver.canvas.keyPressed(GameDriver.RIGHT);
      GameDriver.until("in reach", new GameDriver.Check() { public boolean ok() { return player.distanceTo(partner) < 55; } }, 100);
      GameDriver.canvas.keyReleased(GameDriver.RIGHT);
      for (int i = 0; i < 3; i++) {
         GameDriver.press('1');
         GameDriver.frames(3);
      }
      nextStage(16);
      GameDriver.frames(500);
      int thrown = 0;
      for (int row = 1; row < 6; row++) {
         thrown += partner.getStat(row, 1);
      }
      assertTrue("the partner boxes for real, not only slow jabs", thrown > 0);
      assertEquals(16, race.getStageIndex());
      GameDriver.press(GameDriver.LEFT_SOFT); // Menu
      assertEquals("the main menu", 1, GameDriver.menuState());
   }

   // The stage done: "Well done!" (114), "Next step..." (115), then the next stage and its line
   private static void nextStage(final int stage) throws Exception {
      untilMessage(114, 20);
      assertEquals(stage - 1, race.getStageIndex());
      untilMessage(115, 40);
      untilMessage(race.messageIds[stage], 60);
      assertEquals(stage, race.getStageIndex());
   }

   private static void untilMessage(final int id, int maxFrames) throws Exception {
      GameDriver.until("line " + id, new GameDriver.Check() { public boolean ok() { return message() == id; } }, maxFrames);
   }

   private static int message() {
      return ((Integer) GameDriver.get(RaceScreen.class, "currentMessageId")).intValue();
   }
}
