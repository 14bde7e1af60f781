/*
 * Drives a payment, from the plot booking screen or from the user's own plot, through
 * PaymentActivity's amount checks, the payment-type list and the billing activity that list
 * starts. It then checks the message shown and whether the plot became sold. bookingPayment
 * reaches PaymentActivity as a signed-in user, and pay fills in the amount and taps a type.
 * payWithFirstOption hands each activity's result back to its caller by hand, because activities
 * built separately under Robolectric do not receive results on their own. PayActivity's paid
 * answer is static state that a test may set and the After method resets, and sold asks
 * DetailViewService directly whether a plot was recorded as sold.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.atom.mobilepaymentsdk.PayActivity;
import com.evbeVex.webServiceClasses.DetailViewService;
import com.mm.propertymanager.activities.DetailViewActivity;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.PaymentActivity;
import com.mm.propertymanager.activities.PaymentTypeListActivity;
import com.mm.propertymanager.activities.PersonalViewActivity;
import com.mm.propertymanager.activities.SingleBookPropertyActivity;
import com.mm.propertymanager.activities.SingleViewPropertyActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.support.FormatUtils;
import com.obdaNor.builders.DetailViewPlotsData;
import com.obdaNor.builders.PaymentType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Pay: PaymentActivity's amount rules → PaymentTypeListActivity → AddOnlineTransaction + PayActivity → AddPayment. */
public class PayTest extends PayJobsBase {

    @After
    public void billingAnswersUnpaidAgain() {
        // The paid answer is static, so leaving it true would make later tests see successful
        // payments.
        PayActivity.setAnswerPaid(false);
    }

    /** Signed in: Sunrise Heights → A-102's Book → Pay. */
    private static PaymentActivity bookingPayment() {
        signedIn(2, "Ravi Kumar", "9876543210");
        // A-102 must be among the available plots of Sunrise Heights for its Book control to be
        // found.
        DetailViewActivity detail = detail(launchHome(), "Sunrise Heights", "A-102");
        tap(inRow(detail.getWindow().getDecorView(), "A-102", R.id.bookit_view_data));
        SingleBookPropertyActivity booking = next(detail, SingleBookPropertyActivity.class);
        // Pay is tapped only after the booking screen has loaded and shows the entity name.
        waitUntil(() -> !textOf(booking, R.id.txtEntityNameValue).isEmpty());
        tap(booking.findViewById(R.id.linLayoutPayBtn));
        return next(booking, PaymentActivity.class);
    }

    /** Enters the amount, taps the payment type; returns the message shown (closing it), or null. */
    private static String pay(PaymentActivity pay, String amount, int type) {
        ((EditText) pay.findViewById(R.id.edtAmount)).setText(amount);
        // Validation runs when a payment type is tapped; an amount that fails a rule shows a
        // message dialog.
        tap(pay.findViewById(type));
        // message returns null when no message dialog is showing, which is how an accepted amount
        // is told apart from a rejected one.
        String shown = message();
        // Closing the dialog keeps the next call's message check, which requires a showing dialog,
        // from reading this one again.
        if (shown != null) ok();
        return shown;
    }

    /** Picks the first option of the list once it shows. */
    private static void pickFirstOption(PaymentTypeListActivity list) {
        // The list's rows arrive after loading; rows gives -1 until an adapter is set.
        waitUntil(() -> rows(list, R.id.bottom_Sheet_listView) > 0);
        // Time is advanced so that the pick comes a while after the earlier tap, as tap does for
        // its own taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf((ListView) list.findViewById(R.id.bottom_Sheet_listView)).performItemClick(0);
    }

    /** Picks the first option; the host runs the billing stand-in it opens and hands the answers back. */
    private static void payWithFirstOption(PaymentActivity pay, PaymentTypeListActivity list) {
        pickFirstOption(list);
        PayActivity billing = next(list, PayActivity.class);
        // serverTransactionId is read by reflection and stays 0 until AddOnlineTransaction
        // answers, so the billing result is handed back only after it is set.
        waitUntil(() -> (Long) field(list, "serverTransactionId") != 0); // AddOnlineTransaction answered
        // The billing activity's result code and data are delivered to the list as
        // onActivityResult would deliver them.
        shadowOf(list).receiveResult(billing.getIntent(), shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        // The list finishes once it gets the billing result, and its own result is then forwarded
        // to PaymentActivity.
        assertTrue(list.isFinishing());
        shadowOf(pay).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitUntil(() -> message() != null);
    }

    /**
     * Reads a private field of PaymentTypeListActivity; a missing or inaccessible field fails the
     * test as an AssertionError instead of a checked exception.
     */
    private static Object field(PaymentTypeListActivity list, String name) {
        try {
            java.lang.reflect.Field field = PaymentTypeListActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean sold(String plot) {
        // Each call asks the service afresh, so it sees any sale that the payment flow recorded.
        for (DetailViewPlotsData p : new DetailViewService().getAvailSoldList(101, 0, "").getArrListSoldPlots()) {
            if (plot.equals(p.getPlotName())) return true;
        }
        return false;
    }

    @Test
    public void bookingAmountRulesPaymentTypesAndAnUnpaidAnswer() {
        PaymentActivity pay = bookingPayment();
        // A booking payment opens prefilled with the token amount, formatted by FormatUtils.
        assertEquals(FormatUtils.formatAmount(50000), ((EditText) pay.findViewById(R.id.edtAmount)).getText().toString());
        // Empty, zero and a lone dot are each rejected as invalid amounts.
        assertEquals("Enter valid amount", pay(pay, "", R.id.linLayout_Debit));
        assertEquals("Enter valid amount", pay(pay, "0", R.id.linLayout_Credit));
        assertEquals("Enter valid amount", pay(pay, ".", R.id.linLayout_Debit));
        // 100 parses as an amount but is below the 50000 token amount.
        assertEquals("Amount should not be less than the token amount", pay(pay, "100", R.id.linLayout_NetBanking));
        // above the payable cost PaymentActivity was given
        String payable = String.valueOf((long) pay.getIntent().getDoubleExtra("payableCost", 0) + 1);
        // One rupee above the payableCost extra, truncated to whole rupees, breaks the upper
        // bound; a payable of 1500000.0, for example, gives 1500001.
        assertEquals("Amount should not be more than the remaining amount", pay(pay, payable, R.id.linLayout_Debit));

        // 50000 passes every rule, so no message shows and the credit type's list opens.
        assertNull(pay(pay, "50000", R.id.linLayout_Credit));
        // Each type opens its own list: 3 options for credit, 4 for debit and, for net banking,
        // the 5 banks from the server.
        assertEquals(3, rows(next(pay, PaymentTypeListActivity.class), R.id.bottom_Sheet_listView));
        assertNull(pay(pay, "50000", R.id.linLayout_Debit));
        assertEquals(4, rows(next(pay, PaymentTypeListActivity.class), R.id.bottom_Sheet_listView));
        assertNull(pay(pay, "50000", R.id.linLayout_NetBanking));
        PaymentTypeListActivity banks = next(pay, PaymentTypeListActivity.class);
        // Net banking loads its banks first, so the count is read once an adapter exists.
        waitUntil(() -> rows(banks, R.id.bottom_Sheet_listView) >= 0);
        assertEquals(5, rows(banks, R.id.bottom_Sheet_listView)); // the server's banks

        payWithFirstOption(pay, banks);
        // With the unpaid answer, the message reports failure and the plot stays unsold.
        assertEquals("Your transaction of Rs. 50000 is failed.\n", message());
        assertFalse(sold("A-102"));
    }

    @Test
    public void aPaidAnswerIsRecordedAndThePlotSold() {
        // This is set before the flow starts so that the billing activity answers paid.
        PayActivity.setAnswerPaid(true);
        PaymentActivity pay = bookingPayment();
        assertNull(pay(pay, "50000", R.id.linLayout_Debit));
        payWithFirstOption(pay, next(pay, PaymentTypeListActivity.class));
        // The message text is the assertion's description, so a mismatch shows what was actually
        // said.
        assertTrue(message(), message().startsWith("Thank you\nYour payment of Rs. 50000 is successful\nTransaction ID"));
        assertTrue(sold("A-102"));
        ok();
        // Dismissing the success message leads to the user's own properties screen.
        next(pay, PersonalViewActivity.class);
    }

    @Test
    public void installmentAmountRulesAndTheDiscardDialogOnBack() {
        signedIn(2, "Ravi Kumar", "9876543210");
        HomeActivity home = launchHome();
        menu(home, R.id.entity_btn);
        PersonalViewActivity mine = next(home, PersonalViewActivity.class);
        waitUntil(() -> rows(mine, R.id.personalViewList) > 0);
        // Tapping the row that shows A-101 in the user's property list opens that plot's view.
        tap(text(mine.findViewById(R.id.personalViewList), "A-101"));
        SingleViewPropertyActivity plot = next(mine, SingleViewPropertyActivity.class);
        // Pay is tapped only after the owner name has loaded.
        waitUntil(() -> !textOf(plot, R.id.txtOwnerName).isEmpty());
        tap(plot.findViewById(R.id.btn_pay));
        PaymentActivity pay = next(plot, PaymentActivity.class);

        // An installment starts at the remaining amount, here 4000000, instead of a token amount.
        assertEquals(FormatUtils.formatAmount(4000000), ((EditText) pay.findViewById(R.id.edtAmount)).getText().toString());
        assertEquals("Enter valid amount", pay(pay, "0", R.id.linLayout_Debit));
        // Installments have a floor of Rs. 500, so 499 is rejected.
        assertEquals("Amount should not be less than Rs. 500", pay(pay, "499", R.id.linLayout_Credit));
        // 4000001 is one above the prefilled remaining amount.
        assertEquals("Amount should not be more than the remaining amount", pay(pay, "4000001", R.id.linLayout_NetBanking));

        // Back shows a dialog titled Message that offers Discard.
        pay.onBackPressed();
        assertEquals("Message", message());
        assertEquals("Discard", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDiscard)).getText().toString());
    }

    @Test
    public void aDebitPaymentInMarathiAsksTheLiveGatewayWithEnglishDigits() {
        // Marathi is stored as the language before the flow, to check that the date sent to the
        // gateway still uses ASCII digits.
        UserPrefs.setString(app(), UserPrefKey.LANGUAGE_TO_LOAD, "mr");
        PaymentActivity pay = bookingPayment();
        assertNull(pay(pay, "50000", R.id.linLayout_Debit));
        PaymentTypeListActivity list = next(pay, PaymentTypeListActivity.class);
        pickFirstOption(list);
        // Only the intent that starts PayActivity is inspected here; the billing activity is not
        // run.
        Intent billing = started(list, PayActivity.class);
        String date = billing.getStringExtra("date");
        // Java's \d matches only 0-9 by default, so digits from another script would fail this
        // dd/MM/yyyy HH:mm:ss pattern.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // the same merchant account and gateway as the saved transaction and the other payment types
        assertEquals(field(list, "merchantId"), billing.getStringExtra("merchantId"));
        assertEquals(field(list, "loginId"), billing.getStringExtra("loginid"));
        assertEquals(field(list, "password"), billing.getStringExtra("password"));
        assertEquals(field(list, "prodId"), billing.getStringExtra("prodid"));
        assertEquals("https://payment.atomtech.in/mobilesdk/param", billing.getStringExtra("ru"));
    }

    @Test
    public void netBankingDestroyedWhileBanksLoadClosesItsLoadingDialog() {
        // The list is built directly with the net banking type and an amount, skipping the payment
        // screen.
        Intent intent = new Intent(app(), PaymentTypeListActivity.class)
                .putExtra("payType", PaymentType.NETBANKING).putExtra("payAmount", "50000");
        // Ending the activity while the banks are still loading must leave its loading dialog
        // closed.
        assertFalse(destroyedWhileLoading(PaymentTypeListActivity.class, intent).isShowing());
    }
}
