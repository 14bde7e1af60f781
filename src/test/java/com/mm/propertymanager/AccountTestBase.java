package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SignUpActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps a user takes on the account screens (sign in, register, verify the code, profile); the host's part is building the next activity. */
abstract class AccountTestBase extends AppTestBase {

    /** Launches the app as the launcher does (SMS permission granted earlier) and returns the home screen. */
    static HomeActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        return launchHome();
    }

    /** Home's sign-in/register menu entry, opening SignUpActivity. */
    static SignUpActivity openSignIn(HomeActivity home) {
        ((FloatingActionMenu) home.findViewById(R.id.menu_SignIn_actions)).open(false);
        click(home, R.id.signIn_register_btn);
        return next(home, SignUpActivity.class);
    }

    /** A tap, a moment after the last one (the screens ignore taps within 500 ms). */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    static void click(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a ConfirmDialog showing and returns its message. */
    static String dialogMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }
}
