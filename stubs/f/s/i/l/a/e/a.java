// Stand-in for an obfuscated internal of the Nielsen App SDK: holds the current SDK core, null
// until an AppSdk is made.
package f.s.i.l.a.e;

public class a {
    public static f.r.a.a.g a;
}
