/*
 * Shared ad-request constants: four query parameters, three of them with fixed values and vpmute
 * with only a name, plus three string keys with the AV_ prefix.
 */
package ads.ima;

public abstract class AdRequestParams {
    public static final StaticValueParam PLCMT = new StaticValueParam("plcmt", "1");
    public static final VPMute VPMUTE = new VPMute("vpmute");
    public static final StaticValueParam VPA = new StaticValueParam("vpa", "auto");
    public static final StaticValueParam VPOS = new StaticValueParam("vpos", "midroll");

    public static final String APP_NAME_KEY = "AV_APPNAME";
    public static final String PACKAGE_NAME_KEY = "AV_APPPKGNAME";
    public static final String AID_KEY = "AV_AID";
}
