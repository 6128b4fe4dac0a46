package com.evnovio.player;

/**
 * Audio format handed to a sound processor when it is configured.
 */
public class Format {
}
