import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The sprites of the game and the two sprite tables (entries 1085 and 1086).
 *
 * A sprite entry is a text file, one line per frame: "width height refX refY timeMs"; '#' starts a
 * comment line, a line "once" makes the sprite's animation one-shot and a line "fill colour" makes the
 * frames opaque in that colour (the soft-key bar covers the old labels). The art is missing, so each
 * frame is a transparent placeholder with a one-pixel outline.
 *
 * Two copies: setLoadCopy(false) loads into copy 0 (left fighter and everything else),
 * setLoadCopy(true) into copy 1 (right fighter). A load after setLayout(records) builds a fighter set:
 * finishLoad colours its outline from the layout's parts (top edge: first category-0 part, upper half:
 * the last record, the skin row; middle band: first category-1 part; lower quarter: first category-2
 * part). setPalette(base, palette, mode) is the draw palette: skin pixels of colour base are shown
 * in colour palette (when mode > 0). The first setPalette while a copy is the loading copy binds
 * that palette to the copy; later calls select the copy bound to the palette given, and when both
 * copies carry it, drawSprite takes copy 1 for mirrored draws and copy 0 otherwise. A sprite missing
 * from the selected copy is taken from the other one. clearSprites drops both copies and the bindings.
 */
public class SpriteSheet {
   private static final int OUTLINE = 0xA0A0A0;
   private Hashtable[] copies;
   private Hashtable table;
   private int loadCopy;
   private int[] layout;
   private Vector pending;
   private boolean[] bound;
   private int[] copyPalette;
   private int slotCopy;
   private int paletteBase;
   private int palette;
   private int paletteMode;

   public SpriteSheet() {
      this.copies = new Hashtable[]{new Hashtable(), new Hashtable()};
      this.table = new Hashtable();
      this.pending = new Vector();
      this.bound = new boolean[2];
      this.copyPalette = new int[2];
      this.slotCopy = -1;
   }

   public void readTable(InputStream in) {
      Vector rows = readRows(in);
      for(int i = 0; i < rows.size(); ++i) {
         String[] row = (String[])rows.elementAt(i);
         int[] values = new int[row.length - 1];
         for(int j = 1; j < row.length; ++j) {
            values[j - 1] = parseNumber(row[j]);
         }

         this.table.put(new Integer(parseNumber(row[0])), values);
      }
   }

   public int getTableValue(int id) {
      int[] values = (int[])this.table.get(new Integer(id));
      return values != null && values.length > 0 ? values[0] : 0;
   }

   public int getTableSize(int id) {
      int[] values = (int[])this.table.get(new Integer(id));
      return values != null ? values.length : 0;
   }

   // The colour a part row gives for colourIndex (wrapped into the row), or def without one
   private int partColour(int partId, int colourIndex, int def) {
      int[] values = (int[])this.table.get(new Integer(partId));
      if (values == null || values.length == 0) {
         return def;
      }

      return values[(colourIndex % values.length + values.length) % values.length];
   }

   public void setLoadCopy(boolean right) {
      this.loadCopy = right ? 1 : 0;
   }

   public void setLayout(int[] records) {
      this.layout = records;
   }

   public void loadSprite(ResourcePack pack, int id) {
      Integer key = new Integer(id);
      if (this.layout == null && this.copies[this.loadCopy].get(key) != null) {
         return;
      }

      Vector rows = null;
      try {
         rows = readRows(pack.getEntry(id));
      } catch (Exception e) {
      }

      SpriteSet set = new SpriteSet();
      set.fill = -1;
      int n = 0;
      int[] data = new int[5 * (rows == null ? 0 : rows.size())];
      for(int i = 0; rows != null && i < rows.size(); ++i) {
         String[] row = (String[])rows.elementAt(i);
         if (row[0].equals("once")) {
            set.once = true;
         } else if (row[0].equals("fill") && row.length > 1) {
            set.fill = parseNumber(row[1]) & 0xFFFFFF;
         } else if (row.length >= 5) {
            for(int j = 0; j < 5; ++j) {
               data[5 * n + j] = parseNumber(row[j]);
            }

            if (data[5 * n] > 0 && data[5 * n + 1] > 0) {
               ++n;
            }
         }
      }

      if (n == 0) {
         System.out.println("SpriteSheet: no frames in entry " + id);
         return;
      }

      set.frames = new int[5 * n];
      System.arraycopy(data, 0, set.frames, 0, 5 * n);
      set.images = new Image[n];
      set.keys = new int[n];
      this.copies[this.loadCopy].put(key, set);
      if (this.layout != null) {
         this.pending.addElement(set);
      } else {
         this.build(set);
      }
   }

   // Ends a layout load: colours the sets loaded since the last finishLoad from the layout's parts
   public void finishLoad() {
      for(int i = 0; i < this.pending.size(); ++i) {
         SpriteSet set = (SpriteSet)this.pending.elementAt(i);
         if (this.layout != null && this.layout.length >= 5) {
            int[] colours = new int[]{-1, -1, -1, -1};
            for(int r = 0; r + 4 < this.layout.length; r += 5) {
               int category = this.layout[r + 3];
               if (category < 3 && colours[category] == -1) {
                  colours[category] = this.partColour(this.layout[r], this.layout[r + 2], -1);
               }
            }

            int last = this.layout.length - this.layout.length % 5 - 5;
            int skin = this.partColour(this.layout[last], this.layout[last + 2], OUTLINE);
            set.colours = new int[]{colours[0] == -1 ? skin : colours[0], skin, colours[1] == -1 ? skin : colours[1], colours[2] == -1 ? skin : colours[2]};
         }

         this.build(set);
      }

      this.pending.removeAllElements();
   }

   // Drops the pending layout so the next plain loadSprite is unaffected
   public void flushLoad() {
      this.layout = null;
      this.pending.removeAllElements();
   }

   public void setPalette(int base, int palette, int mode) {
      this.paletteBase = base;
      this.palette = palette;
      this.paletteMode = mode;
      if (!this.bound[this.loadCopy]) {
         this.bound[this.loadCopy] = true;
         this.copyPalette[this.loadCopy] = palette;
      }

      boolean left = this.bound[0] && this.copyPalette[0] == palette;
      boolean right = this.bound[1] && this.copyPalette[1] == palette;
      this.slotCopy = left == right ? -1 : (right ? 1 : 0);
   }

   public void releaseSprite(int id) {
      Integer key = new Integer(id);
      this.copies[0].remove(key);
      this.copies[1].remove(key);
   }

   public void clearSprites() {
      this.copies[0].clear();
      this.copies[1].clear();
      this.pending.removeAllElements();
      this.layout = null;
      this.loadCopy = 0;
      this.bound[0] = this.bound[1] = false;
      this.slotCopy = -1;
      this.paletteMode = 0;
   }

   public SpriteAnimation createAnimation() {
      return new SpriteAnimation(this);
   }

   private SpriteSet find(int id, boolean mirror) {
      int copy = this.slotCopy >= 0 ? this.slotCopy : (mirror ? 1 : 0);
      Integer key = new Integer(id);
      SpriteSet set = (SpriteSet)this.copies[copy].get(key);
      return set != null ? set : (SpriteSet)this.copies[1 - copy].get(key);
   }

   private static int frameIndex(SpriteSet set, int frame) {
      int n = set.images.length;
      return frame < 0 ? 0 : (frame >= n ? n - 1 : frame);
   }

   public int getSpriteWidth(int id, int frame) {
      SpriteSet set = this.find(id, false);
      return set == null ? 0 : set.frames[5 * frameIndex(set, frame)];
   }

   public int getSpriteHeight(int id, int frame) {
      SpriteSet set = this.find(id, false);
      return set == null ? 0 : set.frames[5 * frameIndex(set, frame) + 1];
   }

   int frameCount(int id) {
      SpriteSet set = this.find(id, false);
      return set == null ? 0 : set.images.length;
   }

   int frameTime(int id, int frame) {
      SpriteSet set = this.find(id, false);
      return set == null ? 0 : set.frames[5 * frameIndex(set, frame) + 4];
   }

   boolean isOneShot(int id) {
      SpriteSet set = this.find(id, false);
      return set != null && set.once;
   }

   public void drawSprite(Graphics g, int id, int frame, int x, int y, boolean flipVertical, boolean mirror) {
      this.drawSprite(g, id, frame, x, y, flipVertical, mirror, false);
   }

   public void drawSprite(Graphics g, int id, int frame, int x, int y, boolean flipVertical, boolean mirror, boolean opaque) {
      SpriteSet set = this.find(id, mirror);
      if (set == null) {
         return;
      }

      int f = frameIndex(set, frame);
      int w = set.frames[5 * f];
      int h = set.frames[5 * f + 1];
      int left = x - (mirror ? w - set.frames[5 * f + 2] : set.frames[5 * f + 2]);
      int top = y - (flipVertical ? h - set.frames[5 * f + 3] : set.frames[5 * f + 3]);
      if (opaque) {
         int colour = g.getColor();
         g.setColor(0);
         g.fillRect(left, top, w, h);
         g.setColor(colour);
      }

      int skin = this.skinColour(set);
      if (set.images[f] == null || set.keys[f] != skin) {
         this.buildFrame(set, f, skin);
      }

      int transform = mirror ? (flipVertical ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR) : (flipVertical ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE);
      g.drawRegion(set.images[f], 0, 0, w, h, transform, left, top, Graphics.TOP | Graphics.LEFT);
   }

   // The upper-half colour a frame is drawn with now: the set's skin, swapped by the draw palette
   private int skinColour(SpriteSet set) {
      if (set.colours == null) {
         return OUTLINE;
      }

      return this.paletteMode > 0 && set.colours[1] == this.paletteBase ? this.palette : set.colours[1];
   }

   private void build(SpriteSet set) {
      int skin = this.skinColour(set);
      for(int f = 0; f < set.images.length; ++f) {
         this.buildFrame(set, f, skin);
      }
   }

   private void buildFrame(SpriteSet set, int f, int skin) {
      int w = set.frames[5 * f];
      int h = set.frames[5 * f + 1];
      int[] argb = new int[w * h];
      for(int y = 0; y < h; ++y) {
         int colour = skin;
         if (set.colours != null) {
            colour = y == 0 ? set.colours[0] : (y < h >> 1 ? skin : (y < 3 * h >> 2 ? set.colours[2] : set.colours[3]));
         }

         colour |= 0xFF000000;
         if (y == 0 || y == h - 1) {
            for(int x = 0; x < w; ++x) {
               argb[y * w + x] = colour;
            }
         } else {
            for(int x = 1; set.fill >= 0 && x < w - 1; ++x) {
               argb[y * w + x] = set.fill | 0xFF000000;
            }

            argb[y * w] = colour;
            argb[y * w + w - 1] = colour;
         }
      }

      set.images[f] = Image.createRGBImage(argb, w, h, true);
      set.keys[f] = skin;
   }

   // Reads a text entry into rows of tokens, skipping blank lines and '#' comments
   static Vector readRows(InputStream in) {
      Vector rows = new Vector();
      if (in == null) {
         return rows;
      }

      try {
         StringBuffer line = new StringBuffer();
         Vector tokens = new Vector();
         int c;
         do {
            c = in.read();
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == -1) {
               if (line.length() > 0) {
                  tokens.addElement(line.toString());
                  line.setLength(0);
               }

               if ((c == '\n' || c == -1) && tokens.size() > 0) {
                  if (!((String)tokens.elementAt(0)).startsWith("#")) {
                     String[] row = new String[tokens.size()];
                     tokens.copyInto(row);
                     rows.addElement(row);
                  }

                  tokens.removeAllElements();
               }
            } else {
               line.append((char)c);
            }
         } while(c != -1);

         in.close();
      } catch (Exception e) {
      }

      return rows;
   }

   // Decimal, or hexadecimal after "0x"
   static int parseNumber(String s) {
      try {
         if (s.startsWith("0x") || s.startsWith("0X")) {
            return (int)Long.parseLong(s.substring(2), 16);
         }

         return Integer.parseInt(s);
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   // One loaded sprite: five ints per frame (width, height, refX, refY, timeMs) and its placeholders
   static class SpriteSet {
      int[] frames;
      boolean once;
      int fill;
      int[] colours;
      Image[] images;
      int[] keys;
   }
}
