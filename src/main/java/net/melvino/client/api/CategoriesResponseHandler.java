/*
 * Turns the categories reply into a CategoryList for categoryListener, or into the server error
 * message for errorListener. A reply counts as good only when it parses as a JSON object whose
 * code is 200; its data array is then wrapped and handed on. Any other code, a parse failure, a
 * missing key or a transport failure all give the same app_server_error message. A listener that
 * is null is skipped.
 */
package net.melvino.client.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melvino.client.R;
import net.melvino.client.model.CategoryList;
import net.melvino.client.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class CategoriesResponseHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    
    CategoriesResponseHandler(final ApiClient parent) {
        owner = parent;
    }
    
    @Override
    public void onSuccess(String content) {
        content = content.trim();
        DebugLog.debug(this, "RESPONSE: " + content );
        
        try {
            JSONObject json = new JSONObject(content);
            // getInt throws JSONException when code is absent or not numeric, and that lands in
            // the catch below.
            if (json.getInt("code") == 200) {
                CategoryList list = new CategoryList(json.getJSONArray("data"));
                if (owner.categoryListener != null) {
                    owner.categoryListener.onCategories(list);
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
                DebugLog.debug(this, "RESPONSE: " + content );
                owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
            }
        }
    }
}
