package com.evnovio.player.exceptions;

/***
 * Исключение применяемое в случае если пользователь пытается вызывать методы плеера не
 * соответствующие его текущему состоянию
 */
public class WrongStateException extends PlayerException {

    private static final String MAIN_ERROR_MESSAGE =
            "\nYou should call all player methods according " +
                    "\nproper states, check accordance from Player api";

    public WrongStateException(String message) {
        // The fixed guidance text is appended after the caller's message and starts on a new line.
        super(message + MAIN_ERROR_MESSAGE);
    }

}
