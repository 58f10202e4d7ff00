/**
 * Stand-in for the phone operator's billing service (payment by premium SMS), which can't be had
 * here. It charges nothing and always answers unpaid, so nothing is ever granted. Only test code
 * sets answerPaid.
 */
public class BillingService {
   static boolean answerPaid = false;

   public static boolean charge(int item) {
      return answerPaid;
   }
}
