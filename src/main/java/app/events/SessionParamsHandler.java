/*
 * Fills in default parameters on an HttpRequest, taking session values from a BranchSessionManager
 * and the account code from an AdSession. Which parameters are added depends on the request path.
 * A path containing "session" gets a sessionId instead of a view code. refreshViewCode derives a
 * new view code from the session identifier and the current time, and handle calls it for
 * offline-event batches.
 */
package app.events;

import app.analytics.AdSession;
import app.branch.BranchSessionManager;
import requests.HttpRequest;
import app.playback.PlaybackFlags;

import java.util.Map;

import app.support2.SupportUtilsKt;

public final class SessionParamsHandler extends BaseEventHandler
{
    public BranchSessionManager sessionValues;
    public String viewCode;
    public Map params;
    public AdSession config;
    public HttpRequest event;

    @Override
    public final void handle( HttpRequest event )
    {
        String path = event.path;
        Map<String, Object> params = event.params;
        // Any path containing "session", such as /infinity/session/start, counts as a session
        // event and gets a sessionId rather than a code.
        boolean sessionEvent = path.contains( "session" );
        String sessionKey = event.sessionKey;

        if ( sessionKey == null || sessionKey.length() == 0 )
        {
            event.sessionKey = ((String) this.sessionValues.prefs);
        }

        if ( path.equals( "/cdn" ) )
        {
            params.put( "code", this.viewCode );
            params.put( "accountCode", this.config.account.code );
        }

        if ( !sessionEvent && params.get( "code" ) == null )
        {
            // Offline batches get a fresh view code first, so the code parameter and the
            // [VIEW_CODE] substitution in the body below use the same value.
            if ( path.equals( "/offlineEvents" ) )
                refreshViewCode();

            params.put( "code", this.viewCode );
        }

        if ( params.get( "sessionRoot" ) == null )
        {
            params.put( "sessionRoot", (String) this.sessionValues.editor );
        }

        if ( sessionEvent && params.get( "sessionId" ) == null )
        {
            params.put( "sessionId", (String) this.sessionValues.editor );
        }

        // Set on every call, overwriting any value the caller supplied; on /cdn this repeats the
        // earlier put.
        params.put( "accountCode", this.config.account.code );

        switch ( path )
        {
            case "/ping":
            case "/start":
                if ( params.get( "pingTime" ) == null )
                {
                    params.put( "pingTime", (Integer) this.sessionValues.state );
                }

                if ( params.get( "sessionParent" ) == null )
                {
                    params.put( "sessionParent", (String) this.sessionValues.editor );
                }

                // parentId copies sessionRoot only when there is an active session whose flags are
                // enabled.
                if ( ((this.config.getActiveSession()) != null) && ((PlaybackFlags) this.config.getActiveSession().flags).enabled )
                {
                    params.put( "parentId", params.get( "sessionRoot" ) );
                }
                break;

            case "/init":
            case "/error":
                if ( ((this.config.getActiveSession()) != null) && ((PlaybackFlags) this.config.getActiveSession().flags).enabled )
                {
                    params.put( "parentId", params.get( "sessionRoot" ) );
                }
                break;

            case "/infinity/session/start":
                if ( params.get( "beatTime" ) == null )
                {
                    params.put( "beatTime", (Integer) this.sessionValues.buffer );
                }
                break;

            case "/offlineEvents":
                String data = event.data;
                // Every [VIEW_CODE] placeholder in the body is replaced; a null body or a null
                // view code leaves the body as it was.
                event.data = (data != null && this.viewCode != null ? data.replace( "[VIEW_CODE]", this.viewCode ) : data);
                break;

            default:
                break;
        }
    }

    public final void refreshViewCode()
    {
        long timestamp = System.currentTimeMillis();
        String currentTimestamp = Long.toString( timestamp );
        String sessionId = (String) sessionValues.editor;

        // With editor "abc" and a clock reading of 12345 the result is "abc_12345"; a null or
        // empty editor clears the view code instead, so a later code parameter is null.
        if ( sessionId != null && sessionId.length() > 0 )
        {
            viewCode = SupportUtilsKt.appendStrings( new StringBuilder(), (String) sessionValues.editor, "_", currentTimestamp );
        }
        else
        {
            viewCode = null;
        }
    }
}
