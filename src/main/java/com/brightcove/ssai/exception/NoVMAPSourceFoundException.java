package com.brightcove.ssai.exception;

import com.brightcove.player.controller.NoSourceFoundException;

/** The selected source carries no "vmap" property. */
public class NoVMAPSourceFoundException extends NoSourceFoundException {
    public NoVMAPSourceFoundException(String message) {
        super(message);
    }
}
