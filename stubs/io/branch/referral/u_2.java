// Stands in for Branch's server request (renamed u_2): c is the JSON body it posts.
package io.branch.referral;

import org.json.JSONObject;

public class u_2 {
    public final JSONObject c;

    public u_2(JSONObject body) {
        this.c = body;
    }
}
