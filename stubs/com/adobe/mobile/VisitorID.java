// Stand-in for Adobe Mobile SDK v4's VisitorID: one customer identifier of a type with its state.
package com.adobe.mobile;

public final class VisitorID {
    public enum VisitorIDAuthenticationState {
        VISITOR_ID_AUTHENTICATION_STATE_UNKNOWN,
        VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED,
        VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT
    }

    public final String idType;
    public final String id;
    public final VisitorIDAuthenticationState authenticationState;

    public VisitorID(String idType, String id, VisitorIDAuthenticationState authenticationState) {
        this.idType = idType;
        this.id = id;
        this.authenticationState = authenticationState;
    }
}
