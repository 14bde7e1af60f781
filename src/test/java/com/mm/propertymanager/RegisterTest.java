/*
 * Covers account creation from home's sign-in screen: openRegistration reaches
 * RegistrationActivty, and register types the four fields, taps the register button and returns
 * the VerificationCodeActivity that opens. A successful registration passes the new user to
 * verification as a serialized extra, and the server records a code for the number. A number that
 * already belongs to a user stops at a message, with no screen started and no code sent. Change
 * number on the verification screen reopens registration with the entered details.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.mm.propertymanager.activities.RegistrationActivty;
import com.mm.propertymanager.activities.SignUpActivity;
import com.mm.propertymanager.activities.VerificationCodeActivity;
import com.obdaNor.builders.RegisterUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Create an account. */
public class RegisterTest extends AccountTestBase {

    /** Home's sign-in menu, then create account. */
    static RegistrationActivty openRegistration() {
        SignUpActivity signUp = openSignIn(startHome());
        click(signUp, R.id.linLayoutCreateAccount);
        return next(signUp, RegistrationActivty.class);
    }

    static VerificationCodeActivity register(RegistrationActivty reg, String name, String number) {
        type(reg, R.id.edtRegisterName, name);
        type(reg, R.id.edtRegisterPhone, number);
        // Email and address are fixed values so that tests can check they travel through to
        // verification and back.
        type(reg, R.id.edtRegisterEmail, "asha@example.com");
        type(reg, R.id.edtRegisterAddress, "3 Hill Road, Pune");
        click(reg, R.id.txtRegisterBtn);
        return next(reg, VerificationCodeActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserIsAddedAndVerificationOpensWithIt() {
        VerificationCodeActivity verify = register(openRegistration(), "Asha Patil", "9000011111");
        // The typed values reach verification inside the RegisterUserInfo extra, not as separate
        // strings.
        RegisterUserInfo user = (RegisterUserInfo) verify.getIntent().getSerializableExtra("userObject");
        assertEquals("Asha Patil", user.getUserName());
        assertEquals("9000011111", user.getContactNumber());
        assertEquals("asha@example.com", user.getEmail());
        assertEquals("3 Hill Road, Pune", user.getAddress());
        // The default of true makes this check fail if the flag is absent, so it must be sent as
        // false.
        assertFalse(verify.getIntent().getBooleanExtra("isFromSignIn", true));
        assertEquals("9000011111", text(verify, R.id.txtMobileNumberShow));
        // A non-null code means the server was asked to send one to this number.
        assertNotNull(server.lastCode("9000011111"));
    }

    @Test
    public void takenNumberShowsItsMessageAndChangeNumberRefillsTheFields() {
        RegistrationActivty reg = openRegistration();
        type(reg, R.id.edtRegisterName, "Someone Else");
        type(reg, R.id.edtRegisterPhone, "9876543210");
        click(reg, R.id.txtRegisterBtn);
        assertEquals(reg.getString(R.string.profile_phNo_exists), dialogMessage());
        // peekNextStartedActivity leaves the queue as it is and is null when nothing was started.
        assertNull(shadowOf(reg).peekNextStartedActivity());
        // A taken number must not cause a code to be sent.
        assertNull(server.lastCode("9876543210"));
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);

        VerificationCodeActivity verify = register(reg, "Asha Patil", "9000011111");
        click(verify, R.id.txtChangeNumber);
        RegistrationActivty again = next(verify, RegistrationActivty.class);
        // The user object comes back with the screen, so every field is refilled, including the
        // email and address that register typed.
        assertEquals("Asha Patil", text(again, R.id.edtRegisterName));
        assertEquals("9000011111", text(again, R.id.edtRegisterPhone));
        assertEquals("asha@example.com", text(again, R.id.edtRegisterEmail));
        assertEquals("3 Hill Road, Pune", text(again, R.id.edtRegisterAddress));
    }
}
