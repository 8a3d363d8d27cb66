// Stands in for Bugsnag's Stackframe (renamed O0_2): method a, file b, line c, inProject d, code e, column f,
// frame/symbol/load addresses g/h/i, code identifier j, isPC k and error type l.
package com.bugsnag.android;

import java.util.Map;

public final class O0_2 {
  public String a;
  public String b;
  public Long c;
  public Boolean d;
  public Map<String, Object> e;
  public Number f;
  public Long g;
  public Long h;
  public Long i;
  public String j;
  public Boolean k;
  public W_2 l;
}
