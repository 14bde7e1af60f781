/*
 * Checks the language dialog. On a first start it opens by itself with the current language's box
 * checked and disabled and the restart button disabled. Choosing another language enables restart,
 * stores the language code in UserPrefs and restarts through the splash screen into a home loaded
 * in that locale. The second test stores a language and sets the LAN_DIALOGUE flag, so no dialog
 * opens at launch, then opens the dialog from the language button. There, clicking the same box
 * twice shows that restart is enabled only while the choice differs from the stored language.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckedTextView;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Language: the dialog, its boxes and restart button; restart in the chosen language. */
public class LanguageTest extends AppTestBase {

    /**
     * Throws ClassCastException if the view with this id is not a CheckedTextView; the ids used
     * are the dialog's language boxes.
     */
    static CheckedTextView box(Dialog dialog, int id) {
        return (CheckedTextView) dialog.findViewById(id);
    }

    @Test
    public void firstStartDialogRestartsAppInChosenLanguage() {
        HomeActivity home = launchHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no stored language, English is checked, and its box is disabled so the current
        // language cannot be chosen again.
        assertTrue(box(dialog, R.id.englishLang).isChecked());
        assertFalse(box(dialog, R.id.englishLang).isEnabled());
        assertFalse(dialog.findViewById(R.id.restartAppBtn).isEnabled());

        box(dialog, R.id.hindiLang).performClick();
        assertTrue(dialog.findViewById(R.id.restartAppBtn).isEnabled());
        dialog.findViewById(R.id.restartAppBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("hi", UserPrefs.getString(app(), UserPrefKey.LANGUAGE_TO_LOAD, ""));

        // The restart: HomeActivity with EXIT starts the launcher screen, which loads the home again.
        Intent exit = shadowOf(home).getNextStartedActivity();
        HomeActivity exiting = Robolectric.buildActivity(HomeActivity.class, exit).setup().get();
        assertTrue(exiting.isFinishing());
        Intent launcher = shadowOf(exiting).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // The splash opens the home only after its asynchronous loading, so the test waits until
        // an activity has been started.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("hi", restarted.getResources().getConfiguration().locale.getLanguage());
        // A Hindi label on the category filter shows that the resources were reloaded in the new
        // locale, not just that the preference was saved.
        assertEquals("फ़िल्टर", HomeListTest.text(restarted.getWindow().getDecorView(), R.id.category_filter));
    }

    @Test
    public void languageButtonShowsDialogWithStoredLanguage() {
        UserPrefs.setString(app(), UserPrefKey.LANGUAGE_TO_LOAD, "mr");
        // With LAN_DIALOGUE set, the dialog counts as already shown, so the launch opens none.
        UserPrefs.setBoolean(app(), UserPrefKey.LAN_DIALOGUE, true);
        HomeActivity home = launchHome();
        assertNull(ShadowDialog.getLatestDialog());

        CategoryFilterTest.tap(home.findViewById(R.id.language_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(box(dialog, R.id.marathiLang).isChecked());
        assertFalse(box(dialog, R.id.marathiLang).isEnabled());
        assertFalse(box(dialog, R.id.englishLang).isChecked());
        box(dialog, R.id.englishLang).performClick();
        assertTrue(dialog.findViewById(R.id.restartAppBtn).isEnabled());
        // A second click on the same box undoes the choice, so restart is disabled again.
        box(dialog, R.id.englishLang).performClick();
        assertFalse(dialog.findViewById(R.id.restartAppBtn).isEnabled());
    }
}
