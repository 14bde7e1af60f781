package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbeVex.webServiceClasses.PaymentService;
import com.mm.propertymanager.activities.DetailViewActivity;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SingleViewPropertyActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.obdaNor.builders.Payment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A home card opens DetailViewActivity with the property and its plots from the server. */
@Config(qualifiers = "w411dp-h820dp")
public class DetailViewTest extends AppTestBase {

    @Test
    public void cardOpensDetailWithAvailableAndSoldPlots() {
        UserPrefs.setLong(RuntimeEnvironment.getApplication(), UserPrefKey.USER_ID, 2); // Ravi Kumar, signed in before
        DetailViewActivity detail = openDetail(launchHome(), "Sunrise Heights");

        assertEquals("Sunrise Heights", text(detail.getSupportActionBar().getCustomView(), R.id.title));
        View desc = section(detail, 0);
        assertEquals("Sunrise Heights", text(desc, R.id.edtPropertyName));
        assertTrue(text(desc, R.id.edtPropertyDesc).startsWith("Two towers"));
        assertEquals("4", text(desc, R.id.edtTotalPlots));
        assertEquals("2", text(desc, R.id.edtRemainingPlots));
        ImageView image = (ImageView) section(detail, 1).findViewById(R.id.imageView);
        waitUntil(() -> image.getDrawable() != null);
        assertEquals("Available", text(section(detail, 2), R.id.txt_available_view));
        assertEquals("[A-102 Book, B-201 Book]", rows(section(detail, 3)).toString());
        assertEquals("Sold", text(section(detail, 4), R.id.txt_sold_view));
        // Ravi bought A-101: only its View is active.
        assertEquals("[A-101 View, B-202 View (grey)]", rows(section(detail, 5)).toString());
        // also when the list recycles A-101's row for B-202
        ListView sold = (ListView) section(detail, 5).findViewById(R.id.data_listview);
        View recycled = sold.getAdapter().getView(1, sold.getAdapter().getView(0, null, sold), sold);
        assertFalse(recycled.findViewById(R.id.bookit_view_data).hasOnClickListeners());

        ((ListView) section(detail, 5).findViewById(R.id.data_listview)).getChildAt(0)
                .findViewById(R.id.bookit_view_data).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingleViewPropertyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, UserPrefs.getLong(detail, UserPrefKey.PLOT_ENTITY_ID, 0));
    }

    @Test
    public void signedOutUpcomingAndPropertiesMissingASection() {
        // Another buyer takes Farm 1, the only plot of Hilltop Farm Land.
        Payment payment = new Payment();
        payment.setUserId(3);
        payment.setEntityId(4001);
        payment.setAmount(50000);
        payment.setStatus("Success");
        assertEquals(Integer.valueOf(1), new PaymentService().getPaymentTask(payment));
        HomeActivity home = launchHome();

        DetailViewActivity sunrise = openDetail(home, "Sunrise Heights");
        assertEquals("[A-101 View (grey), B-202 View (grey)]", rows(section(sunrise, 5)).toString());

        DetailViewActivity lake = openDetail(home, "Lake View Residency");
        assertEquals("Upcoming", text(section(lake, 2), R.id.txt_available_view));
        assertEquals("[C-1 Book (grey), C-2 Book (grey)]", rows(section(lake, 3)).toString());
        assertNull(section(lake, 4).findViewById(R.id.relSoldLayout));
        assertEquals("[]", rows(section(lake, 5)).toString());

        DetailViewActivity hilltop = openDetail(home, "Hilltop Farm Land");
        assertEquals("Hilltop Farm Land", text(section(hilltop, 0), R.id.edtPropertyName));
        assertNull(section(hilltop, 2).findViewById(R.id.txt_available_view));
        assertEquals("[]", rows(section(hilltop, 3)).toString());
        assertEquals("Sold", text(section(hilltop, 4), R.id.txt_sold_view));
        assertEquals("[Farm 1 View (grey)]", rows(section(hilltop, 5)).toString());
    }

    /** Scrolls the home list to the card with that name, taps it and opens the screen it starts, loaded. */
    static DetailViewActivity openDetail(HomeActivity home, String name) {
        ListView list = (ListView) home.findViewById(R.id.homeListView);
        View card = null;
        for (int pos = 0; card == null && pos < list.getCount(); pos++) {
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // also past the 500 ms tap guard
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.txtproperty_name) != null && name.equals(text(row, R.id.txtproperty_name))) {
                    card = row.findViewById(R.id.pass_cardview);
                }
            }
        }
        assertNotNull("no card " + name, card);
        card.performClick();
        DetailViewActivity detail = Robolectric.buildActivity(DetailViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView sections = (RecyclerView) detail.findViewById(R.id.detailRecyclerView);
        waitUntil(() -> sections.getAdapter() != null);
        return detail;
    }

    /** The detail screen's section at that position, scrolled into view. */
    static View section(DetailViewActivity detail, int position) {
        RecyclerView sections = (RecyclerView) detail.findViewById(R.id.detailRecyclerView);
        sections.scrollToPosition(position);
        waitUntil(() -> sections.findViewHolderForAdapterPosition(position) != null);
        return sections.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each plot row as "name button", with " (grey)" for a greyed button that does nothing. */
    private static List<String> rows(View section) {
        ListView list = (ListView) section.findViewById(R.id.data_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = (TextView) list.getChildAt(i).findViewById(R.id.bookit_view_data);
            boolean grey = button.getCurrentTextColor() == list.getResources().getColor(R.color.lightGray);
            assertEquals(grey, !button.hasOnClickListeners());
            // the label's word shows: its colour is the outline's, not the fill's
            assertNotEquals(button.getCurrentTextColor(), ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
            rows.add(text(list.getChildAt(i), R.id.plots_view_data) + " " + button.getText() + (grey ? " (grey)" : ""));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
