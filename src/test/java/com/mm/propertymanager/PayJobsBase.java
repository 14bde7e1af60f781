package com.mm.propertymanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.mm.propertymanager.activities.DetailViewActivity;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared steps of the my-properties, booking, payment and transactions tests: the sign-in precondition, launch to home, taps, screens, messages. */
abstract class PayJobsBase extends AppTestBase {

    /** The prefs VerificationCodeActivity stores after AuthenticateUser: the precondition "signed in". */
    static void signedIn(long userId, String name, String number) {
        Context c = RuntimeEnvironment.getApplication();
        // Only the prefs are set. No server sign-in runs, so the server must already know this
        // user id.
        UserPrefs.setLong(c, UserPrefKey.USER_ID, userId);
        UserPrefs.setString(c, UserPrefKey.USER_NAME, name);
        UserPrefs.setString(c, UserPrefKey.USER_CONTACT_NUMBER, number);
        UserPrefs.setString(c, UserPrefKey.USER_TYPE_CODE, "US");
        UserPrefs.setBoolean(c, UserPrefKey.VERIFIED_USER, true);
    }

    /** Opens the main menu and taps one of its buttons. */
    static void menu(HomeActivity home, int button) {
        ((FloatingActionMenu) home.findViewById(R.id.menu_actions)).open(false);
        // The menu is opened without animation so its buttons are showing at once and take the
        // tap.
        tap(home.findViewById(button));
    }

    /** Home: the property's card, then its detail screen scrolled down to the available plots. */
    static DetailViewActivity detail(HomeActivity home, String property, String plot) {
        // The card is taken from the smallest group that shows the property name, so it is this
        // property's card and not simply the first one.
        tap(inRow(home.getWindow().getDecorView(), property, R.id.pass_cardview));
        DetailViewActivity detail = next(home, DetailViewActivity.class);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.detailRecyclerView);
        // The plots row sits at position 3. The scroll is repeated on every check because rows
        // load later and a row off screen has no view, so text() could never find it.
        waitUntil(() -> {
            list.scrollToPosition(3);
            return text(list, plot) != null;
        });
        return detail;
    }

    /** A user's tap, a while after the previous one; it lands on the view, or the row around it, that takes taps. */
    static void tap(View view) {
        // Advances the main looper clock 600 ms first, running anything posted meanwhile, so
        // consecutive taps are spaced apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Climbs to the nearest ancestor with a click listener. If none has one, the click goes to
        // the topmost view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing exactly this text, or null. */
    static TextView text(View root, String text) {
        // A hidden subtree is skipped whole, so hidden copies of a text never match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches the full text exactly, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view with this id in the smallest group that also shows this text: a row's or a card's control. */
    static View inRow(View root, String text, int id) {
        // Children are searched first, so the deepest group holding both the text and the id wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = inRow(((ViewGroup) root).getChildAt(i), text, id);
            if (found != null) return found;
        }
        // findViewById also matches root itself.
        return root.findViewById(id) != null && text(root, text) != null ? root.findViewById(id) : null;
    }

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Rows of a list once loaded (-1 while it has none). */
    static int rows(Activity a, int list) {
        ListView view = (ListView) a.findViewById(list);
        // -1 means not loaded yet, so it is kept apart from a loaded empty list (0).
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
    }

    /** Taps the OK of the message showing. */
    static void ok() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtKeepEditing));
    }

    /** The text of the message dialog showing last, or null. */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it was dismissed, or when the dialog has no message
        // view, such as a loading dialog.
        return d == null || !d.isShowing() || d.findViewById(R.id.txtMessage) == null ? null
                : ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
    }
}
