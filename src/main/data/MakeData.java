import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the game's data entries from the plain text sources beside it:
 * <ul>
 * <li>{@code <outdir>/1087}, the English string table, from {@code strings_en.txt};</li>
 * <li>{@code <outdir>/roundbell.mid} and {@code <outdir>/punch.mid}, silent MIDI placeholders.</li>
 * </ul>
 * Run it without a compile step (Java 11 or newer), from the project directory:
 * <pre>java src/main/data/MakeData.java &lt;outdir&gt; [&lt;datadir&gt;]</pre>
 * {@code datadir} is where strings_en.txt lies (default {@code src/main/data}).
 *
 * <p>strings_en.txt: lines starting with '#' and blank lines are skipped. {@code <id><TAB><text>}
 * starts string {@code id}; the ids run 0, 1, 2, ... without gaps. A line starting with '|'
 * continues the string before it ('|' is the game's line break, so a continuation line is one
 * more screen line). Text wrapped in double quotes loses the quotes, which keeps leading or
 * trailing spaces visible. The text is UTF-8.
 *
 * <p>The table's format (what BoxingCanvas.loadStrings reads), all numbers little-endian u16:
 * header (0), count, size of the text blob, then count x (offset, length) into the blob, then the
 * blob: the strings' UTF-8 bytes one after another.
 */
public class MakeData {
   private static final int STRING_TABLE_ID = 1087;

   // Standard MIDI file: chunk names, the header chunk's fields and the one meta event
   private static final String HEADER_CHUNK = "MThd";
   private static final String TRACK_CHUNK = "MTrk";
   private static final int HEADER_LENGTH = 6;
   private static final int FORMAT_SINGLE_TRACK = 0;
   private static final int TRACK_COUNT = 1;
   private static final int TICKS_PER_QUARTER_NOTE = 96;
   private static final int[] END_OF_TRACK = new int[]{0x00, 0xFF, 0x2F, 0x00}; // delta 0, meta 2F, length 0
   private static final String[] SOUND_FILES = new String[]{"roundbell.mid", "punch.mid"};

   public static void main(String[] args) throws IOException {
      if (args.length < 1 || args.length > 2) {
         System.err.println("usage: java src/main/data/MakeData.java <outdir> [<datadir>]");
         System.exit(2);
      }

      File outDir = new File(args[0]);
      File dataDir = new File(args.length > 1 ? args[1] : "src/main/data");
      if (!outDir.isDirectory() && !outDir.mkdirs()) {
         throw new IOException("cannot create " + outDir);
      }

      List<StringBuilder> strings = readStrings(new File(dataDir, "strings_en.txt"));
      write(new File(outDir, Integer.toString(STRING_TABLE_ID)), stringTable(strings));
      byte[] silence = silentMidi();
      for (int i = 0; i < SOUND_FILES.length; ++i) {
         write(new File(outDir, SOUND_FILES[i]), silence);
      }

      System.out.println("MakeData: " + strings.size() + " strings and " + SOUND_FILES.length + " sounds in " + outDir);
   }

   private static List<StringBuilder> readStrings(File source) throws IOException {
      List<String> lines = Files.readAllLines(source.toPath(), StandardCharsets.UTF_8);
      List<StringBuilder> strings = new ArrayList<StringBuilder>();
      StringBuilder current = null;

      for (int n = 0; n < lines.size(); ++n) {
         String line = lines.get(n);
         String where = source.getName() + ":" + (n + 1) + ": ";
         if (line.length() == 0 || line.charAt(0) == '#') {
            continue;
         }

         if (line.charAt(0) == '|') {
            if (current == null) {
               throw new IOException(where + "a continuation line before the first string");
            }

            current.append(unquote(line));
            continue;
         }

         int tab = line.indexOf('\t');
         if (tab < 0) {
            throw new IOException(where + "expected <id><TAB><text>");
         }

         int id;
         try {
            id = Integer.parseInt(line.substring(0, tab).trim());
         } catch (NumberFormatException e) {
            throw new IOException(where + "bad id '" + line.substring(0, tab) + "'");
         }

         if (id != strings.size()) {
            throw new IOException(where + "id " + id + " out of order, expected " + strings.size());
         }

         String text = line.substring(tab + 1);
         if (text.indexOf('\t') >= 0) {
            throw new IOException(where + "a second TAB in the text");
         }

         current = new StringBuilder(unquote(text));
         strings.add(current);
      }

      return strings;
   }

   private static String unquote(String text) {
      if (text.length() >= 2 && text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') {
         return text.substring(1, text.length() - 1);
      }

      return text;
   }

   private static byte[] stringTable(List<StringBuilder> strings) throws IOException {
      ByteArrayOutputStream blob = new ByteArrayOutputStream();
      ByteArrayOutputStream table = new ByteArrayOutputStream();
      int count = strings.size();
      int[] offsets = new int[count];
      int[] lengths = new int[count];

      for (int i = 0; i < count; ++i) {
         byte[] bytes = strings.get(i).toString().getBytes(StandardCharsets.UTF_8);
         offsets[i] = blob.size();
         lengths[i] = bytes.length;
         blob.write(bytes);
      }

      writeU16(table, 0);
      writeU16(table, count);
      writeU16(table, blob.size());
      for (int i = 0; i < count; ++i) {
         writeU16(table, offsets[i]);
         writeU16(table, lengths[i]);
      }

      blob.writeTo(table);
      return table.toByteArray();
   }

   private static void writeU16(OutputStream out, int value) throws IOException {
      if (value < 0 || value > 0xFFFF) {
         throw new IOException("value " + value + " does not fit the table's 16 bits");
      }

      out.write(value & 0xFF);
      out.write(value >> 8);
   }

   // A valid Standard MIDI file that plays nothing: the header chunk and one track holding only
   // the end-of-track event. MIDI numbers are big-endian, which DataOutputStream writes.
   private static byte[] silentMidi() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeBytes(HEADER_CHUNK);
      out.writeInt(HEADER_LENGTH);
      out.writeShort(FORMAT_SINGLE_TRACK);
      out.writeShort(TRACK_COUNT);
      out.writeShort(TICKS_PER_QUARTER_NOTE);
      out.writeBytes(TRACK_CHUNK);
      out.writeInt(END_OF_TRACK.length);
      for (int i = 0; i < END_OF_TRACK.length; ++i) {
         out.writeByte(END_OF_TRACK[i]);
      }

      out.flush();
      return bytes.toByteArray();
   }

   private static void write(File file, byte[] data) throws IOException {
      OutputStream out = new FileOutputStream(file);
      try {
         out.write(data);
      } finally {
         out.close();
      }
   }
}
