// Stand-in for firebase-iid's InstanceIdResult: the token FirebaseInstanceId handed out.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
