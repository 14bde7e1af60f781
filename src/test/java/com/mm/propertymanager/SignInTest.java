/*
 * Checks sign-in by phone number from the home menu. A number the server knows gets a code and
 * opens verification with that number, and the sign-in screen finishes. A short or unknown number
 * shows its own message and starts nothing, and create account still opens registration.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mm.propertymanager.activities.RegistrationActivty;
import com.mm.propertymanager.activities.SignUpActivity;
import com.mm.propertymanager.activities.VerificationCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign in from the home menu. */
public class SignInTest extends AccountTestBase {

    @Test
    public void storedNumberSendsCodeAndOpensVerification() {
        SignUpActivity signUp = openSignIn(startHome());
        type(signUp, R.id.edtPhoneNumber, "9876543210");
        click(signUp, R.id.continueBtn);
        Intent verify = started(signUp, VerificationCodeActivity.class);
        assertEquals("9876543210", verify.getStringExtra("userContactNumber"));
        assertNotNull(server.lastCode("9876543210"));
        // Sign-in finishes once verification has started.
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void shortOrUnknownNumberShowsItsMessageAndCreateAccountOpensRegistration() {
        SignUpActivity signUp = openSignIn(startHome());
        type(signUp, R.id.edtPhoneNumber, "98765");
        click(signUp, R.id.continueBtn);
        // Five digits is rejected as an improper number.
        assertEquals(signUp.getString(R.string.enter_proper_number), dialogMessage());
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);

        type(signUp, R.id.edtPhoneNumber, "9123456789");
        click(signUp, R.id.continueBtn);
        // A ten-digit number with no account gets the invalid contact message, and no code is sent
        // to it.
        assertEquals(signUp.getString(R.string.invalid_contact), dialogMessage());
        assertNull(server.lastCode("9123456789"));
        assertNull(shadowOf(signUp).peekNextStartedActivity());

        click(signUp, R.id.linLayoutCreateAccount);
        started(signUp, RegistrationActivty.class);
    }
}
