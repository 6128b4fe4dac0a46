// Stand-in for the OpenTok OpentokError (com.opentok.android): what went wrong.
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
