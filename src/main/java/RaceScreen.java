/*
 * Runs one two-fighter match screen built on two Racer objects. Loading happens in paired passes,
 * one with the player's layout and one with the opponent's. After that, a numbered state machine
 * drives the match: handleAction stores the new code in super.progress and runs that state's entry
 * step, tick advances the animations, the round clock, the sliding banner, the per-state update
 * and the spring camera, and paint draws the scene, HUD and overlays for the current code. The
 * player's racer receives keys through moveTo, and the other racer is steered in states 2 and 21.
 * Round and fight results update career counters on owner and a points total held by AudioManager.
 * onEnter must finish loading before tick does any work, because tick returns at once while either
 * racer is null.
 */
import javax.microedition.lcdui.Graphics;

public final class RaceScreen extends GameTask
  implements Runnable
{
  /**
   * Incremented once per resetSession; being static, it keeps counting across RaceScreen
   * instances.
   */
  public static int restartCount = 0;
  public static int roundCount = 0;
  /**
   * Placed into the third field of the 1056–1059 records in the fight-mode player layout built by
   * getLayoutFor.
   */
  public static int initialStage = 2;
  /**
   * Placed into the third field of the 1071 and 1072 records in the same fight-mode player layout.
   */
  public static int maxStage = 6;
  private final byte laneCount = 3;
  /**
   * Read from owner.opponentRank() on every loadAll. lapIndex is compared with totalRounds - 1 to
   * detect the last round, and enterRest uses it for the decision threshold.
   */
  private static byte totalRounds;
  /**
   * Matches the 180000 literal that resumeRace loads into remainingTimeMs at the start of each
   * round.
   */
  private final int roundDurationMs = 180000;
  /**
   * Matches the 11000 ms that updateOvertake waits before declaring the finished racer beaten.
   */
  private final int bonusTimeMs = 11000;
  private final short spawnDelayMs = 700;
  private final short warmupDelayMs = 1500;
  /**
   * These state fields mirror the literal codes used by handleAction and by the switches in tick,
   * paint and moveTo, which compare against the literals themselves.
   */
  private final byte stateStart = 1;
  private final byte stateReady = 2;
  private final byte stateRace = 3;
  private final byte stateOvertake = 4;
  private final byte stateSprint = 5;
  private final byte stateBonus = 6;
  private final byte stateShop = 10;
  private final byte stateSummary = 12;
  private final byte stateMenu = 13;
  private final byte stateRest = 15;
  private final byte stateRestart = 19;
  private final byte stateHelp = 20;
  private final byte stateRetry = 21;
  private final byte stateGameOver = 22;
  private final byte stateSave = 23;
  private final byte stateExit = 24;
  // states in which losing focus does not leave the round
  public static final int[] PASSIVE_STATES = { 14, 17, 18 };
  /**
   * Static text id that drawTopHud prints in training. updateGameOver and updateRetry set it just
   * before they request a measured redraw.
   */
  private static int currentMessageId = 0;
  /**
   * Indexed by stageIndex in updateGameOver and updateRetry. With 17 entries, stageIndex must stay
   * in the range 0 to 16.
   */
  public final short[] messageIds = { 113, 95, 97, 96, 98, 102, 104, 103, 105, 99, 100, 106, 107, 108, 110, 111, 112 };
  private final short idleTimeoutMs = 2000;
  private final short shortDelayMs = 750;
  private final short midDelayMs = 2250;
  private final short pulseMs = 1000;
  private final short hintDelayMs = 2000;
  private final short promptDelayMs = 2000;
  private final short frameDelayMs = 120;
  private final byte laneLeft = 0;
  private final byte laneCenter = 1;
  private final byte laneRight = 2;
  private final byte gearLow = 0;
  private final byte gearMid = 1;
  private final byte gearHigh = 2;
  private final byte defaultSpeed = 2;
  private final byte maxSpeed = 10;
  private final byte startLane = 2;
  private final short trackWidth = 248;
  private final short turnAccel = 426;
  private final short dampingFactor = 16384;
  private final short barHeight = 62;
  private final short offsetX = 0;
  private final short finishLine = 110;
  private final short rowSpacing = 7;
  private final short gaugeLength = 66;
  private final short spriteOffsetX = 4;
  private final short spriteOffsetY = 14;
  private final short marginSmall = 2;
  private final short originX = 0;
  private final short centerX = 110;
  private final short gaugeTopY = 33;
  private final short sideMargin = 4;
  private final short gaugeWidth = 66;
  private final int colorBlue = 2772479;
  private final int colorBlueDark = 1452165;
  private final int colorRed = 16651264;
  private final int colorRedDark = 9246477;
  private final int colorYellowDim = 16305701;
  private final int colorYellowDark = 8810012;
  private final int colorYellowBright = 16777130;
  private final int colorBlack = 0;
  private final short hudX = 74;
  private final short hudY = 15;
  private final short hudPad = 25;
  private final short hudRowHeight = 17;
  private final short hudBarWidth = 98;
  private final short hudTextY = 18;
  private final int colorBorder = 15765006;
  private final int colorBorderInner = 16763674;
  private final byte hudBaseline = 30;
  private final byte hudMargin = 8;
  private final short maxTimeCap = 15000;
  /**
   * 5.0 in 16.16, so drawRail scrolls the rail strip five times as far as the camera moves.
   */
  private final int railScrollFactor = 327680;
  /**
   * One third in 16.16 fixed point, since 65536 / 3 is 21845 after truncation.
   */
  private final int oneThird = 21845;
  // 16.16 fixed-point multiply
  private static final int mulFixed(int paramInt1, int paramInt2)
  {
    // The product is formed in a long so that two 16.16 values cannot overflow before the shift.
    // Example: 2.0 (131072) times 1.5 (98304) gives 12884901888, and shifting right by 16 gives
    // 196608, which is 3.0.
    return (int)((long)paramInt1 * paramInt2 >> 16);
  }
  // 16.16 fixed-point divide
  private static final int divFixed(int paramInt1, int paramInt2)
  {
    // The numerator is shifted inside a long to keep its high bits. Example from loadAll: 248.0
    // (16252928) divided by 20.0 (1310720) gives 812646, about 12.4. A zero divisor throws
    // ArithmeticException.
    return (int)(((long)paramInt1 << 16) / paramInt2);
  }
  /**
   * Text ids for the six row labels in drawResultsScreen. Row i here lines up with
   * playerLane.getStat(i, ...).
   */
  private final short[] menuTextIds = { 74, 75, 76, 77, 78, 79 };
  private final byte resetIndex = 0;
  /**
   * Zero-based round number. drawLapCounter shows it plus one, and updateBonus advances it between
   * rounds.
   */
  private byte lapIndex;
  /**
   * Round clock in milliseconds. checkTimeout lowers it by three times the tick length, resumeRace
   * refills it, and formatTime shows it.
   */
  private long remainingTimeMs;
  /**
   * Rounds credited to the player. prepareResults adds one when the player took no more hits, and
   * updateOvertake adds one when the opponent is beaten while finished.
   */
  private byte overtakeCount;
  private int lastPhase;
  /**
   * handleAction sets nextState and transitioning before running an entry step and clears
   * transitioning afterwards. update() uses the pair to force the pending state when it sees the
   * flag still set.
   */
  private int nextState;
  private boolean transitioning;
  private boolean bonusPending;
  private boolean resultsShown;
  /**
   * Index into messageIds. resetToStart sets it to 0 and updateRetry advances it each time the
   * opponent's lapDone flag is raised.
   */
  private int stageIndex;
  /**
   * Sequencer for updateRetry. The stage line is followed by phase 1, message 114 by phase 2 and
   * message 115 by phase 0; phase 3 restarts with the stage line.
   */
  private int phaseIndex;
  private final boolean isEnabled = true;
  private boolean isFrozen;
  private short scoreStart;
  private short scoreMin;
  private boolean musicOn;
  private int bonusStep;
  private boolean paused;
  private boolean ended;
  private SpriteSheet sceneRenderer;
  /**
   * The player-controlled racer. It starts at leftRacerPos facing +1 and receives keys through
   * handleKeyRace.
   */
  private Racer playerLane;
  private Racer rightRacer;
  /**
   * The racer whose isFinished() is true, set in tick with the player checked first. It is cleared
   * when play resumes or a timeout ends the round; while it equals playerLane in states 4 and 5,
   * paint shows the aim-cursor frame.
   */
  private Racer leader;
  /**
   * Winner of the fight. It is set by updateReady, updateOvertake or the decision in enterRest,
   * and enterRest also poses it.
   */
  private Racer winnerRacer;
  /**
   * The racer whose canChallenge() turned true in updateReady. drawResultBanner uses it to pick
   * the outcome text.
   */
  private Racer challengerRacer;
  private SpriteAnimation effectPlayer;
  private SpriteAnimation resultPlayer;
  private SpriteAnimation countdownPlayer;
  private SpriteAnimation overlaySprite;
  /**
   * Menu item and screen id handed to owner.enterScreen by applyPendingScreen. For pendingScreen,
   * -1 means no screen is queued.
   */
  private int pendingMenuItem;
  private int pendingScreen;
  /**
   * Camera centre in 16.16 world pixels. updateCameraPosition moves it toward cameraTarget with a
   * damped spring and keeps it inside cameraMinX to cameraMaxX - 1.
   */
  private int cameraX;
  private int cameraTarget;
  private int cameraVelocity;
  /**
   * Left edge of the view in whole pixels. The track sprite and every racer's screen x subtract
   * it.
   */
  public int cameraOffsetX;
  /**
   * Half a screen in from each end of the track sprite, so the view never shows past either end.
   */
  private int cameraMinX;
  private int cameraMaxX;
  /**
   * Always 0 in this class, so when the racers are far apart updateCameraTarget follows
   * playerLane.
   */
  private int followSide = 0;
  /**
   * Left and right ends of the 248-pixel track in 16.16, centred within the width of sprite 116.
   */
  private int trackLeft;
  private int trackRight;
  /**
   * Start positions in 16.16, a quarter and three quarters of the way along the track.
   */
  private int leftRacerPos;
  private int rightRacerPos;
  private int topHudY;
  private int bottomHudY;
  private int topHudBottom;
  private int racerY;
  /**
   * Banner y in 16.16. It is drawn only while above bannerMaxY (the screen bottom) and slides no
   * higher than bannerMinY (33 px above the bottom).
   */
  private int bannerY;
  private int bannerVelocity;
  private int bannerMinY;
  private int bannerMaxY;
  /**
   * remainingTimeMs at the last syncTimeAnchor. The banner slides back down once the clock is 4000
   * below this value.
   */
  private long lastRestoreMs;
  private SpriteAnimation startBanner;
  /**
   * Box in 16.16 that the aim cursor is clamped to, inset by half the cursor sprite so the sprite
   * stays between the HUDs.
   */
  private int boundLeft;
  private int boundRight;
  private int boundTop;
  private int boundBottom;
  /**
   * Centre of the aim box, where the target sprite 128 is drawn. aimRange holds the squared 16.16
   * distance from this centre to a corner.
   */
  private int aimTargetX;
  private int aimTargetY;
  private int aimRange;
  private boolean needsFullRedraw;
  private boolean needsPanelRedraw;
  private boolean needsHudRedraw;
  private int aimPosX;
  private int aimPosY;
  private int inputDx;
  private int inputDy;
  private int inputMode;
  /**
   * Gauge scale factors fixed at load time so that a racer's top speed or full gauge value maps to
   * the 66-pixel bar.
   */
  private int leftSpeedScale;
  private int rightSpeedScale;
  private int leftGaugeScale;
  private int rightGaugeScale;
  /**
   * Counts paints. Its low two bits choose which single gauge drawBottomHud refreshes on a partial
   * redraw.
   */
  private long frameCounter;
  /**
   * Palette indices from getTargetPosition. drawLeftRacer and drawRightRacer pass them to
   * setPalette before drawing.
   */
  private int leftIndicator;
  private int rightIndicator;
  /**
   * Screen-shake state. updateFlash sets flashOffset to ±flashLevel on alternate ticks, and the
   * track and rail are drawn shifted by that offset.
   */
  private boolean overlayVisible;
  private int blinkSign;
  private int flashLevel;
  private int flashOffset;
  private int flashTimer;
  private int flashPeriod;
  private int flashStep;
  private final int screenCenterX;
  private final int scrollMarginPx;
  /**
   * Text shown under the result banner. It is rebuilt by resetSession, and drawResultBanner
   * appends the points change to it.
   */
  public String scoreLabel;
  /**
   * Each table is a run of five-int records handed to SpriteSheet.setLayout. The numeric suffix
   * is the index getLayoutFor uses for owner.layoutIndexLeft and layoutIndexRight.
   */
  public static final int[] LAYOUT_6 = { 1056, 4, 0, 1, 0, 1057, 4, 0, 1, 0, 1058, 4, 0, 1, 0, 1059, 4, 0, 1, 0, 1071, 4, 0, 0, 0, 1072, 4, 0, 0, 0, 1009, 4, 10, 2, 0, 1010, 4, 10, 2, 0, 1011, 4, 10, 2, 0, 1012, 4, 10, 2, 0, 1013, 4, 10, 2, 0, 1076, 4, 10, 2, 0, 1077, 4, 10, 2, 0, 1078, 4, 10, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_0 = { 1056, 4, 1, 1, 0, 1057, 4, 1, 1, 0, 1058, 4, 1, 1, 0, 1059, 4, 1, 1, 0, 1071, 4, 5, 0, 0, 1072, 4, 5, 0, 0, 1009, 4, 11, 2, 0, 1010, 4, 11, 2, 0, 1011, 4, 11, 2, 0, 1012, 4, 11, 2, 0, 1013, 4, 11, 2, 0, 1076, 4, 11, 2, 0, 1077, 4, 11, 2, 0, 1078, 4, 11, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_4 = { 1056, 4, 2, 1, 0, 1057, 4, 2, 1, 0, 1058, 4, 2, 1, 0, 1059, 4, 2, 1, 0, 1071, 4, 2, 0, 0, 1072, 4, 2, 0, 0, 1009, 4, 6, 2, 0, 1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1076, 4, 6, 2, 0, 1077, 4, 6, 2, 0, 1078, 4, 6, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_8 = { 1056, 4, 5, 1, 0, 1057, 4, 5, 1, 0, 1058, 4, 5, 1, 0, 1059, 4, 5, 1, 0, 1071, 4, 0, 0, 0, 1072, 4, 0, 0, 0, 1009, 4, 3, 2, 0, 1010, 4, 3, 2, 0, 1011, 4, 3, 2, 0, 1012, 4, 3, 2, 0, 1013, 4, 3, 2, 0, 1076, 4, 3, 2, 0, 1077, 4, 3, 2, 0, 1078, 4, 3, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_9 = { 1056, 4, 4, 1, 0, 1057, 4, 4, 1, 0, 1058, 4, 4, 1, 0, 1059, 4, 4, 1, 0, 1071, 4, 4, 0, 0, 1072, 4, 4, 0, 0, 1009, 4, 8, 2, 0, 1010, 4, 8, 2, 0, 1011, 4, 8, 2, 0, 1012, 4, 8, 2, 0, 1013, 4, 8, 2, 0, 1076, 4, 8, 2, 0, 1077, 4, 8, 2, 0, 1078, 4, 8, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_1 = { 1056, 4, 3, 1, 0, 1057, 4, 3, 1, 0, 1058, 4, 3, 1, 0, 1059, 4, 3, 1, 0, 1071, 4, 0, 0, 0, 1072, 4, 0, 0, 0, 1009, 4, 7, 2, 0, 1010, 4, 7, 2, 0, 1011, 4, 7, 2, 0, 1012, 4, 7, 2, 0, 1013, 4, 7, 2, 0, 1076, 4, 7, 2, 0, 1077, 4, 7, 2, 0, 1078, 4, 7, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_2 = { 1056, 4, 0, 1, 0, 1057, 4, 0, 1, 0, 1058, 4, 0, 1, 0, 1059, 4, 0, 1, 0, 1071, 4, 6, 0, 0, 1072, 4, 6, 0, 0, 1009, 4, 2, 2, 0, 1010, 4, 2, 2, 0, 1011, 4, 2, 2, 0, 1012, 4, 2, 2, 0, 1013, 4, 2, 2, 0, 1076, 4, 2, 2, 0, 1077, 4, 2, 2, 0, 1078, 4, 2, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_5 = { 1056, 4, 3, 1, 0, 1057, 4, 3, 1, 0, 1058, 4, 3, 1, 0, 1059, 4, 3, 1, 0, 1071, 4, 6, 0, 0, 1072, 4, 6, 0, 0, 1009, 4, 9, 2, 0, 1010, 4, 9, 2, 0, 1011, 4, 9, 2, 0, 1012, 4, 9, 2, 0, 1013, 4, 9, 2, 0, 1076, 4, 9, 2, 0, 1077, 4, 9, 2, 0, 1078, 4, 9, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_7 = { 1056, 4, 3, 1, 0, 1057, 4, 3, 1, 0, 1058, 4, 3, 1, 0, 1059, 4, 3, 1, 0, 1071, 4, 4, 0, 0, 1072, 4, 4, 0, 0, 1009, 4, 4, 2, 0, 1010, 4, 4, 2, 0, 1011, 4, 4, 2, 0, 1012, 4, 4, 2, 0, 1013, 4, 4, 2, 0, 1076, 4, 4, 2, 0, 1077, 4, 4, 2, 0, 1078, 4, 4, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_3 = { 1056, 4, 5, 1, 0, 1057, 4, 5, 1, 0, 1058, 4, 5, 1, 0, 1059, 4, 5, 1, 0, 1071, 4, 5, 0, 0, 1072, 4, 5, 0, 0, 1009, 4, 1, 2, 0, 1010, 4, 1, 2, 0, 1011, 4, 1, 2, 0, 1012, 4, 1, 2, 0, 1013, 4, 1, 2, 0, 1076, 4, 1, 2, 0, 1077, 4, 1, 2, 0, 1078, 4, 1, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_10 = { 1056, 4, 4, 1, 0, 1057, 4, 4, 1, 0, 1058, 4, 4, 1, 0, 1059, 4, 4, 1, 0, 1071, 4, 3, 0, 0, 1072, 4, 3, 0, 0, 1009, 4, 6, 2, 0, 1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1076, 4, 6, 2, 0, 1077, 4, 6, 2, 0, 1078, 4, 6, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_11 = { 1056, 4, 5, 1, 0, 1057, 4, 5, 1, 0, 1058, 4, 5, 1, 0, 1059, 4, 5, 1, 0, 1071, 4, 4, 0, 0, 1072, 4, 4, 0, 0, 1009, 4, 6, 2, 0, 1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1076, 4, 6, 2, 0, 1077, 4, 6, 2, 0, 1078, 4, 6, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_12 = { 1056, 4, 3, 1, 0, 1057, 4, 3, 1, 0, 1058, 4, 3, 1, 0, 1059, 4, 3, 1, 0, 1071, 4, 5, 0, 0, 1072, 4, 5, 0, 0, 1009, 4, 1, 2, 0, 1010, 4, 1, 2, 0, 1011, 4, 1, 2, 0, 1012, 4, 1, 2, 0, 1013, 4, 1, 2, 0, 1076, 4, 1, 2, 0, 1077, 4, 1, 2, 0, 1078, 4, 1, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_13 = { 1056, 4, 2, 1, 0, 1057, 4, 2, 1, 0, 1058, 4, 2, 1, 0, 1059, 4, 2, 1, 0, 1071, 4, 0, 0, 0, 1072, 4, 0, 0, 0, 1009, 4, 8, 2, 0, 1010, 4, 8, 2, 0, 1011, 4, 8, 2, 0, 1012, 4, 8, 2, 0, 1013, 4, 8, 2, 0, 1076, 4, 8, 2, 0, 1077, 4, 8, 2, 0, 1078, 4, 8, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_14 = { 1056, 4, 4, 1, 0, 1057, 4, 4, 1, 0, 1058, 4, 4, 1, 0, 1059, 4, 4, 1, 0, 1071, 4, 4, 0, 0, 1072, 4, 4, 0, 0, 1009, 4, 11, 2, 0, 1010, 4, 11, 2, 0, 1011, 4, 11, 2, 0, 1012, 4, 11, 2, 0, 1013, 4, 11, 2, 0, 1076, 4, 11, 2, 0, 1077, 4, 11, 2, 0, 1078, 4, 11, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_15 = { 1056, 4, 2, 1, 0, 1057, 4, 2, 1, 0, 1058, 4, 2, 1, 0, 1059, 4, 2, 1, 0, 1071, 4, 3, 0, 0, 1072, 4, 3, 0, 0, 1009, 4, 6, 2, 0, 1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1076, 4, 6, 2, 0, 1077, 4, 6, 2, 0, 1078, 4, 6, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_16 = { 1056, 4, 3, 1, 0, 1057, 4, 3, 1, 0, 1058, 4, 3, 1, 0, 1059, 4, 3, 1, 0, 1071, 4, 2, 0, 0, 1072, 4, 2, 0, 0, 1009, 4, 6, 2, 0, 1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1076, 4, 6, 2, 0, 1077, 4, 6, 2, 0, 1078, 4, 6, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_17 = { 1056, 4, 4, 1, 0, 1057, 4, 4, 1, 0, 1058, 4, 4, 1, 0, 1059, 4, 4, 1, 0, 1071, 4, 6, 0, 0, 1072, 4, 6, 0, 0, 1009, 4, 1, 2, 0, 1010, 4, 1, 2, 0, 1011, 4, 1, 2, 0, 1012, 4, 1, 2, 0, 1013, 4, 1, 2, 0, 1076, 4, 1, 2, 0, 1077, 4, 1, 2, 0, 1078, 4, 1, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_18 = { 1056, 4, 1, 1, 0, 1057, 4, 1, 1, 0, 1058, 4, 1, 1, 0, 1059, 4, 1, 1, 0, 1071, 4, 5, 0, 0, 1072, 4, 5, 0, 0, 1009, 4, 8, 2, 0, 1010, 4, 8, 2, 0, 1011, 4, 8, 2, 0, 1012, 4, 8, 2, 0, 1013, 4, 8, 2, 0, 1076, 4, 8, 2, 0, 1077, 4, 8, 2, 0, 1078, 4, 8, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_19 = { 1056, 4, 5, 1, 0, 1057, 4, 5, 1, 0, 1058, 4, 5, 1, 0, 1059, 4, 5, 1, 0, 1071, 4, 3, 0, 0, 1072, 4, 3, 0, 0, 1009, 4, 11, 2, 0, 1010, 4, 11, 2, 0, 1011, 4, 11, 2, 0, 1012, 4, 11, 2, 0, 1013, 4, 11, 2, 0, 1076, 4, 11, 2, 0, 1077, 4, 11, 2, 0, 1078, 4, 11, 2, 0, 1060, 0, 0, 0, 0 };
  public static final int[] LAYOUT_CUSTOM_DEFAULT = { 1056, 4, 2, 1, 0, 1057, 4, 2, 1, 0, 1058, 4, 2, 1, 0, 1059, 4, 2, 1, 0, 1071, 4, 6, 0, 0, 1072, 4, 6, 0, 0, 1009, 4, 5, 2, 0, 1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1076, 4, 5, 2, 0, 1077, 4, 5, 2, 0, 1078, 4, 5, 2, 0, 1061, 0, 0, 0, 0 };
  public static final int[] LAYOUT_TRAINING_PLAYER = { 1056, 4, 2, 1, 0, 1057, 4, 2, 1, 0, 1058, 4, 2, 1, 0, 1059, 4, 2, 1, 0, 1071, 4, 6, 0, 0, 1072, 4, 6, 0, 0, 1009, 4, 5, 2, 0, 1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1076, 4, 5, 2, 0, 1077, 4, 5, 2, 0, 1078, 4, 5, 2, 0, 1050, 0, 0, 0, 0 };
  public static final int[] LAYOUT_TRAINING_OPPONENT = { 1056, 4, 0, 1, 0, 1057, 4, 0, 1, 0, 1058, 4, 0, 1, 0, 1059, 4, 0, 1, 0, 1071, 4, 2, 0, 0, 1072, 4, 2, 0, 0, 1009, 4, 5, 2, 0, 1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1076, 4, 5, 2, 0, 1077, 4, 5, 2, 0, 1078, 4, 5, 2, 0, 1050, 4, 1, 3, 0 };
  /**
   * Passing -1 for pendingMenuItem and pendingScreen means nothing is queued. The racers and
   * sprites are created later by onEnter through loadAll, not here.
   */
  public RaceScreen(BoxingCanvas paramBoxingCanvas, SpriteSheet paramSceneRenderer)
  {
    super(paramBoxingCanvas);
    System.gc();
    this.sceneRenderer = paramSceneRenderer;
    this.pendingMenuItem = -1;
    this.pendingScreen = -1;
    this.scoreStart = 0;
    this.scoreMin = 0;
    this.musicOn = true;
    this.bonusStep = 0;
    this.paused = false;
    this.ended = false;
    this.isFrozen = false;
    this.lastPhase = -1;
    this.transitioning = false;
    this.bonusPending = false;
    this.resultsShown = false;
    // Half the canvas width, fixed for the life of the screen.
    this.screenCenterX = paramBoxingCanvas.getWidth() >> 1;
    this.scrollMarginPx = 20;
    System.gc();
    BoxingScreen.bonusPending = true;
  }
  /**
   * Runs one load pass: it sets the copy flag, installs the layout, loads one resource id, then
   * resets the flag and finishes and flushes the load. loadAll passes false with the player's
   * layout and true with the opponent's. Each pass adds 2 to the loading progress in super.stage.
   */
  private void applyLayoutPass(boolean paramBoolean1, int[] paramArrayOfInt, int paramInt)
  {
    this.sceneRenderer.setLoadCopy(paramBoolean1);
    this.sceneRenderer.setLayout(paramArrayOfInt);
    this.sceneRenderer.loadSprite(this.owner.resources, paramInt);
    this.sceneRenderer.setLoadCopy(false);
    this.sceneRenderer.finishLoad();
    this.sceneRenderer.flushLoad();
    super.stage += 2;
    System.gc();
  }
  /**
   * If the first load runs out of memory, onExit drops the large references, the thread waits 50
   * ms and collects garbage, and the load runs once more. A second failure ends the program
   * through owner.quit unless the owner is paused, in which case onEnter returns quietly.
   */
  public synchronized void onEnter()
  {
    try
    {
      loadAll();
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      onExit();
      try
      {
        Thread.sleep(50L);
      }
      catch (Exception localException)
      {
      }
      System.gc();
      try
      {
        loadAll();
      }
      catch (OutOfMemoryError localOutOfMemoryError2)
      {
        if (this.owner.isPaused())
          return;
        localOutOfMemoryError.printStackTrace();
        this.owner.quit();
      }
    }
  }
  /**
   * Every isPaused check stops the load early. running is then still unset, so update() does not
   * exit the round. super.stage records progress on a rough 0–100 scale for the loading display.
   */
  public void loadAll()
  {
    System.gc();
    totalRounds = this.owner.opponentRank();
    super.stage = 1;
    if (this.owner.isPaused())
      return;
    this.leftIndicator = getTargetPosition(true);
    this.rightIndicator = getTargetPosition(false);
    this.sceneRenderer.setLoadCopy(false);
    super.stage = 5;
    if (this.owner.isPaused())
      return;
    // This palette, the player's, stays in place for every paired pass until the last pair
    // switches to the opponent's.
    this.sceneRenderer.setPalette(this.owner.paletteBase, this.leftIndicator, this.owner.paletteMode);
    super.stage = 10;
    if (this.owner.isPaused())
      return;
    this.effectPlayer = this.sceneRenderer.createAnimation();
    this.effectPlayer.select(126, true, false);
    this.startBanner = this.sceneRenderer.createAnimation();
    this.startBanner.setActive(false);
    int i = this.owner.getHeight();
    // The banner starts at the screen bottom with no velocity, so drawStartBanner keeps it hidden
    // until setBannerVelocity lifts it.
    this.bannerY = (i << 16);
    this.bannerVelocity = 0;
    this.bannerMinY = (i - 33 << 16);
    this.bannerMaxY = (i << 16);
    this.lastRestoreMs = 0L;
    super.stage = 15;
    int[] arrayOfInt1 = getLayoutFor(true);
    int[] arrayOfInt2 = getLayoutFor(false);
    // Each resource is loaded twice, first with the player's layout and then with the opponent's.
    // The fixed order of ids is the order the sheet receives them.
    applyLayoutPass(false, arrayOfInt1, 3);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 3);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 4);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 4);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 5);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 5);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 118);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 118);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 130);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 130);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 119);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 119);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 6);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 6);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 131);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 131);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 72);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 72);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 129);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 129);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 73);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 73);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 70);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 70);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 71);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 71);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 7);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(true, arrayOfInt2, 7);
    if (this.owner.isPaused())
      return;
    applyLayoutPass(false, arrayOfInt1, 0);
    if (this.owner.isPaused())
      return;
    // Only the final pair, for resource 0, changes the palette between its two passes, so the
    // opponent's copy uses rightIndicator.
    this.sceneRenderer.setLoadCopy(true);
    this.sceneRenderer.setPalette(this.owner.paletteBase, this.rightIndicator, this.owner.paletteMode);
    applyLayoutPass(true, arrayOfInt2, 0);
    if (this.owner.isPaused())
      return;
    this.sceneRenderer.setLoadCopy(false);
    this.sceneRenderer.finishLoad();
    this.sceneRenderer.flushLoad();
    if (this.owner.isPaused())
      return;
    this.sceneRenderer.loadSprite(this.owner.resources, 125);
    this.sceneRenderer.loadSprite(this.owner.resources, 126);
    this.sceneRenderer.loadSprite(this.owner.resources, 127);
    this.sceneRenderer.loadSprite(this.owner.resources, 128);
    if (this.owner.isPaused())
      return;
    this.sceneRenderer.loadSprite(this.owner.resources, 86);
    super.stage = 74;
    this.sceneRenderer.loadSprite(this.owner.resources, 115);
    super.stage = 76;
    this.sceneRenderer.loadSprite(this.owner.resources, 116);
    super.stage = 78;
    if (this.owner.isPaused())
      return;
    this.sceneRenderer.loadSprite(this.owner.resources, 97);
    super.stage = 80;
    this.sceneRenderer.loadSprite(this.owner.resources, 120);
    super.stage = 82;
    super.stage = 84;
    super.stage = 86;
    if (this.owner.isPaused())
      return;
    this.sceneRenderer.loadSprite(this.owner.resources, 109);
    super.stage = 88;
    this.sceneRenderer.loadSprite(this.owner.resources, 111);
    super.stage = 90;
    this.sceneRenderer.loadSprite(this.owner.resources, 82);
    this.sceneRenderer.loadSprite(this.owner.resources, 83);
    this.sceneRenderer.loadSprite(this.owner.resources, 84);
    super.stage = 92;
    this.sceneRenderer.loadSprite(this.owner.resources, 85);
    this.sceneRenderer.loadSprite(this.owner.resources, 112);
    this.sceneRenderer.loadSprite(this.owner.resources, 66);
    if (this.owner.isPaused())
      return;
    // Centres the 248-px track inside sprite 116. trackRight adds 16252928, which is 248.0 in
    // 16.16.
    this.trackLeft = (this.sceneRenderer.getSpriteWidth(116, 0) - 248) / 2 << 16;
    this.trackRight = (this.trackLeft + 16252928);
    // Example: on a 176-px screen cameraMinX is 88.0, and cameraMaxX is the sprite width minus 88.
    this.cameraMinX = (this.owner.getWidth() / 2 << 16);
    this.cameraMaxX = (this.sceneRenderer.getSpriteWidth(116, 0) << 16) - this.cameraMinX;
    // j is one twentieth of the track. 327680 is 5.0 and 983040 is 15.0, so for a 248-px track the
    // racers start 62 px and 186 px from its left end.
    int j = divFixed(this.trackRight - this.trackLeft, 1310720);
    this.leftRacerPos = (this.trackLeft + mulFixed(j, 327680));
    this.rightRacerPos = (this.trackLeft + mulFixed(j, 983040));
    // Each racer holds the other through setRival. Both receive the track ends so they stay on it.
    this.playerLane = new Racer(this.trackLeft, this.trackRight, this.owner);
    super.stage = 94;
    this.rightRacer = new Racer(this.trackLeft, this.trackRight, this.owner);
    this.playerLane.setRival(this.rightRacer);
    this.rightRacer.setRival(this.playerLane);
    super.stage = 96;
    if (this.owner.isPaused())
      return;
    this.playerLane.setListener(this);
    this.playerLane.setPosition(this.leftRacerPos);
    this.playerLane.setDirection(1);
    this.playerLane.setControlled(true);
    this.rightRacer.setListener(this);
    this.rightRacer.setPosition(this.rightRacerPos);
    this.rightRacer.setDirection(-1);
    this.rightRacer.setControlled(false);
    // The top HUD spans sprite 86's height. The track sprite is drawn from topHudY + 17, and the
    // racers stand one pixel below the top of the bottom strips (sprites 115 and 120).
    this.topHudBottom = this.sceneRenderer.getSpriteHeight(86, 0) + 0;
    this.topHudY = (this.topHudBottom + 86);
    this.bottomHudY = (this.owner.getHeight() - this.sceneRenderer.getSpriteHeight(115, 0) - this.sceneRenderer.getSpriteHeight(120, 0));
    this.racerY = (this.bottomHudY + 1);
    if (this.owner.isPaused())
      return;
    // Half the cursor sprite's width, used as the inset for all four aim bounds.
    int k = this.sceneRenderer.getSpriteWidth(127, 0) >> 1;
    this.boundLeft = (k << 16);
    this.boundRight = (this.owner.getWidth() - k - 1 << 16);
    this.boundTop = (this.topHudBottom + k << 16);
    this.boundBottom = (this.bottomHudY - k - 1 << 16);
    this.aimTargetX = (this.boundLeft + (this.boundRight - this.boundLeft >> 1));
    this.aimTargetY = (this.boundTop + (this.boundBottom - this.boundTop >> 1));
    // Squared distance from the centre to the top-left corner in 16.16. Example: half extents of
    // 80 and 50 px give 6400 + 2500 = 8900.0.
    this.aimRange = mulFixed(this.aimTargetX - this.boundLeft, this.aimTargetX - this.boundLeft);
    this.aimRange += mulFixed(this.aimTargetY - this.boundTop, this.aimTargetY - this.boundTop);
    if (this.owner.isPaused())
      return;
    this.playerLane.run();
    if (this.owner.isPaused())
      return;
    this.rightRacer.run();
    super.stage = 97;
    this.owner.setCommands(64, -1);
    if (this.owner.isPaused())
      return;
    // 276824064 is 66 << 22, so each scale is about (66 << 11) / top. Example: a top speed of 100
    // gives scale 1351, and a level of 50 then draws a 33-px bar. A zero top speed or gauge value
    // would divide by zero.
    this.leftSpeedScale = (276824064 / (this.playerLane.getTopSpeed() << 11));
    this.rightSpeedScale = (276824064 / (this.rightRacer.getTopSpeed() << 11));
    this.leftGaugeScale = (276824064 / (this.playerLane.refreshGaugeValue() << 11));
    this.rightGaugeScale = (276824064 / (this.rightRacer.refreshGaugeValue() << 11));
    // Animation 97 plays over whichever racer reports isHighlighted().
    this.countdownPlayer = this.sceneRenderer.createAnimation();
    this.countdownPlayer.select(97, true, true);
    this.overlaySprite = this.sceneRenderer.createAnimation();
    super.stage = 100;
    // resetSession already enters state 1. In training, handleAction(22) then replaces it at once.
    resetSession();
    if (this.owner.isPlayModeTraining())
      handleAction(22);
    else
      handleAction(1);
    resetFlash();
    // From here on update() will exit the round whenever it is called outside the passive states.
    this.running = true;
    System.gc();
  }
  /**
   * Restores the clock, round number, credited rounds, racers, camera and outcome fields to a
   * fresh match, then enters state 1. handleKeyOptions also calls it to replay.
   */
  private void resetSession()
  {
    BoxingScreen.bonusPending = true;
    restartCount += 1;
    // drawResultBanner applies one points change while firstLaunch is true and then clears it.
    BoxingScreen.firstLaunch = true;
    // A fresh label per session. drawResultBanner appends one signed amount to it while
    // BoxingScreen.firstLaunch is still true.
    this.scoreLabel = new String("\u8c46\u5b50\u79ef\u5206");
    this.remainingTimeMs = 0L;
    this.lapIndex = 0;
    this.overtakeCount = 0;
    // Centres the camera between its limits. The spring moves it to the racers from there.
    this.cameraX = (this.cameraMaxX + this.cameraMinX >> 1);
    this.playerLane.setPosition(this.leftRacerPos);
    this.playerLane.resetState();
    this.playerLane.resetSpeed();
    this.playerLane.resetFuel();
    this.rightRacer.setPosition(this.rightRacerPos);
    this.rightRacer.resetState();
    this.rightRacer.resetSpeed();
    this.rightRacer.resetFuel();
    this.owner.setCommands(64, -1);
    this.needsFullRedraw = true;
    this.needsPanelRedraw = true;
    this.needsHudRedraw = true;
    this.frameCounter = 0L;
    this.bonusPending = false;
    this.resultsShown = false;
    this.challengerRacer = null;
    this.leader = null;
    this.winnerRacer = null;
    resetFlash();
    handleAction(1);
  }
  /**
   * If a transition flag is still set in a state outside the listed ones, the pending state is
   * forced and its timer restarted. Then, once loading has finished, any state not in
   * PASSIVE_STATES leaves the round through owner.exitRound.
   */
  public synchronized void update()
  {
    if ((super.progress != 10) && (super.progress != 11) && (super.progress != 12) && (super.progress != 19) && (super.progress != 20) && (super.progress != 14) && (super.progress != 17) && (super.progress != 18) && (this.transitioning))
    {
      super.progress = this.nextState;
      super.startTime = 0L;
    }
    if (this.running)
    {
      boolean bool = true;
      for (int i = 0; (bool) && (i < PASSIVE_STATES.length); i++)
        if (super.progress == PASSIVE_STATES[i])
          bool = false;
      if (bool)
        this.owner.exitRound();
    }
  }
  /**
   * Marks the panel and HUD for a full repaint on the next paint.
   */
  public synchronized void reset()
  {
    this.needsPanelRedraw = true;
    this.needsHudRedraw = true;
  }
  /**
   * Drops the animations and both racers. tick and the racer drawing return early until loadAll
   * builds them again.
   */
  public synchronized void onExit()
  {
    System.gc();
    this.overlaySprite = null;
    this.countdownPlayer = null;
    this.startBanner = null;
    this.effectPlayer = null;
    this.rightRacer = null;
    this.playerLane = null;
    System.gc();
  }
  public int getStageIndex()
  {
    return this.stageIndex;
  }
  /**
   * The full-screen clear happens once per request. In states 4 and 5, when the finished racer is
   * the player, the aim-cursor frame replaces the normal scene.
   */
  public void paint(Graphics paramGraphics)
  {
    BoxingCanvas.cheatArmed = false;
    if (this.needsFullRedraw)
    {
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, this.owner.getWidth(), this.owner.getHeight());
      this.needsFullRedraw = false;
    }
    if (((super.progress != 5) && (super.progress != 4)) || (this.leader != this.playerLane))
    {
      switch (super.progress)
      {
      case 11:
        drawResultsScreen(paramGraphics);
        break;
      case 12:
      case 19:
      case 20:
        drawMenuOverlay(paramGraphics);
        break;
      case 18:
        break;
      default:
        // drawTrackArea runs in both branches. The else branch also clears needsPanelRedraw.
        if ((super.progress == 2) && (!this.needsPanelRedraw))
        {
          drawTrackArea(paramGraphics);
        }
        else
        {
          drawTrackArea(paramGraphics);
          this.needsPanelRedraw = false;
        }
        // Layering order is track, then racers, then rail, then HUD, then banner, so each draw
        // covers the ones before it.
        drawTrackBackground(paramGraphics);
        drawRail(paramGraphics);
        if (this.owner.isPlayModeTraining())
          drawTopHud(paramGraphics);
        else
          drawBottomHud(paramGraphics);
        drawStartBanner(paramGraphics);
        // While the owner's slide is idle, moving out or at its end, its bars are drawn over the
        // scene, and the HUD and panel are marked to be repainted under them.
        if ((this.owner.isSlideIdle()) || (this.owner.isSlidingOut()) || (this.owner.isSlideAtEnd()))
        {
          this.owner.drawSlideBars(paramGraphics);
          this.needsHudRedraw = true;
          this.needsPanelRedraw = true;
        }
        switch (super.progress)
        {
        case 4:
        case 5:
          if (this.leader != this.playerLane)
            drawTutorialHint(paramGraphics);
          break;
        case 6:
          drawCenteredMessage(paramGraphics, 135);
          break;
        case 10:
          drawResultBanner(paramGraphics);
          break;
        case 15:
          // In state 15 the message appears only after the first second.
          if (super.startTime > 1000L)
            drawCenteredMessage(paramGraphics, 134);
          break;
        case 23:
          drawTitle(paramGraphics);
          break;
        default:
          break;
        }
        break;
      }
      this.frameCounter += 1L;
      return;
    }
    drawGameFrame(paramGraphics);
    this.frameCounter += 1L;
  }
  /**
   * Despite its name, this draws the two racers, and the draw order decides which one overlaps. A
   * crashed racer is drawn after both shadows and after the other racer, so it appears on top.
   * Otherwise the player is drawn first unless the rules for leading or trailing, including the
   * player's phase 4, put it on top. The overlay animation is then drawn on a waiting racer, with
   * the player checked first.
   */
  private void drawTrackBackground(Graphics paramGraphics)
  {
    // Resets the clip to the full 176×220 area, because drawTimer and drawTopHud narrow it.
    paramGraphics.setClip(0, 0, 176, 220);
    if ((this.playerLane == null) || (this.rightRacer == null))
      return;
    if (this.playerLane.isCrashed())
    {
      drawLeftRacerBack(paramGraphics);
      drawRightRacerBack(paramGraphics);
      drawRightRacer(paramGraphics);
      drawLeftRacer(paramGraphics);
    }
    else if (this.rightRacer.isCrashed())
    {
      drawRightRacerBack(paramGraphics);
      drawLeftRacerBack(paramGraphics);
      drawLeftRacer(paramGraphics);
      drawRightRacer(paramGraphics);
    }
    else if (this.playerLane.isLeading())
    {
      if (this.rightRacer.isTrailing())
      {
        drawLeftRacer(paramGraphics);
        drawRightRacer(paramGraphics);
      }
      else
      {
        drawRightRacer(paramGraphics);
        drawLeftRacer(paramGraphics);
      }
    }
    else if (this.playerLane.isTrailing())
    {
      if (this.playerLane.getPhase() != 4)
      {
        drawLeftRacer(paramGraphics);
        drawRightRacer(paramGraphics);
      }
      else
      {
        drawRightRacer(paramGraphics);
        drawLeftRacer(paramGraphics);
      }
    }
    else
    {
      drawLeftRacer(paramGraphics);
      drawRightRacer(paramGraphics);
    }
    if (this.playerLane.isWaiting())
      drawRacerSprite(paramGraphics, this.playerLane);
    else if (this.rightRacer.isWaiting())
      drawRacerSprite(paramGraphics, this.rightRacer);
  }
  private void drawRightRacer(Graphics paramGraphics)
  {
    // The sheet is shared, so this racer's palette index is selected before its frames are drawn.
    this.sceneRenderer.setPalette(this.owner.paletteBase, this.rightIndicator, this.owner.paletteMode);
    int i = getRacerScreenX(this.rightRacer);
    this.rightRacer.drawAt(paramGraphics, i, this.racerY);
    if (this.rightRacer.isHighlighted())
      this.countdownPlayer.paint(paramGraphics, i, this.racerY);
  }
  private void drawLeftRacer(Graphics paramGraphics)
  {
    this.sceneRenderer.setPalette(this.owner.paletteBase, this.leftIndicator, this.owner.paletteMode);
    int i = getRacerScreenX(this.playerLane);
    this.playerLane.drawAt(paramGraphics, i, this.racerY);
    if (this.playerLane.isHighlighted())
      this.countdownPlayer.paint(paramGraphics, i, this.racerY);
  }
  /**
   * Shadows are drawn with whatever palette is currently set on the sheet.
   */
  private void drawRightRacerBack(Graphics paramGraphics)
  {
    int i = getRacerScreenX(this.rightRacer);
    this.rightRacer.drawShadow(paramGraphics, i, this.racerY);
  }
  private void drawLeftRacerBack(Graphics paramGraphics)
  {
    int i = getRacerScreenX(this.playerLane);
    this.playerLane.drawShadow(paramGraphics, i, this.racerY);
  }
  private void drawStartBanner(Graphics paramGraphics)
  {
    // bannerMaxY is the screen bottom, so the banner is drawn only after it has begun to rise.
    if (this.bannerY < this.bannerMaxY)
      this.startBanner.paint(paramGraphics, this.owner.getWidth() >> 1, this.bannerY >> 16);
  }
  /**
   * The triple border is redrawn every call. The fill and message are drawn only when
   * needsHudRedraw is set and the slide has stopped, fully open. While the slide moves the panel
   * is cleared every frame without text.
   */
  private void drawTopHud(Graphics paramGraphics)
  {
    int clipX = paramGraphics.getClipX();
    int clipY = paramGraphics.getClipY();
    int clipWidth = paramGraphics.getClipWidth();
    int clipHeight = paramGraphics.getClipHeight();
    int width = this.owner.getWidth();
    int height = this.sceneRenderer.getSpriteHeight(86, 0) + 10;
    int outerColor = 15765006;
    int middleColor = 16763674;
    int innerColor = 15765006;
    int fillColor = 0;
    paramGraphics.setColor(outerColor);
    paramGraphics.drawRect(0, 0, width - 1, height - 1);
    paramGraphics.setColor(middleColor);
    paramGraphics.drawRect(1, 1, width - 3, height - 3);
    paramGraphics.setColor(innerColor);
    paramGraphics.drawRect(2, 2, width - 5, height - 5);
    this.owner.currentFont();
    if (this.owner.isSlideStopped())
    {
      if (this.needsHudRedraw)
      {
        paramGraphics.setColor(fillColor);
        paramGraphics.fillRect(3, 3, width - 6, height - 6);
        this.owner.drawTextAt(paramGraphics, currentMessageId, this.owner.currentFont(), this.owner.getWidth() - 8, 10, 4, 4, 20);
        this.needsHudRedraw = false;
      }
    }
    else
    {
      paramGraphics.setColor(fillColor);
      paramGraphics.fillRect(3, 3, width - 6, height - 6);
    }
    // Restores the caller's clip.
    paramGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  private void drawBottomHud(Graphics paramGraphics)
  {
    int clipX = paramGraphics.getClipX();
    int clipY = paramGraphics.getClipY();
    int clipWidth = paramGraphics.getClipWidth();
    int clipHeight = paramGraphics.getClipHeight();
    // A full redraw repaints the HUD sprite, both names, all four gauges and the round number.
    // Otherwise only one gauge is refreshed.
    if (this.needsHudRedraw)
    {
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, this.owner.getWidth(), this.sceneRenderer.getSpriteHeight(86, 0));
      this.sceneRenderer.drawSprite(paramGraphics, 86, 0, 0, 0, false, false);
      drawRacerNames(paramGraphics);
      drawLeftSpeedGauge(paramGraphics);
      drawLeftFuelGauge(paramGraphics);
      drawRightSpeedGauge(paramGraphics);
      drawRightFuelGauge(paramGraphics);
      drawLapCounter(paramGraphics);
      this.needsHudRedraw = false;
    }
    else
    {
      // refresh one gauge per frame
      switch ((int)(this.frameCounter & 0xFFFF) & 0x3)
      {
      case 0:
        drawLeftSpeedGauge(paramGraphics);
        break;
      case 1:
        drawRightSpeedGauge(paramGraphics);
        break;
      case 2:
        drawLeftFuelGauge(paramGraphics);
        break;
      case 3:
        drawRightFuelGauge(paramGraphics);
        break;
      default:
        break;
      }
    }
    // The timer is redrawn on every paint. It narrows the clip, so the clip is restored
    // afterwards.
    drawTimer(paramGraphics);
    paramGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  private void drawTitle(Graphics paramGraphics)
  {
    this.owner.drawOptionListImpl(paramGraphics, '\001', 130, -1, null, 0, 37);
  }
  /**
   * Adds 22 px, 11 on each side, and centres the box on the screen.
   */
  private void drawCenteredPanel(Graphics paramGraphics, int contentWidth, int contentHeight)
  {
    int boxWidth = contentWidth + 22;
    int boxHeight = contentHeight + 22;
    drawFramedRect(paramGraphics, this.owner.getWidth() - boxWidth >> 1, this.owner.getHeight() - boxHeight >> 1, boxWidth, boxHeight);
  }
  /**
   * Draws three one-pixel outlines and a fill inset by 3. Example width 100: outlines at 0–99,
   * 1–98 and 2–97, and the fill covers 3–96.
   */
  private void drawFramedRect(Graphics paramGraphics, int x, int y, int width, int height)
  {
    int outerColor = 15765006;
    int middleColor = 16763674;
    int innerColor = 15765006;
    int fillColor = 0;
    paramGraphics.setColor(outerColor);
    paramGraphics.drawRect(x, y, width - 1, height - 1);
    paramGraphics.setColor(middleColor);
    paramGraphics.drawRect(x + 1, y + 1, width - 3, height - 3);
    paramGraphics.setColor(innerColor);
    paramGraphics.drawRect(x + 2, y + 2, width - 5, height - 5);
    paramGraphics.setColor(fillColor);
    paramGraphics.fillRect(x + 3, y + 3, width - 6, height - 6);
  }
  private void drawCenteredMessage(Graphics paramGraphics, int paramInt)
  {
    BitmapFont localFontRenderer = this.owner.currentFont();
    // The width is estimated as the character count times the width of 'x' plus spacing, minus 1,
    // plus 36. Example: 10 characters, a 6-px 'x' and spacing 1 give 105, so the panel is 127 px
    // wide.
    drawCenteredPanel(paramGraphics, this.owner.getString(paramInt).length() * (localFontRenderer.charWidth('x') + localFontRenderer.getSpacing()) - 1 + 36, localFontRenderer.getHeight());
    paramGraphics.setColor(16777215);
    this.owner.drawStringAt(paramGraphics, paramInt, localFontRenderer, (this.owner.getWidth() >> 1) - 25, (this.owner.getHeight() >> 1) - 10, 3);
  }
  /**
   * Fills the whole screen, then prints six stat rows for the player (stat columns 0, 1 and 4, the
   * last followed by text 62) and three summary lines.
   */
  private void drawResultsScreen(Graphics paramGraphics)
  {
    BitmapFont localFontRenderer = this.owner.currentFont();
    paramGraphics.setColor(5570560);
    paramGraphics.fillRect(0, 0, this.owner.getWidth(), this.owner.getHeight());
    int firstColumnX = 96;
    int secondColumnX = 119;
    int thirdColumnX = 147;
    paramGraphics.setColor(0);
    this.owner.drawStringAt(paramGraphics, 59, localFontRenderer, firstColumnX, 4, 17);
    this.owner.drawStringAt(paramGraphics, 60, localFontRenderer, secondColumnX, 4, 17);
    this.owner.drawStringAt(paramGraphics, 61, localFontRenderer, thirdColumnX, 4, 24);
    int labelX = 14;
    int firstRowY = 20;
    int rowHeight = 17;
    StringBuffer localStringBuffer = new StringBuffer();
    for (int row = 0; row < 6; row++)
    {
      int rowY = firstRowY + row * rowHeight;
      paramGraphics.setColor(16777215);
      this.owner.drawStringAt(paramGraphics, this.menuTextIds[row], localFontRenderer, labelX, rowY, 20);
      localStringBuffer.setLength(0);
      localStringBuffer.append(this.playerLane.getStat(row, 0));
      localFontRenderer.drawText(paramGraphics, localStringBuffer.toString(), firstColumnX, rowY, 17);
      localStringBuffer.setLength(0);
      localStringBuffer.append(this.playerLane.getStat(row, 1));
      localFontRenderer.drawText(paramGraphics, localStringBuffer.toString(), secondColumnX, rowY, 17);
      localStringBuffer.setLength(0);
      localStringBuffer.append(this.playerLane.getStat(row, 4));
      localStringBuffer.append(this.owner.getString(62));
      localFontRenderer.drawText(paramGraphics, localStringBuffer.toString(), thirdColumnX, rowY, 24);
    }
    int lineColor = 12682593;
    int lineX = 9;
    int lineY = 122;
    int lineWidth = 162;
    int lineHeight = 2;
    paramGraphics.setColor(lineColor);
    paramGraphics.fillRect(lineX, lineY, lineWidth, lineHeight);
    int y = 128;
    this.owner.drawStringAt(paramGraphics, 66, localFontRenderer, labelX, y, 20);
    localStringBuffer.setLength(0);
    // The summary lines show the opponent's slot count, the rounds credited to the player, and the
    // rounds not credited.
    localStringBuffer.append(this.rightRacer.getSlotCount());
    localFontRenderer.drawText(paramGraphics, localStringBuffer.toString(), thirdColumnX, y, 24);
    y += rowHeight;
    this.owner.drawStringAt(paramGraphics, 67, localFontRenderer, labelX, y, 20);
    localStringBuffer.setLength(0);
    localStringBuffer.append(this.overtakeCount);
    localFontRenderer.drawText(paramGraphics, localStringBuffer.toString(), thirdColumnX, y, 24);
    y += rowHeight;
    this.owner.drawStringAt(paramGraphics, 68, localFontRenderer, labelX, y, 20);
    localStringBuffer.setLength(0);
    // Rounds played minus rounds credited. Example: lapIndex 2 with overtakeCount 1 shows 2.
    localStringBuffer.append(this.lapIndex + 1 - this.overtakeCount);
    localFontRenderer.drawText(paramGraphics, localStringBuffer.toString(), thirdColumnX, y, 24);
    this.owner.isPlayModeFight();
    localStringBuffer.setLength(0);
    localStringBuffer = null;
    // Clearing both flags stops the next paint from blacking out the results.
    this.needsFullRedraw = false;
    this.needsPanelRedraw = false;
  }
  /**
   * Frame for the aim minigame. needsPanelRedraw is set so the track panel is repainted, and the
   * cursor (127) is drawn at aimPos and the target (128) at the box centre. State 5 plays the
   * effect animation at the target; other states show the counting hint.
   */
  public void drawGameFrame(Graphics paramGraphics)
  {
    this.needsPanelRedraw = true;
    drawBottomHud(paramGraphics);
    drawTrackArea(paramGraphics);
    drawTrackBackground(paramGraphics);
    drawRail(paramGraphics);
    this.sceneRenderer.drawSprite(paramGraphics, 127, 0, this.aimPosX >> 16, this.aimPosY >> 16, false, false);
    this.sceneRenderer.drawSprite(paramGraphics, 128, 0, this.aimTargetX >> 16, this.aimTargetY >> 16, false, false);
    if (super.progress == 5)
      this.effectPlayer.paint(paramGraphics, this.aimTargetX >> 16, this.aimTargetY >> 16);
    else
      drawTutorialHint(paramGraphics);
  }
  public void drawTutorialHint(Graphics paramGraphics)
  {
    // After the first second, the frame number is the count of whole seconds since then, and the
    // hint is hidden for the last 60 ms of each second. Example: startTime 2500 shows frame 1, and
    // 2950 shows nothing.
    if ((super.startTime > 1000L) && (super.startTime % 1000L < 940L))
      this.sceneRenderer.drawSprite(paramGraphics, 125, (int)((super.startTime - 1000L) / 1000L), this.aimTargetX >> 16, this.aimTargetY >> 16, false, false);
  }
  /**
   * Moves the cursor by input, then pulls it back against that move. The pull is
   * leader.getDistance() scaled by closeness, which is 1.0 at the target and 0 at the corner
   * distance. The cursor also jitters by whole pixels and is clamped to the box.
   */
  private void moveAimCursor(long paramLong)
  {
    int snapDistance = 1638400;
    int speedX = 3000;
    int speedY = 3000;
    // 3000 in 16.16 is about 0.046 px per ms. Example: a 50 ms tick moves about 2.3 px along an
    // axis whose input is ±1.0.
    int i = mulFixed(mulFixed(speedX, (int)paramLong << 16), this.inputDx);
    int j = mulFixed(mulFixed(speedY, (int)paramLong << 16), this.inputDy);
    this.aimPosX += i;
    this.aimPosY += j;
    int k = this.aimTargetX - this.aimPosX;
    int m = this.aimTargetY - this.aimPosY;
    int n = mulFixed(k, k) + mulFixed(m, m);
    int closeness = divFixed(this.aimRange - n, this.aimRange);
    int pull = mulFixed(this.leader.getDistance(), closeness);
    int i3 = mulFixed(pull, -i);
    int i4 = mulFixed(pull, -j);
    this.aimPosX += i3;
    this.aimPosY += i4;
    this.aimPosX += (BoxingCanvas.randomRange(0, 2) - 1 << 16);
    this.aimPosY += (BoxingCanvas.randomRange(0, 2) - 1 << 16);
    if (this.aimPosX < this.boundLeft)
      this.aimPosX = this.boundLeft;
    else if (this.aimPosX > this.boundRight)
      this.aimPosX = this.boundRight;
    if (this.aimPosY < this.boundTop)
      this.aimPosY = this.boundTop;
    else if (this.aimPosY > this.boundBottom)
      this.aimPosY = this.boundBottom;
    k = this.aimTargetX - this.aimPosX;
    m = this.aimTargetY - this.aimPosY;
    // 1638400 is 25.0, so within 5 px of the target the cursor snaps onto it, the player is
    // stopped and state 5 begins.
    if (mulFixed(k, k) + mulFixed(m, m) < snapDistance)
    {
      this.aimPosX = this.aimTargetX;
      this.aimPosY = this.aimTargetY;
      this.playerLane.setStopped(true);
      handleAction(5);
    }
  }
  /**
   * Fills the screen and draws the content for state 12, 19 or 20. State 20 needs resultPlayer,
   * which loadoutLayout creates on entry to that state.
   */
  public void drawMenuOverlay(Graphics paramGraphics)
  {
    int centerX = this.owner.getWidth() >> 1;
    int height = this.owner.getHeight();
    paramGraphics.setColor(5570560);
    paramGraphics.fillRect(0, 0, this.owner.getWidth(), this.owner.getHeight());
    switch (super.progress)
    {
    case 12:
      this.owner.drawStringAt(paramGraphics, 141, this.owner.iconFont, centerX, 17, 17);
      this.owner.iconFont.drawText(paramGraphics, this.owner.playerName, centerX, 31, 17);
      this.sceneRenderer.drawSprite(paramGraphics, 11, 0, 52, 54, false, false);
      drawOutlineBox(paramGraphics, 51, 53, 73, 103);
      break;
    case 19:
    {
      int footerHeight = this.sceneRenderer.getSpriteHeight(120, 0);
      this.sceneRenderer.drawSprite(paramGraphics, 132, 0, centerX, height - footerHeight >> 1, false, false);
      drawOutlineBox(paramGraphics, 18, 49, 140, 100);
      this.owner.drawStringAt(paramGraphics, 142, this.owner.iconFont, centerX - 60, 25, 17);
      break;
    }
    case 20:
      // State 20 reveals its text in stages: the title after 0.75 s, a line chosen by
      // careerDivision after 1.5 s, and a further line after 3 s for division 2 only.
      if (super.startTime > 750L)
        this.owner.drawStringAt(paramGraphics, 143, this.owner.iconFont, centerX, 8, 17);
      if (super.startTime > 1500L)
      {
        int textId = 144;
        if (this.owner.careerDivision == 1)
          textId = 145;
        else if (this.owner.careerDivision == 2)
          textId = 146;
        this.owner.drawStringAt(paramGraphics, textId, this.owner.iconFont, centerX, 22, 17);
      }
      this.sceneRenderer.drawSprite(paramGraphics, 11, 0, 52, 47, false, false);
      this.resultPlayer.paint(paramGraphics, 51, 47);
      drawOutlineBox(paramGraphics, 51, 47, 73, 103);
      if ((super.startTime > 3000L) && (this.owner.careerDivision == 2))
        this.owner.drawStringAt(paramGraphics, 147, this.owner.iconFont, centerX, 162, 17);
      break;
    default:
      break;
    }
  }
  /**
   * The outline drawn in the second colour sits on the box edge, and the one in the first colour
   * lies one pixel inside it.
   */
  public void drawOutlineBox(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    paramGraphics.setColor(15765006);
    paramGraphics.drawRect(paramInt1 + 1, paramInt2 + 1, paramInt3 - 3, paramInt4 - 3);
    paramGraphics.setColor(16763674);
    paramGraphics.drawRect(paramInt1, paramInt2, paramInt3 - 1, paramInt4 - 1);
  }
  /**
   * Each tick runs in this order: animations, shake, opponent steering, racers, banner and clock
   * window checks, state timer, finished-racer check, state update, then camera. State 17 skips
   * everything from the banner on.
   */
  public void tick(long paramLong)
  {
    if ((this.playerLane == null) || (this.rightRacer == null))
      return;
    if (this.countdownPlayer != null)
      this.countdownPlayer.tick((int)paramLong);
    if (this.overlaySprite != null)
      this.overlaySprite.tick((int)paramLong);
    // The shake only lasts while the overlay animation is active.
    if ((this.overlaySprite == null) || (!this.overlaySprite.isActive()))
      resetFlash();
    updateFlash(paramLong);
    if (super.progress == 2)
      this.rightRacer.updateSteer(paramLong);
    if (super.progress == 21)
    {
      // In state 21 the opponent uses updateSteer from stage 16 onward and updateEase before that.
      if (this.stageIndex >= 16)
        this.rightRacer.updateSteer(paramLong);
      else
        this.rightRacer.updateEase(paramLong);
    }
    this.playerLane.tick(paramLong);
    this.rightRacer.tick(paramLong);
    if (super.progress == 17)
      return;
    // Fires once as the clock crosses 7000. The window runs from one tick below to two ticks
    // above, three ticks in all, which matches the clock's drop of three times the tick per
    // update. Example: remaining 7040 with a 50 ms tick gives 6990 ≤ 7000 ≤ 7140, so the banner
    // rises.
    if ((this.remainingTimeMs - paramLong <= 7000L) && (7000L <= this.remainingTimeMs + (paramLong << 1)))
      setBannerVelocity(-4325);
    // Same crossing test at 4000 below lastRestoreMs, which slides the banner back down.
    if ((this.lastRestoreMs - 4000L - paramLong <= this.remainingTimeMs) && (this.remainingTimeMs <= this.lastRestoreMs - 4000L + (paramLong << 1)))
      setBannerVelocity(4325);
    if (this.bannerVelocity != 0)
    {
      // 4325 is about 0.066 px per ms in 16.16, so the 33-px travel takes about 500 ms. Clamping
      // at either end stops the motion.
      this.bannerY += (int)(this.bannerVelocity * paramLong);
      if (this.bannerY > this.bannerMaxY)
      {
        this.bannerY = this.bannerMaxY;
        this.bannerVelocity = 0;
      }
      else if (this.bannerY < this.bannerMinY)
      {
        this.bannerY = this.bannerMinY;
        this.bannerVelocity = 0;
      }
    }
    this.startBanner.tick((int)paramLong);
    // startTime holds the milliseconds spent in the current state. handleAction sets it back to 0.
    super.startTime += paramLong;
    if ((this.playerLane != null) && (this.playerLane.isFinished()))
      this.leader = this.playerLane;
    else if ((this.rightRacer != null) && (this.rightRacer.isFinished()))
      this.leader = this.rightRacer;
    switch (super.progress)
    {
    case 1:
      updateStart(paramLong);
      break;
    case 2:
      updateReady(paramLong);
      break;
    case 3:
      updateRace(paramLong);
      break;
    case 4:
      if (super.progress != 4)
        break;
      updateOvertake(paramLong);
      break;
    case 5:
      updateSprint(paramLong);
      break;
    case 6:
      updateBonus(paramLong);
      break;
    case 10:
      updateShop(paramLong);
      break;
    case 15:
      updateRest(paramLong);
      break;
    case 18:
      updateBlank(paramLong);
      break;
    case 20:
      updateHelp(paramLong);
      break;
    case 21:
      updateRetry(paramLong);
      break;
    case 22:
      updateGameOver(paramLong);
      break;
    case 24:
      if (super.startTime > 1500L)
        handleAction(6);
      break;
    default:
      break;
    }
    // The camera follows after the state update, so positions changed this tick are used.
    updateCameraTarget();
    updateCameraPosition(paramLong);
  }
  private void updateRest(long paramLong)
  {
    // State 15 leads into play (state 2) after 2 s, once the slide has stopped.
    if ((super.startTime > 2000L) && (this.owner.isSlideStopped()))
      handleAction(2);
  }
  private void updateGameOver(long paramLong)
  {
    // Prepares the stage line for drawTopHud, then moves to state 21 after 2 s once the slide has
    // stopped.
    currentMessageId = this.messageIds[this.stageIndex];
    this.owner.measureString(this.messageIds[this.stageIndex], this.owner.currentFont(), this.owner.getWidth() - 8);
    if ((super.startTime > 2000L) && (this.owner.isSlideStopped()))
      handleAction(21);
  }
  /**
   * Priority order is timeout first, then a finished racer (state 3), then a challenge by the
   * player and then by the opponent, where the other racer is recorded as winner before state 10.
   */
  private void updateReady(long paramLong)
  {
    if (checkTimeout(paramLong))
      return;
    if (this.leader != null)
    {
      handleAction(3);
      return;
    }
    if ((this.playerLane != null) && (this.playerLane.canChallenge()))
    {
      this.challengerRacer = this.playerLane;
      this.winnerRacer = this.rightRacer;
      handleAction(10);
      return;
    }
    if ((this.rightRacer != null) && (this.rightRacer.canChallenge()))
    {
      this.challengerRacer = this.rightRacer;
      this.winnerRacer = this.playerLane;
      handleAction(10);
      return;
    }
  }
  private void updateRetry(long paramLong)
  {
    // A finished lap advances the stage and sets phase 3, so the next stage line is shown.
    if (this.rightRacer.lapDone)
    {
      this.rightRacer.lapDone = false;
      this.needsHudRedraw = false;
      this.stageIndex += 1;
      this.phaseIndex = 3;
    }
    // Counts down through message 114 while lapTimer is above 2000, then message 115 while it is
    // above 0, then the stage line. Each message is set once on entering its phase, or again while
    // needsHudRedraw is still set.
    if (this.rightRacer.lapTimer > 2000)
    {
      if ((this.phaseIndex == 1) || (this.needsHudRedraw))
      {
        currentMessageId = 114;
        this.owner.measureString(114, this.owner.currentFont(), this.owner.getWidth() - 8);
        this.needsHudRedraw = true;
        this.phaseIndex = 2;
      }
    }
    else if (this.rightRacer.lapTimer > 0)
    {
      if ((this.phaseIndex == 2) || (this.needsHudRedraw))
      {
        currentMessageId = 115;
        this.owner.measureString(115, this.owner.currentFont(), this.owner.getWidth() - 8);
        this.needsHudRedraw = true;
        this.phaseIndex = 0;
      }
    }
    else if ((this.phaseIndex == 3) || (this.needsHudRedraw))
    {
      currentMessageId = this.messageIds[this.stageIndex];
      this.owner.measureString(this.messageIds[this.stageIndex], this.owner.currentFont(), this.owner.getWidth() - 8);
      this.needsHudRedraw = true;
      this.phaseIndex = 1;
    }
  }
  private void updateRace(long paramLong)
  {
    if (checkTimeout(paramLong))
      return;
    // Moves to state 4 once the finished racer has stopped.
    if (this.leader.isStopped())
      handleAction(4);
  }
  private void updateOvertake(long paramLong)
  {
    if (checkTimeout(paramLong))
      return;
    // If the opponent has recovered, play resumes in state 2. After 11 s with the finished racer
    // still down, its opponent wins: play mode 0 sets bonusPending, mode 1 counts a knockout win,
    // a player win adds a credited round, and state 10 follows. Before then a downed player works
    // the aim cursor.
    if ((this.leader == this.rightRacer) && (!this.leader.isFinished()))
    {
      this.leader = null;
      handleAction(2);
    }
    else if (super.startTime > 11000L)
    {
      if (this.leader.isFinished())
      {
        this.winnerRacer = this.leader.getOpponent();
        if (this.winnerRacer == this.playerLane)
        {
          switch (this.owner.getPlayMode())
          {
          case 0:
            this.bonusPending = true;
            break;
          case 1:
            this.owner.wonByKnockout += 1;
            break;
          default:
            break;
          }
          this.overtakeCount = ((byte)(this.overtakeCount + 1));
        }
        handleAction(10);
      }
    }
    else if ((this.playerLane != null) && (this.playerLane.isFinished()))
    {
      moveAimCursor(paramLong);
    }
  }
  private void updateSprint(long paramLong)
  {
    if (checkTimeout(paramLong))
      return;
    // The effect plays for 700 ms, then play resumes with no finished racer.
    if (super.startTime >= 700L)
    {
      this.leader = null;
      handleAction(2);
    }
    else
    {
      this.effectPlayer.tick((int)paramLong);
    }
  }
  private void updateBonus(long paramLong)
  {
    // Ends the slide after 0.75 s. After 2.25 s with the slide at its end, the last round goes to
    // state 10 and any other round advances lapIndex and goes to state 15. Example: with
    // totalRounds 3, rounds 0 and 1 continue and round 2 ends the fight.
    if ((super.startTime > 750L) && (!this.owner.isSlideAtEnd()))
    {
      this.owner.endSlide();
    }
    else if ((super.startTime > 2250L) && (this.owner.isSlideAtEnd()))
    {
      if (this.lapIndex == totalRounds - 1)
      {
        handleAction(10);
      }
      else if (super.progress == 6)
      {
        this.lapIndex = ((byte)(this.lapIndex + 1));
        handleAction(15);
      }
    }
  }
  private void updateShop(long paramLong)
  {
  }
  private void updateHelp(long paramLong)
  {
    this.resultPlayer.tick((int)paramLong);
    // After 3.5 s, if neither command key is set, command 2 is offered on the right.
    if ((this.owner.leftCommandKey == -1) && (this.owner.rightCommandKey == -1) && (super.startTime > 3500L))
      this.owner.setCommands(-1, 2);
  }
  private void updateBlank(long paramLong)
  {
    // Repaints every tick and moves to state 14 after 200 ms.
    this.owner.repaint();
    if (super.startTime > 200L)
      handleAction(14);
  }
  /**
   * Command 64, which setCommands places on the left in play, leaves the round from any state.
   * Other input is routed by state, where paramInt1 is a key bitmask and paramInt2 a command id.
   */
  public void moveTo(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 64)
    {
      this.owner.menuCursor = 0;
      this.owner.clearKeyState();
      this.owner.clearHeldActions();
      this.owner.menuScroll = 0;
      this.owner.exitRound();
    }
    else
    {
      switch (super.progress)
      {
      case 2:
        handleKeyRace(paramInt1, paramInt2);
        break;
      case 4:
        readDirectionKeys(paramInt1, paramInt2);
        break;
      case 10:
      case 12:
      case 19:
      case 20:
        handleKeyConfirm(paramInt1, paramInt2);
        break;
      case 11:
        handleKeyMenu(paramInt1, paramInt2);
        break;
      case 15:
        handleKeyLoading(paramInt1, paramInt2);
        break;
      case 21:
        handleKeyRace(paramInt1, paramInt2);
        break;
      case 23:
        handleKeyOptions(paramInt1, paramInt2);
        break;
      default:
        break;
      }
    }
  }
  private void handleKeyLoading(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 64)
    {
      this.owner.clearHeldActions();
      this.owner.exitRound();
    }
  }
  private void handleKeyRace(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 64)
    {
      this.owner.clearHeldActions();
      this.owner.exitRound();
    }
    else
    {
      this.playerLane.handleKey(paramInt1, paramInt2);
    }
  }
  private void handleKeyOptions(int paramInt1, int paramInt2)
  {
    // Command 16 replays the match at once. Command 32 queues screen 7 and leaves through state
    // 18.
    if (paramInt2 == 16)
    {
      this.owner.clearHeldActions();
      resetSession();
    }
    else if (paramInt2 == 32)
    {
      this.owner.clearHeldActions();
      this.pendingScreen = 7;
      handleAction(18);
    }
  }
  /**
   * Each axis becomes -1.0, +1.0 or 0 in 16.16. If keys from both masks are held, the first mask
   * checked wins.
   */
  private void readDirectionKeys(int paramInt1, int paramInt2)
  {
    if ((paramInt1 & 0x8010) != 0)
      this.inputDx = -65536;
    else if ((paramInt1 & 0x10040) != 0)
      this.inputDx = 65536;
    else
      this.inputDx = 0;
    if ((paramInt1 & 0x2004) != 0)
      this.inputDy = -65536;
    else if ((paramInt1 & 0x4100) != 0)
      this.inputDy = 65536;
    else
      this.inputDy = 0;
  }
  private boolean isPromotionRank()
  {
    // Division 0 qualifies at rank 15 or better, and divisions 1 and 2 only at rank 1 or better.
    return ((this.owner.careerDivision == 0) && (this.owner.careerRank <= 15)) || ((this.owner.careerDivision == 1) && (this.owner.careerRank <= 1)) || ((this.owner.careerDivision == 2) && (this.owner.careerRank <= 1));
  }
  /**
   * A confirm advances 10 to 12 (a fight won at an isPromotionRank rank) or to 11, then 12
   * to 19 to 20. From 20 it goes to 18 only after 3.5 s.
   */
  private void handleKeyConfirm(int paramInt1, int paramInt2)
  {
    // Either a key in mask 0x1020 or command 2 confirms. clearHeldKey stops the same press from
    // being read again in the next state.
    if (((paramInt1 & 0x1020) != 0) || (paramInt2 == 2))
    {
      this.owner.stopSound();
      if ((super.progress == 10) && (this.owner.isPlayModeFight()) && (this.winnerRacer == this.playerLane) && (isPromotionRank()))
      {
        this.owner.clearHeldKey(4128);
        this.owner.clearHeldActions();
        handleAction(12);
      }
      else if (super.progress == 12)
      {
        this.owner.clearHeldKey(4128);
        this.owner.clearHeldActions();
        handleAction(19);
      }
      else if (super.progress == 19)
      {
        this.owner.clearHeldKey(4128);
        this.owner.clearHeldActions();
        handleAction(20);
      }
      else if (super.progress == 20)
      {
        this.owner.clearHeldKey(4128);
        this.owner.clearHeldActions();
        if (super.startTime > 3500L)
        {
          this.owner.stopSound();
          this.pendingScreen = 44;
          // Sprite 132 is released and no menu item is queued (0) before leaving through state 18.
          this.sceneRenderer.releaseSprite(132);
          this.owner.setCommands(-1, -1);
          this.pendingMenuItem = 0;
          handleAction(18);
          System.gc();
        }
      }
      else
      {
        this.owner.clearHeldKey(4128);
        this.owner.clearHeldActions();
        handleAction(11);
      }
    }
  }
  private void handleKeyMenu(int paramInt1, int paramInt2)
  {
    if (((paramInt1 & 0x1020) != 0) || (paramInt2 == 2))
    {
      this.owner.clearHeldKey(4128);
      this.owner.clearHeldActions();
      this.pendingMenuItem = 0;
      // In fight mode, a win queues screen 44 and a loss queues screen 13, both through state 18.
      // Other modes show the replay options of state 23.
      if (this.owner.isPlayModeFight())
      {
        if (this.winnerRacer == this.playerLane)
          this.pendingScreen = 44;
        else
          this.pendingScreen = 13;
        handleAction(18);
      }
      else
      {
        handleAction(23);
      }
    }
  }
  /**
   * Racers are locked in every state except 2 and 21, where they move. nextState and transitioning
   * are set before the entry step and cleared after it. Once the step has run, progress takes the
   * new code and startTime restarts at 0.
   */
  public void handleAction(int paramInt)
  {
    System.gc();
    if ((paramInt != 2) && (paramInt != 21))
    {
      this.playerLane.setLocked(true);
      this.rightRacer.setLocked(true);
    }
    else
    {
      this.playerLane.setLocked(false);
      this.rightRacer.setLocked(false);
    }
    this.nextState = paramInt;
    this.transitioning = true;
    switch (paramInt)
    {
    case 1:
      stateEnterStart();
      break;
    case 2:
      resumeRace();
      break;
    case 3:
      applyCatchUpBoost();
      break;
    case 4:
      resetAimCursor();
      break;
    case 5:
      restartEffect();
      break;
    case 6:
      prepareResults();
      break;
    case 10:
      enterRest();
      break;
    case 11:
      showTutorialLayout();
      break;
    case 12:
      showShopLayout();
      break;
    case 14:
      enterSelectLayout();
      // enterSelectLayout itself calls handleAction(17). Returning here keeps this outer call from
      // overwriting that with 14.
      return;
    case 15:
      restartStage(paramInt);
      break;
    case 17:
      applyPendingScreen();
      break;
    case 18:
      enterBlankLayout();
      break;
    case 19:
      enterRestart();
      break;
    case 20:
      loadoutLayout();
      break;
    case 21:
      enterRetry();
      break;
    case 22:
      resetToStart();
      break;
    case 23:
      showResultBanner();
      break;
    case 24:
      resetFlash();
      this.playerLane.stopRace();
      this.rightRacer.stopRace();
      break;
    default:
      break;
    }
    super.startTime = 0L;
    super.progress = paramInt;
    this.transitioning = false;
    System.gc();
  }
  private void applyPendingScreen()
  {
    // pendingRoute is set to 120 each time. pendingScreen is used once and then reset to -1.
    this.owner.pendingRoute = 120;
    if (this.pendingScreen != -1)
    {
      this.owner.enterScreen(this.pendingMenuItem, this.pendingScreen);
      this.pendingScreen = -1;
    }
    else
    {
      this.owner.enterScreen(this.pendingMenuItem);
    }
  }
  private synchronized void resetToStart()
  {
    // While paused, update() runs instead, which leaves the round unless the current state is
    // passive.
    if (this.owner.isPaused())
    {
      update();
      return;
    }
    this.stageIndex = 0;
    syncRacerPositions();
    snapCamera();
    this.owner.beginSlide();
    this.owner.resetSlide();
    this.playerLane.startRace();
    this.rightRacer.startRace();
  }
  private void showResultBanner()
  {
    // Measures text 37 within 80 px and offers commands 16 and 32, which handleKeyOptions answers.
    this.owner.measureString(37, this.owner.currentFont(), 80);
    this.owner.setCommands(16, 32);
    this.needsHudRedraw = true;
  }
  /**
   * paramInt is not read. The banner rises for a new round except in training, and racers and
   * camera return to their start places.
   */
  private synchronized void restartStage(int paramInt)
  {
    if (this.owner.isPaused())
    {
      update();
      return;
    }
    if (!this.owner.isPlayModeTraining())
      setBannerVelocity(-4325);
    syncRacerPositions();
    snapCamera();
    this.owner.resetSlide();
    this.playerLane.startRace();
    this.rightRacer.startRace();
  }
  private synchronized void resumeRace()
  {
    // Only a state 2 entered from state 15, that is a new round, refills the clock and anchors it.
    // Resuming after a knockdown keeps the remaining time. With the clock running three times
    // fast, 180000 lasts 60 s of ticks.
    if (super.progress == 15)
    {
      this.remainingTimeMs = 180000L;
      syncTimeAnchor();
    }
    this.needsPanelRedraw = true;
    this.needsHudRedraw = true;
  }
  private synchronized void enterRetry()
  {
    this.needsPanelRedraw = true;
    this.needsHudRedraw = true;
    // The first updateRetry shows the stage's line and so arms the 114 / 115 sequence.
    this.phaseIndex = 3;
  }
  private void stateEnterStart()
  {
    this.playerLane.prepareRound();
    this.rightRacer.prepareRound();
    this.owner.beginSlide();
    this.owner.resetSlide();
    // Puts the banner back at the bottom before it rises again.
    this.bannerY = this.bannerMaxY;
    if (!this.owner.isPlayModeTraining())
      setBannerVelocity(-4325);
  }
  private void updateStart(long paramLong)
  {
    // After 2 s in state 1, the match moves to state 15.
    if (super.startTime > 2000L)
      handleAction(15);
  }
  private void applyCatchUpBoost()
  {
    if (this.leader != null)
    {
      // 7864320 is 120.0 in 16.16. The racer still standing is given the finished racer's position
      // plus 120 px if the finished one is the player, or the player is given the opponent's
      // position minus 120 px.
      if (this.leader == this.playerLane)
        this.rightRacer.moveBy(this.playerLane.getPosition() + 7864320);
      else
        this.playerLane.moveBy(this.rightRacer.getPosition() - 7864320);
    }
  }
  private void resetAimCursor()
  {
    this.owner.setCommands(64, -1);
    // Only a downed player gets the aim cursor. It starts in a randomly chosen corner of the box
    // with no input held.
    if ((this.leader != null) && (this.leader == this.playerLane))
    {
      if (BoxingCanvas.randomRange(0, 1) == 1)
        this.aimPosX = this.boundLeft;
      else
        this.aimPosX = this.boundRight;
      if (BoxingCanvas.randomRange(0, 1) == 1)
        this.aimPosY = this.boundTop;
      else
        this.aimPosY = this.boundBottom;
      this.inputDx = 0;
      this.inputDy = 0;
      this.inputMode = 0;
    }
  }
  private void restartEffect()
  {
    this.effectPlayer.select(126, true, false);
  }
  private void prepareResults()
  {
    // Ends a round. The player is credited when it took no more hits than the opponent, so a tie
    // goes to the player. Before the last round both racers are sent to the track ends.
    syncTimeAnchor();
    resetFlash();
    this.playerLane.stopRace();
    this.rightRacer.stopRace();
    if (this.playerLane.getHitsTaken() <= this.rightRacer.getHitsTaken())
      this.overtakeCount = ((byte)(this.overtakeCount + 1));
    if (this.lapIndex < totalRounds - 1)
    {
      this.playerLane.moveBy(this.trackLeft);
      this.rightRacer.moveBy(this.trackRight);
    }
  }
  private synchronized void enterRest()
  {
    this.owner.resetSlide();
    this.needsHudRedraw = true;
    this.owner.setCommands(-1, 2);
    // A winner is decided here only when none was set by a knockout or challenge, that is after
    // all rounds have run.
    if (this.winnerRacer == null)
    {
      // A decision goes to the player with at least half the rounds, rounded up. Example:
      // totalRounds 3 needs 2, and 4 needs 2.
      if (this.overtakeCount >= totalRounds + 1 >> 1)
      {
        this.winnerRacer = this.playerLane;
        if (this.owner.isPlayModeFight())
          this.owner.wonByDecision += 1;
      }
      else
      {
        this.winnerRacer = this.rightRacer;
      }
      this.leader = null;
    }
    // In fight mode a win adds to wins and earnings, caps careerRank at rankLimit, pays prizeMoney
    // and unlocks flag rankLimit - 1. A loss adds a loss and moves divisions 0 and 1 one rank
    // down; division 2 sets rank 11.
    if (this.owner.isPlayModeFight())
    {
      if (this.winnerRacer == this.playerLane)
      {
        this.owner.careerWins += 1;
        this.owner.lastFightWon = true;
        if (this.owner.careerRank > this.owner.rankLimit)
          this.owner.careerRank = this.owner.rankLimit;
        this.owner.careerEarnings += this.owner.prizeMoney;
        this.owner.addMoney(this.owner.prizeMoney);
        this.owner.opponentChosen = false;
        this.owner.titleShot = false;
        this.owner.unlockFlag(this.owner.rankLimit - 1);
      }
      else
      {
        this.owner.opponentChosen = false;
        this.owner.lastFightWon = false;
        if (this.owner.careerDivision != 0)
        {
          if (this.owner.careerDivision == 1)
            this.owner.careerRank += 1;
        }
        else
        {
          this.owner.careerRank += 1;
        }
        if (this.owner.careerDivision == 2)
          this.owner.careerRank = 9 + 2;
        this.owner.careerLosses += 1;
      }
    }
    // Gives the winner pose 23 and the loser pose 24.
    this.winnerRacer.setPose(23);
    this.winnerRacer.getOpponent().setPose(24);
  }
  /**
   * Entering results state 11 hides the banner at once and forces a full repaint.
   */
  private void showTutorialLayout()
  {
    this.needsFullRedraw = true;
    this.needsPanelRedraw = true;
    this.bannerVelocity = 0;
    this.bannerY = this.bannerMaxY;
    this.owner.setCommands(64, 2);
  }
  private void showShopLayout()
  {
    // Advances the career, then loads sprite 11 with a three-record layout for the portrait shown
    // in state 12.
    this.owner.advanceCareer();
    System.gc();
    this.sceneRenderer.setLoadCopy(false);
    int[] arrayOfInt = { 1027, 4, 2, 1, 0, 1028, 4, 6, 0, 0, 1029, 0, 0, 0, 0 };
    this.sceneRenderer.setLayout(arrayOfInt);
    this.sceneRenderer.loadSprite(this.owner.resources, 11);
    this.sceneRenderer.finishLoad();
    this.sceneRenderer.flushLoad();
  }
  private void enterRestart()
  {
    // Sprite 132 is needed by state 19. loadoutLayout and the final confirm in state 20 release
    // it.
    this.sceneRenderer.loadSprite(this.owner.resources, 132);
  }
  private void loadoutLayout()
  {
    this.sceneRenderer.releaseSprite(132);
    // Loads animation 121 into resultPlayer for state 20 and hides both commands.
    this.sceneRenderer.loadSprite(this.owner.resources, 121);
    this.resultPlayer = this.sceneRenderer.createAnimation();
    this.resultPlayer.select(121, true, true);
    this.owner.setCommands(-1, -1);
    System.gc();
  }
  private void enterBlankLayout()
  {
    this.owner.setCommands(-1, -1);
  }
  private void enterSelectLayout()
  {
    this.owner.setCommands(-1, -1);
    this.pendingMenuItem = 0;
    // In fight mode with recordStats, the player fills a 6×2 table that owner stores, and the
    // pendingScreen already set by handleKeyMenu is kept. A fight without stats goes to screen 16;
    // other modes go to screen 7. Either way state 17 applies the choice.
    if ((this.owner.isPlayModeFight()) && (this.owner.recordStats))
    {
      int[][] arrayOfInt = new int[6][2];
      this.playerLane.setLayoutTable(arrayOfInt);
      this.owner.addStatsTable(arrayOfInt);
    }
    else if (this.owner.isPlayModeFight())
    {
      this.pendingScreen = 16;
    }
    else
    {
      this.pendingScreen = 7;
    }
    this.owner.stopSound();
    handleAction(17);
  }
  private void syncRacerPositions()
  {
    this.playerLane.setPosition(this.leftRacerPos);
    this.rightRacer.setPosition(this.rightRacerPos);
  }
  private String formatTime(long paramLong)
  {
    // Zero or less shows 0:00. Example: 125000 ms gives 2:05, with seconds padded to two digits.
    if (paramLong <= 0L)
      return "0:00";
    long l1 = 0L;
    long l2 = paramLong / 1000L;
    if (l2 >= 60L)
    {
      l1 = l2 / 60L;
      l2 %= 60L;
    }
    StringBuffer localStringBuffer = new StringBuffer().append(l1).append(":");
    if (l2 < 10L)
      localStringBuffer.append(0);
    localStringBuffer.append(l2);
    return localStringBuffer.toString();
  }
  private void drawTrackArea(Graphics paramGraphics)
  {
    paramGraphics.setColor(0);
    // Blacks out everything from 3 px below the top HUD, then draws the track sprite shifted by
    // the camera and the shake.
    paramGraphics.fillRect(0, this.topHudBottom + 3, 176, 220);
    drawTrackSprite(paramGraphics);
  }
  private void drawTrackSprite(Graphics paramGraphics)
  {
    this.sceneRenderer.drawSprite(paramGraphics, 116, 0, -this.cameraOffsetX + this.flashOffset, this.topHudY + 17, false, false);
  }
  private void drawRail(Graphics paramGraphics)
  {
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, this.bottomHudY, this.owner.getWidth(), 15);
    // The scroll is rounded to whole pixels with +32768. Tiles start at -(scroll % tileWidth) so
    // the strip loops. Example: camera 100.0 gives a scroll of 500; with a 64-px tile, tiles start
    // at -52.
    int i = mulFixed(this.cameraX, this.railScrollFactor) + 32768 >> 16;
    int j = this.sceneRenderer.getSpriteWidth(115, 0);
    for (int k = -(i % j); k < this.owner.getWidth(); k += j)
      this.sceneRenderer.drawSprite(paramGraphics, 115, 0, k + this.flashOffset, this.bottomHudY - 1, false, false);
  }
  private void updateCameraTarget()
  {
    if ((this.playerLane == null) || (this.rightRacer == null))
      return;
    // While the racers are within width - 31 px of each other (145 on a 176-px screen), the camera
    // aims between them. Otherwise it keeps the followed racer 15 px in from one edge. The target
    // is then clamped to the camera limits.
    if (this.playerLane.distanceTo(this.rightRacer) <= this.owner.getWidth() - 31)
      this.cameraTarget = (this.playerLane.getPosition() + this.rightRacer.getPosition() >> 1);
    else if (this.followSide == 1)
      this.cameraTarget = (this.rightRacer.getBodyX() - (this.owner.getWidth() >> 1) + 15 << 16);
    else
      this.cameraTarget = (this.playerLane.getBodyX() + (this.owner.getWidth() >> 1) - 15 << 16);
    if (this.cameraTarget < this.cameraMinX)
      this.cameraTarget = this.cameraMinX;
    else if (this.cameraTarget >= this.cameraMaxX)
      this.cameraTarget = (this.cameraMaxX - 1);
  }
  /**
   * Integrates the spring in steps of at most 20 ms, with the tick capped at 200 ms. k = 426 is
   * the spring constant and 16384 removes a quarter of the velocity each step. Example: a 50 ms
   * tick runs steps of 20, 20 and 10 ms. The position then moves by the velocity once, and any
   * velocity pushing past a limit is zeroed.
   */
  private void updateCameraPosition(long paramLong)
  {
    if (paramLong > 200L)
      paramLong = 200L;
    int i = this.cameraTarget - this.cameraX;
    int j = (int)paramLong << 16;
    int k = 426;
    int m = 16384;
    int n = 1310720;
    // integrate the spring in steps of at most 20 ms
    while (j > n)
    {
      this.cameraVelocity += mulFixed(mulFixed(k, n), i);
      this.cameraVelocity -= mulFixed(m, this.cameraVelocity);
      j -= n;
    }
    if (j > 0)
    {
      this.cameraVelocity += mulFixed(mulFixed(k, j), i);
      this.cameraVelocity -= mulFixed(m, this.cameraVelocity);
    }
    this.cameraX += this.cameraVelocity;
    if (this.cameraX >= this.cameraMaxX)
    {
      this.cameraX = (this.cameraMaxX - 1);
      if (this.cameraVelocity > 0)
        this.cameraVelocity = 0;
    }
    else if (this.cameraX < this.cameraMinX)
    {
      this.cameraX = this.cameraMinX;
      if (this.cameraVelocity < 0)
        this.cameraVelocity = 0;
    }
    // Rounds the centre to a pixel and subtracts half the screen to get the left edge.
    this.cameraOffsetX = (this.cameraX + 32768 >> 16) - (this.owner.getWidth() >> 1);
  }
  private int getRacerScreenX(Racer paramRacer)
  {
    return paramRacer.getBodyX() - this.cameraOffsetX;
  }
  /**
   * Jumps straight to the target with no spring motion. cameraVelocity is left as it is.
   */
  private void snapCamera()
  {
    updateCameraTarget();
    this.cameraX = this.cameraTarget;
  }
  private void drawRacerNames(Graphics paramGraphics)
  {
    // The opponent's name is right-anchored at 47 px in from the right edge.
    int i = this.owner.getWidth() - 2;
    if (this.playerLane != null)
      this.owner.currentFont().drawText(paramGraphics, this.playerLane.getName(), 2, 14, 20);
    if (this.rightRacer != null)
      this.owner.currentFont().drawText(paramGraphics, this.rightRacer.getName(), i - 45, 14, 24);
  }
  /**
   * Bright bar for the current level and dark bar up to the peak, with the rest of the 66 px
   * blacked out. The bar is 4 px high at y 7. The scale set in loadAll rounds the current level to
   * a whole pixel, while the peak is truncated.
   */
  private void drawLeftSpeedGauge(Graphics paramGraphics)
  {
    int i = this.playerLane.getSpeedLevel();
    int j = this.playerLane.getSpeedPeak();
    this.playerLane.getTopSpeed();
    if (i < 0)
      i = 0;
    int m = ((i << 11) * this.leftSpeedScale >> 11) + 1024 >> 11;
    paramGraphics.setColor(2772479);
    paramGraphics.fillRect(0, 7, m, 4);
    if (m < 66)
    {
      int n = (j << 11) * this.leftSpeedScale >> 22;
      paramGraphics.setColor(1452165);
      paramGraphics.fillRect(0 + m, 7, n - m, 4);
      if (n < 66)
      {
        paramGraphics.setColor(0);
        paramGraphics.fillRect(0 + n, 7, 66 - n, 4);
      }
    }
    this.sceneRenderer.drawSprite(paramGraphics, 82, 0, 0, 0, false, false);
  }
  private void drawLeftFuelGauge(Graphics paramGraphics)
  {
    int i = this.playerLane.getFuelLevel();
    int j = this.playerLane.getFuelPeak();
    this.playerLane.refreshGaugeValue();
    if (i < 0)
      i = 0;
    int m = ((i << 11) * this.leftGaugeScale >> 11) + 1024 >> 11;
    // An overheated gauge flashes, using the bright colour whenever the clock's low byte is above
    // 128, about half of each 256 ms.
    if ((this.playerLane.isOverheated()) && ((System.currentTimeMillis() & 0xFF) > 128L))
      paramGraphics.setColor(16777130);
    else
      paramGraphics.setColor(16305701);
    paramGraphics.fillRect(0, 33, m, 4);
    if (m < 66)
    {
      int n = (j << 11) * this.leftGaugeScale >> 22;
      paramGraphics.setColor(8810012);
      paramGraphics.fillRect(0 + m, 33, n - m, 4);
      if (n < 66)
      {
        paramGraphics.setColor(0);
        paramGraphics.fillRect(0 + n, 33, 66 - n, 4);
      }
    }
    this.sceneRenderer.drawSprite(paramGraphics, 83, 0, 0, 0, false, false);
  }
  /**
   * Mirror of the left speed gauge, filled leftward from x 176.
   */
  private void drawRightSpeedGauge(Graphics paramGraphics)
  {
    int i = this.rightRacer.getSpeedLevel();
    int j = this.rightRacer.getSpeedPeak();
    this.rightRacer.getTopSpeed();
    if (i < 0)
      i = 0;
    int m = ((i << 11) * this.rightSpeedScale >> 11) + 1024 >> 11;
    paramGraphics.setColor(16651264);
    paramGraphics.fillRect(176 - m, 7, m, 4);
    if (m < 66)
    {
      int n = (j << 11) * this.rightSpeedScale >> 22;
      paramGraphics.setColor(9246477);
      paramGraphics.fillRect(176 - n, 7, n - m, 4);
      if (n < 66)
      {
        paramGraphics.setColor(0);
        paramGraphics.fillRect(110, 7, 66 - n, 4);
      }
    }
    this.sceneRenderer.drawSprite(paramGraphics, 84, 0, 0, 0, false, false);
  }
  private void drawRightFuelGauge(Graphics paramGraphics)
  {
    int i = this.rightRacer.getFuelLevel();
    int j = this.rightRacer.getFuelPeak();
    this.rightRacer.refreshGaugeValue();
    if (i < 0)
      i = 0;
    int m = ((i << 11) * this.rightGaugeScale >> 11) + 1024 >> 11;
    if ((this.rightRacer.isOverheated()) && ((System.currentTimeMillis() & 0xFF) > 128L))
      paramGraphics.setColor(16777130);
    else
      paramGraphics.setColor(16305701);
    paramGraphics.fillRect(176 - m, 33, m, 4);
    if (m < 66)
    {
      int n = (j << 11) * this.rightGaugeScale >> 22;
      paramGraphics.setColor(8810012);
      paramGraphics.fillRect(176 - n, 33, n - m, 4);
      if (n < 66)
      {
        paramGraphics.setColor(0);
        paramGraphics.fillRect(110, 33, 66 - n, 4);
      }
    }
    this.sceneRenderer.drawSprite(paramGraphics, 85, 0, 0, 0, false, false);
  }
  private void drawTimer(Graphics paramGraphics)
  {
    // Clips to the 25×17 timer box, repaints that part of the HUD sprite behind the text, then
    // prints the clock.
    paramGraphics.setClip(74, 15, 25, 17);
    this.sceneRenderer.drawSprite(paramGraphics, 86, 0, 0, 0, false, false, true);
    String str = formatTime(this.remainingTimeMs);
    this.owner.iconFont.drawText(paramGraphics, str, 74, 15, 20);
  }
  private void drawLapCounter(Graphics paramGraphics)
  {
    StringBuffer localStringBuffer = new StringBuffer().append(this.lapIndex + 1);
    this.owner.currentFont().drawText(paramGraphics, localStringBuffer.toString(), 100, 16, 17);
    localStringBuffer.setLength(0);
    localStringBuffer = null;
  }
  /**
   * Training uses the fixed training tables. The fight player uses a table built from initialStage
   * and maxStage. Everything else takes entry layoutIndexLeft or layoutIndexRight from the 20
   * numbered tables, and an index outside 0 to 19 throws.
   */
  public int[] getLayoutFor(boolean paramBoolean)
  {
    int[][] arrayOfInt = { LAYOUT_0, LAYOUT_1, LAYOUT_2, LAYOUT_3, LAYOUT_4, LAYOUT_5, LAYOUT_6, LAYOUT_7, LAYOUT_8, LAYOUT_9, LAYOUT_10, LAYOUT_11, LAYOUT_12, LAYOUT_13, LAYOUT_14, LAYOUT_15, LAYOUT_16, LAYOUT_17, LAYOUT_18, LAYOUT_19 };
    if (this.owner.isPlayModeTraining())
      return paramBoolean ? LAYOUT_TRAINING_PLAYER : LAYOUT_TRAINING_OPPONENT;
    if ((paramBoolean) && (this.owner.isPlayModeFight()))
      return new int[] { 1056, 4, initialStage, 1, 0, 1057, 4, initialStage, 1, 0, 1058, 4, initialStage, 1, 0, 1059, 4, initialStage, 1, 0, 1071, 4, maxStage, 0, 0, 1072, 4, maxStage, 0, 0, 1009, 4, 5, 2, 0, 1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1076, 4, 5, 2, 0, 1077, 4, 5, 2, 0, 1078, 4, 5, 2, 0, 1061, 0, 0, 0, 0 };
    return arrayOfInt[(paramBoolean ? this.owner.layoutIndexLeft : this.owner.layoutIndexRight)];
  }
  /**
   * Returns a palette index: the training palette in training, customPalette for the fight player,
   * otherwise entry 0–9 from owner's fields or 10–19 from sheet table values 1015–1019. Example:
   * indices 12 and 17 both give getTableValue(1017). The table is built before the mode checks.
   */
  public int getTargetPosition(boolean paramBoolean)
  {
    int[] arrayOfInt1 = { this.owner.boxerPalette0, this.owner.boxerPalette1, this.owner.boxerPalette2, this.owner.boxerPalette3, this.owner.boxerPalette4, this.owner.boxerPalette5, this.owner.boxerPalette6, this.owner.boxerPalette7, this.owner.boxerPalette8, this.owner.boxerPalette9, this.sceneRenderer.getTableValue(1015), this.sceneRenderer.getTableValue(1016), this.sceneRenderer.getTableValue(1017), this.sceneRenderer.getTableValue(1018), this.sceneRenderer.getTableValue(1019), this.sceneRenderer.getTableValue(1015), this.sceneRenderer.getTableValue(1016), this.sceneRenderer.getTableValue(1017), this.sceneRenderer.getTableValue(1018), this.sceneRenderer.getTableValue(1019) };
    if (this.owner.isPlayModeTraining())
      return this.owner.trainingPalette;
    if (paramBoolean)
      return this.owner.isPlayModeFight() ? this.owner.customPalette : arrayOfInt1[this.owner.layoutIndexLeft];
    return arrayOfInt1[this.owner.layoutIndexRight];
  }
  public void cleanup()
  {
    this.needsPanelRedraw = true;
    this.needsHudRedraw = true;
  }
  private boolean checkTimeout(long paramLong)
  {
    // The clock runs only while neither racer is waiting, at three times real time. Expiry is
    // acted on only in state 2: state 6 if neither racer is exhausted, otherwise state 24. In
    // other states the clock can go below zero, and formatTime then shows 0:00.
    if ((!this.playerLane.isWaiting()) && (!this.rightRacer.isWaiting()))
      this.remainingTimeMs -= paramLong * 3L;
    if ((this.remainingTimeMs < 0L) && (super.progress == 2))
    {
      if ((!this.playerLane.isExhausted()) && (!this.rightRacer.isExhausted()))
        handleAction(6);
      else
        handleAction(24);
      this.leader = null;
      this.remainingTimeMs = 0L;
      return true;
    }
    return false;
  }
  private void drawRacerSprite(Graphics paramGraphics, Racer paramRacer)
  {
    // Places the overlay animation at the racer's screen x and racer y plus the racer's sprite
    // offsets.
    int x = getRacerScreenX(paramRacer) + paramRacer.getSpriteOffsetX();
    int y = this.racerY + paramRacer.getSpriteOffsetY();
    this.overlaySprite.paint(paramGraphics, x, y);
  }
  /**
   * Starts a shake of amplitude paramInt1 that drops by paramInt3 every paramInt2 ms, and plays
   * overlay animation 112. tick cancels the shake as soon as that animation stops.
   */
  public void startFlash(int paramInt1, int paramInt2, int paramInt3)
  {
    this.overlayVisible = true;
    this.flashLevel = paramInt1;
    this.flashPeriod = paramInt2;
    this.flashStep = paramInt3;
    this.overlaySprite.select(112, true, false);
  }
  public boolean isOverlayDone()
  {
    return !this.overlaySprite.isActive();
  }
  /**
   * The sign flips on every call, so the offset alternates. Example: level 4, step 2 and period
   * 100 give ±4 for 100 ms, then ±2, then 0.
   */
  public void updateFlash(long paramLong)
  {
    if (this.overlayVisible)
    {
      this.flashOffset = (this.flashLevel * this.blinkSign);
      this.blinkSign = (0 - this.blinkSign);
      this.flashTimer = ((int)(this.flashTimer + paramLong));
      if ((this.flashTimer >= this.flashPeriod) && (this.flashLevel > 0))
      {
        this.flashLevel -= this.flashStep;
        this.flashTimer = 0;
      }
    }
  }
  private void resetFlash()
  {
    this.overlayVisible = false;
    this.flashOffset = 0;
    this.flashLevel = 0;
    // Starting at -1 makes the first shaken frame use the negative offset.
    this.blinkSign = -1;
    this.flashTimer = 0;
    this.flashStep = 0;
    this.flashPeriod = 0;
  }
  private void setBannerVelocity(int paramInt)
  {
    this.bannerVelocity = paramInt;
  }
  private void syncTimeAnchor()
  {
    // Anchors the banner's return to the clock value at this moment and starts music track 0.
    this.lastRestoreMs = this.remainingTimeMs;
    this.owner.playTrack(0, 0);
  }
  private void drawResultBanner(Graphics paramGraphics)
  {
    BitmapFont localFontRenderer = this.owner.currentFont();
    // The box starts a quarter of the way down. Lines are 17 px apart, starting 8 px inside the
    // box.
    int i = this.owner.getHeight() >> 2;
    int i1 = 8;
    int i2 = 17;
    int i3 = 32;
    String str1 = this.playerLane.getName();
    String str2;
    String str3;
    if (this.challengerRacer == this.playerLane)
    {
      str2 = this.owner.getString(137);
      str3 = this.owner.getString(140);
      // The first paint after resetSession appends one signed amount to scoreLabel and shifts the
      // AudioManager points by the same amount. Clearing firstLaunch keeps later paints of this
      // state from applying it again.
      if (BoxingScreen.firstLaunch)
      {
        int points = AudioManager.currentPoints();
        int penalty;
        // The deduction is 50 only when the points are at least 50, so it never goes below 0.
        if (points >= 50)
        {
          this.scoreLabel += "-50";
          penalty = 50;
        }
        else
        {
          this.scoreLabel += "0";
          penalty = 0;
        }
        BoxingScreen.firstLaunch = false;
        AudioManager.setPoints(points - penalty);
      }
    }
    else
    {
      if (this.winnerRacer == this.playerLane)
      {
        str2 = this.owner.getString(136);
        // A player win with no finished racer, a decision, earns 40. A win while a racer is
        // finished earns 50.
        if (this.leader == null)
        {
          if (BoxingScreen.firstLaunch)
          {
            this.scoreLabel += "+40";
            BoxingScreen.firstLaunch = false;
            int points = AudioManager.currentPoints();
            AudioManager.setPoints(40 + points);
          }
        }
        else if (BoxingScreen.firstLaunch)
        {
          this.scoreLabel += "+50";
          BoxingScreen.firstLaunch = false;
          int points = AudioManager.currentPoints();
          AudioManager.setPoints(50 + points);
        }
      }
      else
      {
        str2 = this.owner.getString(137);
        if (BoxingScreen.firstLaunch)
        {
          int penalty;
          if (AudioManager.currentPoints() >= 50)
          {
            this.scoreLabel += "-50";
            penalty = 50;
          }
          else
          {
            this.scoreLabel += "0";
            penalty = 0;
          }
          BoxingScreen.firstLaunch = false;
          int points = AudioManager.currentPoints();
          AudioManager.setPoints(points - penalty);
        }
      }
      // The reason line: a technical knockout of the opponent, a decision (no leader) or a knockout.
      if (this.challengerRacer != null)
        str3 = this.owner.getString(140);
      else if (this.leader == null)
        str3 = this.owner.getString(138);
      else
        str3 = this.owner.getString(139);
    }
    // The box width is the widest of the three lines plus 32, capped at the screen width. It is
    // centred from that width, and 30 px is added when drawn.
    int boxWidth = Math.max(localFontRenderer.textWidth(str1), Math.max(localFontRenderer.textWidth(str2), localFontRenderer.textWidth(str3)));
    boxWidth += i3;
    if (boxWidth > this.owner.getWidth())
      boxWidth = this.owner.getWidth();
    drawFramedRect(paramGraphics, this.owner.getWidth() - boxWidth >> 1, i, boxWidth + 30, 69);
    localFontRenderer.drawText(paramGraphics, str1, this.owner.getWidth() >> 1, i + i1, 1);
    localFontRenderer.drawText(paramGraphics, str2, this.owner.getWidth() >> 1, i + i1 + i2, 1);
    localFontRenderer.drawText(paramGraphics, str3, this.owner.getWidth() >> 1, i + i1 + i2 + i2, 1);
    // The points label sits below the three lines, 20 px left of centre.
    localFontRenderer.drawText(paramGraphics, this.scoreLabel, this.owner.getWidth() / 2 - 20, i + i1 + 51 + 10, 0);
  }
}
