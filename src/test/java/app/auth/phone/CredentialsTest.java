/*
 * Tests two rules of the auth types. EmailCredential refuses an empty or null identifier with
 * IllegalArgumentException. PhoneAuthCallbacks logs the auto-retrieval time-out under the
 * PhoneAuthProvider tag even when a subclass overrides only the completed and failed callbacks.
 */
package app.auth.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {
    @Test
    public void providerCredentialRefusesEmptyIdentifier() {
        assertThrows(IllegalArgumentException.class, () -> new EmailCredential("", "token"));
        assertThrows(IllegalArgumentException.class, () -> new EmailCredential(null, "token"));
    }

    @Test
    public void autoRetrievalTimeOutIsLogged() {
        PhoneAuthCallbacks callbacks = new PhoneAuthCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
            }

            @Override
            public void onVerificationFailed(authcore.AuthException exception) {
            }
        };
        // Not overridden above, so the inherited handler runs, and exactly one log line with that
        // message is expected.
        callbacks.onCodeAutoRetrievalTimeOut("verification");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        assertEquals(1, logs.size());
        assertEquals("Sms auto retrieval timed-out.", logs.get(0).msg);
    }
}
