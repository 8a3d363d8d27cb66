// Stands in for React Native's devsupport InspectorNetworkRequestListener: receives the parts of an inspector network response.
package com.facebook.react.devsupport.inspector;

import java.util.Map;

public interface InspectorNetworkRequestListener {
    void onHeaders(int status, Map<String, String> headers);

    void onData(String data);

    void onError(String message);

    void onCompletion();
}
