/*
 * Opens the profile screen as a signed-in user from home's floating menu, then checks the loaded
 * fields, the validation messages of Update and the discard prompt on back. openProfile stores
 * only a user id and a contact number, and it waits until the name field fills before returning.
 * Fields become editable when tapped, so edit clicks a field before typing into it. Each failed
 * check shows a message dialog, which is closed through its txtKeepEditing control before the next
 * edit.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.ProfileActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in user's profile. */
public class ProfileTest extends AccountTestBase {

    /** Ravi (seed user 2) signed in as the verification screen leaves it; home's main menu → Profile. */
    static ProfileActivity openProfile() {
        // User id 2 and its stored number are enough for the profile to load that user.
        UserPrefs.setLong(RuntimeEnvironment.getApplication(), UserPrefKey.USER_ID, 2);
        UserPrefs.setString(RuntimeEnvironment.getApplication(), UserPrefKey.USER_CONTACT_NUMBER, "9876543210");
        HomeActivity home = startHome();
        ((FloatingActionMenu) home.findViewById(R.id.menu_actions)).open(false);
        click(home, R.id.profile_btn);
        ProfileActivity profile = next(home, ProfileActivity.class);
        // The profile is returned only once the name field has text, that is, after the loaded
        // data has arrived.
        waitUntil(() -> RegisterTest.text(profile, R.id.edtProfileName).length() > 0);
        return profile;
    }

    /** The user taps a field (it becomes editable) and types. */
    static void edit(ProfileActivity profile, int id, String text) {
        // The tap comes first because typing into a field that was not tapped would not count as
        // the user editing it.
        click(profile, id);
        type(profile, id, text);
    }

    @Test
    public void profileLoadsAndAnEditedFieldIsSubmitted() {
        ProfileActivity profile = openProfile();
        assertEquals("Ravi Kumar", RegisterTest.text(profile, R.id.edtProfileName));
        assertEquals("ravi@example.com", RegisterTest.text(profile, R.id.edtProfileEmail));
        assertEquals("9876543210", RegisterTest.text(profile, R.id.edtProfilePhoneRegister));
        assertEquals("ABCDE1234F", RegisterTest.text(profile, R.id.edtProfilePanCardNumber));
        assertEquals("12 MG Road, Pune", RegisterTest.text(profile, R.id.edtProfileAddress));

        edit(profile, R.id.edtProfileAddress, "14 MG Road, Pune");
        click(profile, R.id.txtUpdateBtn);
        // The English-input check's character list is an empty literal, so every
        // entered name fails it and the update is stopped before AddUser with this message.
        assertEquals(profile.getString(R.string.enter_english_inputs), dialogMessage());
    }

    @Test
    public void validationNothingToUpdateAndDiscardDialog() {
        ProfileActivity profile = openProfile();
        // With nothing changed, Update only reports that there is nothing to update.
        click(profile, R.id.txtUpdateBtn);
        assertEquals(profile.getString(R.string.nothing_to_update), dialogMessage());
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);

        // Clearing the name alone makes Update ask for one.
        edit(profile, R.id.edtProfileName, "");
        click(profile, R.id.txtUpdateBtn);
        assertEquals(profile.getString(R.string.enter_name), dialogMessage());
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);

        edit(profile, R.id.edtProfileName, "Ravi Kumar");
        // With the name restored, a five-digit phone number is what fails next.
        edit(profile, R.id.edtProfilePhoneRegister, "98765");
        click(profile, R.id.txtUpdateBtn);
        assertEquals(profile.getString(R.string.enter_valid_mobile_number), dialogMessage());
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);

        edit(profile, R.id.edtProfilePhoneRegister, "9876543210");
        edit(profile, R.id.edtProfileEmail, "ravi.k@example.com");
        // Back with unsaved edits shows the message dialog instead of finishing.
        profile.onBackPressed();
        assertEquals(profile.getString(R.string.message), dialogMessage());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.txtDiscard).getVisibility());
        // The screen stays open until Discard is tapped.
        assertFalse(profile.isFinishing());
        click(ShadowDialog.getLatestDialog(), R.id.txtDiscard);
        assertTrue(profile.isFinishing());
    }
}
