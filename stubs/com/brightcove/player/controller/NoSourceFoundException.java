// Stand-in for Brightcove's player: thrown when a source selector finds nothing playable.
package com.brightcove.player.controller;

public class NoSourceFoundException extends Exception {
    public NoSourceFoundException() {
        super("No source found");
    }

    public NoSourceFoundException(String message) {
        super(message);
    }
}
