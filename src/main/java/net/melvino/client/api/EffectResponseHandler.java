/*
 * Turns the effect reply into a ClipartDetail for effectListener, or into app_server_error for
 * errorListener. The body must parse as a JSON object with code 200 and a data object. A different
 * code, a parse error, a missing or non-object data field, or a transport failure each report the
 * same error. A listener that is null is skipped.
 */
package net.melvino.client.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melvino.client.R;
import net.melvino.client.model.ClipartDetail;
import net.melvino.client.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class EffectResponseHandler extends AsyncHttpResponseHandler {
    
    final ApiClient owner;
    
    EffectResponseHandler(final ApiClient parent) {
        owner = parent;
    }
    
    @Override
    public void onSuccess(String content) {
        DebugLog.debug(this, "RESPONSE: " + content);
        
        try {
            content = content.trim();
            JSONObject json = new JSONObject(content);
            if (json.getInt("code") == 200) {
                // getJSONObject throws when data is missing or is not an object, for example an
                // array, and that goes to the catch.
                ClipartDetail detail = new ClipartDetail(json.getJSONObject("data"));
                if (owner.effectListener != null) {
                    owner.effectListener.onEffect(detail);
                }
            } else {
                if (owner.errorListener != null) {
                    owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
