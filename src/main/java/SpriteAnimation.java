import javax.microedition.lcdui.Graphics;

/**
 * One animated sprite of a SpriteSheet. The frame times come from the sprite's entry; a sprite whose
 * entry says "once" (or one selected with loop false) plays once and then turns inactive. An inactive
 * animation paints nothing. A frame time of 0 holds that frame.
 */
public class SpriteAnimation {
   private SpriteSheet sheet;
   private int id;
   private int frame;
   private int elapsed;
   private boolean loop;
   private boolean active;

   public SpriteAnimation(SpriteSheet sheet) {
      this.sheet = sheet;
      this.id = -1;
   }

   // Starts sprite id from its first frame; with restart false a running animation of the same
   // sprite carries on where it is
   public void select(int id, boolean loop, boolean restart) {
      if (!restart && this.active && this.id == id) {
         return;
      }

      this.id = id;
      this.frame = 0;
      this.elapsed = 0;
      this.loop = loop && !this.sheet.isOneShot(id);
      this.active = true;
   }

   public void tick(int ms) {
      int count = this.sheet.frameCount(this.id);
      if (!this.active || count == 0) {
         return;
      }

      this.elapsed += ms;
      int time = this.sheet.frameTime(this.id, this.frame);
      while(time > 0 && this.elapsed >= time) {
         this.elapsed -= time;
         if (this.frame + 1 < count) {
            ++this.frame;
         } else if (this.loop) {
            this.frame = 0;
         } else {
            this.active = false;
            return;
         }

         time = this.sheet.frameTime(this.id, this.frame);
      }
   }

   public void paint(Graphics g, int x, int y) {
      if (this.active) {
         this.sheet.drawSprite(g, this.id, this.frame, x, y, false, false);
      }
   }

   public boolean isActive() {
      return this.active;
   }

   public int getCurrentId() {
      return this.id;
   }

   public void setActive(boolean active) {
      this.active = active;
   }
}
