/*
 * Callbacks for phone verification: subclasses must handle completion with a credential and
 * failure with an AuthException, while code-sent and auto-retrieval timeout have default bodies.
 */
package app.auth.phone;

import com.google.android.gms.common.logging.Logger;

public abstract class PhoneAuthCallbacks {
    private static final Logger LOG;

    static {
        LOG = new Logger("PhoneAuthProvider");
    }

    public void onCodeAutoRetrievalTimeOut(String verificationId) {
        // The default only logs at info level and ignores the verification id.
        PhoneAuthCallbacks.LOG.i("Sms auto retrieval timed-out.");
    }

    public void onCodeSent(String verificationId, EmptyResult result) {
    }

    public abstract void onVerificationCompleted(PhoneAuthCredential credential);

    public abstract void onVerificationFailed(authcore.AuthException exception);
}
