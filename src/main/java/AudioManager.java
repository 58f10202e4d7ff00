/**
 * Holds the player's points (积分). The fight's result banner adds or takes them, the career
 * menu shows them and the career record saves them (BoxingScreen.totalPoints).
 */
public class AudioManager {
   private static int volume = 0;

   public static void setVolume(int points) {
      volume = points;
   }

   public static int currentVolume() {
      return volume;
   }

   public int currentMode() {
      return volume;
   }
}
