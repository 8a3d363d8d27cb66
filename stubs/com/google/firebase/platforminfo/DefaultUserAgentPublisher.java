// Stands in for Firebase's DefaultUserAgentPublisher: its factory (renamed a) makes the publisher, whose user
// agent is the registered "name/version" library strings joined by spaces.
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;

public class DefaultUserAgentPublisher {
  public final String userAgent;

  DefaultUserAgentPublisher(String userAgent) {
    this.userAgent = userAgent;
  }

  public static Object a(ComponentContainer container) {
    String[] versions = container.get(String[].class);
    return new DefaultUserAgentPublisher(versions == null ? "" : String.join(" ", versions));
  }
}
