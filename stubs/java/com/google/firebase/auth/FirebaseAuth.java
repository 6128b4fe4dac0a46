// Stand-in for Firebase Authentication (firebase-auth), whose server cannot be had here: a plain
// in-process sign-in. A phone credential signs in only with the code that PhoneAuthProvider sent
// for its verification id; the user's uid is derived from the phone number, so it stays the same.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.redeem(credential.getVerificationId(), credential.getSmsCode());
        if (phone == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The sms verification code is invalid."));
        }
        String uid = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        FirebaseUser user = new FirebaseUser(uid, phone);
        currentUser = user;
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    public void signOut() {
        currentUser = null;
    }
}
