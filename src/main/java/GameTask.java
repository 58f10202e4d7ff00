import javax.microedition.lcdui.Graphics;

/**
 * The base of the game's two screens: BoxingScreen (splash, title, menus and the career) and
 * RaceScreen (one fight). A screen loads on its own thread (onEnter) while the canvas draws the
 * loading bar from getStage(); once loaded it answers isRunning() and the canvas hands it keys
 * (moveTo), time (tick) and the paint. progress is the screen's current state.
 */
public abstract class GameTask implements Runnable {
   public BoxingCanvas owner;
   public int stage;
   public int progress;
   public long startTime;
   public boolean running;
   private int firstState;
   private Thread loader;

   public GameTask(BoxingCanvas owner) {
      super();
      this.owner = owner;
      this.firstState = -1;
   }

   // Loads the screen on its own thread, then enters state firstState unless it is -1
   public void startWith(int firstState) {
      this.firstState = firstState;
      this.running = false;
      this.stage = 0;
      this.loader = new Thread(this);
      this.loader.start();
   }

   // The loading thread: a load asked for while the game is paused waits until it goes on
   public void run() {
      while (this.owner.isPaused()) {
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
         }
      }

      this.onEnter();
      if (this.running && this.firstState != -1) {
         this.handleAction(this.firstState);
      }
   }

   // Runs again a load that a pause cut short
   public void start() {
      if (this.loader == null || !this.loader.isAlive()) {
         this.startWith(this.firstState);
      }
   }

   public void cancel() {
      this.running = false;
      this.onExit();
   }

   public boolean isRunning() {
      return this.running;
   }

   public int getProgress() {
      return this.progress;
   }

   public int getStage() {
      return this.stage;
   }

   public abstract void update();

   public abstract void reset();

   public abstract void cleanup();

   public abstract void onEnter();

   public abstract void onExit();

   public abstract void paint(Graphics g);

   public abstract void tick(long deltaTime);

   public abstract void moveTo(int keys, int action);

   public abstract void handleAction(int state);
}
