package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mm.propertymanager.activities.HomeActivity;
import com.obdaNor.builders.Property;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Category filter: apartments / lands show only that type; clear shows all. */
public class CategoryFilterTest extends AppTestBase {

    /** Taps a view after the screen's double-tap guard (500 ms) has passed. */
    static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Property.PropertyType> shownTypes(ListView list) {
        List<Property.PropertyType> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItemViewType(i) == 1 ? list.getAdapter().getItem(i - 1) : null;
            if (row != null) types.add(((Property) row).getPropertyType());
        }
        return types;
    }

    static void choose(HomeActivity home, int position) {
        tap(home.findViewById(R.id.category_filter));
        ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.catListView);
        categories.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterByApartmentsLandsAndClear() {
        HomeActivity home = launchHome();
        ListView list = (ListView) home.findViewById(R.id.homeListView);

        choose(home, 0);
        assertEquals(List.of(Property.PropertyType.AP, Property.PropertyType.AP), shownTypes(list));
        assertEquals(home.getString(R.string.property_type_appartments),
                HomeListTest.text(home.findViewById(R.id.relLayoutFilter), R.id.category_filter));

        choose(home, 1);
        assertEquals(List.of(Property.PropertyType.LAND, Property.PropertyType.LAND), shownTypes(list));

        tap(home.findViewById(R.id.category_clear_filter));
        assertEquals(4, shownTypes(list).size());
        assertEquals(home.getString(R.string.home_filter),
                HomeListTest.text(home.findViewById(R.id.relLayoutFilter), R.id.category_filter));
    }

    @Test
    public void filterWorksOnTheListTheHomeLoadsItself() {
        // After a payment, My properties' back opens the home this way; it loads both lists itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app(), HomeActivity.class).putExtra("fromPaymentSuccessfulFLag", true)).setup().get();
        ListView list = (ListView) home.findViewById(R.id.homeListView);
        waitUntil(() -> list.getAdapter() != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        choose(home, 1);
        assertEquals(List.of(Property.PropertyType.LAND, Property.PropertyType.LAND), shownTypes(list));
    }
}
