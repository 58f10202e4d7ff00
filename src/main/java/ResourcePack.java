import java.io.InputStream;

/**
 * The game's data: numbered entries opened from the JAR (the path given, then the id, so
 * new ResourcePack("/") opens entry 1087 as "/1087"), and the roster of the twenty boxers.
 */
public class ResourcePack {
   /**
    * [i][0] a short key, [i][1] the name drawn (at most 8 characters: the rankings table gives a
    * name 53 px). Index 0 is the champion; 0..9 are the top boxers with sprites of their own.
    */
   public static final String[][] names = new String[][]{
      {"titan", "Titan"},
      {"hammer", "Hammer"},
      {"viper", "Viper"},
      {"bulldog", "Bulldog"},
      {"cobra", "Cobra"},
      {"tornado", "Tornado"},
      {"rocco", "Rocco"},
      {"diesel", "Diesel"},
      {"brick", "Brick"},
      {"razor", "Razor"},
      {"blaze", "Blaze"},
      {"sparky", "Sparky"},
      {"duke", "Duke"},
      {"moose", "Moose"},
      {"rusty", "Rusty"},
      {"pablo", "Pablo"},
      {"biff", "Biff"},
      {"lefty", "Lefty"},
      {"skip", "Skip"},
      {"noodle", "Noodle"}
   };
   /**
    * [i] = {HEA 0..1000, STA 0..1000, STR 0..100, SPE 0..100, RES 0..100}, the order of
    * BoxingCanvas.careerStats. Strength falls with the index: the champion is near the top of
    * every scale, and boxers 15..19 are about as strong as a new career boxer (at most 300 HEA and
    * STA and 30 in the others).
    */
   public static final int[][] pointTable = new int[][]{
      {960, 940, 94, 90, 92},
      {910, 880, 90, 84, 86},
      {860, 850, 82, 86, 80},
      {820, 800, 84, 74, 78},
      {780, 760, 72, 82, 74},
      {740, 720, 74, 68, 72},
      {700, 690, 66, 70, 68},
      {660, 650, 68, 60, 64},
      {620, 610, 60, 62, 60},
      {580, 570, 58, 56, 58},
      {540, 520, 54, 52, 52},
      {500, 490, 50, 50, 48},
      {460, 450, 46, 48, 44},
      {430, 420, 44, 42, 42},
      {390, 380, 40, 38, 38},
      {340, 330, 34, 32, 33},
      {320, 310, 31, 30, 31},
      {300, 300, 30, 28, 29},
      {290, 280, 27, 28, 27},
      {270, 260, 26, 25, 24}
   };
   private String path;

   public ResourcePack(String path) {
      this.path = path;
   }

   // The entry's stream, or null when the JAR has no such entry
   public InputStream getEntry(int id) {
      return this.getClass().getResourceAsStream(this.path + id);
   }

   public static int countEntries() {
      return names.length;
   }
}
