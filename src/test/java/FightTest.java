/*
 * Plays fights through the shared canvas and also drives Racer objects directly to test single
 * rules. The first test reaches a quick fight and keeps the race screen and both racers in static
 * fields. newFight reuses them for a rematch, so the later fights depend on running after it.
 * boxUntil plays the player's side by pressing and releasing keys each frame. ring builds two
 * separate Racers that tick without the canvas loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A quick fight played from the title to a rematch, then the rules of the fight. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
   /**
    * Character codes of number keys; boxUntil throws them in turn, one every sixth frame.
    */
   private static final int[] PUNCHES = {'7', '9', '2', '5'}; // hooks and uppercuts
   private static RaceScreen race;
   private static Racer me, cpu;
   /**
    * heldKey is the key hold currently has down, 0 for none; frameNo paces the punches in boxUntil
    * and carries over between calls.
    */
   private static int heldKey, frameNo;

   // First (by name), as it starts from the title
   @Test
   public void aQuickFightFromTheTitleToARematch() throws Exception {
      toTheFight();
      assertEquals("Titan", me.getName());
      assertEquals("Razor", cpu.getName());
      GameDriver.untilProgress(2, 300); // the opening (1), the rest (15), then the round
      long clock = ((Long) GameDriver.get(race, "remainingTimeMs")).longValue();
      // The seed set in toTheFight makes the fight repeat the same way on each run.
      boxUntil(10, 4000); // (seed 1: a knockout in the second round)
      assertTrue("the clock ran", ((Long) GameDriver.get(race, "remainingTimeMs")).longValue() < clock);
      assertSame("the player won", me, GameDriver.get(race, "winnerRacer"));
      assertTrue("knocked down", cpu.getSlotCount() >= 3);
      // Sums column 0 of each racer's stat rows through landed.
      assertTrue("punches landed", landed(me) > 10 && landed(cpu) > 0);
      assertEquals("Next", GameDriver.rightLabel());
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals("the statistics", 11, GameDriver.progress());
      GameDriver.press(GameDriver.RIGHT_SOFT);
      assertEquals("play again?", 23, GameDriver.progress());
      assertEquals("Yes", GameDriver.leftLabel());
      GameDriver.press(GameDriver.LEFT_SOFT);
      // The rematch reuses the same RaceScreen and resets the computer's slot count and speed
      // level.
      assertSame("a rematch", race, GameDriver.screen());
      assertEquals(0, cpu.getSlotCount());
      assertEquals(cpu.getTopSpeed(), cpu.getSpeedLevel());
      GameDriver.untilProgress(2, 300);
   }

   @Test
   public void guardedPunchDoesLittleAndIsNotLanded() throws Exception {
      Racer[] ring = ring(true);
      Racer a = ring[0], b = ring[1];
      // Ticking 600 ms runs 15 steps of 40 ms for both racers.
      a.handleKey(2, 0); // key 1: a jab
      tick(ring, 600);
      // Damage is measured as the drop of the speed level below the top speed.
      int landed = b.getTopSpeed() - b.getSpeedLevel();
      assertTrue(landed > 0);
      assertEquals(1, b.getHitsTaken());
      assertEquals(1, a.getStat(0, 0));
      a.handleKey(2, 0);
      // Before each 40 ms step of the second jab, b gets the guard key again.
      for (int t = 0; t < 600; t += 40) {
         b.handleKey(256, 0); // key 8 held: the guard
         a.tick(40);
         b.tick(40);
      }
      // The guarded jab's damage is the total drop minus the first jab's. It must be above 0 and
      // below a third of it: with landed 30, at most 9.
      int guarded = b.getTopSpeed() - b.getSpeedLevel() - landed;
      assertTrue("a little", guarded > 0 && guarded * 3 < landed);
      assertEquals("not landed", 1, b.getHitsTaken());
      assertEquals(1, a.getStat(0, 0));
      // Column 1 counts thrown punches: 2 after two jabs, while column 0 still shows 1 landed.
      assertEquals("thrown", 2, a.getStat(0, 1));
   }

   @Test
   public void thePlayerStaysDownUntilTheCursorTheComputerRisesByItself() throws Exception {
      Racer[] ring = ring(false);
      Racer player = ring[0], computer = ring[1];
      // With health 1, one jab puts the computer down.
      GameDriver.set(computer, "health", new Integer(1));
      player.handleKey(2, 0);
      tick(ring, 900);
      assertTrue("down", computer.isStopped());
      tick(ring, 7000);
      assertFalse("up by itself", computer.isFinished());
      assertTrue(computer.getSpeedLevel() > 0);

      GameDriver.set(player, "health", new Integer(1));
      computer.handleKey(2, 0); // a jab
      // 20000 ms of ticks pass and the player is still down, while the distance shows the cursor
      // drawn back.
      tick(ring, 20000);
      assertTrue("still down", player.isStopped());
      assertTrue("the cursor pulls back", player.getDistance() > 0);
      player.setStopped(true); // the cursor reached the target
      assertFalse(player.isFinished());
      // After setStopped(true), 1000 ms of ticks bring the player's speed level above 0.
      tick(ring, 1000);
      assertTrue(player.getSpeedLevel() > 0);
   }

   @Test
   public void computerThatStaysDownIsCountedOut() throws Exception {
      newFight();
      // Two earlier knockdowns and health 1, so the next knockdown is the third of the fight.
      GameDriver.set(cpu, "knockdowns", new Integer(2)); // his third knockdown of the fight is next
      GameDriver.set(cpu, "health", new Integer(1));
      boxUntil(4, 600);
      int count = 0;
      while (GameDriver.progress() == 4) {
         GameDriver.frame();
         count++;
      }
      // Counts the frames spent in state 4. At 40 ms a frame, at least 275 frames make 11 s, and
      // the cap of 300 keeps it under 12 s.
      assertTrue("counted to ten", count * 40 >= 11000 && count < 300);
      assertEquals(10, GameDriver.progress());
      assertSame(me, GameDriver.get(race, "winnerRacer"));
   }

   @Test
   public void threeKnockdownsInARoundAreATechnicalKnockout() throws Exception {
      newFight();
      // Two knockdowns in this round already and health 1, so the next hit is the third in the
      // round.
      GameDriver.set(me, "roundKnockdowns", new Integer(2));
      GameDriver.set(me, "knockdowns", new Integer(2));
      GameDriver.set(me, "health", new Integer(1));
      GameDriver.until("the computer's punch", new GameDriver.Check() { public boolean ok() { return me.isFinished(); } }, 1000);
      // While in state 4 with the player down, boxUntil steers the cursor until state 5.
      boxUntil(5, 2000); // the player gets up with the cursor
      boxUntil(10, 50);
      assertSame(cpu, GameDriver.get(race, "winnerRacer"));
      assertEquals(3, me.getSlotCount());
   }

   @Test
   public void theDecisionGoesToThePlayerWithHalfTheRounds() throws Exception {
      newFight();
      // Per the comments, the last round, with no punches taken, goes to the player: 2 + 1 = 3 of
      // 6 wins, 1 + 1 = 2 of 6 loses.
      lastRoundEnds(2); // and the last (no punch taken on either side): 3 of 6
      assertSame(me, GameDriver.get(race, "winnerRacer"));
      newFight();
      lastRoundEnds(1); // 2 of 6
      assertSame(cpu, GameDriver.get(race, "winnerRacer"));
   }

   // The player's way from the title to a quick fight: Titan against Razor
   private static void toTheFight() throws Exception {
      GameDriver.startToTitle();
      GameDriver.seed(1);
      GameDriver.press(GameDriver.RIGHT_SOFT); // Start: training by default
      assertEquals("the training intro", 20, GameDriver.menuState());
      GameDriver.press(GameDriver.LEFT_SOFT);
      assertEquals("the main menu", 1, GameDriver.menuState());
      GameDriver.press(GameDriver.DOWN);
      assertEquals("Quick fight", new Integer(1), GameDriver.get(GameDriver.canvas, "menuCursor"));
      GameDriver.press(GameDriver.FIRE);
      assertEquals("Yes", GameDriver.leftLabel());
      GameDriver.press(GameDriver.LEFT_SOFT);
      GameDriver.untilProgress(7, 50); // choose your boxer
      GameDriver.press(GameDriver.FIRE);
      GameDriver.untilProgress(8, 50); // the opponent: from Hammer two to the left
      GameDriver.press(GameDriver.LEFT);
      GameDriver.press(GameDriver.LEFT);
      GameDriver.canvas.keyPressed(GameDriver.FIRE);
      GameDriver.frame();
      assertEquals("VS", 10, GameDriver.progress());
      GameDriver.canvas.keyReleased(GameDriver.FIRE);
      GameDriver.until("the fight", new GameDriver.Check() { public boolean ok() { return GameDriver.screen() instanceof RaceScreen && GameDriver.screen().isRunning(); } }, 300);
      race = (RaceScreen) GameDriver.screen();
      me = (Racer) GameDriver.get(race, "playerLane");
      cpu = (Racer) GameDriver.get(race, "rightRacer");
   }

   // A fresh fight in its first round: a rematch after a result, or the way from the title
   private static void newFight() throws Exception {
      // race is null only before the first quick fight; from a result (10), Next, Next and Yes
      // start a rematch, as in the first test.
      if (race == null) {
         toTheFight();
      } else if (GameDriver.progress() == 10) {
         GameDriver.press(GameDriver.RIGHT_SOFT);
         GameDriver.press(GameDriver.RIGHT_SOFT);
         GameDriver.press(GameDriver.LEFT_SOFT);
      }
      GameDriver.untilProgress(2, 300);
   }

   private static void lastRoundEnds(int roundsWon) throws Exception {
      // Field.set unwraps a wrapper and allows only widening, so each value is boxed in a type no
      // wider than its field.
      GameDriver.set(race, "lapIndex", new Byte((byte) 5));
      GameDriver.set(race, "overtakeCount", new Byte((byte) roundsWon));
      GameDriver.set(race, "remainingTimeMs", new Long(0));
      GameDriver.untilProgress(10, 200);
   }

   // Boxes as a player: steps in, throws hooks and uppercuts, and steers the cursor when down
   private static void boxUntil(int state, int maxFrames) throws Exception {
      for (int i = 0; i < maxFrames && GameDriver.progress() != state; i++) {
         int progress = GameDriver.progress();
         if (progress == 4 && me.isFinished()) {
            // Steers along the larger gap; for example, dx 10 and dy -3 hold RIGHT.
            int dx = aim("aimTargetX") - aim("aimPosX"), dy = aim("aimTargetY") - aim("aimPosY");
            hold(Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? GameDriver.RIGHT : GameDriver.LEFT) : (dy > 0 ? GameDriver.DOWN : GameDriver.UP));
         } else if (progress == 2 && me.distanceTo(cpu) > 44) {
            hold(GameDriver.RIGHT);
         } else {
            hold(0);
            // Every sixth frame, one key from PUNCHES is held for a single frame; frameNo / 6 % 4
            // cycles through '7', '9', '2', '5'.
            if (progress == 2 && ++frameNo % 6 == 0) {
               hold(PUNCHES[frameNo / 6 % 4]);
               GameDriver.frame();
               hold(0);
            }
         }
         GameDriver.frame();
      }
      // Releases any key still down, so the next caller starts with none held.
      hold(0);
      assertEquals("state", state, GameDriver.progress());
   }

   private static int landed(Racer r) {
      int n = 0;
      for (int row = 0; row < 6; row++) {
         n += r.getStat(row, 0);
      }
      return n;
   }

   private static int aim(String field) {
      return ((Integer) GameDriver.get(race, field)).intValue();
   }

   private static void hold(int key) {
      // Acts only on a change: releases the old key before pressing the new one; 0 means no key.
      if (key != heldKey) {
         if (heldKey != 0) {
            GameDriver.canvas.keyReleased(heldKey);
         }
         if (key != 0) {
            GameDriver.canvas.keyPressed(key);
         }
         heldKey = key;
      }
   }

   // Two boxers of a quick fight (Tornado) 40 px apart: the player's, and a player's or the computer's
   private static Racer[] ring(boolean otherIsPlayer) throws Exception {
      // Starts the program without going to the title; playMode 0 and layout 5 on both sides give
      // the quick fight named above.
      GameDriver.start();
      GameDriver.set(GameDriver.canvas, "playMode", new Integer(0));
      GameDriver.canvas.layoutIndexLeft = 5;
      GameDriver.canvas.layoutIndexRight = 5;
      // In setPosition the addition binds before the shift, so the positions are 100 and 140
      // shifted left by 16: 40 px apart.
      Racer[] r = {new Racer(0, 248 << 16, GameDriver.canvas), new Racer(0, 248 << 16, GameDriver.canvas)};
      r[0].setRival(r[1]);
      r[1].setRival(r[0]);
      for (int i = 0; i < 2; i++) {
         r[i].setControlled(i == 0 || otherIsPlayer);
         // Direction 1 for the first racer and -1 for the second, so they face each other.
         r[i].setDirection(1 - 2 * i);
         r[i].setPosition(100 + 40 * i << 16);
         r[i].run();
         r[i].startRace();
      }
      return r;
   }

   private static void tick(Racer[] r, int ms) {
      // Alternates 40 ms steps of both racers; a time that is not a multiple of 40 gets one more
      // step.
      for (int t = 0; t < ms; t += 40) {
         r[0].tick(40);
         r[1].tick(40);
      }
   }
}
