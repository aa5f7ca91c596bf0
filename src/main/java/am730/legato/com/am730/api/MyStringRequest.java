package am730.legato.com.am730.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * String request that sends the given headers and form parameters and always reads the reply as
 * UTF-8, whatever charset the server declares or leaves out.
 */
public class MyStringRequest extends StringRequest {

    private HashMap<String, String> headers;
    private HashMap<String, String> params;

    /**
     * The Context is not kept. Null params send an empty body; GET requests carry none anyway.
     */
    public MyStringRequest(Context context, HashMap<String, String> headers, HashMap<String, String> params, int method, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The declared charset is ignored. The bytes are always decoded as UTF-8, so a reply sent
        // in any other encoding comes out garbled rather than failing.
        String parsed = new String(response.data, Charset.forName("UTF-8"));
        // The cache entry is still built from the response headers, so caching follows the
        // server's cache headers as usual.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
