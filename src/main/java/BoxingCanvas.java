import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class BoxingCanvas extends Canvas implements Runnable {
   public static final int[] skinColours = new int[]{8079920, 8667697, 13598558, 15310440, 13540484};
   public static final int[] pointOffsets = new int[]{3, -5, 0, -20, 3, -10, 10, -20, 3, -7, 0, 0, 0, 0, 0, 0, 3, 0, -15, 5};
   public static final int[] glovesColours = new int[]{15206148, 15230212, 15239940, 7763574, 5375208, 301544, 320744, 6666814};
   public static final int[] shortsOffsets = new int[]{0, 0, 0, 0, 3, 25, 0, 0, 3, 30, 0, 0, 3, -180, -100, 0, 3, -100, 0, 0, 3, -160, 0, 0, 3, -180, 0, 0, 3, 100, -40, 5};
   public static final int[] shortsColours = new int[]{15925287, 16665616, 7947454, 8882055, 146672, 1098238, 1113342, 10863179};
   public static final int[] bodyOffsets = new int[]{3, 155, 30, -10, 3, -180, 0, 0, 3, 77, -70, 0, 3, -180, -100, 0, 3, 30, 10, -10, 0, 0, 0, 0, 3, -15, 0, 0, 3, -120, -40, 0};
   public static boolean cheatArmed = false;
   public static Font font = Font.getFont(0, 0, 8);
   public static boolean showEnding = false;
   private static Random random;
   public int customSkinColour;
   public int customGlovesColour;
   public int customShortsColour;
   public int leftCommandIndex;
   public BitmapFont fontRenderer;
   public BitmapFont smallFont;
   public BitmapFont iconFont;
   private static final int[] menuIndices = new int[]{14, 7, 8, 9, 10, 11, 12, 13};
   private static final int menuMaxIndex = menuIndices.length - 1;
   private static final int[] languageIndices = new int[]{0, 1, 2, 3, 4};
   public static final int languageMaxIndex = languageIndices.length - 1;
   private int subMode;
   private String exitUrl;
   private static int[] optionIndices = new int[]{15, 16};
   private static int optionMaxIndex = optionIndices.length - 1;
   private static final int[] helpTextIds = new int[]{168, 169, 170, 171, 172};
   private static final int helpMaxIndex = helpTextIds.length - 1;
   private boolean transitioning;
   private boolean introShown;
   private boolean showOverlay;
   private boolean overlayOpen;
   public int menuCursor;
   private int optionCursor;
   private int languageCursor;
   private int helpCursor;
   private int screenState;
   private int pendingLocale;
   private int scrollOffset;
   private int dragStart;
   private int nextScreenState;
   private int nextScreenArg;
   private int titleId;
   private int savedMenuMode;
   private int savedSetting;
   private int transitionTimer;
   public static int locale;
   public SpriteAnimation leftIcon;
   public SpriteAnimation rightIcon;
   public static final int[] statTextIds = new int[]{23, 24, 25, 26, 27};
   private static final int[] languageStringIds = new int[]{1090, 1087, 1091, 1088, 1089};
   public static final int languageCount = languageStringIds.length;
   public int pendingRoute;
   private boolean firstFrame;
   public static int pressedKeys = 0;
   public static int heldActions = 0;
   public int[] keyEventQueue;
   public int keyEventCount;
   public static boolean soundEnabled;
   public static boolean vibrateEnabled;
   public static boolean saveFlag;
   public int leftCommandKey;
   public int rightCommandKey;
   private Command leftCommand;
   private Command rightCommand;
   public BoxingMIDlet_E398 midlet;
   private boolean running;
   private long elapsedMs;
   private int frameCount;
   private int lastFrameCount;
   private int playMode;
   public ResourcePack resources;
   public SpriteSheet spriteSheet;
   public int layoutIndexLeft;
   public int layoutIndexRight;
   private static final String[] midiPaths = new String[]{"/roundbell.mid", "/punch.mid"};
   private int currentTrack;
   public static Player[] players;
   private static byte playingTrack = -1;
   public boolean[] unlockedFlags;
   private GameTask currentScreen;
   private GameTask previousScreen;
   private int[] stringOffsets;
   private char[] stringChars;
   private byte[] stringBytes;
   private int topLine;
   private int bottomLine;
   private int optionCount;
   private int currentStringId;
   private char[][] tileGrid;
   public static String careerName = "";
   public int inputDelay;
   public int prizeMoney;
   public int menuScroll;
   public boolean lastFightWon;
   public boolean titleShot;
   public int rankLimit;
   public int[][] statsTable;
   public int careerWins;
   public int careerLosses;
   public int wonByKnockout;
   public int wonByTKO;
   public int wonByDecision;
   public int careerMoney;
   public int[] careerStats;
   public int careerEarnings;
   public int careerDivision;
   public int careerRank;
   public int opponentBoxer;
   public int boxerSkinId;
   public int careerNameLength;
   public char nameChar0;
   public char nameChar1;
   public char nameChar2;
   public char nameChar3;
   public boolean pointsSpent;
   public boolean opponentChosen;
   public boolean careerStarted;
   public boolean recordStats;
   public String playerName;
   private boolean goreDisabled;
   public int paletteBase;
   public int customPalette;
   public int trainingPalette;
   public int boxerPalette0;
   public int boxerPalette1;
   public int boxerPalette8;
   public int boxerPalette2;
   public int boxerPalette3;
   public int boxerPalette9;
   public int boxerPalette4;
   public int boxerPalette5;
   public int boxerPalette6;
   public int boxerPalette7;
   public int paletteMode;
   public int layoutS = 21;
   public int layoutT = 1;
   private boolean gamePaused;
   public long slideAmount;
   private int slideLimit;
   private int slidePosition;
   private int slideRate;
   private boolean slideOpen;
   public boolean drawEnabled;
   public static String statusText = " ";
   public static long lastInputMs = 0L;
   public boolean firstShow = true;
   public boolean paused = false;
   public Vector optionList;
   public String statusLabel;

   // 16.16 fixed-point multiply
   private static final int mulFixed(int a, int c) {
      return (int)((long)a * c >> 16);
   }

   public static final int randomRange(int a, int c) {
      return a + (random.nextInt() & Integer.MAX_VALUE) % (c - a + 1);
   }

   public BoxingCanvas(BoxingMIDlet_E398 midlet) {
      super();
      System.gc();
      System.out.println("1111");
      this.setFullScreenMode(true);
      this.running = false;
      this.midlet = midlet;
      this.elapsedMs = 0L;
      this.frameCount = 0;
      this.lastFrameCount = 0;
      this.firstFrame = true;
      this.keyEventQueue = new int[4];
      this.keyEventCount = 0;
      this.introShown = false;
      this.showOverlay = false;
      this.transitioning = false;
      this.overlayOpen = false;
      this.menuCursor = 0;
      this.optionCursor = 0;
      this.languageCursor = 0;
      this.helpCursor = 0;
      this.screenState = 0;
      this.screenState = 0;
      this.scrollOffset = 0;
      this.dragStart = 0;
      this.nextScreenState = -1;
      this.nextScreenArg = -1;
      this.subMode = 0;
      this.inputDelay = 0;
      this.statsTable = new int[6][2];
      this.careerWins = 0;
      this.careerLosses = 0;
      this.wonByKnockout = 0;
      this.wonByTKO = 0;
      this.wonByDecision = 0;
      this.careerMoney = 0;
      this.careerStats = new int[ResourcePack.pointTable[0].length];

      for(int i = 0; i < this.careerStats.length; ++i) {
         this.careerStats[i] = 0;
      }

      this.careerEarnings = 0;
      this.careerDivision = 0;
      this.opponentBoxer = 0;
      this.boxerSkinId = 0;
      this.careerNameLength = 0;
      this.nameChar0 = '\uffff';
      this.nameChar1 = '\uffff';
      this.nameChar2 = '\uffff';
      this.nameChar3 = '\uffff';
      this.pointsSpent = false;
      this.careerStarted = false;
      this.recordStats = false;
      this.playerName = careerName;
      locale = 1;
      this.playMode = 2;
      this.unlockedFlags = new boolean[20];

      try {
         this.goreDisabled = this.midlet.getAppProperty("JAMDAT-TurnOffGore").equals("true");
      } catch (Exception e) {
         this.goreDisabled = false;
      }

      this.customSkinColour = 0;
      this.customGlovesColour = 0;
      this.customShortsColour = 0;
      this.initLayout();
      this.gamePaused = false;
      this.slideAmount = 0L;
      this.slideLimit = this.getHeight() + 0 << 16;
      this.slidePosition = 0;
      this.slideRate = 16384;
      this.slideOpen = false;
      this.drawEnabled = true;
   }

   public void run() {
      long lastFrameTime = System.currentTimeMillis();
      long deltaTime = 0L;
      random = new Random(System.currentTimeMillis());

      try {
         this.running = true;
         while (this.running) {
            try {
               if (BoxingMIDlet_E398.purchaseShowing) {
                  continue;
               }

               if (BoxingMIDlet_E398.purchaseAsked) {
                  BoxingMIDlet_E398.instance.purchaseSelected();
                  BoxingMIDlet_E398.purchaseAsked = false;
                  continue;
               }
            } catch (Exception e) {
            }

            long now = System.currentTimeMillis();
            if (lastInputMs != 0L && now - lastInputMs > 12000L) {
               this.pauseGame();
               this.resumeGame();
            }

            lastInputMs = now;
            if (!this.gamePaused && !this.paused) {
               this.updateFrame(deltaTime);
            }

            this.repaint();
            this.serviceRepaints();

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }

            deltaTime = System.currentTimeMillis() - lastFrameTime;
            lastFrameTime = System.currentTimeMillis();
         }
      } catch (Throwable t) {
         t.printStackTrace();
      }

      if (!this.running) {
         try {
            this.midlet.destroyApp(true);
         } catch (Exception e) {
         }
      }

   }

   public void quit() {
      this.running = false;
   }

   public void hideNotify() {
      System.out.println("hideNotify");

      try {
         players[playingTrack].stop();
      } catch (Exception e) {
      }

      this.pauseGame();
      this.paused = true;
   }

   public void showNotify() {
      System.out.println("showNotify");
      if (!this.firstShow) {
         this.paused = true;
      }

      this.firstShow = false;
      if (this.running) {
         this.resumeGame();
      }

   }

   public void pauseGame() {
      System.out.println("pauseGame");
      this.gamePaused = true;
      this.stopSound();
      this.currentScreen.update();
      System.out.println("pauseGame end");
   }

   public void resumeGame() {
      System.out.println("resumeGame");
      if (this.currentScreen != null) {
         if (!this.currentScreen.isRunning()) {
            this.currentScreen.start();
         }

         this.currentScreen.reset();
      }

      this.firstFrame = true;
      this.clearHeldActions();
      this.clearKeyState();
      this.keyEventCount = 0;
      this.currentScreen.cleanup();
      this.gamePaused = false;
      System.out.println("resumeGame end");
   }

   public boolean isPaused() {
      return this.gamePaused;
   }

   private void resetDefaults() {
      soundEnabled = true;
      vibrateEnabled = true;
      saveFlag = false;
      this.playMode = 2;
      locale = 1;
   }

   private void resetCareer() {
      this.careerRank = ResourcePack.countEntries() + 1;

      for(int i = 0; i < this.statsTable[0].length; ++i) {
         for(int j = 0; j < this.statsTable.length; ++j) {
            this.statsTable[j][i] = 0;
         }
      }

      this.careerWins = 0;
      this.careerLosses = 0;
      this.wonByKnockout = 0;
      this.wonByTKO = 0;
      this.wonByDecision = 0;
      this.careerMoney = 0;
      this.careerStats[2] = 0;
      this.careerStats[1] = 0;
      this.careerStats[3] = 0;
      this.careerStats[0] = 0;
      this.careerStats[4] = 0;
      this.careerEarnings = 0;
      this.careerDivision = 0;
      this.opponentBoxer = 0;
      this.boxerSkinId = 0;
      this.careerNameLength = 0;
      this.nameChar0 = 0;
      this.nameChar1 = 0;
      this.nameChar2 = 0;
      this.nameChar3 = 0;
      this.pointsSpent = false;
      this.opponentChosen = false;
      this.careerStarted = false;
      this.recordStats = false;
      this.customSkinColour = 0;
      this.customGlovesColour = 0;
      this.customShortsColour = 0;
      this.playerName = "Bruiser";
      this.clearUnlocks();
   }

   private void initLayout() {
      this.tileGrid = new char[111][58];
      this.resources = new ResourcePack("/");
      this.spriteSheet = new SpriteSheet();
      this.spriteSheet.readTable(this.resources.getEntry(1085));
      this.spriteSheet.readTable(this.resources.getEntry(1086));
      this.reloadBaseSprites();
      this.paletteBase = this.spriteSheet.getTableValue(1060);
      this.customPalette = this.spriteSheet.getTableValue(1061);
      this.trainingPalette = this.spriteSheet.getTableValue(1050);
      this.boxerPalette0 = this.spriteSheet.getTableValue(1030);
      this.boxerPalette1 = this.spriteSheet.getTableValue(1032);
      this.boxerPalette2 = this.spriteSheet.getTableValue(1034);
      this.boxerPalette3 = this.spriteSheet.getTableValue(1036);
      this.boxerPalette4 = this.spriteSheet.getTableValue(1038);
      this.boxerPalette5 = this.spriteSheet.getTableValue(1040);
      this.boxerPalette6 = this.spriteSheet.getTableValue(1042);
      this.boxerPalette7 = this.spriteSheet.getTableValue(1044);
      this.boxerPalette8 = this.spriteSheet.getTableValue(1047);
      this.boxerPalette9 = this.spriteSheet.getTableValue(1048);
      this.paletteMode = this.spriteSheet.getTableSize(1060);
      this.fontRenderer = BitmapFont.create(this.resources, 1093, 1);
      BitmapFont fallbackFont = BitmapFont.create(this.resources, 1097, 1);
      this.fontRenderer.setFallback(fallbackFont);
      this.smallFont = BitmapFont.create(this.resources, 1098, 1);
      this.smallFont.setFallback(fallbackFont);
      this.iconFont = BitmapFont.create(this.resources, 1099, 1);
      this.iconFont.setFallback(fallbackFont);
      this.careerRank = ResourcePack.countEntries() + 1;
      this.loadSettings();
      this.loadCareer();
      AudioManager.setPoints(BoxingScreen.totalPoints);
      this.setOptionList(false);
      if (!this.loadLanguage(locale) && locale < 0) {
         this.pendingLocale = -1;
         locale = -1;
      }

      String forcedLocale = null;

      try {
         forcedLocale = this.midlet.getAppProperty("Force-Locale").toLowerCase();
      } catch (Exception e) {
      }

      if (this.langIndexOf(forcedLocale) != -1) {
         this.setOptionList(false);
      }

      careerName = this.getString(39);
      this.spriteSheet.loadSprite(this.resources, 102);
      this.spriteSheet.loadSprite(this.resources, 101);
      this.spriteSheet.loadSprite(this.resources, 100);
      this.spriteSheet.loadSprite(this.resources, 99);
      this.leftIcon = this.spriteSheet.createAnimation();
      this.leftIcon.select(102, true, true);
      this.rightIcon = this.spriteSheet.createAnimation();
      this.rightIcon.select(100, true, true);
      players = new Player[midiPaths.length];
      this.initPlayers();
      this.currentScreen = new BoxingScreen(this, this.spriteSheet);
      this.spriteSheet.loadSprite(this.resources, 120);
      this.currentScreen.onEnter();
      this.currentScreen.handleAction(46);
      this.topLine = 1;
      this.bottomLine = this.getHeight() - 21;
   }

   public boolean loadLanguage(int lang) {
      System.out.println("LoAD: " + lang);
      if (lang < 0 || lang >= languageCount) {
         String forcedLocale = null;

         try {
            forcedLocale = this.midlet.getAppProperty("Force-Locale").toLowerCase();
         } catch (NullPointerException e) {
         }

         lang = this.langIndexOf(forcedLocale);
         if (lang == -1) {
            locale = 1;
            this.loadStrings(this.resources.getEntry(languageStringIds[1]));
            return false;
         }
      }

      if (lang >= 0 && lang < languageCount) {
         this.loadStrings(this.resources.getEntry(languageStringIds[lang]));
         locale = lang;
         return true;
      } else {
         locale = 1;
         return false;
      }
   }

   private int langIndexOf(String locale) {
      int result = -1;
      if (locale != null && locale.length() != 0) {
         if (locale.startsWith("de")) {
            result = 0;
         } else if (locale.startsWith("en")) {
            result = 1;
         } else if (locale.startsWith("es")) {
            result = 2;
         } else if (locale.startsWith("fr")) {
            result = 3;
         } else if (locale.startsWith("it")) {
            result = 4;
         } else {
            result = -1;
         }
      }

      return result;
   }

   private void setOptionList(boolean installed) {
      if (installed) {
         optionIndices = new int[]{15, 16, 5};
      } else {
         optionIndices = new int[]{15, 16};
      }

      optionMaxIndex = optionIndices.length - 1;
   }

   public void reloadText() {
      careerName = this.getString(39);
      int leftKey = this.leftCommandKey;
      int rightKey = this.rightCommandKey;
      this.midlet.makeCommands();
      this.setCommands(1024, 8);
      this.setCommands(leftKey, rightKey);
   }

   private final void updateFrame(long deltaTime) {
      if (deltaTime > 80L) {
         deltaTime = 80L;
      }

      this.elapsedMs += deltaTime;
      if (!this.transitioning) {
         this.updateSlide(deltaTime);
      }

      if (this.previousScreen != null) {
         this.previousScreen = null;
         System.gc();
      }

      int i2;
      for(i2 = this.keyEventCount - 1; i2 >= 0; --i2) {
         if (this.keyEventQueue[i2] < 0) {
            pressedKeys &= ~(-this.keyEventQueue[i2]);
         }
      }

      for(i2 = this.keyEventCount - 1; i2 >= 0; --i2) {
         if (this.keyEventQueue[i2] > 0) {
            pressedKeys |= this.keyEventQueue[i2];
         }
      }

      if (this.currentScreen != null && !this.overlayOpen && !this.transitioning) {
         if (this.currentScreen.isRunning()) {
            this.currentScreen.moveTo(pressedKeys, heldActions);
            this.currentScreen.tick(deltaTime);
         }
      } else {
         this.dispatchKeys();
         this.updateTimers(deltaTime);
      }

      int releasedKeys = 0;

      for(int bit = 1; bit <= 18; ++bit) {
         for(i2 = 0; i2 < this.keyEventCount; ++i2) {
            if (this.keyEventQueue[i2] < 0) {
               releasedKeys |= -this.keyEventQueue[i2];
            } else if (releasedKeys == 1 << bit && this.keyEventQueue[i2] > 0) {
               releasedKeys &= ~this.keyEventQueue[i2];
            }

            this.keyEventQueue[i2] = 0;
         }
      }

      this.clearHeldKey(releasedKeys);
      this.keyEventCount = 0;
      if (this.elapsedMs > 800L) {
         this.lastFrameCount = this.frameCount;
         this.elapsedMs = 0L;
         this.frameCount = 0;
      }

   }

   public void paint(Graphics g) {
      try {
         if (this.paused) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255);
            this.currentFont().drawText(g, "按左键继续", this.getWidth() / 2 - 20, this.getHeight() / 2, 17);
         } else {
            if (this.firstFrame) {
               g.setColor(0);
               g.fillRect(0, 0, this.getWidth(), this.getHeight());
               this.firstFrame = false;
            }

            if (!this.drawEnabled) {
               if (this.currentScreen != null && !this.currentScreen.isRunning()) {
                  this.drawHud(g);
               }

               return;
            }

            if (this.currentScreen != null) {
               if (!this.currentScreen.isRunning()) {
                  this.drawHud(g);
               } else if (this.screenState != 11 && this.screenState != 13 && !this.overlayOpen) {
                  this.currentScreen.paint(g);
               }
            }

            if (this.overlayOpen || this.transitioning) {
               this.drawScreenFrame(g);
            }

            if (!(this.currentScreen instanceof BoxingScreen) || this.currentScreen.progress != 46) {
               if (this.drawEnabled) {
                  try {
                     this.drawSoftKeys(g);
                  } catch (Exception e) {
                  }
               }
            }

            ++this.frameCount;
         }
      } catch (OutOfMemoryError oom) {
         System.gc();

         try {
            Thread.sleep(10L);
         } catch (Exception e) {
         }
      }

      g.drawString(statusText, 20, 190, 20);
   }

   private void drawSoftKeys(Graphics g) {
      int w = this.getWidth();
      int h = this.getHeight();
      int[] prevClip = new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
      int lw = 5;
      int rw = 5;
      String ll = null;
      String rl = null;
      if (this.leftCommand != null) {
         ll = this.leftCommand.getLabel();
      }

      if (this.rightCommand != null) {
         rl = this.rightCommand.getLabel();
      }

      int barBottom = h + 1;
      this.currentScreen.getProgress();
      int barH = this.spriteSheet.getSpriteHeight(120, 0);
      g.setClip(0, h - barH, w, barH);
      this.spriteSheet.drawSprite(g, 120, 0, 0, h, false, false);
      int barMid = barBottom - (barH >> 1);
      if (this.currentScreen instanceof RaceScreen) {
         g.setClip(0, h - barH, w, barH);
         this.spriteSheet.drawSprite(g, 120, 0, 0, h, false, false);
      }

      if (ll != null) {
         this.currentFont().drawText(g, ll, lw, h - 18, 0);
      }

      if (rl != null) {
         this.currentFont().drawText(g, rl, w - rw - 40, h - 18, 0);
      }

      g.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);
   }

   public void drawOptionList(Graphics g, char type, int width, int maxWidth, int[] items, int highlight) {
      this.drawOptionListImpl(g, type, width, maxWidth, items, highlight, -1);
   }

   public void drawOptionList(Graphics g, char type, int width, int maxWidth, String[] labels, int highlight) {
      this.drawOptionListCore(g, type, width, maxWidth, labels, highlight, -1);
   }

   public void drawOptionListImpl(Graphics g, char type, int width, int maxWidth, int[] stringIds, int highlight, int titleId) {
      if (stringIds != null) {
         String[] labels = new String[stringIds.length];

         for(int i = stringIds.length - 1; i >= 0; --i) {
            labels[i] = this.getString(stringIds[i]);
         }

         this.drawOptionListCore(g, type, width, maxWidth, labels, highlight, titleId);
      } else {
         this.drawOptionListCore(g, type, width, maxWidth, null, highlight, titleId);
      }

   }

   public void drawOptionListCore(Graphics g, char type, int width, int maxWidth, String[] labels, int highlight, int titleId) {
      int highlightColour = 16716800;
      int fatBorderW = 10;
      int lineH = 17;
      int thinBorderW = 12;
      int borderH = 3;
      this.spriteSheet.getSpriteWidth(110, 0);
      this.spriteSheet.getSpriteWidth(109, 0);
      this.spriteSheet.getSpriteWidth(111, 0);
      int titleGap = titleId == -1 ? 0 : 10;
      int btnStart = 5;
      int screenW = this.getWidth() >> 1;
      int screenH = this.getHeight() >> 1;
      int titleH = 0;
      if (titleId != -1) {
         titleH = 10 * (this.optionCount + 3) + this.currentFont().getHeight();
      }

      int boxH = 28 + titleGap + titleH + this.currentFont().getHeight();
      if (labels == null) {
         boxH -= 34;
      } else {
         boxH += 17 * (labels.length - 1);
      }

      int boxY = screenH - (boxH >> 1) + 5;
      int boxX = screenW - (width >> 1);
      g.setClip(boxX, boxY, width, boxH);
      this.drawFrame(g, type, boxX, boxY, width, boxH, maxWidth);
      if (titleId != -1) {
         this.drawOptionStrings(g, this.currentFont(), 17, screenW, boxY + 3 + 12 + 5 + this.currentFont().getHeight() - 10, 33);
      }

      int maxLength = 0;
      if (labels != null) {
         for(int i = 0; i < labels.length; ++i) {
            int length = labels[i].length();
            if (length > maxLength) {
               maxLength = length;
            }
         }

         int boxW = maxLength * (this.currentFont().charWidth('X') + this.currentFont().getSpacing()) + 10;
         if (boxW > width - 6 - 10) {
            boxW = width - 6 - 10;
         }

         int textY = boxY + 3 + 12 + 5 + titleH + titleGap + this.currentFont().getHeight();
         g.setColor(16716800);
         g.drawRect(screenW - (boxW >> 1) - 6, textY - this.currentFont().getHeight() - 1 + highlight * 17 - 3, boxW + 28, 17);

         for(int i = 0; i < labels.length; ++i) {
            this.currentFont().drawText(g, labels[i], screenW - 20, textY + i * 17 - 12, 33);
         }
      }

   }

   private void drawFrame(Graphics g, char type, int x, int y, int width, int height, int maxWidth) {
      int outerColour = 15765006;
      int innerColour = 16763674;
      int edgeColour = 15765006;
      int background = 0;
      int barColour = 16716800;
      int shade0 = 10690316;
      int shade1 = 11607565;
      int shade2 = 13376009;
      int shade3 = 14750981;
      int titleBarH = 8;
      int border = 3;
      int iconWidth = this.spriteSheet.getSpriteWidth(110, 0);
      int altIconWidth = this.spriteSheet.getSpriteWidth(109, 0);
      int rightIconWidth = this.spriteSheet.getSpriteWidth(111, 0);
      g.setColor(background);
      g.fillRect(x + 3, y + 3 + 8, width - 6, height - 8 - 6);
      g.setColor(outerColour);
      g.drawRect(x, y, width - 1, height - 1);
      g.setColor(innerColour);
      g.drawRect(x + 1, y + 1, width - 3, height - 3);
      g.setColor(edgeColour);
      g.drawRect(x + 2, y + 2, width - 5, height - 5);
      int iconW;
      if (type == 1) {
         this.spriteSheet.drawSprite(g, 110, 0, x + 3, y + 3, false, false);
         iconW = iconWidth;
      } else {
         this.spriteSheet.drawSprite(g, 109, 0, x + 3, y + 3, false, false);
         iconW = altIconWidth;
      }

      this.spriteSheet.drawSprite(g, 111, 0, x + width - 3 - rightIconWidth, y + 3, false, false);
      g.setColor(shade0);
      g.drawLine(x + 3 + iconW, y + 3, x + width - 3 - rightIconWidth - 1, y + 3);
      g.setColor(shade1);
      g.drawLine(x + 3 + iconW, y + 3 + 1, x + width - 3 - rightIconWidth - 1, y + 3 + 1);
      g.setColor(shade2);
      g.drawLine(x + 3 + iconW, y + 3 + 2, x + width - 3 - rightIconWidth - 1, y + 3 + 2);
      g.setColor(shade3);
      g.drawLine(x + 3 + iconW, y + 3 + 3, x + width - 3 - rightIconWidth - 1, y + 3 + 3);
      g.setColor(barColour);
      g.fillRect(x + 3 + iconW, y + 3 + 4, width - 6 - iconW - rightIconWidth, 4);
   }

   public void drawIconRow(Graphics g, int x, int y, int width, int type) {
      int iconW = this.spriteSheet.getSpriteWidth(89, 0);
      int iconH = type == 0 ? this.spriteSheet.getSpriteHeight(89, 0) : this.spriteSheet.getSpriteHeight(90, 0);
      int rowW = width - iconW;
      if (rowW < 0) {
         rowW = 0;
      }

      int frameColour = 10755853;
      int fillColour = 16716800;
      g.setColor(frameColour);
      g.drawRect(x, y, rowW, iconH - 1);
      g.setColor(fillColour);
   }

   public void keyPressed(int keyCode) {
      int keyCodeBackspace = -8;
      if (this.paused && (keyCode == -6 || keyCode == 21 || keyCode == -21)) {
         this.paused = false;
      } else if (keyCode != keyCodeBackspace) {
         if (this.keyEventCount < this.keyEventQueue.length) {
            switch (keyCode) {
               default:
                  int gameAction = Math.abs(this.getGameAction(keyCode));
                  switch (gameAction) {
                     case 1:
                        this.keyEventQueue[this.keyEventCount++] = 8192;
                        return;
                     case 2:
                        this.keyEventQueue[this.keyEventCount++] = 32768;
                        return;
                     case 3:
                     case 4:
                     case 7:
                     default:
                        return;
                     case 5:
                        this.keyEventQueue[this.keyEventCount++] = 65536;
                        return;
                     case 6:
                        this.keyEventQueue[this.keyEventCount++] = 16384;
                        return;
                     case 8:
                        this.keyEventQueue[this.keyEventCount++] = 4096;
                        return;
                  }
               case -22:
               case -7:
               case 22:
                  this.keyEventQueue[this.keyEventCount++] = 262144;
                  heldActions |= this.rightCommandKey;
                  this.handleCommand(this.rightCommand);
                  return;
               case -21:
               case -6:
               case 21:
                  this.keyEventQueue[this.keyEventCount++] = 131072;
                  heldActions |= this.leftCommandKey;
                  this.handleCommand(this.leftCommand);
                  return;
               case -8:
                  this.keyEventQueue[this.keyEventCount++] = 524288;
                  heldActions |= 8;
                  this.handleCommand(BoxingMIDlet_E398.thirdCommand);
                  return;
               case 35:
                  this.keyEventQueue[this.keyEventCount++] = 1024;
                  return;
               case 42:
                  this.keyEventQueue[this.keyEventCount++] = 2048;
                  if (cheatArmed) {
                     BoxingMIDlet_E398.purchaseAsked = true;
                     BoxingMIDlet_E398.selectedItem = 7;
                     cheatArmed = false;
                  }

                  return;
               case 48:
                  this.keyEventQueue[this.keyEventCount++] = 1;
                  return;
               case 49:
                  this.keyEventQueue[this.keyEventCount++] = 2;
                  return;
               case 50:
                  this.keyEventQueue[this.keyEventCount++] = 4;
                  return;
               case 51:
                  this.keyEventQueue[this.keyEventCount++] = 8;
                  return;
               case 52:
                  this.keyEventQueue[this.keyEventCount++] = 16;
                  return;
               case 53:
                  this.keyEventQueue[this.keyEventCount++] = 32;
                  return;
               case 54:
                  this.keyEventQueue[this.keyEventCount++] = 64;
                  return;
               case 55:
                  this.keyEventQueue[this.keyEventCount++] = 128;
                  return;
               case 56:
                  this.keyEventQueue[this.keyEventCount++] = 256;
                  return;
               case 57:
                  this.keyEventQueue[this.keyEventCount++] = 512;
            }
         }
      }
   }

   public void keyReleased(int keyCode) {
      if (this.keyEventCount < this.keyEventQueue.length) {
         switch (keyCode) {
            case -8:
               pressedKeys &= -524289;
               this.keyEventQueue[this.keyEventCount++] = -524288;
               heldActions &= -9;
               break;
            case -22:
            case -7:
            case 22:
               pressedKeys &= -262145;
               this.keyEventQueue[this.keyEventCount++] = -262144;
               heldActions &= ~this.rightCommandKey;
               break;
            case -21:
            case -6:
            case 21:
               this.keyEventQueue[this.keyEventCount++] = -131072;
               heldActions &= ~this.leftCommandKey;
               break;
            case 35:
               this.keyEventQueue[this.keyEventCount++] = -1024;
               heldActions &= -19;
               break;
            case 42:
               this.keyEventQueue[this.keyEventCount++] = -2048;
               heldActions &= -33;
               break;
            case 48:
               this.keyEventQueue[this.keyEventCount++] = -1;
               break;
            case 49:
               this.keyEventQueue[this.keyEventCount++] = -2;
               break;
            case 50:
               this.keyEventQueue[this.keyEventCount++] = -4;
               break;
            case 51:
               this.keyEventQueue[this.keyEventCount++] = -8;
               break;
            case 52:
               this.keyEventQueue[this.keyEventCount++] = -16;
               break;
            case 53:
               this.keyEventQueue[this.keyEventCount++] = -32;
               break;
            case 54:
               this.keyEventQueue[this.keyEventCount++] = -64;
               break;
            case 55:
               this.keyEventQueue[this.keyEventCount++] = -128;
               break;
            case 56:
               this.keyEventQueue[this.keyEventCount++] = -256;
               break;
            case 57:
               this.keyEventQueue[this.keyEventCount++] = -512;
               break;
            default:
               int gameAction = Math.abs(this.getGameAction(keyCode));
               switch (gameAction) {
                  case 1:
                     this.keyEventQueue[this.keyEventCount++] = -8192;
                     break;
                  case 2:
                     this.keyEventQueue[this.keyEventCount++] = -32768;
                     break;
                  case 3:
                  case 4:
                  case 7:
                  default:
                     break;
                  case 5:
                     this.keyEventQueue[this.keyEventCount++] = -65536;
                     break;
                  case 6:
                     this.keyEventQueue[this.keyEventCount++] = -16384;
                     break;
                  case 8:
                     this.keyEventQueue[this.keyEventCount++] = -4096;
               }
         }
      }

   }

   public void clearHeldKey(int keyMask) {
      pressedKeys &= ~keyMask;
   }

   public void clearKeyState() {
      pressedKeys = 0;
   }

   public void clearHeldActions() {
      heldActions = 0;
   }

   public void handleCommand(Command command) {
      if (command == this.leftCommand) {
         heldActions = this.leftCommandKey;
      }

      if (command == this.rightCommand) {
         heldActions = this.rightCommandKey;
      }

   }

   public void setCommands(int left, int right) {
      if (left != this.leftCommandKey && this.leftCommand != null) {
         this.removeCommand(this.leftCommand);
      }

      if (right != this.rightCommandKey && this.rightCommand != null) {
         this.removeCommand(this.rightCommand);
      }

      if (left != this.leftCommandKey) {
         this.leftCommandKey = left;
         switch (this.leftCommandKey) {
            case 1:
               this.leftCommand = BoxingMIDlet_E398.exitCommand;
               break;
            case 2:
               this.leftCommand = BoxingMIDlet_E398.firstCommand;
               break;
            case 4:
               this.leftCommand = BoxingMIDlet_E398.secondCommand;
               break;
            case 8:
               this.leftCommand = BoxingMIDlet_E398.thirdCommand;
               break;
            case 16:
               this.leftCommand = BoxingMIDlet_E398.fourthCommand;
               break;
            case 32:
               this.leftCommand = BoxingMIDlet_E398.fifthCommand;
               break;
            case 64:
               this.leftCommand = BoxingMIDlet_E398.sixthCommand;
               break;
            case 128:
               this.leftCommand = BoxingMIDlet_E398.seventhCommand;
               break;
            case 256:
               this.leftCommand = BoxingMIDlet_E398.eighthCommand;
               break;
            case 512:
               this.leftCommand = BoxingMIDlet_E398.ninthCommand;
               break;
            case 1024:
               this.leftCommand = BoxingMIDlet_E398.tenthCommand;
               break;
            case 2048:
               this.leftCommand = BoxingMIDlet_E398.eleventhCommand;
               break;
            case 4096:
               this.leftCommand = BoxingMIDlet_E398.extraCommand;
               break;
            default:
               this.leftCommand = null;
         }

         if (this.leftCommand != null) {
         }
      }

      if (right != this.rightCommandKey) {
         this.rightCommandKey = right;
         switch (this.rightCommandKey) {
            case 1:
               this.rightCommand = BoxingMIDlet_E398.exitCommand;
               break;
            case 2:
               this.rightCommand = BoxingMIDlet_E398.firstCommand;
               break;
            case 4:
               this.rightCommand = BoxingMIDlet_E398.secondCommand;
               break;
            case 8:
               this.rightCommand = BoxingMIDlet_E398.thirdCommand;
               break;
            case 16:
               this.rightCommand = BoxingMIDlet_E398.fourthCommand;
               break;
            case 32:
               this.rightCommand = BoxingMIDlet_E398.fifthCommand;
               break;
            case 64:
               this.rightCommand = BoxingMIDlet_E398.sixthCommand;
               break;
            case 128:
               this.rightCommand = BoxingMIDlet_E398.seventhCommand;
               break;
            case 256:
               this.rightCommand = BoxingMIDlet_E398.eighthCommand;
               break;
            case 512:
               this.rightCommand = BoxingMIDlet_E398.ninthCommand;
               break;
            case 1024:
               this.rightCommand = BoxingMIDlet_E398.tenthCommand;
               break;
            case 2048:
               this.rightCommand = BoxingMIDlet_E398.eleventhCommand;
               break;
            case 4096:
               this.rightCommand = BoxingMIDlet_E398.extraCommand;
               break;
            default:
               this.rightCommand = null;
         }

         if (this.rightCommand != null) {
         }
      }

   }

   public void addStatsTable(int[][] rows) {
      for(int i = 0; i < rows.length; ++i) {
         for(int j = 0; j < rows[0].length; ++j) {
            this.statsTable[i][j] += rows[i][j];
         }
      }

   }

   public void enterScreen(int arg) {
      this.enterScreen(arg, -1);
   }

   public synchronized void enterScreen(int arg, int progress) {
      this.drawEnabled = false;
      switch (arg) {
         case 0:
            this.pendingRoute = 120;
            this.previousScreen = this.currentScreen;
            if (this.previousScreen != null) {
               this.previousScreen.cancel();
               this.previousScreen = null;
               this.reloadBaseSprites();
               System.gc();
            }

            this.currentScreen = new BoxingScreen(this, this.spriteSheet);
            this.currentScreen.startWith(progress);
            if (progress == 13) {
               this.saveCareer();
            }
            break;
         case 1:
            if (RaceScreen.restartCount == 2 && RaceScreen.roundCount == 0) {
               BoxingMIDlet_E398.purchaseAsked = true;
               BoxingMIDlet_E398.selectedItem = 6;
               showEnding = true;
               this.changeScreen(1);
               this.transitioning = true;
               break;
            }
            switch (this.playMode) {
               case 0:
               case 1:
                  this.pendingRoute = 174;
                  break;
               case 2:
                  this.pendingRoute = 120;
            }

            this.previousScreen = this.currentScreen;
            if (this.previousScreen != null) {
               this.previousScreen.cancel();
               this.previousScreen = null;
               this.reloadBaseSprites();
               System.gc();
            }

            this.currentScreen = new RaceScreen(this, this.spriteSheet);
            this.currentScreen.startWith(progress);
      }

      if (this.gamePaused) {
         this.currentScreen.update();
      }

      this.drawEnabled = true;
   }

   private void loadStrings(InputStream rs) {
      try {
         int header = rs.read() | rs.read() << 8;
         int count = rs.read() | rs.read() << 8;
         int size = rs.read() | rs.read() << 8;
         this.stringOffsets = new int[count << 1];

         for(int i = 0; i < count << 1; i += 2) {
            int low = rs.read();
            int high = rs.read();
            this.stringOffsets[i] = low | high << 8;
            low = rs.read();
            high = rs.read();
            this.stringOffsets[i + 1] = low | high << 8;
         }

         this.stringBytes = new byte[size];

         for(int i = 0; i < this.stringBytes.length; ++i) {
            this.stringBytes[i] = (byte)rs.read();
         }

         this.stringChars = new char[size];

         for(int i = 0; i < this.stringChars.length; ++i) {
            this.stringChars[i] = (char)this.stringBytes[i];
         }

         rs.close();
      } catch (Exception e) {
      }

   }

   public int measureString(int stringId, BitmapFont textFont, int length) {
      int lines = this.splitOptions(this.getString(stringId), length);
      if (lines > 0) {
         this.currentStringId = stringId;
      }

      return lines;
   }

   public void drawStringAt(Graphics g, int stringId, BitmapFont textFont, int x, int y, int anchor) {
      g.setFont(font);
      textFont.drawText(g, this.getString(stringId), x, y, 0);
   }

   public void drawOptionStrings(Graphics g, BitmapFont textFont, int x, int anchorX, int y, int anchor) {
      g.setFont(font);

      for(int i = 0; i < this.optionList.size(); ++i) {
         g.setColor(255, 255, 255);
         textFont.drawText(g, (String)this.optionList.elementAt(i), 28, y + i * 17, 0);
      }

   }

   public void drawTextAt(Graphics g, int stringId, BitmapFont textFont, int width, int x, int anchorX, int y, int anchor) {
      if (this.currentStringId != stringId) {
         this.measureString(stringId, textFont, width);
      }

      this.drawOptionStrings(g, textFont, x, anchorX, y, anchor);
   }

   private int stringOffset(int stringId) {
      return this.stringOffsets[stringId << 1];
   }

   private int stringLength(int stringId) {
      return this.stringOffsets[(stringId << 1) + 1];
   }

   public String getString(int stringId) {
      try {
         return new String(this.stringBytes, this.stringOffset(stringId), this.stringLength(stringId), "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return "";
      }
   }

   // Splits the text at '|' into optionList and returns the number of separators
   private int splitOptions(String text, int width) {
      this.optionCount = 0;

      for(int i = 0; i < text.length(); ++i) {
         if (text.charAt(i) == '|') {
            ++this.optionCount;
         }
      }

      this.optionList = new Vector(this.optionCount + 1);
      int startIndex = 0;

      for(int i = 0; i < text.length(); ++i) {
         if (text.charAt(i) == '|') {
            String partText = text.substring(startIndex, i);
            startIndex = i + 1;
            this.optionList.addElement(partText);
         }
      }

      this.optionList.addElement(text.substring(startIndex, text.length()));
      return this.optionCount;
   }

   public int optionSlots() {
      return 2 * this.optionCount;
   }

   public BitmapFont currentFont() {
      return this.fontRenderer;
   }

   public void saveSettings() {
      RecordStore store = null;
      try {
         ByteArrayOutputStream bytesStream = new ByteArrayOutputStream(7);
         DataOutputStream dataStream = new DataOutputStream(bytesStream);
         dataStream.writeBoolean(soundEnabled);
         dataStream.writeBoolean(vibrateEnabled);
         dataStream.writeBoolean(saveFlag);
         dataStream.writeInt(this.playMode);
         byte[] bytes = bytesStream.toByteArray();
         store = RecordStore.openRecordStore("gamesett", true);

         if (store.getNumRecords() == 0) {
            store.addRecord(bytes, 0, bytes.length);
         } else {
            store.setRecord(1, bytes, 0, bytes.length);
         }

         dataStream.close();
         bytesStream.close();
         store.closeRecordStore();
      } catch (Exception e) {
         try {
            store.closeRecordStore();
         } catch (Exception closeError) {
         }
      }

   }

   public void loadSettings() {
      soundEnabled = true;
      vibrateEnabled = true;
      saveFlag = false;

      try {
         RecordStore store = RecordStore.openRecordStore("gamesett", false);
         byte[] recordData;
         try {
            recordData = store.getRecord(1);
         } finally {
            store.closeRecordStore();
         }
         ByteArrayInputStream in = new ByteArrayInputStream(recordData);
         DataInputStream dis = new DataInputStream(in);
         soundEnabled = dis.readBoolean();
         vibrateEnabled = dis.readBoolean();
         saveFlag = dis.readBoolean();
         this.playMode = dis.readInt();
         if (this.playMode < 0 || this.playMode > 2) {
            throw new Exception("RMS: mPlayMode OoB");
         }

         in.close();
         dis.close();
      } catch (RecordStoreNotFoundException e) {
         this.saveSettings();
      } catch (Exception e) {
         this.resetDefaults();
         this.saveSettings();
      }

   }

   public boolean saveCareer() {
      RecordStore store = null;
      try {
         ByteArrayOutputStream bytesStream = new ByteArrayOutputStream(182);
         DataOutputStream dataStream = new DataOutputStream(bytesStream);

         for(int i = 0; i < this.statsTable[0].length; ++i) {
            for(int j = 0; j < this.statsTable.length; ++j) {
               dataStream.writeInt(this.statsTable[j][i]);
            }
         }

         dataStream.writeInt(BoxingScreen.freePoints);
         dataStream.writeInt(RaceScreen.initialStage);
         dataStream.writeInt(RaceScreen.maxStage);
         dataStream.writeInt(RaceScreen.roundCount);
         dataStream.writeInt(RaceScreen.restartCount);
         dataStream.writeInt(BoxingScreen.totalPoints);
         dataStream.writeInt(this.careerWins);
         dataStream.writeInt(this.careerLosses);
         dataStream.writeInt(this.wonByKnockout);
         dataStream.writeInt(this.wonByTKO);
         dataStream.writeInt(this.wonByDecision);
         dataStream.writeInt(this.careerMoney);
         dataStream.writeInt(this.careerStats[2]);
         dataStream.writeInt(this.careerStats[1]);
         dataStream.writeInt(this.careerStats[3]);
         dataStream.writeInt(this.careerStats[0]);
         dataStream.writeInt(this.careerStats[4]);
         dataStream.writeInt(this.careerEarnings);
         dataStream.writeInt(this.careerDivision);
         dataStream.writeInt(this.careerRank);
         dataStream.writeInt(this.opponentBoxer);
         dataStream.writeInt(this.boxerSkinId);
         this.careerNameLength = this.playerName.length();
         dataStream.writeInt(this.careerNameLength);
         dataStream.writeChar(this.nameChar0);
         dataStream.writeChar(this.nameChar1);
         dataStream.writeChar(this.nameChar2);
         dataStream.writeChar(this.nameChar3);
         dataStream.writeBoolean(this.pointsSpent);
         dataStream.writeBoolean(this.opponentChosen);
         dataStream.writeBoolean(this.careerStarted);
         dataStream.writeBoolean(this.recordStats);
         dataStream.writeInt(this.customSkinColour);
         dataStream.writeInt(this.customGlovesColour);
         dataStream.writeInt(this.customShortsColour);

         for(int i = 0; i < 20; ++i) {
            dataStream.writeBoolean(this.unlockedFlags[i]);
         }

         dataStream.writeBoolean(false);
         byte[] bytes = bytesStream.toByteArray();
         store = RecordStore.openRecordStore("gamedata", true);
         if (store.getNumRecords() == 0) {
            store.addRecord(bytes, 0, bytes.length);
         } else {
            store.setRecord(1, bytes, 0, bytes.length);
         }

         dataStream.close();
         bytesStream.close();
         store.closeRecordStore();
         return true;
      } catch (Exception e) {
         try {
            store.closeRecordStore();
         } catch (Exception closeError) {
         }
         return false;
      }
   }

   public boolean loadCareer() {
      int rankMax = ResourcePack.countEntries();
      this.careerRank = rankMax + 1;

      try {
         RecordStore store = RecordStore.openRecordStore("gamedata", false);
         byte[] recordData;
         try {
            recordData = store.getRecord(1);
         } finally {
            store.closeRecordStore();
         }
         if (recordData.length < 182 || recordData.length > 202) {
            throw new RecordStoreNotFoundException();
         }

         ByteArrayInputStream in = new ByteArrayInputStream(recordData);
         DataInputStream dis = new DataInputStream(in);

         int j;
         for(j = 0; j < this.statsTable[0].length; ++j) {
            for(int k = 0; k < this.statsTable.length; ++k) {
               this.statsTable[k][j] = dis.readInt();
            }
         }

         BoxingScreen.freePoints = dis.readInt();
         RaceScreen.initialStage = dis.readInt();
         RaceScreen.maxStage = dis.readInt();
         RaceScreen.roundCount = dis.readInt();
         RaceScreen.restartCount = dis.readInt();
         BoxingScreen.totalPoints = dis.readInt();
         this.careerWins = dis.readInt();
         if (this.careerWins < 0) {
            throw new Exception("RMS: mCareerWins OoB");
         }

         this.careerLosses = dis.readInt();
         if (this.careerLosses < 0) {
            throw new Exception("RMS: mCareerLosses OoB");
         }

         this.wonByKnockout = dis.readInt();
         if (this.wonByKnockout < 0) {
            throw new Exception("RMS: mWonByKnockout OoB");
         }

         this.wonByTKO = dis.readInt();
         if (this.wonByTKO < 0) {
            throw new Exception("RMS: mWonByTKO OoB");
         }

         this.wonByDecision = dis.readInt();
         if (this.wonByDecision < 0) {
            throw new Exception("RMS: mWonByDecision OoB");
         }

         this.careerMoney = dis.readInt();
         if (this.careerMoney < 0) {
            throw new Exception("RMS: mCareerMoney OoB");
         }

         this.careerStats[2] = dis.readInt();
         if (this.careerStats[2] < 0 || this.careerStats[2] > 100) {
            throw new Exception("RMS: mCareerStats[STR] OoB");
         }

         this.careerStats[1] = dis.readInt();
         if (this.careerStats[1] < 0 || this.careerStats[1] > 1000) {
            throw new Exception("RMS: mCareerStats[STA] OoB");
         }

         this.careerStats[3] = dis.readInt();
         if (this.careerStats[3] < 0 || this.careerStats[3] > 100) {
            throw new Exception("RMS: mCareerStats[SPE] OoB");
         }

         this.careerStats[0] = dis.readInt();
         if (this.careerStats[0] < 0 || this.careerStats[0] > 1000) {
            throw new Exception("RMS: mCareerStats[HEA] OoB");
         }

         this.careerStats[4] = dis.readInt();
         if (this.careerStats[4] < 0 || this.careerStats[4] > 100) {
            throw new Exception("RMS: mCareerStats[RES] OoB");
         }

         this.careerEarnings = dis.readInt();
         if (this.careerEarnings < 0) {
            throw new Exception("RMS: mCareerEarnings OoB");
         }

         this.careerDivision = dis.readInt();
         if (this.careerDivision < 0) {
            throw new Exception("RMS: mCareerDivision OoB");
         }

         this.careerRank = dis.readInt();
         if (this.careerRank < 0 || this.careerRank > rankMax + 1) {
            throw new Exception("RMS: mCareerRank OoB");
         }

         this.opponentBoxer = dis.readInt();
         if (this.opponentBoxer < 0 || this.opponentBoxer >= rankMax) {
            throw new Exception("RMS: mOpponentBoxer OoB");
         }

         this.boxerSkinId = dis.readInt();
         if (this.boxerSkinId < 0) {
            throw new Exception("RMS: mBoxerSkinID OoB");
         }

         this.careerNameLength = dis.readInt();
         if (this.careerNameLength < 0 || this.careerNameLength > 20) {
            throw new Exception("RMS: mCareerNameLength OoB");
         }

         this.nameChar0 = dis.readChar();
         this.nameChar1 = dis.readChar();
         this.nameChar2 = dis.readChar();
         this.nameChar3 = dis.readChar();
         this.pointsSpent = dis.readBoolean();
         this.opponentChosen = dis.readBoolean();
         this.careerStarted = dis.readBoolean();
         this.recordStats = dis.readBoolean();
         this.customSkinColour = dis.readInt();
         if (this.customSkinColour < 0 || this.customSkinColour >= skinColours.length) {
            throw new Exception("RMS: mCustomSkinColour OoB");
         }

         this.customGlovesColour = dis.readInt();
         if (this.customGlovesColour < 0 || this.customGlovesColour >= glovesColours.length) {
            throw new Exception("RMS: mCustomGlovesColour OoB");
         }

         this.customShortsColour = dis.readInt();
         if (this.customShortsColour < 0 || this.customShortsColour >= shortsColours.length) {
            throw new Exception("RMS: mCustomShortsColour OoB");
         }

         this.playerName = "拳击家";

         for(j = 0; j < 20; ++j) {
            this.unlockedFlags[j] = dis.readBoolean();
         }

         in.close();
         dis.close();
         return true;
      } catch (RecordStoreNotFoundException e) {
         this.saveCareer();
      } catch (Exception e) {
         this.resetCareer();
         this.saveCareer();
      }

      return false;
   }

   public void advanceCareer() {
      this.clearUnlocks();
      ++this.careerDivision;
      if (this.careerDivision >= 3) {
         this.careerDivision = 3;
      }

      if (this.careerDivision == 1) {
         this.careerRank = 15;
      } else if (this.careerDivision == 2) {
         this.careerRank = 11;
      } else if (this.careerDivision == 3) {
      }

   }

   public byte opponentRank() {
      if (this.isPlayModeFight()) {
         return (byte)(this.careerDivision == 0 ? 4 : 10);
      } else {
         return 6;
      }
   }

   private void initPlayers() {
      players = new Player[midiPaths.length];
   }

   public void playTrack(int trackId, int fadeMode) {
      if (soundEnabled) {
         if (playingTrack != -1) {
            if (trackId == playingTrack) {
               try {
                  players[playingTrack].stop();
                  players[trackId].start();
               } catch (Exception e) {
               }
            } else {
               try {
                  players[playingTrack].stop();
                  players[playingTrack].deallocate();
                  players[playingTrack].close();
                  players[playingTrack] = null;
                  InputStream in = this.getClass().getResourceAsStream(midiPaths[trackId]);
                  players[trackId] = Manager.createPlayer(in, "audio/midi");
                  players[trackId].prefetch();
                  players[trackId].start();
               } catch (Exception e) {
                  System.out.println("Error in creating Player1 " + e);
               }
            }
         } else {
            try {
               InputStream in = this.getClass().getResourceAsStream(midiPaths[trackId]);
               players[trackId] = Manager.createPlayer(in, "audio/midi");
               players[trackId].prefetch();
               players[trackId].start();
            } catch (Exception e) {
               System.out.println("Error in creating Player2 " + e);
            }
         }

         playingTrack = (byte)trackId;
      }

   }

   public void stopSound() {
      if (soundEnabled && playingTrack != -1) {
         try {
            players[playingTrack].stop();
            players[playingTrack].deallocate();
            players[playingTrack].close();
            players[playingTrack] = null;
            playingTrack = -1;
         } catch (Exception e) {
            System.out.println("ne stop");
         }
      }

   }

   public void vibrate(int duration) {
      if (vibrateEnabled) {
         try {
            Display.getDisplay(this.midlet).vibrate(duration);
         } catch (Exception e) {
            vibrateEnabled = false;
         }
      }

   }

   public void setPlayModeFight() {
      this.playMode = 1;
      this.saveSettings();
   }

   public boolean isPlayModeFight() {
      return this.playMode == 1;
   }

   public boolean isPlayModeTraining() {
      return this.playMode == 2;
   }

   public void setPlayModeTraining() {
      this.playMode = 2;
      this.saveSettings();
   }

   public int getPlayMode() {
      return this.playMode;
   }

   public void addMoney(int amount) {
      if (amount < 0) {
         return;
      }

      this.careerMoney += amount;
      if (this.careerMoney > 1000000) {
         this.careerMoney = 1000000;
      }

   }

   public void unlockFlag(int flagIdx) {
      this.unlockedFlags[flagIdx] = true;
   }

   public void addStats(int dSTR, int dSTA, int dHEA, int dRES, int dSPE) {
      this.careerStats[2] += dSTR;
      if (this.careerStats[2] > 100) {
         this.careerStats[2] = 100;
      }

      this.careerStats[1] += dSTA;
      if (this.careerStats[1] > 1000) {
         this.careerStats[1] = 1000;
      }

      this.careerStats[3] += dSPE;
      if (this.careerStats[3] > 100) {
         this.careerStats[3] = 100;
      }

      this.careerStats[0] += dHEA;
      if (this.careerStats[0] > 1000) {
         this.careerStats[0] = 1000;
      }

      this.careerStats[4] += dRES;
      if (this.careerStats[4] > 100) {
         this.careerStats[4] = 100;
      }

   }

   public void clearUnlocks() {
      for(int i = 0; i < 20; ++i) {
         this.unlockedFlags[i] = false;
      }

   }

   public void setupFight(int str, int sta, int hea, int res, int spe, int earnings, int rank) {
      this.careerStats[2] = str;
      this.careerStats[1] = sta;
      this.careerStats[3] = spe;
      this.careerStats[0] = hea;
      this.careerStats[4] = res;
      this.careerEarnings = 0;
      this.careerDivision = 0;
      this.careerRank = rank;
      this.careerMoney = 0;
      this.pointsSpent = true;
      this.opponentChosen = false;

      for(int i = 0; i < this.statsTable.length; ++i) {
         for(int j = 0; j < this.statsTable[0].length; ++j) {
            this.statsTable[i][j] = 0;
         }
      }

      this.careerWins = 0;
      this.careerLosses = 0;
      this.wonByKnockout = 0;
      this.wonByTKO = 0;
      this.wonByDecision = 0;
      this.careerStarted = true;
      this.recordStats = true;
   }

   public void drawMeter(Graphics g, int x, int y, int width, int thickness, int topBorder, int bottomBorder) {
      g.setColor(12682593);
      g.fillRect(x, y, width, thickness);
      g.setColor(6834487);
      g.drawLine(x + 2, y + topBorder, x + width - 3, y + topBorder);
      g.drawLine(x + 2, y + topBorder + 1, x + 2, y + thickness - bottomBorder - 1);
      g.drawLine(x + width - 3, y + topBorder + 1, x + width - 3, y + thickness - bottomBorder - 1);
      g.setColor(9791567);
      g.fillRect(x + 3, y + topBorder + 1, width - 6, thickness - topBorder - bottomBorder - 1);
      g.setColor(0);
      g.drawLine(x + 1, y + thickness, x + width - 2, y + thickness);
   }

   private boolean canOpenMenu() {
      if (!this.transitioning && this.screenState != 11) {
         int progress = this.currentScreen.getProgress();
         int[] stateTable = null;
         if (this.currentScreen instanceof BoxingScreen) {
            stateTable = BoxingScreen.pausableStates;
         } else if (this.currentScreen instanceof RaceScreen) {
            stateTable = RaceScreen.PASSIVE_STATES;
         }

         if (stateTable != null) {
            for(int i = stateTable.length - 1; i >= 0; --i) {
               if (progress == stateTable[i]) {
                  return false;
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public void exitRound() {
      this.stopSound();
      this.spriteSheet.loadSprite(this.resources, 109);
      this.spriteSheet.loadSprite(this.resources, 111);
      if (!this.isPlayModeNotFight() && this.menuCursor == 2) {
         --this.menuCursor;
      }

      if (this.canOpenMenu()) {
         this.savedMenuMode = this.leftCommandKey;
         this.savedSetting = this.rightCommandKey;
         this.transitioning = true;
         this.changeScreen(1);
      }

   }

   public boolean isTransitioning() {
      return this.transitioning;
   }

   public boolean isPlayModeNotFight() {
      if (this.currentScreen == null) {
         return false;
      } else {
         return this.playMode != 1;
      }
   }

   private void drawScreenFrame(Graphics g) {
      g.setClip(0, 0, this.getWidth(), this.getHeight());
      if (this.overlayOpen) {
         if (this.screenState != 20) {
            this.showOverlay = true;
         }

         this.drawIntro(g);
      }

      switch (this.screenState) {
         case 1:
            this.drawMainMenu(g);
            break;
         case 3:
            this.drawOptionsMenu(g);
            break;
         case 4:
            this.drawHelpMenu(g);
            break;
         case 5:
         case 15:
         case 16:
         case 17:
         case 18:
            this.drawTextPage(g);
            break;
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 19:
         case 22:
            this.drawDialog(g);
            break;
         case 11:
            this.drawLoadingScreen(g);
            break;
         case 12:
            if (this.subMode == 2) {
               int screenW = this.getWidth();
               int screenH = this.getHeight();
               int centerX = screenW >> 1;
               int boxW = screenW - 46;
               int boxH = screenH - 46 - 18;
               int listTop = 42;
               int listH = boxH - 22;
               this.drawFrame(g, '\u0000', 18, 9, screenW - 36, screenH - 36, 160);
               int[] saveClip = new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
               int textH = 10 * this.optionCount;
               int textX = 25;
               g.setClip(0, 42, screenW, listH);
               this.drawOptionStrings(g, this.currentFont(), 10, 25, 55, 20);
               g.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
               break;
            }

            if (this.subMode == 3) {
               this.drawDialog(g);
            }
            break;
         case 13:
            this.drawLanguageMenu(g);
            break;
         default:
            break;
      }

   }

   private void drawMainMenu(Graphics g) {
      int highlight = this.menuCursor;
      int skipped = 0;
      if (!this.isPlayModeNotFight()) {
         ++skipped;
      }

      int[] stringIds = new int[menuIndices.length - skipped];
      int j = stringIds.length - 1;

      for(int i = menuIndices.length - 1; i >= 0; --i) {
         if (i == 2 && !this.isPlayModeNotFight()) {
            if (this.menuCursor >= 2) {
               --highlight;
            }
         } else {
            stringIds[j] = menuIndices[i];
            --j;
         }
      }

      this.drawOptionListImpl(g, '\u0000', 104, 128, stringIds, highlight, -1);
   }

   private void drawOptionsMenu(Graphics g) {
      String[] labels = new String[optionMaxIndex + 1];

      for(int i = 0; i <= optionMaxIndex; ++i) {
         String label = this.getString(optionIndices[i]);
         switch (i) {
            case 0:
               label = label + (soundEnabled ? this.getString(20) : this.getString(21));
               break;
            case 1:
               label = label + (vibrateEnabled ? this.getString(20) : this.getString(21));
         }

         labels[i] = label;
      }

      this.drawOptionList(g, '\u0000', 150, 10, labels, this.optionCursor);
   }

   private void drawHelpMenu(Graphics g) {
      this.drawOptionListImpl(g, '\u0000', 104, 11, helpTextIds, this.helpCursor, -1);
   }

   private void drawTextPage(Graphics g) {
      int screenW = this.getWidth();
      int screenH = this.getHeight();
      int centerX = screenW >> 1;
      int boxW = screenW - 46;
      int boxH = screenH - 46 - 18;
      int listTop = 42;
      int listH = boxH - 22;
      int titleTextId = -1;
      switch (this.screenState) {
         case 4:
            titleTextId = 11;
            break;
         case 5:
            titleTextId = 12;
            break;
         case 12:
            titleTextId = 160;
            break;
         case 15:
            titleTextId = 168;
            break;
         case 16:
            titleTextId = 169;
            break;
         case 17:
            titleTextId = 170;
            break;
         case 18:
            titleTextId = 171;
      }

      this.drawFrame(g, '\u0000', 18, 9, screenW - 36, screenH - 36, titleTextId);
      if (this.screenState == 5) {
         try {
            this.spriteSheet.getSpriteHeight(120, 0);
            String version = this.midlet.getAppProperty("MIDlet-Version");
            this.currentFont().drawText(g, "v" + version, this.getWidth() - 1, 1, 24);
         } catch (Exception e) {
         }
      }

      int[] saveClip = new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
      int textH = 10 * this.optionCount;
      int textX = 25;
      g.setClip(0, 42, screenW, listH);
      this.drawOptionStrings(g, this.currentFont(), 10, 25, 42 - (this.scrollOffset >> 0), 20);
      g.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
      int visibleH = 94;
      int maxScroll = 10 * (this.optionSlots() - 2);
      int topState = 0;
      if (this.scrollOffset >> 0 <= 0) {
         topState = 2;
      } else if (this.leftIcon.getCurrentId() == 101) {
         topState = 1;
      }

      int bottomState = 0;
      if ((this.scrollOffset >> 0) + 94 >= maxScroll) {
         bottomState = 2;
         this.rightIcon.select(100, true, true);
      } else if (topState != 1 && this.rightIcon.getCurrentId() == 99) {
         bottomState = 1;
      }

      this.drawScrollbars(g, 23, 31, boxW, boxH, topState, bottomState);
   }

   public void drawScrollbars(Graphics g, int x, int y, int w, int h, int top, int bottom) {
      int fillColor = 16716800;
      int surroundColor = 10420226;
      g.setColor(surroundColor);
      g.drawLine(x, y + 10, x, y + h - 10);
      g.drawLine(x + w - 1, y + 10, x + w - 1, y + h - 10);
      if (top == 1) {
         g.setColor(fillColor);
      }

      g.drawRect(x, y, w - 1, 9);
      if (top == 1) {
         g.setColor(surroundColor);
      } else {
         g.setColor(fillColor);
      }

      g.fillRect(x + 1, y + 1, w - 2, 8);
      if (top != 2) {
         this.leftIcon.paint(g, x + (w >> 1), y + 5);
      }

      if (bottom == 1) {
         g.setColor(fillColor);
      } else {
         g.setColor(surroundColor);
      }

      g.drawRect(x, y + h - 10, w - 1, 9);
      if (bottom == 1) {
         g.setColor(surroundColor);
      } else {
         g.setColor(fillColor);
      }

      g.fillRect(x + 1, y + h - 10 + 1, w - 2, 8);
      if (bottom != 2) {
         this.rightIcon.paint(g, x + (w >> 1), y + h - 5);
      }

   }

   private void drawDialog(Graphics g) {
      int titleArgId = -1;
      if (this.screenState == 22) {
         g.setColor(0);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
         g.setColor(16777215);
         g.drawString("更多精彩游戏请访", 30, 10, 0);
         g.drawString("问示例工作室", 40, 30, 0);
         g.drawString("wap.publisher.example", 30, 50, 0);
         g.drawString("WEB请访问", 40, 70, 0);
         g.drawString("www.publisher.example", 30, 90, 0);
      }

      switch (this.screenState) {
         case 6:
            titleArgId = 34;
            break;
         case 7:
            titleArgId = this.playMode == 0 ? 36 : 35;
            break;
         case 8:
            titleArgId = 36;
            break;
         case 9:
            titleArgId = 35;
            break;
         case 10:
            titleArgId = 167;
            break;
         case 12:
            titleArgId = 38;
            break;
         case 19:
            titleArgId = 36;
      }

      this.drawOptionListImpl(g, '\u0001', 150, this.titleId, null, 0, titleArgId);
   }

   private void drawLoadingScreen(Graphics g) {
      if (this.introShown) {
         this.introShown = false;
         g.setColor(0);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
      }

      this.drawHud(g);
   }

   public void drawHud(Graphics g) {
      this.drawBar(g, 12127744, 38, this.pendingRoute, 100, 10, this.currentScreen.getStage() % 100, this.currentFont());
   }

   public void drawBar(Graphics g, int color, int x, int y, int width, int height, int progress, BitmapFont font) {
      g.setClip(x, y, width, height);
      g.setColor(0);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
      g.setColor(color);
      g.drawRect(x, y, width - 1, height - 1);
      g.fillRect(x + 2, y + 2, (width * progress * 41 >> 12) - 4, height - 4);
      if (font != null) {
         font.setText(".");
      }

   }

   private void drawLanguageMenu(Graphics g) {
      this.setCommands(-1, -1);
      int width = this.getWidth();
      int height = this.getHeight();
      g.setColor(0);
      g.fillRect(0, 0, width, height);
      this.drawOptionListImpl(g, '\u0000', 104, 5, languageIndices, this.languageCursor, -1);
   }

   private void drawIntro(Graphics g) {
      int titleY = 16;
      int textY = 40;
      g.setColor(0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      if (this.screenState == 20) {
         this.drawStringAt(g, 172, this.fontRenderer, this.getWidth() >> 1, 16, 17);
         this.drawTextAt(g, 116, this.currentFont(), this.getWidth() - 50, 9, this.getWidth() >> 1, 40, 17);
      }

   }

   private void updateTimers(long deltaTime) {
      switch (this.screenState) {
         case 5:
         case 12:
         case 15:
         case 16:
         case 17:
         case 18:
            this.updateScroll(deltaTime);
            break;
         case 11:
            this.updateTransition(deltaTime);
      }

   }

   private void updateScroll(long deltaTime) {
      this.leftIcon.tick((int)deltaTime);
      this.rightIcon.tick((int)deltaTime);
      if (!this.leftIcon.isActive()) {
         this.leftIcon.select(102, true, true);
      }

      if (!this.rightIcon.isActive()) {
         this.rightIcon.select(100, true, true);
      }

      int visibleH = 94;
      int maxScroll = 10 * (this.optionSlots() - 2);
      if (this.scrollOffset >> 0 < 0) {
         this.scrollOffset = 0;
         this.leftIcon.select(102, true, true);
      }

      if ((this.scrollOffset >> 0) + 94 > maxScroll) {
         this.scrollOffset = maxScroll - 94 << 0;
         this.rightIcon.select(100, true, true);
      }

   }

   private void updateTransition(long deltaTime) {
      this.transitionTimer += (int)deltaTime;
      this.repaint();
      if (this.screenState == 11 && this.transitionTimer > 200) {
         if (this.nextScreenState == 1) {
            System.gc();
         }

         this.enterScreen(this.nextScreenState, this.nextScreenArg);
         this.transitioning = false;
         this.overlayOpen = false;
         this.screenState = -1;
      }

   }

   private void dispatchKeys() {
      switch (this.screenState) {
         case 1:
            this.handleMainKeys(pressedKeys, heldActions);
            break;
         case 3:
            this.handleOptionsKeys(pressedKeys, heldActions);
            break;
         case 4:
            this.handleHelpKeys(pressedKeys, heldActions);
            break;
         case 5:
         case 15:
         case 16:
         case 17:
         case 18:
            this.handleTextPageKeys(pressedKeys, heldActions);
            break;
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 22:
            this.handleDialogKeys(pressedKeys, heldActions);
            break;
         case 12:
            if (this.subMode == 3) {
               this.handleDialogKeys(pressedKeys, heldActions);
            } else if (this.subMode == 2) {
               this.handleTextPageKeys(pressedKeys, heldActions);
            }
            break;
         case 13:
            this.handleLanguageKeys(pressedKeys, heldActions);
            break;
         case 19:
            this.handleDialogKeys(pressedKeys, heldActions);
            break;
         case 20:
            this.handleIntroKeys(pressedKeys, heldActions);
      }

   }

   private void handleMainKeys(int keys, int action) {
      if ((keys & 4128) > 0 || action == 4) {
         this.clearHeldKey(4128);
         this.clearHeldActions();
         this.applyMenuItem();
      } else if (action == 8) {
         this.clearHeldActions();
         if (this.playMode == 2 && this.overlayOpen) {
            this.changeScreen(20);
         } else {
            this.transitioning = false;
            this.overlayOpen = false;
            this.screenState = 0;
            this.setCommands(this.savedMenuMode, this.savedSetting);
            this.currentScreen.cleanup();
         }
      } else if ((keys & 8196) > 0) {
         this.clearHeldKey(8196);
         --this.menuCursor;
         if (!this.isPlayModeNotFight() && this.menuCursor == 2) {
            --this.menuCursor;
         }

         if (this.menuCursor < 0) {
            this.menuCursor = menuMaxIndex;
         }
      } else if ((keys & 16640) > 0) {
         this.clearHeldKey(16640);
         ++this.menuCursor;
         if (!this.isPlayModeNotFight() && this.menuCursor == 2) {
            ++this.menuCursor;
         }

         if (this.menuCursor > menuMaxIndex) {
            this.menuCursor = 0;
         }
      }

   }

   private void handleOptionsKeys(int keys, int action) {
      if ((keys & 102512) > 0 || action == 4) {
         this.clearHeldKey(102512);
         this.clearHeldActions();
         this.toggleOption();
      } else if (action == 8) {
         this.clearHeldActions();
         this.changeScreen(1);
      } else if ((keys & 8196) > 0) {
         this.clearHeldKey(8196);
         --this.optionCursor;
         if (this.optionCursor < 0) {
            this.optionCursor = optionMaxIndex;
         }
      } else if ((keys & 16640) > 0) {
         this.clearHeldKey(16640);
         ++this.optionCursor;
         if (this.optionCursor > optionMaxIndex) {
            this.optionCursor = 0;
         }
      }

   }

   private void handleHelpKeys(int keys, int action) {
      if ((keys & 4128) > 0 || action == 4) {
         this.clearHeldKey(4128);
         this.clearHeldActions();
         this.openHelpPage();
      } else if (action == 8) {
         this.clearHeldActions();
         this.changeScreen(1);
      } else if ((keys & 8196) > 0) {
         this.clearHeldKey(8196);
         --this.helpCursor;
         if (this.helpCursor < 0) {
            this.helpCursor = helpMaxIndex;
         }
      } else if ((keys & 16640) > 0) {
         this.clearHeldKey(16640);
         ++this.helpCursor;
         if (this.helpCursor > helpMaxIndex) {
            this.helpCursor = 0;
         }
      }

   }

   private void handleTextPageKeys(int keys, int action) {
      if (action == 8) {
         this.clearHeldActions();
         if (this.screenState != 5 && this.screenState != 12) {
            this.changeScreen(4);
         } else {
            this.changeScreen(1);
         }
      }

      this.handleScrollKeys(keys);
   }

   private void handleScrollKeys(int keys) {
      if ((keys & 8196) != 0) {
         this.scrollOffset -= 106;
         this.leftIcon.select(101, true, false);
         this.clearHeldKey(8196);
      } else if ((keys & 16640) != 0) {
         this.scrollOffset += 106;
         this.rightIcon.select(99, true, false);
         this.clearHeldKey(16640);
      } else {
         this.dragStart = 0;
      }

   }

   private void handleDialogKeys(int keys, int action) {
      if ((keys & 4128) > 0 || action == 16) {
         switch (this.screenState) {
            case 6:
               this.changeScreen(22);
               break;
            case 7:
               this.changeScreen(2);
               break;
            case 8:
            case 9:
            case 10:
               this.applyModeChange();
               break;
            case 12:
               try {
                  this.midlet.platformRequest(this.exitUrl);

                  try {
                     this.midlet.destroyApp(true);
                  } catch (Exception e) {
                  }
               } catch (ConnectionNotFoundException e) {
                  this.changeScreen(1);
               }
               break;
            case 19:
               this.changeScreen(20);
               break;
            case 22:
               this.saveCareer();
               this.quit();
               this.midlet.openWebsite();
         }

         this.clearHeldKey(4128);
         this.clearHeldActions();
      } else if (action == 32 || action == 8) {
         if (this.screenState == 22) {
            this.saveCareer();
            this.quit();
         } else if (this.screenState == 19) {
            this.changeScreen(4);
         } else {
            this.changeScreen(1);
         }

         this.clearHeldActions();
         this.clearKeyState();
      }

   }

   private void handleLanguageKeys(int keys, int action) {
      if ((keys & 4128) > 0 || action == 4) {
         this.clearHeldKey(4128);
         this.clearHeldActions();
         this.loadLanguage(this.languageCursor);
         this.reloadText();
         this.saveSettings();
         if (this.pendingLocale < 0) {
            if (this.currentScreen instanceof BoxingScreen) {
               this.currentScreen.handleAction(1);
            }

            this.transitioning = false;
            this.screenState = 0;
            this.currentScreen.cleanup();
         } else {
            this.changeScreen(this.pendingLocale);
         }
      } else if (action == 8) {
         this.clearHeldActions();
         this.changeScreen(3);
         this.currentScreen.cleanup();
      } else if ((keys & 8196) > 0) {
         this.clearHeldKey(8196);
         --this.languageCursor;
         if (this.languageCursor < 0) {
            this.languageCursor = languageMaxIndex;
         }
      } else if ((keys & 16640) > 0) {
         this.clearHeldKey(16640);
         ++this.languageCursor;
         if (this.languageCursor > languageMaxIndex) {
            this.languageCursor = 0;
         }
      }

   }

   private void handleIntroKeys(int keys, int action) {
      if (action == 64 || action == 8) {
         this.clearHeldActions();
         this.changeScreen(1);
      } else if (action == 2 || (keys & 4128) > 0) {
         this.clearHeldKey(4128);
         this.clearHeldActions();
         this.playMode = 2;
         this.saveSettings();
         this.overlayOpen = false;
         this.nextScreenState = 1;
         this.nextScreenArg = 22;
         this.pendingRoute = 120;
         this.changeScreen(11);
      }

      this.handleScrollKeys(keys);
   }

   private void applyModeChange() {
      if (this.nextScreenArg != 13 && this.nextScreenArg != 16) {
         this.playMode = 0;
      } else {
         this.playMode = 1;
      }

      this.saveSettings();
      this.saveCareer();
      this.nextScreenState = 0;
      if (this.currentScreen instanceof BoxingScreen) {
         this.currentScreen.handleAction(this.nextScreenArg);
         this.transitioning = false;
         this.overlayOpen = false;
      } else {
         this.pendingRoute = 120;
         this.changeScreen(11);
      }

   }

   private void applyMenuItem() {
      switch (this.menuCursor) {
         case 0:
            if (this.playMode == 2 && this.overlayOpen) {
               this.changeScreen(20);
            } else {
               this.transitioning = false;
               this.overlayOpen = false;
               this.screenState = 0;
               this.setCommands(this.savedMenuMode, this.savedSetting);
               this.currentScreen.cleanup();
            }
            break;
         case 1:
            this.nextScreenState = 0;
            this.nextScreenArg = 7;
            this.titleId = 7;
            if (this.playMode == 0) {
               this.changeScreen(8);
            } else if (this.playMode == 1) {
               this.changeScreen(9);
            } else if (this.playMode == 2) {
               this.changeScreen(10);
            }
            break;
         case 2:
            this.titleId = 8;
            if (this.careerStarted) {
               this.nextScreenArg = 13;
            } else {
               this.nextScreenArg = 16;
            }

            this.nextScreenState = 0;
            if (this.playMode == 2) {
               this.changeScreen(10);
            } else if (this.playMode == 0) {
               this.changeScreen(8);
            } else {
               this.changeScreen(9);
            }
            break;
         case 3:
            ScreenManager.showStatus();
            break;
         case 4:
            this.changeScreen(3);
            break;
         case 5:
            this.changeScreen(4);
            break;
         case 6:
            this.changeScreen(5);
            break;
         case 7:
            this.changeScreen(6);
            break;
         case 8:
            this.changeScreen(22);
      }

   }

   public void toggleOption() {
      switch (this.optionCursor) {
         case 0:
            if (soundEnabled) {
               this.stopSound();
               soundEnabled = false;
            } else {
               soundEnabled = true;
               this.playTrack(1, 0);
            }
            break;
         case 1:
            if (vibrateEnabled) {
               vibrateEnabled = false;
            } else {
               vibrateEnabled = true;
               this.vibrate(80);
            }
      }

      this.saveSettings();
   }

   public void openHelpPage() {
      switch (this.helpCursor) {
         case 0:
            this.changeScreen(15);
            break;
         case 1:
            this.changeScreen(16);
            break;
         case 2:
            this.changeScreen(17);
            break;
         case 3:
            this.changeScreen(18);
            break;
         case 4:
            this.changeScreen(19);
      }

   }

   public void changeScreen(int modeArg) {
      switch (modeArg) {
         case -1:
         case 0:
            this.transitioning = false;
            this.overlayOpen = false;
            break;
         case 1:
            this.showMainMenu();
            break;
         case 2:
            this.startNewGame();
            break;
         case 3:
            this.showOptionsMenu();
            break;
         case 4:
            this.showHelpMenu();
            break;
         case 5:
            this.showTextPage(6);
            break;
         case 6:
            this.showExitDialog();
            break;
         case 7:
         case 8:
            this.showLeaveDialog();
            break;
         case 9:
            this.showLeaveCareerDialog();
            break;
         case 10:
            this.showStopTrainingDialog();
            break;
         case 11:
            this.showLoadingScreen();
            break;
         case 12:
            this.showInfoPage();
            break;
         case 13:
            this.showLanguageMenu();
            break;
         case 15:
            this.showTextPage(162);
            break;
         case 16:
            this.showTextPage(163);
            break;
         case 17:
            this.showTextPage(164);
            break;
         case 18:
            this.showTextPage(165);
            break;
         case 19:
            this.showTrainingDialog();
            break;
         case 20:
            this.showTrainingIntro();
            break;
         case 22:
            this.showMoreGamesPage();
      }

      if (modeArg != 20 && this.screenState != 20) {
         this.currentScreen.cleanup();
      }

      this.screenState = modeArg;
   }

   private void showMoreGamesPage() {
      this.titleId = 13;
      this.measureString(34, this.currentFont(), 8);
      this.setCommands(32, 16);
   }

   private void showMainMenu() {
      this.setCommands(4, 8);
   }

   private void showLeaveDialog() {
      this.measureString(this.playMode == 0 ? 36 : 35, this.currentFont(), 142);
      this.setCommands(16, 32);
   }

   private void showLeaveCareerDialog() {
      this.measureString(35, this.currentFont(), 142);
      this.setCommands(16, 32);
   }

   private void showStopTrainingDialog() {
      this.measureString(167, this.currentFont(), 142);
      this.setCommands(16, 32);
   }

   private void startNewGame() {
      this.playMode = 0;
      this.saveSettings();
      Random rng = new Random();
      int id1 = ((rng.nextInt() >> 1) + 1073741823) % ResourcePack.countEntries();

      int id2;
      do {
         id2 = ((rng.nextInt() >> 1) + 1073741823) % ResourcePack.countEntries();
      } while (id2 == id1 || rng.nextInt() > 536870911);

      if (!(this.currentScreen instanceof BoxingScreen)) {
         this.enterScreen(0, -1);
      }

      ((BoxingScreen)this.currentScreen).setStage(id1, id2, -1);
      this.transitioning = false;
      this.overlayOpen = false;
      this.currentScreen.handleAction(10);
   }

   private void showOptionsMenu() {
      this.setCommands(4, 8);
   }

   private void showHelpMenu() {
      this.setCommands(4, 8);
   }

   private void showTextPage(int textId) {
      this.scrollOffset = 0;
      this.dragStart = 0;
      int width = this.getWidth() - 48;
      this.measureString(textId, this.currentFont(), width);
      this.setCommands(-1, 8);
   }

   private void showTrainingDialog() {
      this.titleId = 172;
      this.measureString(36, this.currentFont(), 142);
      this.setCommands(16, 32);
   }

   private void showTrainingIntro() {
      this.showOverlay = true;
      this.overlayOpen = true;
      this.playMode = 2;
      this.saveSettings();
      this.transitioning = true;
      this.spriteSheet.loadSprite(this.resources, 120);
      this.measureString(116, this.currentFont(), this.getWidth() - 50);
      this.setCommands(64, 2);
   }

   private void showExitDialog() {
      this.titleId = 13;
      this.measureString(34, this.currentFont(), 142);
      this.setCommands(16, 32);
   }

   private void showLoadingScreen() {
      this.spriteSheet.loadSprite(this.resources, 120);
      this.setCommands(-1, -1);
      this.transitionTimer = 0;
      this.introShown = true;
   }

   private void showInfoPage() {
      switch (this.subMode) {
         case 2:
            this.scrollOffset = 0;
            this.dragStart = 0;
            int width = this.getWidth() - 48;
            this.splitOptions(this.statusLabel, width);
            this.setCommands(-1, 8);
            break;
         case 3:
            this.titleId = 13;
            this.measureString(38, this.currentFont(), 142);
            this.setCommands(16, 32);
      }

   }

   private void showLanguageMenu() {
      this.transitioning = true;
      this.spriteSheet.loadSprite(this.resources, 120);
      this.setCommands(4, -1);
   }

   public void beginSlide() {
      this.slideOpen = true;
   }

   public void endSlide() {
      this.slideOpen = false;
   }

   public void resetSlide() {
      this.slideOpen = true;
      this.slidePosition = this.slideLimit;
   }

   public boolean isSlideStopped() {
      return this.slidePosition == 0;
   }

   public boolean isSlidingOut() {
      return this.slideOpen && this.slidePosition > 0;
   }

   public boolean isSlideAtEnd() {
      return this.slidePosition >= this.slideLimit;
   }

   public boolean isSlideIdle() {
      return !this.slideOpen && this.slidePosition <= this.slideLimit;
   }

   public void updateSlide(long deltaTime) {
      if (this.slideOpen) {
         this.slidePosition -= mulFixed(this.slideRate, (int)deltaTime << 16);
         if (this.slidePosition < 0) {
            this.slidePosition = 0;
         }
      } else {
         this.slidePosition += mulFixed(this.slideRate, (int)deltaTime << 16);
         if (this.slidePosition > this.slideLimit) {
            this.slidePosition = this.slideLimit;
         }
      }

   }

   public void drawSlideBars(Graphics g) {
      int barH = this.slidePosition + 32768 >> 16;
      g.setColor(0);
      g.fillRect(0, 0, this.getWidth(), barH);
      g.fillRect(0, this.getHeight() - barH, this.getWidth(), barH);
   }

   public void reloadBaseSprites() {
      this.spriteSheet.clearSprites();
      this.spriteSheet.loadSprite(this.resources, 120);
      this.spriteSheet.loadSprite(this.resources, 102);
      this.spriteSheet.loadSprite(this.resources, 101);
      this.spriteSheet.loadSprite(this.resources, 100);
      this.spriteSheet.loadSprite(this.resources, 99);
      this.spriteSheet.loadSprite(this.resources, 109);
      this.spriteSheet.loadSprite(this.resources, 110);
      this.spriteSheet.loadSprite(this.resources, 111);
   }
}
