/*
 * Adds CDN and node details to /start requests and works through a queue of CDN names to probe.
 * handle writes each value both to the request and to the AdSession's shared params map, so that
 * map holds the same values as the request. sendNextEvent takes names off the queue one at a time
 * and skips names with no registered provider. For a known name it starts header fetching on a new
 * CdnDetector with this handler attached. An inactive handler or an empty queue ends with flush.
 */
package app.events;

import app.analytics.AdSession;
import requests.HttpRequest;
import app.http.CdnProvider;
import app.tasks.TaskRunner;
import app.util.TimeUtils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

import net.ixlefen.CdnDetector;

import app.types.HeaderTypes;

public final class StartEventHandler extends BaseEventHandler
{
    public AdSession config;
    public String sessionId;
    public String cdn;
    public String nodeHost;
    public String nodeTypeName;
    public int nodeType;
    public boolean active;
    public LinkedList queue;
    public ArrayList pendingEvents;
    public TaskRunner clock;
    public Handler handler;

    @Override
    public final void handle( HttpRequest event )
    {
        String path = event.path;
        if ( "/start".equals( path ) )
        {
            Map<String, Object> params = this.config.paramsHolder.value;
            // transportFormat is cleared on the request and in the shared map on every /start,
            // whether or not the handler is active.
            event.setParam( null, "transportFormat" );
            params.put( "transportFormat", null );
            if ( this.active )
            {
                String cdn = null;
                if ( event.params != null )
                    cdn = (String) event.params.get( "cdn" );

                // A cdn already on the request wins; otherwise the handler's own cdn is used and
                // written back onto the request.
                if ( cdn == null )
                {
                    cdn = this.cdn;
                    event.setParam( cdn, "cdn" );
                }
                params.put( "cdn", cdn );
                event.setParam( this.nodeHost, "nodeHost" );
                params.put( "nodeHost", this.nodeHost );
                // A nodeType of 0 is sent as null; any other value is converted through
                // HeaderTypes.fromValue and sent as a decimal string.
                event.setParam( this.nodeType != 0 ? Integer.toString( HeaderTypes.fromValue( this.nodeType ) ) : null, "nodeType" );
                params.put( "nodeType", this.nodeType != 0 ? Integer.toString( HeaderTypes.fromValue( this.nodeType ) ) : null );
                event.setParam( this.nodeTypeName, "nodeTypeString" );
                params.put( "nodeTypeString", this.nodeTypeName );
            }
        }
    }

    public final String getSessionId()
    {
        return this.sessionId;
    }

    public final void sendNextEvent()
    {
        if ( !active || this.queue.isEmpty() )
        {
            flush();
            return;
        }

        try
        {
            String cdn = (String) this.queue.remove();
            // A known nodeHost triggers flush, but the name just taken is still looked up and
            // probed below.
            if ( nodeHost != null )
            {
                flush();
            }

            CdnProvider provider = (CdnProvider) CdnDetector.PROVIDERS.get( cdn );
            CdnDetector detector = null;

            if ( provider != null )
            {
                detector = new CdnDetector();
                detector.tasks = new ArrayList();
                detector.cacheStatus = 1;
                detector.provider = provider;
            }

            if ( detector == null )
            {
                // A name without a provider is dropped and the next one tried; the recursion goes
                // one level deeper for each consecutive unknown name.
                sendNextEvent();
            }
            else
            {
                ContextHolder holder = new ContextHolder( this );
                detector.tasks.add( holder );
                detector.fetchHeaders( getSessionId() );
            }
        }
        catch ( NoSuchElementException e )
        {
            TimeUtils.logError( e );
            flush();
        }
    }
}
