/*
 * The MIDlet starts its game once. startApp builds the canvas, then the soft-key commands, shows
 * the canvas and runs it on its own thread. A purchase goes through two calls. purchaseSelected
 * copies selectedItem, sets purchaseShowing and shows a form with buy and cancel commands that
 * report back to this object. commandAction then charges through BillingService, grants the item
 * when paid, alerts the result over the canvas and clears purchaseShowing. Each grant changes the
 * canvas's money or stats or a static counter, then saves the career.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas and its thread, the soft-key commands (the canvas draws their
 * labels itself) and the purchase screen that the canvas loop opens when purchaseAsked is set.
 */
public class BoxingMIDlet_E398 extends MIDlet implements CommandListener {
   public static BoxingMIDlet_E398 instance;
   // While true the canvas loop idles (a purchase screen covers the canvas)
   public static volatile boolean purchaseShowing = false;
   // A purchase was asked for: selectedItem 0..5 the shop, 6 the full game, 7 stat points
   public static volatile boolean purchaseAsked = false;
   public static int selectedItem = 0;
   public static Command exitCommand;
   public static Command firstCommand;
   public static Command secondCommand;
   public static Command thirdCommand;
   public static Command fourthCommand;
   public static Command fifthCommand;
   public static Command sixthCommand;
   public static Command seventhCommand;
   public static Command eighthCommand;
   public static Command ninthCommand;
   public static Command tenthCommand;
   public static Command eleventhCommand;
   public static Command extraCommand;
   private static final String websiteUrl = "http://wap.publisher.example";
   private static final int freePointsPerPurchase = 10;
   public AudioManager audio;
   public BoxingCanvas canvas;
   private Command buyCommand;
   private Command cancelCommand;
   private int purchaseItem;

   public BoxingMIDlet_E398() {
      super();
      // The last MIDlet constructed is kept in the static instance.
      instance = this;
      this.audio = new AudioManager();
   }

   protected void startApp() {
      // startApp may run again after a pause; this check keeps a single canvas and a single canvas
      // thread.
      if (this.canvas == null) {
         this.canvas = new BoxingCanvas(this);
         // The commands must come after the canvas, since makeCommand takes each label from
         // canvas.getString.
         this.makeCommands();
         Display.getDisplay(this).setCurrent(this.canvas);
         new Thread(this.canvas).start();
      }
   }

   protected void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
      this.notifyDestroyed();
   }

   // Makes the soft-key commands, labelled from the string table of the current language
   public void makeCommands() {
      exitCommand = this.makeCommand(80, Command.EXIT);
      firstCommand = this.makeCommand(81, Command.SCREEN);
      secondCommand = this.makeCommand(82, Command.OK);
      thirdCommand = this.makeCommand(83, Command.BACK);
      fourthCommand = this.makeCommand(84, Command.OK);
      fifthCommand = this.makeCommand(85, Command.CANCEL);
      sixthCommand = this.makeCommand(86, Command.SCREEN);
      seventhCommand = this.makeCommand(87, Command.OK);
      eighthCommand = this.makeCommand(88, Command.SCREEN);
      ninthCommand = this.makeCommand(89, Command.SCREEN);
      tenthCommand = this.makeCommand(90, Command.OK);
      eleventhCommand = this.makeCommand(91, Command.SCREEN);
      extraCommand = this.makeCommand(94, Command.SCREEN);
   }

   private Command makeCommand(int stringId, int type) {
      // Every command gets priority 1, so the type alone sets where the device places it.
      return new Command(this.canvas.getString(stringId), type, 1);
   }

   // The exit path's "more games" page
   public void openWebsite() {
      try {
         // If the platform cannot open the page, the exception is dropped and the game goes on.
         this.platformRequest(websiteUrl);
      } catch (ConnectionNotFoundException e) {
      }
   }

   // Shows what is being bought and asks to confirm; the game loop idles meanwhile
   public void purchaseSelected() {
      purchaseShowing = true;
      // The item is copied here, so a change to selectedItem while the form is showing does not
      // change what is charged or granted.
      this.purchaseItem = selectedItem;
      Form form = new Form(this.canvas.getString(94));
      form.append(this.canvas.getString(this.itemTextId(this.purchaseItem)));
      this.buyCommand = new Command(this.canvas.getString(94), Command.OK, 1);
      this.cancelCommand = new Command(this.canvas.getString(83), Command.BACK, 1);
      form.addCommand(this.buyCommand);
      form.addCommand(this.cancelCommand);
      form.setCommandListener(this);
      Display.getDisplay(this).setCurrent(form);
   }

   private int itemTextId(int item) {
      if (item == 6) {
         return 18;
      } else {
         // Item 6 shows text 18, item 7 text 19, and shop items 0..5 texts 47..52; for example,
         // item 3 gives 47 + 3 = 50.
         return item == 7 ? 19 : 47 + item;
      }
   }

   public void commandAction(Command command, Displayable displayable) {
      Display display = Display.getDisplay(this);
      // Commands are matched by identity, so any command other than this buy command returns to
      // the canvas without a charge.
      if (command == this.buyCommand) {
         boolean paid = BillingService.charge(this.purchaseItem);
         if (paid) {
            this.grant(this.purchaseItem);
         }

         // The text is 22 when the charge succeeded and 28 when it did not; with a FOREVER timeout
         // the alert waits to be dismissed and then shows the canvas.
         Alert answer = new Alert(this.canvas.getString(94), this.canvas.getString(paid ? 22 : 28), null, AlertType.INFO);
         answer.setTimeout(Alert.FOREVER);
         display.setCurrent(answer, this.canvas);
      } else {
         display.setCurrent(this.canvas);
      }

      // The flag is cleared on both paths, so the canvas loop stops idling after a buy or a
      // cancel.
      purchaseShowing = false;
   }

   // What a paid item gives, saved with the career
   private void grant(int item) {
      switch (item) {
         case 0:
            this.canvas.addMoney(5000);
            break;
         case 1:
            this.canvas.addMoney(20000);
            break;
         case 2:
            this.canvas.addStats(10, 0, 0, 0, 0);
            break;
         case 3:
            this.canvas.addStats(0, 100, 0, 0, 0);
            break;
         case 4:
            this.canvas.addStats(0, 0, 100, 0, 0);
            break;
         case 5:
            this.canvas.addStats(0, 0, 0, 0, 10);
            break;
         case 6:
            RaceScreen.roundCount = 1;
            break;
         case 7:
            // Each stat-points purchase adds 10 free points, so two purchases add 20.
            BoxingScreen.freePoints += freePointsPerPurchase;
      }

      // The career is saved after every call, including an item number outside 0..7 that grants
      // nothing.
      this.canvas.saveCareer();
   }
}
