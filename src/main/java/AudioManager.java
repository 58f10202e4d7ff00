/**
 * Holds the player's points (积分). The fight's result banner adds or takes them, the career
 * menu shows them and the career record saves them (BoxingScreen.totalPoints).
 */
public class AudioManager {
   private static int points = 0;

   public static void setPoints(int value) {
      points = value;
   }

   public static int currentPoints() {
      return points;
   }

   public int getPoints() {
      return points;
   }
}
