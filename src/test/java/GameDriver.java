/*
 * Starts the MIDlet once and keeps its canvas in static fields that every test shares. frame() is
 * the unit of time: it answers a pending purchase prompt, calls the private updateFrame with 40
 * ms, and paints into an off-screen Image. press, hold, until and untilProgress are all built from
 * frame(). get, set and call reach private members by reflection, so tests can read and force game
 * state by name.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Runs the MIDlet in MicroEmulator without a screen and plays it: the test takes over the canvas
 * loop (the game's own updateFrame and paint, 40 ms a frame) and sends keys to the canvas.
 */
public class GameDriver {
   /**
    * The negative key codes the canvas receives for the soft keys, FIRE and the four directions.
    */
   public static final int LEFT_SOFT = -6;
   public static final int RIGHT_SOFT = -7;
   public static final int FIRE = -5;
   public static final int UP = -1;
   public static final int DOWN = -2;
   public static final int LEFT = -3;
   public static final int RIGHT = -4;
   public static BoxingMIDlet_E398 midlet;
   public static BoxingCanvas canvas;
   private static Image screen;
   private static Method updateFrame;

   /**
    * Synchronized and returning early once midlet is set, so calls from every test start the
    * emulator only once; the JAD path comes from the boxing.jad system property.
    */
   public static synchronized void start() throws Exception {
      if (midlet != null) {
         return;
      }
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", System.getProperty("boxing.jad"), "BoxingMIDlet_E398"});
      // Waits up to 500 times 20 ms, 10 s in all, for the MIDlet and its canvas to exist.
      for (int i = 0; i < 500 && (BoxingMIDlet_E398.instance == null || BoxingMIDlet_E398.instance.canvas == null); i++) {
         Thread.sleep(20);
      }
      midlet = BoxingMIDlet_E398.instance;
      canvas = midlet.canvas;
      BoxingMIDlet_E398.purchaseShowing = true;
      Thread.sleep(100);
      // An off-screen image the size of the canvas, which frame paints into.
      screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
      // updateFrame is declared private in BoxingCanvas, so it is opened with setAccessible before
      // frame invokes it.
      updateFrame = BoxingCanvas.class.getDeclaredMethod("updateFrame", new Class[] {long.class});
      updateFrame.setAccessible(true);
   }

   // The splash, then the title screen
   public static void startToTitle() throws Exception {
      start();
      // Allows up to 200 frames for the splash to give way to progress 1.
      until("title", new Check() { public boolean ok() { return progress() == 1; } }, 200);
   }

   // The game's random numbers, made repeatable
   public static void seed(long seed) {
      set(BoxingCanvas.class, "random", new java.util.Random(seed));
   }

   public static GameTask screen() {
      return (GameTask) get(canvas, "currentScreen");
   }

   public static int progress() {
      return screen().getProgress();
   }

   public static int menuState() {
      return ((Integer) get(canvas, "screenState")).intValue();
   }

   // One frame of the game loop; while a screen loads, time passes for its loading thread
   public static void frame() throws Exception {
      // Set again before every frame; a pending purchaseAsked is answered through purchaseSelected
      // and cleared.
      BoxingMIDlet_E398.purchaseShowing = true;
      if (BoxingMIDlet_E398.purchaseAsked) {
         midlet.purchaseSelected();
         BoxingMIDlet_E398.purchaseAsked = false;
      }
      // A screen not yet running, or at progress -1, gets 10 ms of real time for its loading
      // thread.
      if (!screen().isRunning() || progress() == -1) {
         Thread.sleep(10);
      }
      // The game step is skipped while the canvas is paused, but paint runs every frame.
      if (!canvas.paused && !canvas.isPaused()) {
         updateFrame.invoke(canvas, new Object[] {new Long(40)});
      }
      canvas.paint(screen.getGraphics());
   }

   public static void frames(int n) throws Exception {
      for (int i = 0; i < n; i++) {
         frame();
      }
   }

   public static void press(int keyCode) throws Exception {
      // Three frames per press: one with the key down, two after release.
      canvas.keyPressed(keyCode);
      frame();
      canvas.keyReleased(keyCode);
      frames(2);
   }

   public static void hold(int keyCode, int n) throws Exception {
      // n frames with the key down, then one more after release.
      canvas.keyPressed(keyCode);
      frames(n);
      canvas.keyReleased(keyCode);
      frame();
   }

   public interface Check {
      boolean ok() throws Exception;
   }

   public static void until(String what, Check check, int maxFrames) throws Exception {
      // Checks before each frame and once more after the last one, then throws an AssertionError
      // naming what was awaited.
      for (int i = 0; i < maxFrames; i++) {
         if (check.ok()) {
            return;
         }
         frame();
      }
      if (!check.ok()) {
         throw new AssertionError("never reached: " + what);
      }
   }

   public static void untilProgress(final int state, int maxFrames) throws Exception {
      until("state " + state, new Check() { public boolean ok() { return screen().isRunning() && progress() == state; } }, maxFrames);
   }

   public static String rightLabel() {
      Object command = get(canvas, "rightCommand");
      return command == null ? null : ((javax.microedition.lcdui.Command) command).getLabel();
   }

   public static String leftLabel() {
      Object command = get(canvas, "leftCommand");
      return command == null ? null : ((javax.microedition.lcdui.Command) command).getLabel();
   }

   // Shows a screen (unless the display already has it) and waits until the canvas has resumed
   public static void display(final Displayable screen) throws Exception {
      // Waits up to 200 ms for the display to show the screen on its own, then calls setCurrent,
      // then waits up to 2 s until it is current and, for the canvas, no longer paused.
      for (int i = 0; i < 10 && current() != screen; i++) {
         Thread.sleep(20);
      }
      if (current() != screen) {
         Display.getDisplay(midlet).setCurrent(screen);
      }
      for (int i = 0; i < 100 && (current() != screen || screen == canvas && canvas.isPaused()); i++) {
         Thread.sleep(20);
      }
      frame();
   }

   public static Displayable current() {
      return Display.getDisplay(midlet).getCurrent();
   }

   public static Object get(Object target, String name) {
      try {
         // A Class target means a static field, read with a null instance.
         Field field = findField(target instanceof Class ? (Class) target : target.getClass(), name);
         return field.get(target instanceof Class ? null : target);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static void set(Object target, String name, Object value) {
      try {
         Field field = findField(target instanceof Class ? (Class) target : target.getClass(), name);
         field.set(target instanceof Class ? null : target, value);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static Object call(Object target, String name) {
      try {
         // Finds only a no-argument method declared on the target's own class, not on its
         // superclasses.
         Method method = target.getClass().getDeclaredMethod(name, new Class[0]);
         method.setAccessible(true);
         return method.invoke(target, new Object[0]);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   private static Field findField(Class type, String name) throws NoSuchFieldException {
      // Walks from the class up to Object; the first match wins, so a subclass field hides a
      // superclass field of the same name.
      for (Class c = type; c != null; c = c.getSuperclass()) {
         try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            return field;
         } catch (NoSuchFieldException e) {
         }
      }
      throw new NoSuchFieldException(name);
   }
}
