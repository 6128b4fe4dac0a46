package com.evnovio.player.exceptions;

/**
 * Base of the player's exceptions.
 */
public class PlayerException extends RuntimeException {

    public PlayerException(String message) {
        super(message);
    }
}
