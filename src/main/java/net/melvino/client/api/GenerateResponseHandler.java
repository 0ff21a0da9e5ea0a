/*
 * Passes the generated image string to imageListener, or app_server_error to errorListener. The
 * body must parse as a JSON object with code 200 and a top-level image string. A different code, a
 * parse error, a missing image key or a transport failure each give the same message. A listener
 * that is null is skipped.
 */
package net.melvino.client.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melvino.client.R;
import net.melvino.client.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class GenerateResponseHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    
    GenerateResponseHandler(final ApiClient parent) {
        owner = parent;
    }
    
    @Override
    public void onSuccess(String content) {
        DebugLog.debug(this, "RESPONSE: " + content);
        
        try {
            content = content.trim();
            JSONObject json = new JSONObject(content);
            if (json.getInt("code") == 200) {
                // Read from the top-level image key rather than from a data field; a missing key
                // throws into the catch.
                String url = json.getString("image");
                if (owner.imageListener != null) {
                    owner.imageListener.onImageUrl(url);
                }
            } else {
                if (owner.errorListener != null) {
                    owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (owner.errorListener != null) {
                owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
            }
        }
    }
    
    @Override
    public void onFailure(Throwable err, String content) {
        if (owner.errorListener != null) {
            if (content == null || content.length() == 0) {
                owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
            } else {
                DebugLog.debug(this, "RESPONSE: " + content);
                owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
            }
        }
    }
}
