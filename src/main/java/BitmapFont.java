import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text font. The glyph art is missing, so it draws with the MIDP device font its entry names. A
 * font entry is a text file with one style per line: "face style size colour spacing firstChar
 * lastChar" (face/style/size as javax.microedition.lcdui.Font takes them, colour 0xRRGGBB, spacing
 * in pixels between characters, the char range the font draws itself). Characters outside the range
 * are drawn with the fallback font. Text is drawn in the entry's colour; the Graphics colour and font
 * are restored afterwards.
 */
public class BitmapFont {
   private Font font;
   private int colour;
   private int spacing;
   private int firstChar;
   private int lastChar;
   private BitmapFont fallback;
   private String text;
   private int textW;

   private BitmapFont() {
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.colour = 0xFFFFFF;
      this.lastChar = 0xFFFF;
   }

   // Font entry id, style line n (1 = the first line; a missing line gives the first)
   public static BitmapFont create(ResourcePack pack, int id, int n) {
      BitmapFont f = new BitmapFont();
      Vector rows = null;
      try {
         rows = SpriteSheet.readRows(pack.getEntry(id));
      } catch (Exception e) {
      }

      if (rows == null || rows.size() == 0) {
         System.out.println("BitmapFont: no entry " + id);
         return f;
      }

      String[] row = (String[])rows.elementAt(n >= 1 && n <= rows.size() ? n - 1 : 0);
      int[] v = new int[]{Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF, 0, 0, 0xFFFF};
      for(int i = 0; i < v.length && i < row.length; ++i) {
         v[i] = SpriteSheet.parseNumber(row[i]);
      }

      f.font = Font.getFont(v[0], v[1], v[2]);
      f.colour = v[3];
      f.spacing = v[4];
      f.firstChar = v[5];
      f.lastChar = v[6];
      return f;
   }

   public void setFallback(BitmapFont font) {
      this.fallback = font;
   }

   private BitmapFont fontFor(char c) {
      return (c < this.firstChar || c > this.lastChar) && this.fallback != null ? this.fallback : this;
   }

   public int getHeight() {
      return this.font.getHeight();
   }

   public int getSpacing() {
      return this.spacing;
   }

   public int charWidth(char c) {
      return this.fontFor(c).font.charWidth(c);
   }

   public int textWidth(String s) {
      if (s == null) {
         return 0;
      } else if (s.equals(this.text)) {
         return this.textW;
      }

      int w = 0;
      for(int i = 0; i < s.length(); ++i) {
         w += this.charWidth(s.charAt(i)) + this.spacing;
      }

      return s.length() > 0 ? w - this.spacing : 0;
   }

   // Measures s and keeps it as this font's prepared text: textWidth(s) then answers from the cache
   public void setText(String s) {
      this.text = null;
      this.textW = s == null ? 0 : this.textWidth(s);
      this.text = s;
   }

   public void drawText(Graphics g, String s, int x, int y, int anchor) {
      if (s == null) {
         return;
      }

      if ((anchor & Graphics.HCENTER) != 0) {
         x -= this.textWidth(s) >> 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
         x -= this.textWidth(s);
      }

      // BOTTOM keeps y as the text's top: the menu lists draw their outline for labels placed so
      if ((anchor & Graphics.VCENTER) != 0) {
         y -= this.getHeight() >> 1;
      } else if ((anchor & Graphics.BASELINE) != 0) {
         y -= this.font.getBaselinePosition();
      }

      int oldColour = g.getColor();
      Font oldFont = g.getFont();
      for(int i = 0; i < s.length(); ++i) {
         char c = s.charAt(i);
         BitmapFont f = this.fontFor(c);
         g.setColor(f.colour);
         g.setFont(f.font);
         g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
         x += f.font.charWidth(c) + this.spacing;
      }

      g.setColor(oldColour);
      g.setFont(oldFont);
   }
}
