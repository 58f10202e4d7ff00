import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BoxingScreen extends GameTask implements Runnable
{
    public static boolean firstLaunch = true;
    public static int totalPoints = 0;
    // states in which an interruption does not leave the round
    public static final int[] pausableStates = { 1, 10, 11, 28, 46 };
    public static int freePoints = 0;
    public static boolean bonusPending = false;

    private int[] menuItems = new int[] { 0xFFFFFFFF, 119, 130, 120, 45, 46 };
    private int[] shopItems = new int[] { 47, 48, 49, 50, 51, 52 };
    private final int lastMenuIndex = menuItems.length - 1;
    private final byte[] statScale = new byte[] {10, 10, 1, 1, 1};
    private final short[] statLabelIds = new short[] {25, 24, 23, 27, 26};
    private final short[] recordLabelIds = new short[] {74, 75, 76, 77, 78, 79};
    private final short[] boxerSprites = new short[] {24, 26, 34, 32, 22, 30, 20, 38, 36, 28, 12, 13, 14, 15, 16, 12, 13, 14, 15, 16};
    public final byte LEFT_SIDE = 0;
    public final byte RIGHT_SIDE = 1;
    private SpriteSheet spriteSheet;
    private SpriteAnimation left_glove;
    private SpriteAnimation right_glove;
    private SpriteAnimation menuCursor;
    private SpriteAnimation[] statArrows;
    private SpriteAnimation[] pickArrows;
    private int menuIndex;
    private int typeselect;
    private int rankOffset;
    private int divisionTitleId;
    private int divisionLabelId;
    private int endingVariant;
    private int endingType;
    private int skinId;
    private int playerPick;
    private int opponentPick;
    private int statIndex;
    private int buyMenuFrames;
    private boolean fighterLoaded;
    private int divisionSize;
    private int[] opponentList;
    private boolean playerSpriteLoaded;
    private boolean opponentSpriteLoaded;
    private boolean needsRedraw;
    private int scrollOffset;
    private long enterTime;
    private int nameCursor;
    private char[] nameBuffer;
    private int nameLength;
    private int[] statValues;
    private int[] statMinimums;
    private int repeatDelay;
    private int holdTime;
    private int heldKeys;
    private boolean keyRepeating;
    private int[] tempValues;
    private StringBuffer textBuffer;
    private char[] alphabet;
    private int[] menuClip;
    private int[] panelClip;

    public BoxingScreen(final BoxingCanvas gameCanvas, final SpriteSheet spriteSheet) {
        super(gameCanvas);
        System.gc();
        this.spriteSheet = spriteSheet;
        this.menuIndex = 0;
        this.statIndex = 0;
        this.playerSpriteLoaded = false;
        this.opponentSpriteLoaded = false;
        this.needsRedraw = true;
        this.buyMenuFrames = 0;
        this.tempValues = new int[3];
        this.textBuffer = new StringBuffer();
        this.skinId = 0;
        this.playerPick = 0;
        this.opponentPick = 1;
        this.endingVariant = -1;
        this.scrollOffset = 0;
        this.setupDivision();
        this.nameCursor = 0;
        this.nameBuffer = new char[11];
        this.nameLength = 0;
        this.statValues = new int[ResourcePack.pointTable[0].length];
        this.statMinimums = new int[ResourcePack.pointTable[0].length];
        this.alphabet = new char[27];
        for (int i = 0; i < 26; ++i) {
            this.alphabet[i] = (char)(65 + i);
        }
        this.alphabet[26] = ' ';
        System.gc();
    }

    public synchronized void onEnter()
    {
        System.gc();

        super.stage = 1;
        this.spriteSheet.loadSprite(owner.resources, 79);
        this.spriteSheet.loadSprite(owner.resources, 78);
        this.spriteSheet.loadSprite(owner.resources, 81);
        this.spriteSheet.loadSprite(owner.resources, 80);
        this.spriteSheet.loadSprite(owner.resources, 89);
        this.spriteSheet.loadSprite(owner.resources, 77);
        super.stage = 20;
        if (owner.isPaused()) {
            return;
        }
        this.left_glove = this.spriteSheet.createAnimation();
        this.left_glove.select(77, true, true);
        this.right_glove =  this.spriteSheet.createAnimation();
        this.right_glove.select(77, true, true);
        this.menuCursor = this.spriteSheet.createAnimation();
        this.menuCursor.select(77, true, true);
        super.stage = 30;
        super.stage = 50;
        super.stage = 60;

        if (owner.isPaused()) {
            return;
        }

        this.menuClip = new int[] { 92, 10, 84, 105 };
        this.panelClip = new int[] { 77, 46, 100, 100 };
        super.stage = 70;
        if (owner.isPaused()) {
            return;
        }
        this.refreshCareerMenu();
        super.stage = 80;
        this.statArrows = new SpriteAnimation[10];
        for (int j = 0; j < this.statArrows.length; ++j) {
            this.statArrows[j] = this.spriteSheet.createAnimation();
            if (j % 2 == 0) {
                this.statArrows[j].select(79, true, true);
            }
            else {
                this.statArrows[j].select(81, true, true);
            }
        }

        super.stage = 90;
        if (owner.isPaused()) {
            return;
        }

        this.pickArrows = new SpriteAnimation[2];
        this.pickArrows[0] = this.spriteSheet.createAnimation();
        this.pickArrows[0].select(79, true, true);
        this.pickArrows[1] = this.spriteSheet.createAnimation();
        this.pickArrows[1].select(81, true, true);

        owner.inputDelay = 0;
        this.fighterLoaded = false;
        this.enterTime = System.currentTimeMillis();
        super.progress = -1;
        super.stage = 100;
        this.running = true;
        System.gc();
    }

    public void refreshCareerMenu() {
        if (owner.careerStarted) {
            int firstItem = 122;
            if (owner.opponentChosen) {
                firstItem = 118;
            }
            if (!owner.pointsSpent) {
                firstItem = 123;
            }
            if (firstItem == 118) {
                this.setupDivision();
                this.fetchOpponentList();
                for (int i = 0; i < this.opponentList.length; ++i) {
                    if (this.opponentList[i] == owner.opponentBoxer) {
                        this.typeselect = i;
                    }
                }
                this.chooseOpponent();
            }
            if (owner.careerStarted) {
                this.skinId = owner.boxerSkinId;
            }
            this.menuItems[0] = firstItem;
        }
    }

    @Override
    public void update() {
        if(running){
            boolean isPause = true;
            for (int i = 0; isPause && i < BoxingScreen.pausableStates.length; ++i) {
                if (super.progress == BoxingScreen.pausableStates[i]) {
                    isPause = false;
                }
            }
            // leave the round unless the current state may be interrupted
            if (isPause){
                owner.exitRound();
            }
        }
    }
    
    @Override
    public void reset() {
        this.needsRedraw = true;
        this.enterTime = System.currentTimeMillis();
    }

    // 释放资源
    public synchronized void onExit()
    {
        System.gc();
        this.pickArrows[1] = null;
        this.pickArrows[0] = null;
        this.pickArrows = null;
        for (int i = 0; i < this.statArrows.length; ++i) {
            this.statArrows[i] = null;
        }
        this.statArrows = null;
        this.menuCursor = null;
        this.right_glove = null;
        this.left_glove = null;
        this.spriteSheet.releaseSprite(77);
        this.spriteSheet.releaseSprite(89);
        this.spriteSheet.releaseSprite(80);
        this.spriteSheet.releaseSprite(81);
        this.spriteSheet.releaseSprite(78);
        this.spriteSheet.releaseSprite(79);
        owner.reloadBaseSprites();
        owner.stopSound();
        System.gc();
    }

    // 绘制程序
    public void paint(final Graphics graphics) {
        BoxingCanvas.cheatArmed = false;
        switch (super.progress) {
            case 1: {
                this.drawTitle(graphics);
                break;
            }
            case 13:
            case 20: {
                this.drawCareerMenu(graphics);
                break;
            }
            case 7:
            case 8: {
                this.drawBoxerChoice(graphics);
                break;
            }
            case 9: {
                this.drawNothing(graphics);
                break;
            }
            case 18: {
                if (this.needsRedraw) {
                    this.drawRecords(graphics);
                    break;
                }
                break;
            }
            case 10: {
                if (this.needsRedraw && this.buyMenuFrames < 1) {
                    this.drawVsPage(graphics);
                    break;
                }
                break;
            }
            case 23: {
                this.drawOpponentChoice(graphics);
                break;
            }
            case 45: {
                this.drawRankings(graphics);
                break;
            }
            case 47: {
                this.drawShop(graphics);
                break;
            }
            case 46: {
                this.drawSplash(graphics);
                break;
            }
            case 16:
            case 17:
            case 19:
            case 44: {
                this.drawRoundPanel(graphics, true);
                break;
            }
            default:
                break;
        }
    }
    
    // status_(46) 时才用的
    private void drawSplash(final Graphics graphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            final int width = owner.getWidth();
            final int height = owner.getHeight();
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, width, height);
            this.spriteSheet.drawSprite(graphics, 64, 0, width >> 1, height >> 1, false, false);
        }
    }
    
    // status_(1) 时才用的
    private void drawTitle(final Graphics graphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            final int width = owner.getWidth();
            final int height = owner.getHeight();
            graphics.setColor(0);
            graphics.fillRect(0, 0, width, height);
            final int x = (width >> 1) - (this.spriteSheet.getSpriteWidth(68, 0) >> 1);
            final int y = (height >> 1) - (this.spriteSheet.getSpriteHeight(68, 0) >> 1);
            this.spriteSheet.drawSprite(graphics, 120, 0, 0, height, false, false);
            this.spriteSheet.drawSprite(graphics, 68, 0, x, y, false, false);
        }
    }
    
    // status_(10) 的界面
    private void drawVsPage(final Graphics graphics) {
        if (this.needsRedraw && !owner.isPlayModeFight()) {
            this.needsRedraw = false;
            final int x = owner.getWidth() >> 1;
            final int n6 = owner.getHeight() - this.spriteSheet.getSpriteHeight(120, 0) - 4;
            this.drawFrame(graphics);
            owner.drawStringAt(graphics, 153, owner.currentFont(), x, 5, 17);
            graphics.setColor(15765006);
            graphics.drawRect(8, 15, 167, 17);
            graphics.drawRect(0, 155, 167, 17);
            graphics.setColor(26553);
            graphics.fillRect(8, 16, 168, 16);
            graphics.setColor(12127744);
            graphics.fillRect(0, 156, 168, 16);
            final String s = owner.isPlayModeFight() ? owner.playerName : ResourcePack.names[this.playerPick][1];
            final String s2 = owner.isPlayModeFight() ? ResourcePack.names[this.opponentList[this.typeselect]][1] : ResourcePack.names[this.opponentPick][1];
            this.spriteSheet.drawSprite(graphics, this.boxerSprites[this.playerPick], 0, 9, 33, false, false);
            this.spriteSheet.drawSprite(graphics, this.boxerSprites[this.opponentPick], 0, 167 - this.spriteSheet.getSpriteWidth(this.boxerSprites[this.opponentPick], 0), 155 - this.spriteSheet.getSpriteHeight(this.boxerSprites[this.opponentPick], 0), false, true);
            graphics.setColor(15765006);
            graphics.drawRect(8, 32, 54, 70);
            graphics.drawRect(113, 85, 54, 70);
            this.spriteSheet.drawSprite(graphics, 137, 0, x, 94, false, false);
        }
        ++this.buyMenuFrames;
    }
    
    // status_(7 8)
    private void drawBoxerChoice(final Graphics graphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            final int n23 = this.owner.getWidth() >> 1;
            final int splashTextY = 82;
            final int[] array = { graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight() };
            final BitmapFont currentFont3 = this.owner.currentFont();
            this.drawFrame(graphics);
            graphics.setColor(0);
            graphics.drawRect(9, 26, 70, 39);
            graphics.drawRect(97, 26, 70, 39);
            graphics.fillRect(9, 88, 71, 92);
            graphics.fillRect(97, 88, 71, 92);
            if (!this.playerSpriteLoaded) {
                this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.playerPick]);
                this.playerSpriteLoaded = true;
            }
            try {
                graphics.setClip(10, 27, 69, 38);
                this.spriteSheet.drawSprite(graphics, this.boxerSprites[this.playerPick], 0, 9, 26, false, false);
            }
            catch (NullPointerException ex) {
                this.needsRedraw = true;
                this.playerSpriteLoaded = false;
            }
            if (!this.opponentSpriteLoaded) {
                this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.opponentPick]);
                this.opponentSpriteLoaded = true;
            }
            try {
                graphics.setClip(98, 27, 69, 38);
                this.spriteSheet.drawSprite(graphics, this.boxerSprites[this.opponentPick], 0, 97, 26, false, false);
            }
            catch (NullPointerException ex2) {
                this.needsRedraw = true;
                this.opponentSpriteLoaded = false;
            }
            graphics.setClip(array[0], array[1], array[2], array[3]);
            graphics.setColor(16716800);
            graphics.drawRect(9, 68, 70, 19);
            graphics.drawRect(97, 68, 70, 19);
            graphics.setColor(10420226);
            graphics.fillRect(10, 69, 69, 18);
            graphics.fillRect(98, 69, 69, 18);
            currentFont3.drawText(graphics, ResourcePack.names[this.playerPick][1], 11, 70, 20);
            currentFont3.drawText(graphics, ResourcePack.names[this.opponentPick][1], 99, 70, 20);
            this.textBuffer.setLength(0);
            for (int i = 0; i < 2; ++i) {
                final int[] array2 = ResourcePack.pointTable[(i == 0) ? this.playerPick : this.opponentPick];
                final int n24 = (i == 0) ? 11 : 99;
                final int n25 = (i == 0) ? 78 : 166;
                for (int j = 0; j < BoxingCanvas.statTextIds.length; ++j) {
                    owner.drawStringAt(graphics, BoxingCanvas.statTextIds[j], currentFont3, n24, 90 + j * 17, 20);
                    // the first two stats are stored scaled up; *410 >> 12 shrinks them to about a tenth
                    switch (j) {
                        case 0: {
                            this.textBuffer.append(array2[2]);
                            break;
                        }
                        case 1: {
                            this.textBuffer.append(array2[1] * 410 >> 12);
                            break;
                        }
                        case 2: {
                            this.textBuffer.append(array2[0] * 410 >> 12);
                            break;
                        }
                        case 3: {
                            this.textBuffer.append(array2[4]);
                            break;
                        }
                        case 4: {
                            this.textBuffer.append(array2[3]);
                            break;
                        }
                        default:
                            break;
                    }
                    currentFont3.drawText(graphics, this.textBuffer.toString(), n25 - 20, 90 + j * 17, 24);
                    this.textBuffer.setLength(0);
                }
            }
            int n26 = 131;
            int n27 = 7;
            int n28 = 95;
            if (super.progress == 8) {
                n27 = 95;
                n28 = 7;
                n26 = 132;
            }
            owner.drawStringAt(graphics, n26, owner.smallFont, 12, 8, 20);
            this.drawBorderRect(graphics, n27, 24, 75, 44);
            this.drawBorderRect(graphics, n27, 66, 75, 116);
            graphics.setColor(5851144);
            graphics.drawRect(n28, 24, 74, 157);
            graphics.drawRect(n28 + 1, 25, 72, 155);
            graphics.fillRect(n28 + 2, 66, 71, 2);
            this.spriteSheet.drawSprite(graphics, 137, 0, n23, splashTextY, false, false);
        }
        int x = 1;
        int y = 82;
        int y2 = 154;
        if (super.progress == 8) {
            x = 89;
            y = 170;
        }
        this.pickArrows[0].paint(graphics, x, y2);
        this.pickArrows[1].paint(graphics, y, y2);
    }

    private void drawNothing(final Graphics graphics) {
    }
    
    private void drawBorderRect(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        graphics.setColor(15765006);
        graphics.drawRect(n + 1, n2 + 1, n3 - 3, n4 - 3);
        graphics.setColor(16763674);
        graphics.drawRect(n, n2, n3 - 1, n4 - 1);
    }

    private void drawRecords(final Graphics graphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            this.drawFrame(graphics);
            graphics.setColor(16777215);
            owner.drawStringAt(graphics, 59, owner.currentFont(), 106, 0, 17);
            owner.drawStringAt(graphics, 60, owner.currentFont(), 129, 0, 17);
            owner.drawStringAt(graphics, 61, owner.currentFont(), 152, 0, 24);
            this.textBuffer.setLength(0);
            for (int n17 = 0; n17 < 6; ++n17) {
                final int n18 = 12 + n17 * 17;
                graphics.setColor(16777215);
                owner.drawStringAt(graphics, this.recordLabelIds[n17], owner.currentFont(), 14, n18, 20);
                this.textBuffer.setLength(0);
                this.textBuffer.append(this.getStat(n17, 0));
                owner.currentFont().drawText(graphics, this.textBuffer.toString(), 106, n18, 17);
                this.textBuffer.setLength(0);
                this.textBuffer.append(this.getStat(n17, 1));
                owner.currentFont().drawText(graphics, this.textBuffer.toString(), 129, n18, 17);
                this.textBuffer.setLength(0);
                this.textBuffer.append(this.getStat(n17, 4)).append(owner.getString(62));
                owner.currentFont().drawText(graphics, this.textBuffer.toString(), 152, n18, 24);
            }
            graphics.setColor(12682593);
            graphics.fillRect(9, 114, 162, 2);
            int n19 = 120;
            owner.drawStringAt(graphics, 92, owner.currentFont(), 14, n19, 20);
            this.textBuffer.setLength(0);
            this.textBuffer.append(owner.wonByDecision);
            owner.currentFont().drawText(graphics, this.textBuffer.toString(), 152, n19, 24);
            n19 += 17;
            owner.drawStringAt(graphics, 93, owner.currentFont(), 14, n19, 20);
            this.textBuffer.setLength(0);
            this.textBuffer.append(owner.wonByKnockout);
            owner.currentFont().drawText(graphics, this.textBuffer.toString(), 152, n19, 24);
            final int n21 = 167;
            this.textBuffer.setLength(0);
            this.textBuffer.append(owner.getString(69)).append(owner.careerWins);
            owner.smallFont.drawText(graphics, this.textBuffer.toString(), 14, n21, 20);
            this.textBuffer.setLength(0);
            this.textBuffer.append(owner.getString(70)).append(owner.careerLosses);
            owner.smallFont.drawText(graphics, this.textBuffer.toString(), 122, n21, 24);
            this.textBuffer.setLength(0);
        }
    }
    
    private void drawOpponentChoice(final Graphics graphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            final BitmapFont currentFont = this.owner.currentFont();
            this.drawFrame(graphics);
            this.owner.drawStringAt(graphics, 122, this.owner.smallFont, 16, 7, 20);
            this.owner.drawIconRow(graphics, 13, 108, 102, 0);
            this.textBuffer.setLength(0);
            this.textBuffer.append(this.typeselect + 1).append(this.owner.getString(53)).append(this.opponentList.length);
            currentFont.drawText(graphics, this.textBuffer.toString(), 39, 112, 20);
            final int clipX = graphics.getClipX();
            final int clipY = graphics.getClipY();
            final int clipWidth = graphics.getClipWidth();
            final int clipHeight = graphics.getClipHeight();
            if (!this.playerSpriteLoaded) {
                if (this.opponentList[this.typeselect] > 9) {
                    this.loadOpponentBoxer(false);
                }
                else {
                    this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.opponentList[this.typeselect]]);
                }
                this.playerSpriteLoaded = true;
            }
            try {
                if (this.owner.careerRank - this.rankOffset != 2 || this.opponentList[this.typeselect] != this.rankOffset) {
                    this.owner.smallFont.drawText(graphics, new StringBuffer().append(this.owner.getString(43)).append(" ").append(this.opponentList[this.typeselect] - this.rankOffset + 1).toString(), 26, 74, 17);
                }
                graphics.setClip(17, 18, 59, 54);
                this.spriteSheet.drawSprite(graphics, this.boxerSprites[this.opponentList[this.typeselect]], 0, 11, 17, false, false);
            }
            catch (NullPointerException ex) {
                this.needsRedraw = true;
                this.playerSpriteLoaded = false;
            }
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            final int opponent = this.opponentList[this.typeselect];
            final int[] array = new int[ResourcePack.pointTable[0].length];
            System.arraycopy(ResourcePack.pointTable[opponent], 0, array, 0, array.length);
            array[1] = array[1] * 410 >> 12;
            array[0] = array[0] * 410 >> 12;
            if (this.owner.careerDivision == 2 || this.owner.careerDivision == 3) {
                for (int i = array.length - 1; i >= 0; --i) {
                    array[i] += 10;
                    if (array[i] > 100) {
                        array[i] = 100;
                    }
                }
            }
            this.owner.smallFont.drawText(graphics, ResourcePack.names[opponent][1], 92, 16, 20);
            final String[] array2 = new String[5];
            this.textBuffer.setLength(0);
            array2[0] = this.textBuffer.append(array[0]).append(this.owner.getString(62)).toString();
            this.textBuffer.setLength(0);
            array2[1] = this.textBuffer.append(array[1]).append(this.owner.getString(62)).toString();
            this.textBuffer.setLength(0);
            array2[2] = this.textBuffer.append(array[2]).append(this.owner.getString(62)).toString();
            this.textBuffer.setLength(0);
            array2[3] = this.textBuffer.append(array[3]).append(this.owner.getString(62)).toString();
            this.textBuffer.setLength(0);
            array2[4] = this.textBuffer.append(array[4]).append(this.owner.getString(62)).toString();
            for (int j = 0; j < array2.length; ++j) {
                final int rowY = 43 + j * 17;
                owner.drawStringAt(graphics, this.statLabelIds[j], currentFont, 93, rowY, 20);
                currentFont.drawText(graphics, array2[j], 140, rowY, 24);
            }
            int p6 = 137;
            this.drawBorderRect(graphics, 3, p6, 170, 50);
            p6 += 17;
            this.textBuffer.setLength(0);
            this.textBuffer.append(this.owner.getString(55)).append(this.owner.careerMoney);
            currentFont.drawText(graphics, this.textBuffer.toString(), 10, p6, 20);
            this.textBuffer.setLength(0);
        }
        final int x = 18;
        final int y = 28;
        final int y2 = 111;
        this.pickArrows[0].paint(graphics, x, y2);
        this.pickArrows[1].paint(graphics, y, y2);
    }
    
    private void drawShop(final Graphics graphics) {
        final int n3 = (this.spriteSheet.getSpriteHeight(89, 0) >> 1) - 5;
        if (this.needsRedraw) {
            this.needsRedraw = false;
            this.owner.currentFont();
            this.drawFrame(graphics);
        }
        else {
            graphics.setClip(18, 43, 84, 102);
            this.drawFrame(graphics);
        }
        owner.drawIconRow(graphics, 20, 43 + this.menuIndex * 17, owner.getWidth() - 92 + 65, 0);
        for (int n4 = 0; n4 < this.shopItems.length; ++n4) {
            if (this.shopItems[n4] >= 0) {
                owner.drawStringAt(graphics, this.shopItems[n4], owner.currentFont(), 20, 43 + 17 * n4 + n3, 6);
            }
        }
    }
    
    private void drawRankings(final Graphics graphics) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            final BitmapFont currentFont = this.owner.currentFont();
            this.drawFrame(graphics);
            owner.drawStringAt(graphics, 45, this.owner.smallFont, 16, 17, 20);
            owner.drawStringAt(graphics, this.divisionTitleId, currentFont, 46, 17, 20);
            final int rows = 18;
            final int l = this.owner.careerRank;
            final int n4 = 153;
            final int n3 = 10;
            final int y = 30;
            final int w = owner.getWidth() - 20;
            final int n6 = 25;
            final int mid = n3 + (w >> 1);
            final int right = mid + 15;
            final int n10 = 17;
            graphics.setColor(6834487);
            graphics.fillRect(n3, y, w, n4);
            graphics.setColor(2957336);
            for (int i = 0; i < 6; ++i) {
                graphics.fillRect(n3, y + i * 2 * n10 + n10, w, n10);
            }
            graphics.setColor(12682593);
            graphics.drawRect(n3, y, w, n4);
            graphics.drawLine(n6, y, n6, 182);
            graphics.drawLine(mid, y, mid, 182);
            graphics.drawLine(right, y, right, 182);
            final String[] array = new String[this.divisionSize + 1];
            for (int j = 0; j < array.length; ++j) {
                if (j + 1 < l - this.rankOffset) {
                    array[j] = ResourcePack.names[j + this.rankOffset][1];
                }
                else if (j + 1 == l - this.rankOffset) {
                    array[j] = this.owner.playerName;
                }
                else {
                    array[j] = ResourcePack.names[j - 1 + this.rankOffset][1];
                }
            }
            int k = n6;
            int m = 33;
            final int a = (rows < array.length) ? rows : array.length;
            for (int n11 = 0; n11 < a; ++n11) {
                currentFont.drawText(graphics, Integer.toString(n11 + 1), k - 5, m, 24);
                currentFont.drawText(graphics, array[n11], k + 10, m, 20);
                m += n10;
                // the second column starts after nine rows
                if (n11 == 8) {
                    k = right;
                    m = 33;
                }
            }
        }
    }
    
    public void handleAction(final int n) {
        System.gc();
        switch (n) {
            case 1: {
                this.loadTitle();
                this.showStartScreen();
                break;
            }
            case 16: {
                this.openMainMenu();
                this.resetPlayState();
                break;
            }
            case 19: {
                this.openMainMenu();
                this.showHelp();
                break;
            }
            case 20: {
                this.showNewCareerQuestion();
                break;
            }
            case 45: {
                this.showRankings();
                break;
            }
            case 10: {
                owner.repaint();
                owner.serviceRepaints();
                this.prepareVsPage();
                this.startRound(n);
                break;
            }
            case 18: {
                this.loadRecords();
                this.showRecords();
                break;
            }
            case 13: {
                if (!owner.careerStarted) {
                    if (super.progress == 16) {
                        owner.exitRound();
                    }
                    else {
                        this.handleAction(16);
                    }
                    return;
                }
                this.prepareMenu();
                this.enterPlay();
                break;
            }
            case 46: {
                this.loadSplash();
                this.noOpLeave();
                break;
            }
            case 17: {
                this.showStartCareerQuestion();
                break;
            }
            case 8:
            case 7: {
                this.showBuyMenu();
                this.enterStage(n);
                break;
            }
            case 9: {
                this.showPlayScreen();
                break;
            }
            case 11:
            case 28: {
                this.enterFight();
                return;
            }
            case 23: {
                this.showOpponentChoice();
                break;
            }
            case 44: {
                this.openMainMenu();
                this.startSpending();
                break;
            }
            case 47: {
                this.showShop();
                break;
            }
            default:
                break;
        }
        super.progress = n;
        super.startTime = 0L;
        this.needsRedraw = true;
        owner.clearKeyState();
        owner.clearHeldActions();
        System.gc();
    }
    
    private void prepareMenu() {
        this.spriteSheet.loadSprite(this.owner.resources, 40);
        totalPoints = this.owner.midlet.audio.getPoints();
        this.loadCareerBoxer();
    }
    
    private void loadSplash() {
        this.spriteSheet.loadSprite(this.owner.resources, 64);
    }
    
    private void loadTitle() {
        this.spriteSheet.loadSprite(this.owner.resources, 68);
    }
    
    private void showBuyMenu() {
        this.spriteSheet.loadSprite(this.owner.resources, 137);
    }
    
    private void prepareVsPage() {
        this.spriteSheet.loadSprite(this.owner.resources, 137);
        int m;
        if (this.owner.isPlayModeFight()) {
            this.loadCareerBoxer();
            m = this.opponentList[this.typeselect];
            this.chooseOpponent();
        }
        else {
            this.releaseCareerBoxer();
            this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.playerPick]);
            m = this.opponentPick;
            this.setStage(this.playerPick, this.opponentPick, -1);
        }
        if (m > 9) {
            this.loadOpponentBoxer(true);
        }
        else {
            this.spriteSheet.setLoadCopy(true);
            this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[m]);
        }
    }
    
    private void openMainMenu() {
        this.loadCareerBoxer();
    }
    
    private void loadRecords() {
        this.spriteSheet.loadSprite(this.owner.resources, 66);
    }
    
    private void enterFight() {
        this.owner.pendingRoute = 174;
        if (this.endingVariant != -1) {
            this.owner.enterScreen(this.endingType, this.endingVariant);
            this.endingVariant = -1;
        }
        else {
            owner.enterScreen(this.endingType);
        }
    }
    
    private void startSpending() {
        this.statIndex = 0;
        if (BoxingScreen.bonusPending) {
            ++BoxingScreen.freePoints;
            BoxingScreen.bonusPending = false;
        }
        for (int i = 0; i < this.statValues.length; ++i) {
            this.statMinimums[i] = owner.careerStats[i];
            this.statValues[i] = this.statMinimums[i];
        }
        this.owner.setCommands(64, -1);
    }
    
    private void noOpLeave() {
    }
    
    private void showStartScreen() {
        this.owner.setCommands(-1, 256);
    }
    
    private void enterStage(final int n) {
        if (n != 8 || super.progress != 7) {
            this.playerSpriteLoaded = false;
            this.opponentSpriteLoaded = false;
        }
        if (n == 7) {
            this.owner.setCommands(64, 4);
        }
        else {
            this.owner.setCommands(64, 4);
        }
    }
    
    private void showPlayScreen() {
        this.owner.reloadBaseSprites();
        this.owner.setCommands(64, 4);
    }
    
    private void startRound(final int progress) {
        this.owner.setCommands(-1, -1);
        super.progress = progress;
        this.owner.repaint();
        this.owner.serviceRepaints();
        this.endingVariant = -1;
        this.endingType = 1;
    }
    
    private void setupDivision() {
        if (this.owner.careerDivision == 0) {
            this.divisionSize = 19 - 14 + 1;
            this.rankOffset = 14;
            this.divisionTitleId = 157;
            this.divisionLabelId = 154;
            if (this.owner.careerRank > 19 + 2) {
                this.owner.careerRank = 19 + 2;
            }
        }
        else if (this.owner.careerDivision == 1) {
            this.divisionSize = 13 - 0 + 1;
            this.rankOffset = 0;
            this.divisionTitleId = 158;
            this.divisionLabelId = 155;
            if (this.owner.careerRank > 13 + 2) {
                this.owner.careerRank = 13 + 2;
            }
        }
        else if (this.owner.careerDivision == 2) {
            this.divisionSize = 9 - 0 + 1;
            this.rankOffset = 0;
            this.divisionTitleId = 159;
            this.divisionLabelId = 156;
            if (this.owner.careerRank > 9 + 2) {
                this.owner.careerRank = 9 + 2;
            }
        }
        else if (this.owner.careerDivision == 3) {
            this.divisionSize = 19 - 0 + 1;
            this.rankOffset = 0;
            this.divisionTitleId = 159;
            this.divisionLabelId = 156;
            if (this.owner.careerRank > 19 + 2) {
                this.owner.careerRank = 19 + 2;
            }
        }
    }

    private void enterPlay() {
        this.setupDivision();
        switch (super.progress) {
            case 18: {
                this.menuIndex = 1;
                break;
            }
            case 19: {
                this.menuIndex = 2;
                break;
            }
            case 20: {
                this.menuIndex = 3;
                break;
            }
            case 45: {
                this.menuIndex = 4;
                break;
            }
            case 47: {
                this.menuIndex = 5;
                break;
            }
            default: {
                this.menuIndex = 0;
                break;
            }
        }
        this.owner.setPlayModeFight();
        this.owner.setCommands(64, 4);
    }
    
    private void resetPlayState() {
        if (super.progress == 17) {
            this.owner.setCommands(64, 2);
        }
        else {
            this.owner.saveCareer();
            this.statIndex = 0;
            freePoints = 135;
            for (int i = 0; i < this.statValues.length; ++i) {
                this.statMinimums[i] = 0;
                this.statValues[i] = 0;
            }
            this.owner.setCommands(64, 2048);
        }
    }
    
    private void showStartCareerQuestion() {
        this.owner.measureString(42, this.owner.currentFont(), 152);
        this.owner.setCommands(16, 32);
    }
    
    private void showRecords() {
        this.owner.setCommands(64, 1024);
    }
    
    private void showNewCareerQuestion() {
        this.owner.measureString(124, this.owner.currentFont(), 152);
        this.owner.setCommands(16, 32);
    }

    private void showRankings() {
        this.owner.setCommands(64, 1024);
    }
    
    private void showOpponentChoice() {
        this.typeselect = 0;
        this.releaseCareerBoxer();
        this.fetchOpponentList();
        this.owner.setCommands(4, 8);
    }
    
    private void showHelp() {
        this.owner.setCommands(64, 1024);
    }
    
    private void releaseSplash() {
        this.spriteSheet.releaseSprite(64);
        System.gc();
    }
    
    private void releaseTitle() {
        this.spriteSheet.releaseSprite(68);
        System.gc();
    }
    
    private void releaseRecords() {
        this.spriteSheet.releaseSprite(66);
        System.gc();
    }
    
    public void moveTo(final int n, final int n2) {
        switch (super.progress) {
            case 1: {
                this.handleTitleKey(n, n2);
                break;
            }
            case 13: {
                this.handleCareerMenuKey(n, n2);
                break;
            }
            case 7:
            case 8: {
                this.handleBoxerChoiceKey(n, n2);
                break;
            }
            case 9: {
                this.handleNoKey(n, n2);
                break;
            }
            case 17:
            case 20: {
                this.handleQuestionKey(n, n2);
                break;
            }
            case 18: {
                this.handleRecordsKey(n, n2);
                break;
            }
            case 16:
            case 44: {
                this.handleSpendKeys(n, n2);
                break;
            }
            case 19: {
                this.handleMyBoxerKey(n, n2);
                break;
            }
            case 23: {
                this.handleOpponentKey(n, n2);
                break;
            }
            case 45: {
                this.handleRankingsKey(n, n2);
                break;
            }
            case 47: {
                this.handleShopKey(n, n2);
                break;
            }
            default:
                break;
        }
    }
    
    private int currentMenuState() {
        if (this.owner.getPlayMode() == 1) {
            if (owner.careerStarted) {
                return 13;
            }
            return 16;
        }
        return 7;
    }
    
    private void handleTitleKey(final int n, final int n2) {
        if ((n & 0x1020) > 0 || n2 == 256) {
            this.releaseTitle();
            if (this.owner.isPlayModeTraining()) {
                this.owner.exitRound();
                this.owner.changeScreen(20);
            }
            else {
                this.handleAction(this.currentMenuState());
            }
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
    }
    
    private void handleBoxerChoiceKey(final int n, final int n2) {
        boolean t = false;
        boolean b = false;
        int n3 = 0;
        if ((n & 0x8010) > 0) {
            if (super.progress == 7) {
                n3 = this.playerPick;
                --this.playerPick;
                if (this.playerPick < 0) {
                    this.playerPick = 9;
                }
                t = true;
            }
            else if (super.progress == 8) {
                n3 = this.opponentPick;
                --this.opponentPick;
                if (this.opponentPick < 0) {
                    this.opponentPick = 9;
                }
                b = true;
            }
            this.pickArrows[0].select(78, true, false);
            owner.clearHeldKey(32784);
        }
        else if ((n & 0x10040) > 0) {
            if (super.progress == 7) {
                n3 = this.playerPick;
                ++this.playerPick;
                if (this.playerPick > 9) {
                    this.playerPick = 0;
                }
                t = true;
            }
            else if (super.progress == 8) {
                n3 = this.opponentPick;
                ++this.opponentPick;
                if (this.opponentPick > 9) {
                    this.opponentPick = 0;
                }
                b = true;
            }
            this.pickArrows[1].select(80, true, false);
            owner.clearHeldKey(65600);
        }
        else if ((n & 0x1000) <= 0 && (n & 0x20) <= 0 && n2 != 4) {
            if (n2 == 8) {
                if (super.progress == 7) {
                    this.owner.exitRound();
                }
                else if (super.progress == 8) {
                    this.handleAction(7);
                }
                owner.clearHeldActions();
            }
            else if (n2 == 64) {
                owner.clearHeldActions();
                this.owner.exitRound();
            }
        }
        else {
            if (super.progress == 7) {
                this.owner.layoutIndexLeft = this.playerPick;
                this.handleAction(8);
                this.owner.setCommands(64, 4);
            }
            else {
                this.owner.layoutIndexRight = this.opponentPick;
                this.handleAction(10);
                t = true;
                b = true;
            }
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
        if (super.progress == 8 && t && b) {
            this.spriteSheet.releaseSprite(this.boxerSprites[this.playerPick]);
            this.spriteSheet.releaseSprite(this.boxerSprites[this.opponentPick]);
            this.playerSpriteLoaded = false;
            this.opponentSpriteLoaded = false;
            System.gc();
        }
        else if (t) {
            if (n3 != this.opponentPick) {
                this.spriteSheet.releaseSprite(this.boxerSprites[n3]);
                this.playerSpriteLoaded = false;
            }
            this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.playerPick]);
            this.needsRedraw = true;
            System.gc();
        }
        else if (b) {
            if (n3 != this.playerPick) {
                this.spriteSheet.releaseSprite(this.boxerSprites[n3]);
                this.opponentSpriteLoaded = false;
                System.gc();
            }
            this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.opponentPick]);
            this.needsRedraw = true;
            System.gc();
        }

    }
    
    private void handleNoKey(final int n, final int n2) {
    }
    
    private void handleCareerMenuKey(final int n, final int n2) {
        if ((n & 0x1020) <= 0 && n2 != 4) {
            if (n2 == 64 || n2 == 8) {
                owner.clearHeldActions();
                this.owner.exitRound();
            }
            else {
                this.moveSelection(n, 0);
            }
        }
        else {
            this.confirmMenuItem();
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
    }
    
    private void handleRecordsKey(final int n, final int n2) {
        if ((n & 0x1000) > 0 || (n & 0x20) > 0 || n2 == 8 || n2 == 1024) {
            this.releaseRecords();
            this.handleAction(13);
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
        else if (n2 == 64) {
            owner.clearHeldActions();
            this.owner.exitRound();
        }
    }
    
    private void handleOpponentKey(final int n, final int n2) {
        boolean b = false;
        final int current = this.opponentList[this.typeselect];
        if ((n & 0x1000) > 0 || (n & 0x20) > 0 || n2 == 4) {
            if (this.menuItems[0] == 122) {
                this.menuItems[0] = 118;
            }
            this.chooseOpponent();
            this.needsRedraw = true;
            this.spriteSheet.releaseSprite(this.boxerSprites[current]);
            this.playerSpriteLoaded = false;
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
            this.handleAction(13);
            System.gc();
            return;
        }
        if ((n & 0x8000) > 0 || (n & 0x10) > 0) {
            --this.typeselect;
            if (this.typeselect < 0) {
                this.typeselect = this.opponentList.length - 1;
            }
            this.pickArrows[0].select(78, true, false);
            b = true;
            owner.clearHeldKey(32784);
        }
        else if ((n & 0x10000) > 0 || (n & 0x40) > 0) {
            ++this.typeselect;
            if (this.typeselect >= this.opponentList.length) {
                this.typeselect = 0;
            }
            this.pickArrows[1].select(80, true, false);
            b = true;
            owner.clearHeldKey(65600);
        }
        else if (n2 == 8) {
            this.needsRedraw = true;
            this.spriteSheet.releaseSprite(this.boxerSprites[current]);
            this.playerSpriteLoaded = false;
            this.handleAction(13);
            owner.clearHeldActions();
            System.gc();
            return;
        }
        else if (n2 == 64) {
            owner.clearHeldActions();
            this.owner.exitRound();
        }
        if (b) {
            this.needsRedraw = true;
            this.spriteSheet.releaseSprite(this.boxerSprites[current]);
            this.playerSpriteLoaded = false;
            System.gc();
        }
    }
    
    private void handleMyBoxerKey(final int n, final int n2) {
        if ((n & 0x1000) > 0 || (n & 0x20) > 0 || n2 == 8 || n2 == 1024) {
            this.handleAction(13);
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
        else if (n2 == 64) {
            owner.clearHeldActions();
            this.owner.exitRound();
        }
    }
    
    private void handleRankingsKey(final int n, final int n2) {
        if ((n & 0x1000) > 0 || (n & 0x20) > 0 || n2 == 8 || n2 == 1024) {
            this.handleAction(13);
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
        else if (n2 == 64) {
            owner.clearHeldActions();
            this.owner.exitRound();
        }
    }
    
    private void handleShopKey(final int n, final int n2) {
        if (n2 == 8 || n2 == 1024) {
            this.handleAction(13);
            owner.clearHeldKey(4128);
            owner.clearHeldActions();
        }
        else if (n2 == 4096) {
            switch (this.menuIndex) {
                case 0: {
                    BoxingMIDlet_E398.purchaseAsked = true;
                    BoxingMIDlet_E398.selectedItem = 0;
                    break;
                }
                case 1: {
                    BoxingMIDlet_E398.purchaseAsked = true;
                    BoxingMIDlet_E398.selectedItem = 1;
                    break;
                }
                case 2: {
                    BoxingMIDlet_E398.purchaseAsked = true;
                    BoxingMIDlet_E398.selectedItem = 2;
                    break;
                }
                case 3: {
                    BoxingMIDlet_E398.purchaseAsked = true;
                    BoxingMIDlet_E398.selectedItem = 3;
                    break;
                }
                case 4: {
                    BoxingMIDlet_E398.purchaseAsked = true;
                    BoxingMIDlet_E398.selectedItem = 4;
                    break;
                }
                case 5: {
                    BoxingMIDlet_E398.purchaseAsked = true;
                    BoxingMIDlet_E398.selectedItem = 5;
                    break;
                }
                default:
                    break;
            }
            owner.clearHeldActions();
        }
        else {
            this.moveSelection(n, 1);
        }
    }
    
    public void moveSelection(final int n, int n2) {
        switch (n2) {
            case 0: {
                n2 = this.lastMenuIndex;
                break;
            }
            case 1: {
                n2 = 5;
                break;
            }
            default:
                break;
        }
        if ((n & 0x2004) > 0) {
            --this.menuIndex;
            if (this.menuIndex < 0) {
                this.menuIndex = this.lastMenuIndex;
            }
            owner.clearHeldKey(8196);
        }
        else if ((n & 0x4100) > 0) {
            ++this.menuIndex;
            if (this.menuIndex > this.lastMenuIndex) {
                this.menuIndex = 0;
            }
            owner.clearHeldKey(16640);
        }
    }
    
    public void confirmMenuItem() {
        switch (this.menuIndex) {
            case 0: {
                switch (this.menuItems[0]) {
                    case 118: {
                        this.handleAction(10);
                        return;
                    }
                    case 122: {
                        this.handleAction(23);
                        return;
                    }
                    case 123: {
                        this.handleAction(44);
                        return;
                    }
                    default:
                        return;
                }
            }
            case 1: {
                this.handleAction(18);
                break;
            }
            case 2: {
                this.handleAction(19);
                break;
            }
            case 3: {
                this.handleAction(20);
                break;
            }
            case 4: {
                this.handleAction(45);
                break;
            }
            case 5: {
                this.handleAction(47);
                break;
            }
            default:
                break;
        }
    }
    
    public void tick(final long n) {
        super.startTime += n;
        if (this.holdTime >= 0) {
            this.holdTime = (int) (this.holdTime - n);
        }
        this.repeatDelay = (int) (this.repeatDelay - n);
        if (this.repeatDelay < 0) {
            this.repeatDelay = 0;
        }
        switch (super.progress) {
            case 7:
            case 8: {
                this.tickTitle(n);
                break;
            }
            case 9: {
                this.tickMenu(n);
                break;
            }
            case 10: {
                this.tickVsPage(n);
                break;
            }
            case 16:
            case 44: {
                this.tickStatArrows(n);
                break;
            }
            case 23: {
                this.tickFight(n);
                break;
            }
            case 46: {
                this.tickSplash(n);
                break;
            }
            default:
                break;
        }
    }
    
    private int getStat(final int n, final int n2) {
        final int n3 = this.owner.statsTable[n][1];
        final int n4 = this.owner.statsTable[n][0];
        switch (n2) {
            case 0: {
                return n4;
            }
            case 1: {
                return n3;
            }
            case 3: {
                return n3 - n4;
            }
            case 4: {
                if (n3 == 0) {
                    return 0;
                }
                return n4 * 100 / n3;
            }
            case 5: {
                if (n3 == 0) {
                    return 0;
                }
                return (n3 - n4) * 100 / n3;
            }
            default: {
                return -1;
            }
        }
    }
    
    private void tickSplash(final long n) {
        if (super.startTime >= 3000L) {
            if (BoxingCanvas.locale == -1) {
                this.owner.exitRound();
                this.owner.changeScreen(13);
            }
            else {
                this.handleAction(1);
            }
            this.releaseSplash();
        }
    }
    
    private void tickTitle(final long n) {
        this.tickPickArrows(n);
    }
    
    private void tickMenu(final long n) {
        this.tickPickArrows(n);
    }
    
    private void tickVsPage(final long n) {
        if (super.startTime >= 120L) {
            this.endingVariant = -1;
            this.endingType = 1;
            this.handleAction(11);
        }
    }
    
    private void tickFight(final long n) {
        this.tickPickArrows(n);
    }
    
    private void tickPickArrows(final long n)
    {
        if (!this.pickArrows[0].isActive()) {
            this.pickArrows[0].select(79, true, true);
            this.needsRedraw = true;
        }

        if (!this.pickArrows[1].isActive()) {
            this.pickArrows[1].select(81, true, true);
            this.needsRedraw = true;
        }
        this.pickArrows[0].tick((int)n);
        this.pickArrows[1].tick((int)n);
    }
    
    // status_(16 44)
    private void tickStatArrows(final long n) {
        for (int i = 0; i < this.statArrows.length; ++i) {
            if (!this.statArrows[i].isActive()) {
                if (i % 2 == 0) {
                    this.statArrows[i].select(79, true, true);
                }
                else {
                    this.statArrows[i].select(81, true, true);
                }
            }
            this.statArrows[i].tick((int)n);
        }
        boolean b = true;
        for (int j = 0; j < 5; ++j) {
            if (this.statValues[j] < 100 * this.statScale[j]) {
                b = false;
            }
        }
        if (b) {
            this.owner.setCommands(64, 2);
        }
    }
    
    private void fetchOpponentList() {
        if (this.owner.careerDivision == 3) {
            this.opponentList = new int[this.divisionSize];
            for (int i = 0; i < this.opponentList.length; ++i) {
                this.opponentList[this.opponentList.length - i - 1] = i;
            }
        }
        else if (this.owner.careerDivision != 2) {
            final Vector vector = new Vector(3);
            for (int j = this.owner.careerRank - this.rankOffset - 2; j >= 0; --j) {
                if (j != 0 || this.owner.careerRank - this.rankOffset <= 2) {
                    vector.addElement(new Integer(j + this.rankOffset));
                }
                if (vector.size() >= 3) {
                    break;
                }
            }
            this.opponentList = new int[vector.size()];
            for (int k = this.opponentList.length - 1; k >= 0; --k) {
                this.opponentList[k] = ((Integer) vector.elementAt(k)).intValue();
            }
        }
        else {
            this.opponentList = new int[1];
            this.opponentList[0] = this.owner.careerRank - 2;
        }
    }
    
    private void chooseOpponent() {
        this.owner.opponentBoxer = this.opponentList[this.typeselect];
        this.owner.layoutIndexRight = this.owner.opponentBoxer;
        this.owner.rankLimit = this.opponentList[this.typeselect] + 1;
        this.owner.prizeMoney = this.prizeMoneyFor(this.opponentList[this.typeselect]);
        this.owner.opponentChosen = true;
        this.owner.saveCareer();
    }
    
    private int prizeMoneyFor(final int n) {
        if (n == 0) {
            return 500000;
        }
        if (n < 5) {
            return 25000;
        }
        if (n < 9) {
            return 15000;
        }
        if (n < 12) {
            return 6000;
        }
        return 1000;
    }
    
    private void showShop() {
        this.owner.setCommands(4096, 8);
    }
    
    private void handleSpendKeys(final int n, final int n2) {
        int e_ = 1;
        // a key held past its hold time moves ten points per step
        if (keyRepeating) {
            if ((heldKeys & n) == 0x0) {
                keyRepeating = false;
            }
            else if (this.holdTime < 0) {
                e_ = 10;
            }
        }
        final int n3 = this.statValues[this.statIndex] / this.statScale[this.statIndex];
        final int n5 = this.statMinimums[this.statIndex] / this.statScale[this.statIndex];
        if ((n & 0x8010) > 0) {
            final SpriteAnimation spriteSequence = this.statArrows[this.statIndex << 1];
            boolean b = false;
            if (!this.keyRepeating || (heldKeys & n) == 0x0) {
                heldKeys = n;
                this.keyRepeating = true;
                this.holdTime = 500;
            }
            if (this.repeatDelay <= 0) {
                this.repeatDelay = 100;
                if (n3 - e_ < n5) {
                    e_ = n3 - n5;
                }
                if (e_ > 0 && n3 > n5) {
                    this.statValues[this.statIndex] -= e_ * this.statScale[this.statIndex];
                    if (n3 < n5) {
                        this.statValues[this.statIndex] = n5;
                    }
                    b = true;
                    spriteSequence.select(78, true, false);
                }
            }
            if (b) {
                if (super.progress == 16) {
                    BoxingScreen.freePoints += e_;
                    if (135 < BoxingScreen.freePoints) {
                        BoxingScreen.freePoints = 135;
                    }
                }
                else if (super.progress == 44) {
                    BoxingScreen.freePoints += e_;
                }
            }
            if (super.progress == 16 && BoxingScreen.freePoints > 130) {
                this.owner.setCommands(64, 2048);
            }
            else if (BoxingScreen.freePoints > 0) {
                this.owner.setCommands(64, -1);
            }
            else if (BoxingScreen.freePoints <= 0) {
                this.owner.setCommands(64, 2);
            }
        }
        else if ((n & 0x10040) > 0) {
            final SpriteAnimation spriteSequence2 = this.statArrows[this.statIndex * 2 + 1];
            boolean b2 = false;
            if (!this.keyRepeating || (heldKeys & n) == 0x0) {
                heldKeys = n;
                this.keyRepeating = true;
                this.holdTime = 500;
            }
            if (this.repeatDelay <= 0) {
                final int n6 = (super.progress == 16) ? 30 : 1;
                this.repeatDelay = 100;
                if (super.progress == 16) {
                    if (n3 + e_ > n6) {
                        final int n7 = n6 - n3;
                        if (n7 < e_) {
                            e_ = n7;
                        }
                    }
                    if (n3 + e_ > 135) {
                        final int n8 = 135 - n3;
                        if (n8 < e_) {
                            e_ = n8;
                        }
                    }
                    if (e_ > BoxingScreen.freePoints) {
                        final int available = BoxingScreen.freePoints;
                        if (available < e_) {
                            e_ = available;
                        }
                    }
                }
                else if (super.progress == 44) {
                    if (n3 + e_ > 100) {
                        final int n9 = 100 - n3;
                        if (n9 < e_) {
                            e_ = n9;
                        }
                    }
                    if (e_ > BoxingScreen.freePoints) {
                        final int available = BoxingScreen.freePoints;
                        if (available < e_) {
                            e_ = available;
                        }
                    }
                }
                if (e_ > 0 && 0 < BoxingScreen.freePoints) {
                    final int n10 = (super.progress == 16) ? (30 * this.statScale[this.statIndex] - n3) : (1 * this.statScale[this.statIndex]);
                    if (n10 > 0) {
                        this.statValues[this.statIndex] += e_ * this.statScale[this.statIndex];
                        if (n10 < 0) {
                            this.statValues[this.statIndex] = n6 * this.statScale[this.statIndex] + n5;
                        }
                        b2 = true;
                        spriteSequence2.select(80, true, false);
                    }
                }
                if (b2) {
                    BoxingScreen.freePoints -= e_;
                    if (0 > BoxingScreen.freePoints) {
                        BoxingScreen.freePoints = 0;
                    }
                }
            }
            if (super.progress == 16 && BoxingScreen.freePoints > 130) {
                this.owner.setCommands(64, 2048);
            }
            else if (BoxingScreen.freePoints > 0) {
                this.owner.setCommands(64, -1);
            }
            else if (BoxingScreen.freePoints <= 0) {
                this.owner.setCommands(64, 2);
            }
        }
        else if ((n & 0x2004) > 0) {
            --this.statIndex;
            if (0 > this.statIndex) {
                this.statIndex = 4;
            }
            owner.clearHeldKey(8196);
        }
        else if ((n & 0x4100) > 0) {
            ++this.statIndex;
            if (4 < this.statIndex) {
                this.statIndex = 0;
            }
            owner.clearHeldKey(16640);
        }
        else if (n2 == 2 || (this.owner.leftCommandKey == 2 || this.owner.rightCommandKey == 2) && (n & 0x1020) > 0) {
            if (super.progress == 16) {
                this.handleAction(17);
            }
            else if (super.progress == 44) {
                for (int i = 0; i < this.statValues.length; ++i) {
                    this.owner.careerStats[i] = this.statValues[i];
                }
                if (this.menuItems[0] == 123) {
                    this.menuItems[0] = 122;
                }
                this.owner.pointsSpent = true;
                this.owner.saveCareer();
                this.handleAction(13);
            }
            owner.clearHeldActions();
        }
        else if (super.progress == 16 && n2 == 2048) {
            // spread the points evenly over all stats
            final int n11 = 135 / this.statValues.length;
            for (int j = 0; j < this.statValues.length; ++j) {
                this.statValues[j] = n11 * this.statScale[j];
            }
            BoxingScreen.freePoints = 135 - n11 * this.statValues.length;
            if (BoxingScreen.freePoints > 0) {
                this.owner.setCommands(64, -1);
            }
            else {
                this.owner.setCommands(64, 2);
            }
            owner.clearHeldActions();
        }
        else if (n2 == 8) {
            owner.clearHeldActions();
            this.handleAction(13);
        }
        else if (n2 == 64) {
            owner.clearHeldActions();
            this.owner.exitRound();
        }
    }
    
    private void handleQuestionKey(final int n, final int n2) {
        if ((n & 0x1020) > 0 || n2 == 16) {
            if (super.progress == 17) {
                this.owner.setupFight(this.statValues[2], this.statValues[1], this.statValues[0], this.statValues[4], this.statValues[3], this.skinId, ResourcePack.countEntries() + 1);
                this.owner.careerNameLength = BoxingCanvas.careerName.length();
                this.owner.playerName = BoxingCanvas.careerName;
                this.owner.saveCareer();
                this.menuItems[0] = 122;
                this.handleAction(13);
            }
            else if (super.progress == 20) {
                this.handleAction(16);
            }
            owner.clearHeldActions();
            owner.clearHeldKey(4128);
        }
        else if (n2 == 32 || n2 == 8) {
            switch (super.progress) {
                case 17:
                    this.handleAction(16);
                    break;
                case 20:
                    this.handleAction(13);
                    break;
                default:
                    break;
            }
            owner.clearHeldActions();
            owner.clearKeyState();
        }
    }
    
    private void loadCareerBoxer() {
        if (this.fighterLoaded) {
            return;
        }
        this.spriteSheet.setLoadCopy(false);
        final int[] careerLayout = { 1027, 4, 2, 1, 0, 1028, 4, 6, 0, 0, 1029, 0, 0, 0, 0 };
        this.spriteSheet.setLayout(careerLayout);
        this.spriteSheet.loadSprite(this.owner.resources, 11);
        this.spriteSheet.finishLoad();
        this.spriteSheet.flushLoad();
        System.gc();
        this.fighterLoaded = true;
    }
    
    private void loadOpponentBoxer(final boolean right) {
        this.spriteSheet.setLoadCopy(right);
        this.spriteSheet.setLayout(this.opponentLayout());
        this.spriteSheet.loadSprite(this.owner.resources, this.boxerSprites[this.opponentList[this.typeselect]]);
        this.spriteSheet.finishLoad();
        this.spriteSheet.flushLoad();
    }
    
    private void releaseCareerBoxer() {
        if (!this.fighterLoaded) {
            return;
        }
        this.spriteSheet.releaseSprite(11);
        System.gc();
        this.fighterLoaded = false;
    }
    
    public int[] opponentLayout() {
        final int[][] array = { RaceScreen.LAYOUT_0, RaceScreen.LAYOUT_1, RaceScreen.LAYOUT_2, RaceScreen.LAYOUT_3, RaceScreen.LAYOUT_4, RaceScreen.LAYOUT_5, RaceScreen.LAYOUT_6, RaceScreen.LAYOUT_7, RaceScreen.LAYOUT_8, RaceScreen.LAYOUT_9, RaceScreen.LAYOUT_10, RaceScreen.LAYOUT_11, RaceScreen.LAYOUT_12, RaceScreen.LAYOUT_13, RaceScreen.LAYOUT_14, RaceScreen.LAYOUT_15, RaceScreen.LAYOUT_16, RaceScreen.LAYOUT_17, RaceScreen.LAYOUT_18, RaceScreen.LAYOUT_19 };
        return array[this.opponentList[this.typeselect]];
    }
    
    public void drawFrame(final Graphics graphics) {
        final int width = owner.getWidth();
        final int height = owner.getHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        this.spriteSheet.drawSprite(graphics, 120, 0, 0, height, false, false);
    }
    
    public void setStage(final int n, final int n2, final int n3) {
        this.playerPick = n;
        this.opponentPick = n2;
        this.owner.layoutIndexLeft = this.playerPick;
        this.owner.layoutIndexRight = this.opponentPick;
    }
    
    public void cleanup() {
        this.needsRedraw = true;
    }

    public void drawBorderLine(final Graphics graphics, final int x, final int y, final int length) {
        graphics.setColor(0);
        graphics.drawLine(x + 1, y + 1, x + length - 2, y + 1);
        graphics.setColor(16716800);
        graphics.drawLine(x, y, x + length - 1, y);
    }

    private void drawCareerMenu(final Graphics graphics)
    {
        final int n3 = (this.spriteSheet.getSpriteHeight(89, 0) >> 1) - 30;
        if (this.needsRedraw) {
            this.needsRedraw = false;
            this.drawFrame(graphics);
            owner.drawStringAt(graphics, 129, this.owner.smallFont, 16, 17, 20);
            final int[] array = { graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight() };
            graphics.setClip(19, 46, 59, 95);
            this.spriteSheet.drawSprite(graphics, 11, 0, 12, 43, false, false);
            graphics.setClip(array[0], array[1], array[2], array[3]);
            this.spriteSheet.drawSprite(graphics, 40, 0, 0, -16, false, false);
            graphics.setColor(11294030);
            graphics.drawLine(19, 43, 77, 43);
            graphics.drawLine(19, 141, 77, 141);
            graphics.setColor(6030083);
            graphics.drawLine(19, 44, 77, 44);
            graphics.drawLine(19, 142, 77, 142);
            graphics.setColor(3017995);
            graphics.drawLine(19, 45, 77, 45);
            graphics.drawLine(19, 143, 77, 143);
            graphics.setColor(14053381);
            graphics.drawRect(92, 120, 82, 35);
            graphics.setColor(0);
            graphics.fillRect(93, 121, 81, 34);
            owner.currentFont().drawText(graphics, this.textBuffer.toString(), 95, 144, 20);
            this.textBuffer.setLength(0);
            owner.drawStringAt(graphics, this.divisionLabelId, owner.currentFont(), 95, 122, 20);
            owner.currentFont().drawText(graphics, new StringBuffer().append(owner.getString(43)).append(" ").append(owner.careerRank - this.rankOffset).toString(), 95, 122, 20);
            owner.currentFont().drawText(graphics, new StringBuffer().append("\u79ef\u5206:").append(totalPoints).toString(), 95, 139, 0);
            owner.drawMeter(graphics, 16, 160, 153, 23, 4, 4);
            owner.smallFont.drawText(graphics, this.owner.playerName, 92, 161, 17);
        }
        else {
            graphics.setClip(this.menuClip[0], this.menuClip[1], this.menuClip[2], this.menuClip[3]);
            this.drawFrame(graphics);
        }
        owner.drawIconRow(graphics, 92, 43 + this.menuIndex * 17 - 23, owner.getWidth() - 92 + 55, 0);
        
        for (int n4 = 0; n4 < this.menuItems.length; ++n4) {
            if (this.menuItems[n4] >= 0) {
                owner.drawStringAt(graphics, this.menuItems[n4], owner.currentFont(), 95, 43 + 17 * n4 + n3 - 3, 6);
            }
        }
        
        if (super.progress == 20) {
            owner.drawOptionListImpl(graphics, '\u0001', 160, 120, null, 0, 124);
        }

    }

    // 属性界面
    private void drawRoundPanel(final Graphics graphics, final boolean b) {
        final int k = 49 + (9 + this.owner.currentFont().getHeight() >> 1);
        if (this.needsRedraw) {
            this.needsRedraw = false;
            this.drawFrame(graphics);
            int int1 = -1;
            switch (super.progress) {
                case 16:
                case 17:
                case 44: {
                    int1 = 127;
                    break;
                }
                case 19: {
                    int1 = 130;
                    break;
                }
                default:
                    break;
            }
            owner.drawStringAt(graphics, int1, owner.smallFont, 16, 8, 20);
            final int clipX = graphics.getClipX();
            final int clipY = graphics.getClipY();
            final int clipWidth = graphics.getClipWidth();
            final int clipHeight = graphics.getClipHeight();
            graphics.setClip(7, 45, 67, 97);
            this.spriteSheet.drawSprite(graphics, 11, 0, 5, 45, false, false);
            graphics.setColor(14053381);
            graphics.drawRect(7, 45, 66, 96);
            graphics.setColor(0);
            graphics.drawRect(8, 46, 64, 94);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        else {
            graphics.setClip(this.panelClip[0], this.panelClip[1], this.panelClip[2], this.panelClip[3]);
            this.drawFrame(graphics);
        }
        int n;
        if (super.progress != 16 && super.progress != 17 && super.progress != 44) {
            n = 59;
            this.drawBorderLine(graphics, 77, 45, 71);
            this.drawBorderLine(graphics, 77, 141, 71);
        }
        else {
            graphics.drawLine(78, 46, 167, 46);
            graphics.setColor(0);
            graphics.drawLine(78, 68, 167, 68);
            graphics.setColor(16777215);
            owner.drawStringAt(graphics, 40, this.owner.currentFont(), 80, 32, 20);
            owner.drawStringAt(graphics, 41, this.owner.currentFont(), 110, 32, 20);
            this.textBuffer.setLength(0);
            this.textBuffer.append(freePoints);
            this.owner.currentFont().drawText(graphics, this.textBuffer.toString(), 139, k - 8, 10);
            this.textBuffer.setLength(0);
            owner.drawIconRow(graphics, 77, 72 + this.statIndex * 17 - 8, 110, 0);
            n = 72;
        }
        final int[] array = { this.statValues[0] * 410 >> 12, this.statValues[1] * 410 >> 12, this.statValues[2], this.statValues[3], this.statValues[4] };
        final int[] array2 = { this.owner.careerStats[0] * 410 >> 12, this.owner.careerStats[1] * 410 >> 12, this.owner.careerStats[2], this.owner.careerStats[3], this.owner.careerStats[4] };
        final int n5 = 135;
        final int n6 = 163;
        final int n7 = -(this.spriteSheet.getSpriteHeight(79, 0) >> 1);
        graphics.setColor(16777215);
        for (int i = 0; i < 5; ++i) {
            final int n8 = n + i * 17 - 12 + 3;
            owner.drawStringAt(graphics, this.statLabelIds[i], owner.currentFont(), 80, n8, 6);
            this.textBuffer.setLength(0);
            if (super.progress != 16 && super.progress != 17 && super.progress != 44) {
                this.textBuffer.append(array2[i]).append(owner.getString(62));
            }
            else {
                this.textBuffer.append(array[i]).append(owner.getString(62));
            }
            this.owner.currentFont().drawText(graphics, this.textBuffer.toString(), 141, n8, 10);
            this.textBuffer.setLength(0);
            if (super.progress == 16 || super.progress == 17 || super.progress == 44) {
                this.statArrows[2 * i].paint(graphics, n5, n8 + n7 + 5);
                this.statArrows[2 * i + 1].paint(graphics, n6, n8 + n7 + 5);
            }
        }
        if (b && super.progress == 44) {
            this.owner.smallFont.drawText(graphics, "\u6309'*'\u8d2d\u4e70\u70b9\u6570", this.owner.getWidth() / 2 - 30, n + 85 - 12, 0);
            BoxingCanvas.cheatArmed = true;
        }
        if (super.progress == 17) {
            this.owner.drawOptionListImpl(graphics, '\u0001', 160, 22, null, 0, 42);
        }
    }
}
