/*
 * Plays a boxing career through the running game and checks two things after each step: the canvas
 * fields and the bytes of the saved "gamedata" record. The helpers read and write record 1 with
 * the RecordStore API, so the offsets must match the layout that saveCareer writes. Test a builds
 * the career, b and c fight from it, and d sets the rank directly before fighting. Test e reloads
 * the career into a second canvas, and f writes damaged records over record 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The career, played through the program: a new career from the title, a win, a loss, a
 * division title, the saved career after a restart and a damaged save. The tests run in name order,
 * each going on from the career menu where the one before left it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareerTest {
   /**
    * L and R are the soft-key codes that most of the key sequences below are built from.
    */
   private static final int L = GameDriver.LEFT_SOFT, R = GameDriver.RIGHT_SOFT;
   // Offsets of fields in the 185-byte "gamedata" record that saveCareer writes
   private static final int WINS = 72, MONEY = 92, HEA = 108, DIVISION = 120, RANK = 124, OPPONENT = 128;

   /**
    * The one canvas GameDriver drives; the canvases built with new BoxingCanvas in e and f are
    * separate objects and are not returned here.
    */
   private static BoxingCanvas c() {
      return GameDriver.canvas;
   }

   /**
    * Each code is a full press: pressed, one frame, released, two frames, so a sequence moves
    * through the menus one step per key.
    */
   private static void keys(int[] codes) throws Exception {
      for (int i = 0; i < codes.length; i++) {
         GameDriver.press(codes[i]);
      }
   }

   // Waits for the screen to enter a state; its loading thread gets real time (it runs System.gc())
   private static void reach(final int state) throws Exception {
      // Polls once per frame for up to 1000 frames; until throws an AssertionError if the state is
      // never reached.
      GameDriver.until("state " + state, new GameDriver.Check() {
         public boolean ok() throws Exception {
            // Both must hold: a screen still loading can already report the progress asked for.
            if (GameDriver.screen().isRunning() && GameDriver.progress() == state) {
               return true;
            }
            Thread.sleep(5);
            return false;
         }
      }, 1000);
   }

   /**
    * Reads a possibly private field of the current screen by reflection, searching superclasses;
    * an unknown name throws a RuntimeException.
    */
   private static Object screenField(String name) {
      return GameDriver.get(GameDriver.screen(), name);
   }

   private static int menuItem() {
      // The first entry of the screen's menuItems array, which the tests compare with 122 (choose
      // an opponent) and 118 (the fight).
      return ((int[]) screenField("menuItems"))[0];
   }

   // From the career menu with an opponent chosen: the fight item, then the first round
   private static RaceScreen fight() throws Exception {
      // A precondition: the career menu must already stand on the fight item, or the test fails
      // here before pressing anything.
      assertEquals("the fight item", 118, menuItem());
      GameDriver.press(R);
      reach(2);
      return (RaceScreen) GameDriver.screen();
   }

   // The fight ends with this racer ("playerLane" or "rightRacer") as the winner, as a knockout does
   private static void end(RaceScreen race, String winner) throws Exception {
      // Puts the named Racer object itself into winnerRacer, so the result does not depend on
      // health or the clock, then calls handleAction(10) and runs one frame.
      GameDriver.set(race, "winnerRacer", GameDriver.get(race, winner));
      race.handleAction(10);
      GameDriver.frame();
   }

   private static int saved(int offset) throws Exception {
      // With false the store is not created, so this throws if nothing was ever saved; it is
      // closed before parsing.
      RecordStore store = RecordStore.openRecordStore("gamedata", false);
      byte[] record = store.getRecord(1);
      store.closeRecordStore();
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
      // For example, saved(RANK) skips 124 bytes and reads bytes 124 to 127 as one int.
      in.skipBytes(offset);
      return in.readInt();
   }

   private static void save(byte[] record) throws Exception {
      // With true the store is created if needed; setRecord replaces record 1 whole, so a shorter
      // array shortens the record, as f relies on.
      RecordStore store = RecordStore.openRecordStore("gamedata", true);
      store.setRecord(1, record, 0, record.length);
      store.closeRecordStore();
   }

   @Test
   public void a_aNewCareerFromTheTitleToTheFirstOpponent() throws Exception {
      GameDriver.startToTitle();
      // roundCount is static, so the setting holds for the later tests too.
      RaceScreen.roundCount = 1; // the full game: no trial limit on fights
      keys(new int[] {R, L, GameDriver.DOWN, GameDriver.DOWN, L, L}); // Start, Menu, Career, Select, Yes
      reach(16);
      // A new career starts with 135 points to spend.
      assertEquals(135, BoxingScreen.freePoints);
      // After 40 frames of RIGHT the first stat reads 300 and 135 - 30 = 105 points remain.
      GameDriver.hold(GameDriver.RIGHT, 40); // a held key speeds up, up to 30 points a stat
      assertEquals("HEA", 300, ((int[]) screenField("statValues"))[0]);
      assertEquals(105, BoxingScreen.freePoints);
      assertEquals("no Continue (nor Auto) while points are left", -1, c().rightCommandKey);
      // Holding LEFT gives back all 30 points, and with them the right command returns.
      GameDriver.hold(GameDriver.LEFT, 40);
      assertEquals(135, BoxingScreen.freePoints);
      assertEquals(2048, c().rightCommandKey);
      GameDriver.press(R); // Auto
      // Auto spends all 135 points, and the right command changes from 2048 to 2.
      assertEquals(0, BoxingScreen.freePoints);
      assertEquals(2, c().rightCommandKey);
      GameDriver.press(R); // Continue: the question 42
      assertEquals(17, GameDriver.progress());
      GameDriver.press(L); // Yes
      assertEquals(13, GameDriver.progress());
      // The stats Auto chose: 270 twice, then 27 three times.
      assertArrayEquals(new int[] {270, 270, 27, 27, 27}, c().careerStats);
      // A fresh career stands at rank 21 in division 0.
      assertEquals(21, c().careerRank);
      assertEquals(0, c().careerDivision);
      assertTrue(c().careerStarted);
      assertEquals("choose an opponent", 122, menuItem());
      GameDriver.press(R);
      assertEquals(23, GameDriver.progress());
      assertArrayEquals("the three ranked just above", new int[] {19, 18, 17}, (int[]) screenField("opponentList"));
      // RIGHT moves from 19 to the second entry, 18, and L confirms it; the choice is in the
      // record at once, before any fight.
      keys(new int[] {GameDriver.RIGHT, L});
      assertEquals(13, GameDriver.progress());
      assertTrue(c().opponentChosen);
      assertEquals(18, c().opponentBoxer);
      assertEquals(19, c().rankLimit);
      assertEquals(1000, c().prizeMoney);
      assertEquals(18, saved(OPPONENT));
   }

   @Test
   public void b_aWinOnPointsPaysThePrizeTakesTheRankAndGivesAPoint() throws Exception {
      RaceScreen race = fight();
      int rounds = 0;
      // Runs for up to 2000 frames until the result screen (10). A round is counted when setting
      // its clock to -1 and running one frame takes the screen out of state 2.
      for (int i = 0; i < 2000 && GameDriver.progress() != 10; i++) {
         if (GameDriver.progress() == 2) { // the clock runs out in each round, no one is hit
            GameDriver.set(race, "remainingTimeMs", new Long(-1));
            GameDriver.frame();
            rounds += GameDriver.progress() != 2 ? 1 : 0;
         } else {
            GameDriver.frame();
         }
      }
      assertEquals("division 0 fights 4 rounds", 4, rounds);
      // The new rank 19 is the rankLimit set in a, not the beaten boxer's 18.
      assertEquals(19, c().careerRank);
      // The 1000 prize from a goes into both the money and the total earnings.
      assertEquals(1000, c().careerMoney);
      assertEquals(1000, c().careerEarnings);
      assertEquals(1, c().careerWins);
      assertEquals(1, c().wonByDecision);
      // The flag with the beaten boxer's number, 18, is set.
      assertTrue(c().unlockedFlags[18]);
      assertFalse("the opponent must be chosen again", c().opponentChosen);
      // Two R presses lead past the result to the point screen (44).
      keys(new int[] {R, R});
      reach(44);
      assertEquals("one point per win", 1, BoxingScreen.freePoints);
      // The first RIGHT spends the one point and the first stat goes from 270 to 280; R then
      // returns to the career menu.
      keys(new int[] {GameDriver.RIGHT, GameDriver.RIGHT, R}); // the second press has no point left
      assertEquals(13, GameDriver.progress());
      assertEquals(280, c().careerStats[0]);
      assertEquals(280, saved(HEA));
      assertEquals(19, saved(RANK));
      assertEquals(1000, saved(MONEY));
      assertEquals(122, menuItem());
   }

   @Test
   public void c_aLossCountsAndLowersTheRank() throws Exception {
      // At rank 19 the list starts at 17; R opens it and L takes that first entry.
      keys(new int[] {R, L}); // choose the first offered: boxer 17
      assertEquals(17, c().opponentBoxer);
      end(fight(), "rightRacer");
      // A loss moves the rank one step down, from 19 to 20; wins and money stay as they were.
      assertEquals(20, c().careerRank);
      assertEquals(1, c().careerLosses);
      assertEquals(1, c().careerWins);
      assertEquals(1000, c().careerMoney);
      assertFalse(c().opponentChosen);
      keys(new int[] {R, R});
      // After a loss the game goes straight back to 13, with no point screen.
      reach(13);
      assertEquals("no points after a loss", 0, BoxingScreen.freePoints);
      assertEquals(122, menuItem());
      assertEquals(20, saved(RANK));
   }

   @Test
   public void d_beatingTheTopOfTheDivisionWinsTheTitleAndMovesUp() throws Exception {
      // Set straight on the canvas: from rank 16 the only opponent offered is 14.
      c().careerRank = 16;
      GameDriver.press(R);
      assertArrayEquals(new int[] {14}, (int[]) screenField("opponentList"));
      GameDriver.press(L);
      end(fight(), "playerLane");
      // The win first gives rank 15; then the title sequence puts the boxer in division 1 and
      // clears all 20 unlock flags.
      assertEquals(15, c().careerRank);
      GameDriver.press(R);
      assertEquals("the new champion", 12, GameDriver.progress());
      assertEquals(1, c().careerDivision);
      assertEquals(15, c().careerRank);
      assertArrayEquals("unlocks start again", new boolean[20], c().unlockedFlags);
      GameDriver.press(R);
      assertEquals("the belt", 19, GameDriver.progress());
      keys(new int[] {R, R});
      assertEquals("the next division waits 3.5 s", 20, GameDriver.progress());
      // At 40 ms a frame, 3.5 s is 87.5 frames, so 90 frames pass the wait before R is pressed.
      GameDriver.frames(90);
      GameDriver.press(R);
      reach(44);
      keys(new int[] {GameDriver.RIGHT, R});
      reach(13);
      assertEquals(1, saved(DIVISION));
      assertEquals(15, saved(RANK));
      assertEquals("National level", c().getString(((Integer) screenField("divisionTitleId")).intValue()));
      // Per the comment in CareerTest, 10 sets how many rounds a fight has; here it is the value
      // at rank 15 in division 1.
      assertEquals(10, c().opponentRank()); // rounds a fight
      GameDriver.press(R);
      // From rank 15 in division 1 the offered opponents are 13, 12 and 11.
      assertArrayEquals(new int[] {13, 12, 11}, (int[]) screenField("opponentList"));
      // L, four DOWN presses and R reach the rankings (45), which list 14 boxers in this division;
      // R then returns to 13.
      keys(new int[] {L, GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, R});
      assertEquals("rankings", 45, GameDriver.progress());
      assertEquals(14, ((Integer) screenField("divisionSize")).intValue());
      GameDriver.press(R);
      assertEquals(13, GameDriver.progress());
   }

   @Test
   public void e_theCareerIsTheSameAfterARestart() throws Exception {
      // Distinctive values (3 points, 7 in statsTable[2][0], 2 knockouts) are set just before
      // saving, so the second canvas can be checked for them.
      BoxingScreen.freePoints = 3;
      c().statsTable[2][0] = 7;
      c().wonByKnockout = 2;
      assertTrue(c().saveCareer());
      // A second canvas on the same MIDlet; every assertion below compares it with the shared
      // canvas, field by field.
      BoxingCanvas again = new BoxingCanvas(GameDriver.midlet); // loads the saved career
      assertEquals(c().careerDivision, again.careerDivision);
      assertEquals(c().careerRank, again.careerRank);
      assertEquals(c().careerMoney, again.careerMoney);
      assertEquals(c().careerEarnings, again.careerEarnings);
      assertEquals(c().careerWins, again.careerWins);
      assertEquals(c().careerLosses, again.careerLosses);
      assertEquals(2, again.wonByKnockout);
      assertEquals(c().wonByDecision, again.wonByDecision);
      assertArrayEquals(c().careerStats, again.careerStats);
      assertEquals(7, again.statsTable[2][0]);
      assertEquals(c().opponentBoxer, again.opponentBoxer);
      assertEquals("the boxer's name", c().playerName, again.playerName);
      assertEquals(c().opponentChosen, again.opponentChosen);
      assertTrue(again.careerStarted);
      assertEquals(3, BoxingScreen.freePoints);
      // freePoints is static and shared with later tests, so it is put back to 0.
      BoxingScreen.freePoints = 0;
   }

   @Test
   public void f_aDamagedSaveIsThrownAwayForAFreshCareer() throws Exception {
      // First writes a valid record; the copy read back serves both damaged cases.
      assertTrue(c().saveCareer());
      RecordStore store = RecordStore.openRecordStore("gamedata", false);
      byte[] record = store.getRecord(1);
      store.closeRecordStore();
      // A clone, so record stays whole for the short copy below.
      byte[] rank = (byte[]) record.clone();
      // The rank saved in d, 15, has zero upper bytes, so this makes the stored int 99.
      rank[RANK + 3] = 99; // rank 99: out of range
      save(rank);
      // The failed load gives a fresh career: rank 21, no wins. It also writes that career over
      // the record, so WINS reads 0 there and the next load succeeds.
      assertFalse(c().loadCareer());
      assertFalse("a fresh career", c().careerStarted);
      assertEquals(21, c().careerRank);
      assertEquals(0, c().careerWins);
      assertEquals(0, saved(WINS));
      assertTrue("the fresh career is saved in its place", c().loadCareer());
      // Keeps only the first 150 of the 185 bytes.
      byte[] shortRecord = new byte[150];
      System.arraycopy(record, 0, shortRecord, 0, shortRecord.length);
      save(shortRecord);
      BoxingCanvas again = new BoxingCanvas(GameDriver.midlet);
      assertFalse(again.careerStarted);
      assertEquals(0, again.careerMoney);
      // The keys go to the shared canvas, which holds the fresh career from the failed load.
      // Leaving the rankings therefore opens the stat screen (16) with 135 points, as in a.
      keys(new int[] {R, R}); // the rankings, then Done: the career menu finds no career
      assertEquals("a new career is made", 16, GameDriver.progress());
      assertEquals(135, BoxingScreen.freePoints);
   }
}
