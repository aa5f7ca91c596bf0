// Stand-in for the vendor's Krux SDK, which is not served: only the callback type that
// AdControl implements. The stand-in aggregator never calls it.
package com.krux.androidsdk.aggregator;

/**
 * Callback that receives the user segments as the raw JSON text.
 */
public interface KruxSegments {
    void getSegments(String rawJSONresponse);
}
