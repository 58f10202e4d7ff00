import javax.microedition.lcdui.Graphics;

/**
 * One boxer in a fight: RaceScreen's "racer". The player's boxer is the controlled one (left,
 * facing +1); the other is the computer, or the training partner in training. Positions are 16.16
 * fixed point (pixels << 16) on the ring RaceScreen gives to the constructor; getBodyX() and
 * distanceTo() are whole pixels. Health is the "speed" gauge (getTopSpeed/getSpeedLevel/
 * getSpeedPeak), stamina the "fuel" gauge (refreshGaugeValue/getFuelLevel/getFuelPeak).
 */
public final class Racer {
   // phases (getPhase)
   private static final int IDLE = 0, STEP = 1, PUNCH = 2, HIT = 3, GUARD = 4, FALL = 5, DOWN = 6, RISE = 7, POSE = 8;
   // Punch rows (the punch table and labels 74..79): 0 jab, 1 cross, 2 left hook, 3 right hook,
   // 4 left uppercut, 5 right uppercut. Keys: 1, 3, 7, 9, 2 or UP, 5 or FIRE.
   private static final int[] PUNCH_KEYS = new int[]{2, 8, 128, 512, 4 | 8192, 32 | 4096};
   private static final int KEYS_IN = 64 | 65536;
   private static final int KEYS_OUT = 16 | 32768;
   private static final int KEYS_GUARD = 256 | 16384;
   // px between the two foot points within which a punch lands
   private static final int[] REACH = new int[]{62, 58, 48, 48, 42, 42};
   // ms from start to end at SPE 50; the punch lands (or misses) half way
   private static final int[] DURATION = new int[]{280, 380, 460, 480, 520, 540};
   private static final int[] DAMAGE = new int[]{14, 22, 33, 36, 39, 42};
   private static final int[] COST = new int[]{20, 28, 36, 36, 44, 44};
   // fighter sprite set and frame per punch row
   private static final int[] PUNCH_SPRITE = new int[]{4, 4, 5, 5, 6, 6};
   // fighter sprite set per phase (punches, heavy hits, the loser and the dazed differ: drawAt)
   private static final int[] PHASE_SPRITE = new int[]{0, 3, 4, 70, 7, 73, 129, 131, 118};
   private static final int GAP = 30;
   private static final int MARGIN = 10;
   private static final int FALL_MS = 700;
   private static final int RISE_MS = 600;
   private static final int DAZE_MS = 1500;
   private static final int AUTO_WALK = 110;
   private static final int STAY_DOWN = -1;
   // Training: a stage done starts lapTimer (3000 ms: RaceScreen shows line 114, then 115); when
   // it has run out, lapDone tells RaceScreen to move on to the next stage
   public boolean lapDone;
   public int lapTimer;
   private final BoxingCanvas owner;
   private RaceScreen listener;
   private Racer rival;
   private final int trackLeft;
   private final int trackRight;
   private int position;
   private int direction;
   private boolean controlled;
   private boolean locked;
   private boolean racing;
   private String name;
   // HEA, STA (0..1000), STR, SPE, RES (0..100)
   private int hea, sta, str, spe, res;
   private int healthTop, health, healthTrail, trailHold, trailAcc;
   private int staminaTop, stamina, staminaCeiling, fuelAcc, regenAcc;
   private int phase;
   private int phaseTime;
   private int clock;
   private int punchRow, punchDur, punchSerial;
   private boolean punchResolved, punchSlow, heavyHit;
   private int reelMs, armorMs, dazeMs, recentHits, lastHitClock, riseMs;
   private boolean walking;
   private int walkTarget;
   private int inputMove, queuedRow, queuedMs;
   private boolean inputGuard;
   private int pose;
   private int sparkX, sparkY;
   private int hitsTaken, hitsTakenFight, roundKnockdowns, knockdowns, roundsStarted;
   private final int[][] table = new int[6][2];
   // the computer
   private int aiTimer, aiMove, aiRange, aiGuardMs, aiSeenSerial;
   private boolean aiCounter;
   // training: what this boxer did since its partner began judging the stage
   private int easeStage, easeTimer;
   private int evMovedIn, evMovedOut, evThrown, evLanded, evBlocked, evStreak, evJabAt;
   private boolean evCombo;

   public Racer(int trackLeft, int trackRight, BoxingCanvas owner) {
      super();
      this.owner = owner;
      this.trackLeft = trackLeft;
      this.trackRight = trackRight;
      this.direction = 1;
      this.name = "";
      this.healthTop = 450;
      this.staminaTop = 300;
      this.resetState();
      this.resetSpeed();
      this.resetFuel();
   }

   // The other boxer; the listener gets startFlash on heavy punches and gives the training stage
   public void setRival(Racer r) { this.rival = r; }
   public Racer getOpponent() { return this.rival; }
   public void setListener(RaceScreen l) { this.listener = l; }
   // true: the player (keys, careerStats in a career fight); false: the computer
   public void setControlled(boolean b) { this.controlled = b; }
   // 1 faces right (the left boxer), -1 faces left and is drawn mirrored
   public void setDirection(int d) { this.direction = d < 0 ? -1 : 1; }

   // Places the boxer at once (16.16) and cancels a walk in progress
   public void setPosition(int x) {
      this.position = x;
      this.walking = false;
   }

   public int getPosition() { return this.position; }

   // The foot point, in whole pixels of the ring
   public int getBodyX() { return this.position + 32768 >> 16; }
   public int distanceTo(Racer r) { return Math.abs(this.getBodyX() - r.getBodyX()); }

   // Walks to x (16.16) at 110 px/s, whatever the lock; setPosition or a step key cancels it
   public void moveBy(int x) {
      this.walkTarget = x;
      this.walking = true;
   }

   public String getName() { return this.name; }

   /**
    * Builds the boxer for this fight. The controlled (left) boxer is the player: in a career fight
    * it is owner.playerName with owner.careerStats, otherwise the roster boxer
    * owner.layoutIndexLeft; the other is the roster boxer owner.layoutIndexRight, ten points
    * stronger (HEA and STA 100 of 1000) in career divisions 2 and 3.
    */
   public void run() {
      int idx = this.controlled ? this.owner.layoutIndexLeft : this.owner.layoutIndexRight;
      if (idx < 0 || idx >= ResourcePack.pointTable.length)
         idx = 0;
      int[] s = new int[5];
      int[] src;
      if (this.controlled && this.owner.isPlayModeFight()) {
         this.name = this.owner.playerName;
         src = this.owner.careerStats;
      } else {
         this.name = ResourcePack.names[idx][1];
         src = ResourcePack.pointTable[idx];
      }
      if (this.name == null)
         this.name = "";
      for(int i = 0; i < 5 && i < src.length; ++i)
         s[i] = src[i];
      if (!this.controlled && this.owner.isPlayModeFight() && (this.owner.careerDivision == 2 || this.owner.careerDivision == 3)) {
         s[0] += 100;
         s[1] += 100;
         s[2] += 10;
         s[3] += 10;
         s[4] += 10;
      }
      this.hea = clamp(s[0], 0, 1000);
      this.sta = clamp(s[1], 0, 1000);
      this.str = clamp(s[2], 0, 100);
      this.spe = clamp(s[3], 0, 100);
      this.res = clamp(s[4], 0, 100);
      this.healthTop = 450 + this.hea;
      this.staminaTop = 300 + this.sta * 7 / 10;
      this.resetSpeed();
      this.resetFuel();
   }

   // A new fight: counts, punch table, knockdowns and training progress are cleared
   public void resetState() {
      this.phase = IDLE;
      this.phaseTime = 0;
      this.clock = 0;
      this.punchResolved = true;
      this.dazeMs = 0;
      this.recentHits = 0;
      this.walking = false;
      this.inputMove = 0;
      this.inputGuard = false;
      this.queuedRow = -1;
      this.armorMs = 0;
      this.pose = 0;
      this.racing = false;
      this.hitsTaken = 0;
      this.hitsTakenFight = 0;
      this.roundKnockdowns = 0;
      this.knockdowns = 0;
      this.roundsStarted = 0;
      for(int i = 0; i < 6; ++i) {
         this.table[i][0] = 0;
         this.table[i][1] = 0;
      }
      this.clearAi();
      this.lapDone = false;
      this.lapTimer = 0;
      this.easeStage = -1;
      this.easeTimer = 0;
      this.clearEvents();
   }

   // Full health
   public void resetSpeed() {
      this.health = this.healthTop;
      this.healthTrail = this.healthTop;
      this.trailHold = 0;
   }

   // Full stamina
   public void resetFuel() {
      this.stamina = this.staminaTop;
      this.staminaCeiling = this.staminaTop;
   }

   // The fight's opening (state 1): standing, not boxing yet
   public void prepareRound() {
      this.standUp();
      this.racing = false;
      this.clearAi();
   }

   /**
    * A round starts. From the second round on, the break gives back 15% of the top health and a
    * quarter of the top stamina ceiling, and stamina is refilled to the ceiling.
    */
   public void startRace() {
      if (this.roundsStarted > 0) {
         this.health = Math.min(this.healthTop, Math.max(this.health, 1) + this.healthTop * 15 / 100);
         this.healthTrail = this.health;
         this.staminaCeiling = Math.min(this.staminaTop, this.staminaCeiling + this.staminaTop / 4);
         this.stamina = this.staminaCeiling;
      }
      ++this.roundsStarted;
      this.hitsTaken = 0;
      this.roundKnockdowns = 0;
      this.standUp();
      this.racing = true;
      this.clearAi();
   }

   // A round ends: punches and guards drop; a boxer still falling at the bell is saved by it
   public void stopRace() {
      if (this.phase == FALL || this.phase == DOWN)
         this.restoreAfterKnockdown();
      this.standUp();
      this.racing = false;
      this.clearAi();
   }

   // While locked nothing is started (no steps, guard or punch); falls, rises and walks go on
   public void setLocked(boolean b) { this.locked = b; }

   // 23: the winner's pose, 24: the loser's
   public void setPose(int p) {
      this.pose = p;
      this.walking = false;
      this.racing = false;
      this.setPhase(POSE);
   }

   /**
    * The player's controls, called every frame of states 2 and 21 with the held key bits: 6/RIGHT
    * steps in, 4/LEFT steps back, 8/DOWN guards while held. A punch key is consumed at once
    * (owner.clearHeldKey), so one press is one punch; the punch is thrown when the boxer is free,
    * if that is within 350 ms of the press (a press during a punch queues the next one).
    */
   public void handleKey(int keys, int action) {
      if (this.locked || !this.racing)
         return;
      if ((keys & KEYS_IN) != 0) {
         this.inputMove = 1;
      } else if ((keys & KEYS_OUT) != 0) {
         this.inputMove = -1;
      } else {
         this.inputMove = 0;
      }
      if (this.inputMove != 0)
         this.walking = false;
      this.inputGuard = (keys & KEYS_GUARD) != 0;
      for(int row = 0; row < 6; ++row) {
         if ((keys & PUNCH_KEYS[row]) != 0) {
            this.owner.clearHeldKey(PUNCH_KEYS[row]);
            this.queuedRow = row;
            this.queuedMs = 350;
            break;
         }
      }
      if (this.queuedRow >= 0 && this.canPunch()) {
         this.startPunch(this.queuedRow, false);
         this.queuedRow = -1;
      }
   }

   public void tick(long ms) {
      int dt = (int)(ms < 0L ? 0L : (ms > 200L ? 200L : ms));
      this.clock += dt;
      if (this.lapTimer > 0) {
         this.lapTimer = Math.max(0, this.lapTimer - dt);
         if (this.lapTimer == 0)
            this.lapDone = true;
      }
      if (this.phase == POSE)
         return;
      this.updateGauges(dt);
      if (this.dazeMs > 0)
         this.dazeMs -= dt;
      if (this.armorMs > 0)
         this.armorMs -= dt;
      if (this.queuedRow >= 0 && (this.queuedMs -= dt) <= 0)
         this.queuedRow = -1;
      this.phaseTime += dt;
      switch (this.phase) {
         case PUNCH:
            if (!this.punchResolved && this.phaseTime >= this.punchDur / 2)
               this.resolvePunch();
            if (this.phase == PUNCH && this.phaseTime >= this.punchDur)
               this.setPhase(IDLE);
            break;
         case HIT:
            if (this.phaseTime >= this.reelMs) {
               this.setPhase(IDLE);
               this.armorMs = 350;
            }
            break;
         case FALL:
            if (this.phaseTime >= FALL_MS)
               this.setPhase(DOWN);
            break;
         case DOWN:
            if (!this.controlled && this.riseMs != STAY_DOWN && this.phaseTime >= this.riseMs)
               this.getUp();
            break;
         case RISE:
            if (this.phaseTime >= RISE_MS)
               this.setPhase(IDLE);
            break;
         default:
            break;
      }
      if (this.isFree()) {
         if (this.walking) {
            this.autoWalk(dt);
         } else if (this.locked || !this.racing) {
            this.setPhase(IDLE);
         } else {
            int move = this.controlled ? this.inputMove : this.aiMove;
            boolean guard = this.controlled ? this.inputGuard : this.aiGuardMs > 0;
            if (guard && this.dazeMs <= 0) {
               this.setPhase(GUARD);
            } else if (move != 0) {
               this.setPhase(STEP);
               this.step(move, dt);
            } else {
               this.setPhase(IDLE);
            }
         }
      }
      this.clampPosition();
      this.inputMove = 0;
      this.inputGuard = false;
   }

   /**
    * The computer, in state 2 (and training from stage 16): closes to its punching range, punches
    * by distance (straights from afar, hooks and uppercuts close in), sometimes guards or reacts to
    * a punch coming with the guard, and backs off to guard when its stamina runs low. Its pace
    * comes from SPE (decisions every 400..1200 ms), its guarding from RES and SPE.
    */
   public void updateSteer(long ms) {
      int dt = (int)ms;
      this.aiTimer -= dt;
      if (this.aiGuardMs > 0)
         this.aiGuardMs -= dt;
      Racer r = this.rival;
      if (r == null || this.locked || !this.racing || this.walking || !this.isFree()) {
         this.aiMove = 0;
         return;
      }
      if (r.phase == FALL || r.phase == DOWN || r.phase == RISE) {
         this.aiMove = 0;
         this.aiGuardMs = 0;
         return;
      }
      int d = this.distanceTo(r);
      if (r.phase == PUNCH && r.punchSerial != this.aiSeenSerial) {
         this.aiSeenSerial = r.punchSerial;
         if (d <= REACH[r.punchRow] + 6 && this.dazeMs <= 0 && BoxingCanvas.randomRange(0, 99) < 20 + this.spe * 3 / 10) {
            this.aiMove = 0;
            this.aiGuardMs = 400 + BoxingCanvas.randomRange(0, 300);
            this.aiTimer = this.aiGuardMs;
            return;
         }
      }
      if (this.aiGuardMs > 0)
         return;
      if (this.aiTimer > 0) {
         if (this.aiMove > 0 && d <= this.aiRange) {
            this.aiMove = 0;
         } else if (this.aiMove < 0 && d >= 100) {
            this.aiMove = 0;
         } else {
            return;
         }
      }
      this.aiMove = 0;
      this.aiTimer = 900 - this.spe * 5 + BoxingCanvas.randomRange(0, 300);
      if (this.stamina < this.staminaTop * 3 / 10) {
         if (d < 80 && BoxingCanvas.randomRange(0, 1) == 0) {
            this.aiMove = -1;
         } else if (d < 70) {
            this.aiGuardMs = 700;
         }
         return;
      }
      if (d > REACH[0] - 2) {
         this.aiMove = 1;
         this.aiRange = 40 + BoxingCanvas.randomRange(0, 16);
         return;
      }
      int roll = BoxingCanvas.randomRange(0, 99);
      int guardChance = 12 + this.res / 5;
      if (this.aiCounter) {
         this.aiCounter = false;
         roll = 99;
      }
      if (roll < guardChance) {
         this.aiGuardMs = 500 + BoxingCanvas.randomRange(0, 400);
      } else if (roll < guardChance + 8) {
         this.aiMove = -1;
         this.aiTimer = 300;
      } else if (roll < guardChance + 20) {
         this.aiTimer = 300;
      } else {
         int row;
         if (d <= REACH[4]) {
            row = BoxingCanvas.randomRange(0, 5);
         } else if (d <= REACH[2]) {
            row = BoxingCanvas.randomRange(0, 3);
         } else {
            row = BoxingCanvas.randomRange(0, 99) < 65 ? 0 : 1;
         }
         if (this.canPunch()) {
            this.startPunch(row, false);
            this.aiTimer += this.punchDur;
         }
      }
   }

   /**
    * The training partner before stage 16: it stands (stages 0, 1), walks in to 36 px to be hit
    * (2..7, 9..12, 14) or to 52 px and throws a slow jab every 2 s (8, 13; 2.5 s in 15), and
    * judges what the player does against listener.getStageIndex(). When the player has done it,
    * lapTimer runs 3000 ms and, once it is back to 0, lapDone is set (tick); nothing is judged
    * meanwhile.
    */
   public void updateEase(long ms) {
      Racer p = this.rival;
      if (p == null || this.listener == null)
         return;
      int stage = this.listener.getStageIndex();
      if (stage >= 16) {
         this.updateSteer(ms);
         return;
      }
      this.aiGuardMs = 0;
      this.aiMove = 0;
      // What the player does while the stage done is shown does not count; what he does from the
      // next stage's first frame on does
      if (this.lapTimer > 0 || this.lapDone) {
         this.easeTimer = 1500;
         p.clearEvents();
         return;
      }
      if (stage != this.easeStage) {
         this.easeStage = stage;
         this.easeTimer = 1500;
      }
      boolean punches = stage == 8 || stage == 13 || stage == 15;
      int d = this.distanceTo(p);
      if (stage >= 2 && this.isFree() && !this.locked && d > (punches ? 52 : 36) + 3)
         this.aiMove = 1;
      if (punches) {
         this.easeTimer -= (int)ms;
         if (this.easeTimer <= 0 && this.canPunch() && d <= REACH[0]) {
            this.startPunch(0, true);
            this.easeTimer = stage == 15 ? 2500 : 2000;
         }
      }
      if (this.judge(stage, p)) {
         this.lapTimer = 3000;
         p.clearEvents();
      }
   }

   // Stage 0 step in, 1 step back, 2..7 throw punch row stage-2, 8 block a punch, 9 land a jab,
   // 10 a cross, 11 a hook, 12 an uppercut, 13 block two punches, 14 land jab then cross within
   // 1 s, 15 land three punches without being hit
   private boolean judge(int stage, Racer p) {
      if (stage <= 1)
         return (stage == 0 ? p.evMovedIn : p.evMovedOut) >= 8 << 16;
      if (stage <= 7)
         return (p.evThrown & 1 << stage - 2) != 0;
      if (stage == 8 || stage == 13)
         return p.evBlocked >= (stage == 8 ? 1 : 2);
      if (stage <= 12)
         return (p.evLanded & new int[]{1, 2, 12, 48}[stage - 9]) != 0;
      return stage == 14 ? p.evCombo : stage == 15 && p.evStreak >= 3;
   }

   private void clearEvents() {
      this.evMovedIn = 0;
      this.evMovedOut = 0;
      this.evThrown = 0;
      this.evLanded = 0;
      this.evBlocked = 0;
      this.evStreak = 0;
      this.evJabAt = -100000;
      this.evCombo = false;
   }

   private void clearAi() {
      this.aiCounter = false;
      this.aiTimer = 0;
      this.aiMove = 0;
      this.aiGuardMs = 0;
      this.aiRange = 48;
   }

   private void standUp() {
      if (this.phase != POSE)
         this.setPhase(IDLE);
      this.punchResolved = true;
      this.dazeMs = 0;
      this.armorMs = 0;
      this.queuedRow = -1;
      this.inputMove = 0;
      this.inputGuard = false;
   }

   private void setPhase(int p) {
      if (this.phase != p) {
         this.phase = p;
         this.phaseTime = 0;
      }
   }

   private boolean isFree() { return this.phase == IDLE || this.phase == STEP || this.phase == GUARD; }
   private boolean canPunch() { return this.racing && !this.locked && this.isFree() && this.stamina > 0; }

   private void startPunch(int row, boolean slow) {
      int dur = DURATION[row] * (130 - this.spe * 6 / 10) / 100;
      if (this.isOverheated())
         dur = dur * 3 / 2;
      if (this.dazeMs > 0)
         dur = dur * 5 / 4;
      if (slow) {
         dur *= 3;
      } else {
         this.stamina = Math.max(0, this.stamina - COST[row]);
      }
      this.punchRow = row;
      this.punchDur = dur;
      this.punchSlow = slow;
      this.punchResolved = false;
      ++this.punchSerial;
      ++this.table[row][1];
      this.evThrown |= 1 << row;
      this.walking = false;
      this.setPhase(PUNCH);
      this.phaseTime = 0;
   }

   // Half way through a punch: it lands, is blocked or misses
   private void resolvePunch() {
      this.punchResolved = true;
      int row = this.punchRow;
      Racer r = this.rival;
      if (r == null || r.phase == FALL || r.phase == DOWN || r.phase == RISE || r.phase == POSE || this.distanceTo(r) > REACH[row]) {
         if (!this.punchSlow)
            this.stamina = Math.max(0, this.stamina - COST[row] / 2);
         return;
      }
      int dmg = DAMAGE[row] * (50 + this.str) / 100 * (140 - r.res * 8 / 10) / 100;
      if (this.isOverheated())
         dmg /= 2;
      if (this.punchSlow)
         dmg = dmg * 3 / 10;
      if (r.phase == GUARD) {
         r.block(dmg / (row >= 4 ? 3 : 5));
         this.punchDur += 200;
         return;
      }
      if (r.dazeMs > 0)
         dmg = dmg * 5 / 4;
      ++this.table[row][0];
      this.evLanded |= 1 << row;
      ++this.evStreak;
      if (row == 0) {
         this.evJabAt = this.clock;
      } else if (row == 1 && this.clock - this.evJabAt <= 1000) {
         this.evCombo = true;
      }
      r.takeHit(row, Math.max(1, dmg));
   }

   // A guarded punch: a little health (never a knockdown) and stamina, and a short push back
   private void block(int chip) {
      this.health = Math.max(1, this.health - chip);
      this.holdTrail();
      this.stamina = Math.max(0, this.stamina - chip);
      ++this.evBlocked;
      this.pushBack(2);
      if (!this.controlled) {
         this.aiGuardMs = 0;
         this.aiTimer = 0;
         this.aiCounter = true;
      }
   }

   private void takeHit(int row, int dmg) {
      boolean heavy = row >= 2;
      ++this.hitsTaken;
      ++this.hitsTakenFight;
      this.evStreak = 0;
      this.health -= dmg;
      this.holdTrail();
      this.staminaCeiling = Math.max(this.staminaTop * 3 / 10, this.staminaCeiling - dmg / 3);
      this.stamina = Math.min(this.stamina, this.staminaCeiling);
      this.sparkX = this.direction * (row >= 4 ? 14 : (heavy ? 8 : 12));
      this.sparkY = row >= 4 ? -52 : (heavy ? -56 : -60);
      this.pushBack(heavy ? 8 : 3);
      if (this.clock - this.lastHitClock < 1500) {
         ++this.recentHits;
      } else {
         this.recentHits = 1;
      }
      this.lastHitClock = this.clock;
      if (this.owner.isPlayModeTraining() && this.health < 1)
         this.health = 1;
      if (this.health <= 0) {
         this.knockDown();
      } else {
         this.heavyHit = heavy;
         // No reel just after one (350 ms), nor when this boxer's own punch is about to land: the
         // two then trade blows
         if (this.armorMs <= 0 && (this.phase != PUNCH || this.punchResolved || this.phaseTime < this.punchDur / 2 - 120)) {
            this.reelMs = heavy ? 380 : (row == 0 ? 140 : 200);
            this.setPhase(HIT);
            this.phaseTime = 0;
            if (heavy && this.health < this.healthTop / 4 || this.recentHits >= 4) {
               this.dazeMs = DAZE_MS;
               this.recentHits = 0;
            }
            if (!this.controlled) {
               this.aiTimer = 0;
               this.aiMove = 0;
               if (BoxingCanvas.randomRange(0, 99) < 25 + this.res / 4) {
                  this.aiGuardMs = this.reelMs + 500 + BoxingCanvas.randomRange(0, 300);
               } else {
                  this.aiCounter = true;
               }
            }
         }
         if (this.listener != null) {
            if (heavy) {
               this.listener.startFlash(row >= 4 ? 6 : 4, 60, 2);
            } else if (this.listener.isOverlayDone()) {
               this.listener.startFlash(0, 60, 0);
            }
         }
      }
      this.owner.playTrack(1, 0);
      if (this.controlled && heavy)
         this.owner.vibrate(100);
   }

   /**
    * Health at zero: the boxer falls (700 ms), then lies still until it rises. The computer's
    * count: it rises after 2500 + 2500 per earlier knockdown of the fight + 30 per punch taken in
    * the fight (at most 2500) + 0..1000 random - 5 x RES ms; it stays down at its third knockdown
    * of the fight unless that is its third of the round (which is a technical knockout).
    */
   private void knockDown() {
      this.health = 0;
      ++this.knockdowns;
      ++this.roundKnockdowns;
      this.dazeMs = 0;
      this.walking = false;
      this.clearAi();
      this.setPhase(FALL);
      if (this.roundKnockdowns >= 3) {
         this.riseMs = 4000;
      } else if (this.knockdowns >= 3) {
         this.riseMs = STAY_DOWN;
      } else {
         this.riseMs = 2500 + 2500 * (this.knockdowns - 1) + Math.min(2500, this.hitsTakenFight * 30) + BoxingCanvas.randomRange(0, 1000) - this.res * 5;
      }
      if (this.listener != null)
         this.listener.startFlash(8, 80, 2);
      if (this.controlled)
         this.owner.vibrate(300);
   }

   private void getUp() {
      this.restoreAfterKnockdown();
      this.setPhase(RISE);
   }

   // Back up from a knockdown: 60% of the top health, 15 points less per earlier knockdown (at least 20%)
   private void restoreAfterKnockdown() {
      int pct = Math.max(20, 60 - 15 * (this.knockdowns - 1));
      this.health = Math.max(1, this.healthTop * pct / 100);
      this.healthTrail = Math.max(this.healthTrail, this.health);
      this.stamina = Math.max(this.stamina, this.staminaCeiling / 2);
   }

   private void holdTrail() {
      this.trailHold = 400;
      if (this.healthTrail < this.health)
         this.healthTrail = this.health;
   }

   // Stamina comes back (40 + STA/10 a second, half while punching) up to its ceiling; the health
   // trail waits 400 ms and then falls to the health at 150 a second.
   private void updateGauges(int dt) {
      if (this.healthTrail > this.health) {
         if (this.trailHold > 0) {
            this.trailHold -= dt;
         } else {
            this.trailAcc += 150 * dt;
            this.healthTrail -= this.trailAcc / 1000;
            this.trailAcc %= 1000;
            if (this.healthTrail < this.health)
               this.healthTrail = this.health;
         }
      } else {
         this.healthTrail = this.health;
      }
      if (this.phase != FALL && this.phase != DOWN) {
         int rate = 40 + this.sta / 10;
         if (this.phase == PUNCH)
            rate >>= 1;
         this.fuelAcc += rate * dt;
         int add = this.fuelAcc / 1000;
         this.fuelAcc -= add * 1000;
         if (this.stamina < this.staminaCeiling)
            this.stamina = Math.min(this.staminaCeiling, this.stamina + add);
         if (this.owner.isPlayModeTraining() && this.health < this.healthTop) {
            this.regenAcc += 40 * dt;
            this.health = Math.min(this.healthTop, this.health + this.regenAcc / 1000);
            this.regenAcc %= 1000;
         }
      }
   }

   // One frame of stepping in (move > 0) or back (move < 0) at 50 + SPE/2 px a second, half when dazed
   private void step(int move, int dt) {
      int speed = 50 + this.spe / 2;
      if (this.dazeMs > 0)
         speed >>= 1;
      int before = this.position;
      this.position += (int)(((long)speed * dt << 16) / 1000L) * move * this.direction;
      this.clampPosition();
      int moved = (this.position - before) * this.direction;
      if (moved > 0) {
         this.evMovedIn += moved;
      } else {
         this.evMovedOut -= moved;
      }
   }

   private void autoWalk(int dt) {
      int delta = (int)(((long)AUTO_WALK * dt << 16) / 1000L);
      int diff = this.walkTarget - this.position;
      this.setPhase(STEP);
      if (Math.abs(diff) <= delta) {
         this.position = this.walkTarget;
         this.walking = false;
         this.setPhase(IDLE);
      } else {
         this.position += diff > 0 ? delta : -delta;
      }
      int before = this.position;
      this.clampPosition();
      if (this.position != before)
         this.walking = false;
   }

   private void pushBack(int px) {
      this.position -= this.direction * (px << 16);
      this.clampPosition();
   }

   // Keeps the boxer inside the ropes (10 px in) and at least 30 px from the other boxer
   private void clampPosition() {
      int lo = this.trackLeft + (MARGIN << 16);
      int hi = this.trackRight - (MARGIN << 16);
      if (this.rival != null) {
         if (this.direction > 0) {
            hi = Math.min(hi, this.rival.position - (GAP << 16));
         } else {
            lo = Math.max(lo, this.rival.position + (GAP << 16));
         }
      }
      if (this.position > hi)
         this.position = hi;
      if (this.position < lo)
         this.position = lo;
   }

   private static int clamp(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }

   // Health gauge: top (450 + HEA, never 0), now, and the trail that falls back to it after damage
   public int getTopSpeed() { return this.healthTop; }
   public int getSpeedLevel() { return this.health; }
   public int getSpeedPeak() { return this.healthTrail; }

   // Stamina gauge: top (300 + STA * 0.7, never 0), now, and the ceiling it comes back up to
   // (lowered by punches taken, raised again between rounds)
   public int refreshGaugeValue() { return this.staminaTop; }
   public int getFuelLevel() { return this.stamina; }
   public int getFuelPeak() { return this.staminaCeiling; }

   // Stamina under a fifth of its top: punches come 1.5 times slower and do half damage
   public boolean isOverheated() { return this.stamina < this.staminaTop / 5; }
   // No stamina left: no punch can be thrown until some comes back
   public boolean isExhausted() { return this.stamina <= 0; }

   // Reeling from a punch (200 ms, 140 for a jab, 380 for a hook or an uppercut)
   public boolean isWaiting() { return this.phase == HIT; }
   // Dazed (1500 ms): after the fourth punch taken within 1.5 s of each other, or a heavy one
   // under a quarter of the health; no guard, slower steps and punches, 25% more damage taken
   public boolean isHighlighted() { return this.dazeMs > 0 && this.phase != FALL && this.phase != DOWN && this.phase != POSE; }
   // Where the last punch struck, from the foot point (the hit spark)
   public int getSpriteOffsetX() { return this.sparkX; }
   public int getSpriteOffsetY() { return this.sparkY; }

   // Draw order: a punching boxer is leading; a reeling or guarding one trailing (phase 4 = guard)
   public boolean isLeading() { return this.phase == PUNCH; }
   public boolean isTrailing() { return this.phase == HIT || this.phase == GUARD; }
   public int getPhase() { return this.phase; }

   // Knocked down: falling (700 ms), then lying still until it rises
   public boolean isCrashed() { return this.phase == FALL; }
   public boolean isFinished() { return this.phase == FALL || this.phase == DOWN; }
   public boolean isStopped() { return this.phase == DOWN; }

   // RaceScreen: the player's cursor reached the target; true gets a fallen boxer up
   public void setStopped(boolean b) {
      if (b && (this.phase == FALL || this.phase == DOWN))
         this.getUp();
   }

   // How hard the get-up cursor pulls back (16.16): 0.2 per knockdown of the fight, at most 0.8
   public int getDistance() { return Math.min(52428, 13107 * this.knockdowns); }
   // A technical knockout: three knockdowns in this round
   public boolean canChallenge() { return this.roundKnockdowns >= 3; }
   // Punches landed on this boxer this round (blocked ones do not count)
   public int getHitsTaken() { return this.hitsTaken; }
   // Knockdowns this boxer took in this fight
   public int getSlotCount() { return this.knockdowns; }

   // col 0 landed, 1 thrown, 3 missed, 4 percent landed, 5 percent missed (others -1)
   public int getStat(int row, int col) {
      int landed = this.table[row][0];
      int thrown = this.table[row][1];
      if (col == 0 || col == 1)
         return col == 0 ? landed : thrown;
      if (col == 3)
         return thrown - landed;
      if (col == 4 || col == 5)
         return thrown == 0 ? 0 : (col == 4 ? landed : thrown - landed) * 100 / thrown;
      return -1;
   }

   // Copies the punch table ([row][0] landed, [row][1] thrown) into t
   public void setLayoutTable(int[][] t) {
      for(int i = 0; i < 6 && i < t.length; ++i) {
         t[i][0] = this.table[i][0];
         t[i][1] = this.table[i][1];
      }
   }

   /**
    * The pose at the foot point (x, y), mirrored for the boxer facing left: 0 standing (72 dazed
    * or out of breath), 3 stepping, 4/5/6 straights/hooks/uppercuts (frame 0 left hand, 1 right),
    * 7 guard, 70/71 hit light/heavy, 73 falling, 129 down, 131 rising, 118/119 winner/loser.
    */
   public void drawAt(Graphics g, int x, int y) {
      int id = PHASE_SPRITE[this.phase];
      int frame = 0;
      if (this.phase == PUNCH) {
         id = PUNCH_SPRITE[this.punchRow];
         frame = this.punchRow & 1;
      } else if (this.phase == HIT && this.heavyHit) {
         id = 71;
      } else if (this.phase == POSE && this.pose == 24) {
         id = 119;
      } else if (this.phase == IDLE && (this.dazeMs > 0 || this.isOverheated())) {
         id = 72;
      }
      this.owner.spriteSheet.drawSprite(g, id, frame, x, y, false, this.direction < 0);
   }

   // Sprite 130 under the boxer (RaceScreen draws both shadows while one boxer falls)
   public void drawShadow(Graphics g, int x, int y) {
      this.owner.spriteSheet.drawSprite(g, 130, 0, x, y, false, this.direction < 0);
   }
}
