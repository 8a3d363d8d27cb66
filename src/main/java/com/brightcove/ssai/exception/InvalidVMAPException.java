package com.brightcove.ssai.exception;

/** The VMAP lacks what server-side ad insertion needs, such as the content URI. */
public class InvalidVMAPException extends Exception {
    public InvalidVMAPException(String message) {
        super(message);
    }
}
