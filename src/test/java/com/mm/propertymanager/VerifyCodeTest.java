/*
 * Tests the one-time-code screen reached from sign-in, registration, a booking and an incoming
 * SMS, reading each issued code from the test server instead of a phone. signIn builds the path
 * home → sign-in → continue, and enterCode types and submits a code. Success shows as a restart
 * (SplashScreenActivity, or the booking screen) with the user's profile stored in UserPrefs;
 * failure shows as a dialog message with nothing stored.
 */
package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.SignUpActivity;
import com.mm.propertymanager.activities.SingleBookPropertyActivity;
import com.mm.propertymanager.activities.SplashScreenActivity;
import com.mm.propertymanager.activities.VerificationCodeActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Verify the one-time code. */
public class VerifyCodeTest extends AccountTestBase {
    /**
     * Ravi's number; the server's seed is expected to hold this user as id 2 with the profile
     * checked below.
     */
    static final String RAVI = "9876543210";

    /**
     * Returns the controller, not the activity, so a caller can still deliver a new intent to the
     * same instance, as the SMS test does.
     */
    static ActivityController<VerificationCodeActivity> signIn(String number) {
        SignUpActivity signUp = openSignIn(startHome());
        type(signUp, R.id.edtPhoneNumber, number);
        click(signUp, R.id.continueBtn);
        // Builds the screen from the intent sign-up started, since Robolectric only records
        // started activities.
        return Robolectric.buildActivity(VerificationCodeActivity.class,
                started(signUp, VerificationCodeActivity.class)).setup();
    }

    /**
     * Reads with defaults 0 and "", so a user that was never stored fails each check instead of
     * throwing.
     */
    static void assertSignedInAsRavi(Context c) {
        assertEquals(2, UserPrefs.getLong(c, UserPrefKey.USER_ID, 0));
        assertEquals(RAVI, UserPrefs.getString(c, UserPrefKey.USER_CONTACT_NUMBER, ""));
        assertEquals("Ravi Kumar", UserPrefs.getString(c, UserPrefKey.USER_NAME, ""));
        assertEquals("ravi@example.com", UserPrefs.getString(c, UserPrefKey.EMAIL, ""));
        assertEquals("12 MG Road, Pune", UserPrefs.getString(c, UserPrefKey.USER_ADDRESS, ""));
        assertEquals("US", UserPrefs.getString(c, UserPrefKey.USER_TYPE_CODE, ""));
    }

    static void enterCode(VerificationCodeActivity verify, String code) {
        type(verify, R.id.edtOtpNumber, code);
        click(verify, R.id.verificationBtn);
    }

    @Test
    public void printedCodeSignsInAndRestartsTheApp() {
        VerificationCodeActivity verify = signIn(RAVI).get();
        enterCode(verify, server.lastCode(RAVI));
        started(verify, SplashScreenActivity.class);
        assertSignedInAsRavi(verify);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndResentCodeReplacesTheOldOne() {
        VerificationCodeActivity verify = signIn(RAVI).get();
        String first = server.lastCode(RAVI);
        // Adds one and wraps at six digits, so the result is always a different six-digit code,
        // e.g. 004217 → 004218 and 999999 → 000000.
        enterCode(verify, String.format("%06d", (Integer.parseInt(first) + 1) % 1000000));
        assertEquals(verify.getString(R.string.invalid_verifyCode), dialogMessage());
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);

        click(verify, R.id.txtResendCode);
        assertEquals(verify.getString(R.string.send_opt_to_contact_number), dialogMessage());
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);
        // Read after the resend, so this is the newly issued code, which may equal the first by
        // chance.
        String second = server.lastCode(RAVI);
        if (!second.equals(first)) { // codes are random: when the new one differs, the old one no longer works
            enterCode(verify, first);
            assertEquals(verify.getString(R.string.invalid_verifyCode), dialogMessage());
            click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);
        }
        // No wrong or stale code has stored a user yet; 0 is the default for none.
        assertEquals(0, UserPrefs.getLong(verify, UserPrefKey.USER_ID, 0));
        enterCode(verify, second);
        started(verify, SplashScreenActivity.class);
        assertSignedInAsRavi(verify);
    }

    @Test
    public void codeAfterRegistrationShowsRegisteredThenRestartsTheApp() {
        // Registration reaches the same verification screen, here for a number other than Ravi's.
        VerificationCodeActivity verify = RegisterTest.register(RegisterTest.openRegistration(), "Asha Patil", "9000011111");
        enterCode(verify, server.lastCode("9000011111"));
        // After registration, a success dialog must be confirmed before the restart; the profile
        // is already stored while it shows.
        assertEquals(verify.getString(R.string.registered_successfully), dialogMessage());
        assertEquals("Asha Patil", UserPrefs.getString(verify, UserPrefKey.USER_NAME, ""));
        assertNotEquals(0, UserPrefs.getLong(verify, UserPrefKey.USER_ID, 0));
        click(ShadowDialog.getLatestDialog(), R.id.txtKeepEditing);
        started(verify, SplashScreenActivity.class);
    }

    @Test
    public void signInFromABookingOpensTheBooking() {
        HomeActivity home = startHome();
        // an available plot's Book, signed out, clears the home flag and opens sign-in (PlotListAdapter)
        UserPrefs.setBoolean(home, UserPrefKey.IS_FROM_HOME_FLAG, false);
        // With the home flag false, a correct code leads to the booking screen instead of the
        // splash restart seen in the other tests.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(home, SignUpActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        type(signUp, R.id.edtPhoneNumber, RAVI);
        click(signUp, R.id.continueBtn);
        VerificationCodeActivity fromBooking = next(signUp, VerificationCodeActivity.class);
        enterCode(fromBooking, server.lastCode(RAVI));
        started(fromBooking, SingleBookPropertyActivity.class);
        assertSignedInAsRavi(fromBooking);
    }

    @Test
    public void changeNumberGoesBackToSignInWithTheNumber() {
        VerificationCodeActivity verify = signIn(RAVI).get();
        click(verify, R.id.txtChangeNumber);
        SignUpActivity signUp = next(verify, SignUpActivity.class);
        // The number typed before is handed back, so the user can edit it rather than retype it.
        assertEquals(RAVI, RegisterTest.text(signUp, R.id.edtPhoneNumber));
    }

    @Test
    public void smsWithTheCodeFillsAndSubmitsIt() {
        ActivityController<VerificationCodeActivity> controller = signIn(RAVI);
        VerificationCodeActivity verify = controller.get();
        // Built in the wording the app's SMS is expected to have, with the current code in it.
        String sms = "Your verification code for " + RAVI + " is: " + server.lastCode(RAVI) + " .";
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // "pdus" and "format" are the extras Android's SMS_RECEIVED broadcast carries; "3gpp"
        // selects GSM PDU decoding.
        received.putExtra("pdus", new Object[] {deliverPdu("1234567890", sms)});
        received.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(received);
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver brings the single-top verification screen back with the SMS
        Intent handedOn = started(verify, VerificationCodeActivity.class);
        assertEquals(sms, handedOn.getStringExtra("message"));
        // Delivers the intent to the existing instance, as a single-top activity receives it; that
        // instance then fills in and submits the code.
        controller.newIntent(handedOn);
        assertEquals(server.lastCode(RAVI), RegisterTest.text(verify, R.id.edtOtpNumber));
        started(verify, SplashScreenActivity.class);
        assertSignedInAsRavi(verify);
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit text) as a phone receives it. */
    static byte[] deliverPdu(String sender, String text) {
        // Packs each character as a 7-bit septet, least significant bit first, so n characters
        // need ceil(7n/8) bytes, e.g. 10 characters → (70+7)/8 = 9 bytes.
        byte[] ud = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, septet = text.charAt(i); // letters, digits, space, ':' and '.' are the same in GSM 7-bit
            ud[bit / 8] |= (byte) (septet << (bit % 8));
            // A septet starting at bit offset 2..7 spills into the next byte. For example, i=1
            // starts at bit 7, so its low bit lands in ud[0] and the other six bits reach ud[1]
            // via >> 1. At offset 0 or 1 the septet fits in one byte.
            if (bit % 8 > 1) {
                ud[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        // The sender length counts digits, not bytes.
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits are packed two per byte with nibbles swapped ("12" becomes 0x21); an odd count
        // fills the last high nibble with 0xF.
        for (int i = 0; i < sender.length(); i += 2) {
            int lo = sender.charAt(i) - '0', hi = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF;
            pdu.write(hi << 4 | lo);
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // 7-bit default alphabet
        pdu.writeBytes(new byte[] {0x42, 0x10, 0x21, 0x01, 0x00, 0x00, 0x00}); // time stamp
        // The user data length counts septets (characters), not packed bytes.
        pdu.write(text.length());
        pdu.writeBytes(ud);
        return pdu.toByteArray();
    }
}
