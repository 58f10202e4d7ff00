import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * The status page of the main menu: the player's points, shown over the canvas until dismissed.
 */
public class ScreenManager {
   public static void showStatus() {
      BoxingMIDlet_E398 midlet = BoxingMIDlet_E398.instance;
      BoxingCanvas canvas = midlet.canvas;
      Alert status = new Alert(canvas.getString(9), canvas.getString(17) + AudioManager.currentPoints(), null, AlertType.INFO);
      status.setTimeout(Alert.FOREVER);
      Display.getDisplay(midlet).setCurrent(status, canvas);
   }
}
