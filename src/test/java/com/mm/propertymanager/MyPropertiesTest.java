/*
 * Follows a signed-in user's plots. The entity button opens the user's plot list, a row opens that
 * plot's summary, and from the summary the pay button passes the remaining amount to payment while
 * the transactions button opens that plot's payments. Other tests cover a user with no plots,
 * opening transactions offline from the plot id stored in UserPrefs, and destroying the two
 * loading screens mid-request. signedIn, menu, next, rows, tap, text, textOf, started and
 * destroyedWhileLoading are inherited helpers.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.PaymentActivity;
import com.mm.propertymanager.activities.PersonalViewActivity;
import com.mm.propertymanager.activities.SingleViewPropertyActivity;
import com.mm.propertymanager.activities.TransactionListActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.support.FormatUtils;
import com.obdaNor.builders.PersonalView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My properties: main menu → PersonalViewActivity → a row → SingleViewPropertyActivity → pay, transactions. */
public class MyPropertiesTest extends PayJobsBase {

    @Test
    public void entityButtonListsMyPlotsAndARowShowsItsSummaryWithPayAndTransactions() {
        signedIn(2, "Ravi Kumar", "9876543210");
        HomeActivity home = launchHome();
        menu(home, R.id.entity_btn);
        PersonalViewActivity mine = next(home, PersonalViewActivity.class);
        waitUntil(() -> rows(mine, R.id.personalViewList) >= 0);
        assertEquals(2, rows(mine, R.id.personalViewList)); // A-101 (Sunrise Heights) and Plot 2 (Green Valley)
        assertEquals(View.GONE, mine.findViewById(R.id.watermark).getVisibility());

        tap(text(mine.findViewById(R.id.personalViewList), "A-101"));
        SingleViewPropertyActivity plot = next(mine, SingleViewPropertyActivity.class);
        // The owner name is filled in once the summary request returns, so the test waits for it
        // before checking the other fields.
        waitUntil(() -> !textOf(plot, R.id.txtOwnerName).isEmpty());
        assertEquals("Sunrise Heights", textOf(plot, R.id.txtPropertyName));
        assertEquals("A-101", textOf(plot, R.id.txtEntityNameValue));
        assertEquals("950 sq. ft.", textOf(plot, R.id.txtSqrFeet));
        assertEquals("Ravi Kumar", textOf(plot, R.id.txtOwnerName));
        assertEquals("9876543210", textOf(plot, R.id.txtPhoneNumber));
        assertEquals("15-Jan-2024", textOf(plot, R.id.txtPurchaseDate));
        // 4,500,000 less the 100,000 discount; 400,000 paid in three payments, the last 150,000
        assertEquals(FormatUtils.formatAmount(4400000), textOf(plot, R.id.txtTotalAmount));
        assertEquals(FormatUtils.formatAmount(150000), textOf(plot, R.id.txtLastInstallment));
        // Remaining 4,000,000 is the total of 4,400,000 less the 400,000 paid.
        assertEquals(FormatUtils.formatAmount(4000000), textOf(plot, R.id.txtRemainingPayment));

        tap(plot.findViewById(R.id.btn_pay));
        PaymentActivity pay = next(plot, PaymentActivity.class);
        PersonalView payObj = (PersonalView) pay.getIntent().getSerializableExtra("payObj");
        // 1001 is the entity id of plot A-101, and the pay amount handed on equals the remaining
        // payment shown.
        assertEquals(1001, payObj.getEntityId());
        assertEquals(4000000, payObj.getPayAmount(), 0.001);

        tap(plot.findViewById(R.id.transaction_btn));
        TransactionListActivity transactions = next(plot, TransactionListActivity.class);
        // The transactions screen receives the same entity id, which limits its list to this plot.
        assertEquals(1001, transactions.getIntent().getLongExtra("entityId", 0));
        waitUntil(() -> rows(transactions, R.id.transactionListView) >= 0);
        assertEquals(3, rows(transactions, R.id.transactionListView)); // the payments on A-101 only
    }

    @Test
    public void noPlotsShowsTheWatermark() {
        // User 1 is expected to own no plots, so the list is hidden and the watermark shown.
        signedIn(1, "Site Admin", "9000000001");
        HomeActivity home = launchHome();
        menu(home, R.id.entity_btn);
        PersonalViewActivity mine = next(home, PersonalViewActivity.class);
        waitUntil(() -> mine.findViewById(R.id.watermark).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.personalViewList).getVisibility());
    }

    @Test
    public void withoutAConnectionTransactionsOpenForTheStoredPlot() {
        signedIn(2, "Ravi Kumar", "9876543210");
        UserPrefs.setLong(app(), UserPrefKey.PLOT_ENTITY_ID, 1001); // as the plot's row stores it
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built with no extras, so the plot id can only come from UserPrefs.
        SingleViewPropertyActivity plot = Robolectric.buildActivity(SingleViewPropertyActivity.class).setup().get();
        tap(plot.findViewById(R.id.transaction_btn));
        // Even offline, the button still starts the transactions screen with the stored id.
        assertEquals(1001, started(plot, TransactionListActivity.class).getLongExtra("entityId", 0));
    }

    @Test
    public void screensDestroyedWhileLoadingCloseTheirLoadingDialogs() {
        signedIn(2, "Ravi Kumar", "9876543210");
        // destroyedWhileLoading returns each screen's loading dialog, which must be closed when
        // the screen is destroyed before its request finishes.
        assertFalse(destroyedWhileLoading(PersonalViewActivity.class, new Intent(app(), PersonalViewActivity.class)).isShowing());
        assertFalse(destroyedWhileLoading(SingleViewPropertyActivity.class, new Intent(app(), SingleViewPropertyActivity.class)).isShowing());
    }
}
