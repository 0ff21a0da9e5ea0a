/*
 * Ignores start, success and finish. On a transport failure it only passes app_server_error to
 * errorListener, if one is set, and reads neither the body nor the Throwable.
 */
package net.melvino.client.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melvino.client.R;

class DefaultResponseHandler extends AsyncHttpResponseHandler {
	
	final ApiClient owner;
	
	DefaultResponseHandler(final ApiClient parent) {
		owner = parent;
	}
	
	@Override
    public void onStart() {};
    
    @Override
    public void onSuccess(String content) {};
    
    @Override
    public void onFailure(Throwable err, String content) {
    	if (owner.errorListener != null) {
			owner.errorListener.onError(owner.context.getResources().getString(R.string.app_server_error));
		}
    };
    
    @Override
    public void onFinish() {};
}
