/*
 * Drives the transaction list from the home menu against the test server's seed data. A signed-in
 * user with transactions gets their rows and a receipt download; a user with none sees only the
 * empty-state view.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.TransactionListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

/** Transactions: main menu → TransactionListActivity → a row's receipt → SendInvoice → DownloadManager. */
public class TransactionsTest extends PayJobsBase {

    @Test
    public void mainMenuListsAllMyTransactionsAndAReceiptIsDownloaded() {
        signedIn(2, "Ravi Kumar", "9876543210");
        HomeActivity home = launchHome();
        menu(home, R.id.transaction_btn);
        TransactionListActivity list = next(home, TransactionListActivity.class);
        // The wait condition does not depend on the count, so the exact count is checked on the
        // next line.
        waitUntil(() -> rows(list, R.id.transactionListView) >= 0);
        assertEquals(4, rows(list, R.id.transactionListView)); // on both of the user's plots

        View rows = list.findViewById(R.id.transactionListView);
        // Robolectric's shadow records each enqueued request instead of downloading, which lets
        // the test read back the URI.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE));
        tap(inRow(rows, "Transaction ID 9005", R.id.txtTransReceipt));
        waitUntil(() -> downloads.getRequestCount() == 1);
        assertEquals(server.baseUrl().replace("/api/", "/receipts/receipt-9005.html"),
                shadowOf(downloads.getRequest(0)).getUri().toString());

        server.stop(); // no receipt URL comes back
        tap(inRow(rows, "Transaction ID 9003", R.id.txtTransReceipt));
        waitUntil(() -> message() != null);
        assertEquals("Something went wrong", message());
        // Still one request: the failed lookup must show the error and enqueue nothing.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void noTransactionsShowsTheWatermark() {
        signedIn(1, "Site Admin", "9000000001");
        HomeActivity home = launchHome();
        menu(home, R.id.transaction_btn);
        TransactionListActivity list = next(home, TransactionListActivity.class);
        waitUntil(() -> list.findViewById(R.id.watermark).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.transactionListView).getVisibility());
    }
}
