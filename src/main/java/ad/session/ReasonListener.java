/*
 * Stores String.valueOf of the result's delegate under "REASON" in the advert's attributes,
 * replacing any earlier reason. Both switch branches do the same thing, so kind does not change
 * the outcome, and a null delegate is stored as "null".
 */
package ad.session;

import app.interop.MultiAdapter;

public final class ReasonListener implements ResultCallback {

    public final Advert holder;
    public final int kind;


    public ReasonListener(Advert holder, int kind) {

        this.kind = kind;
        this.holder = holder;

    }

    @Override
    public final void onResult(MultiAdapter result) {
        switch (kind) {
            case 0: {
                String reason = String.valueOf(result.delegate);
                holder.attributes.put("REASON", reason);
                return;
            }
            default: {
                String reason = String.valueOf(result.delegate);
                holder.attributes.put("REASON", reason);
                return;
            }
        }
    }
}
