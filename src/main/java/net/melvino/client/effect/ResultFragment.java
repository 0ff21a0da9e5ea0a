/*
 * Shows a local image file whose path arrives as the ARG_URL argument, and lets the user share it
 * or copy it into the public pictures folder. onCreateView reads the path and renders the file in
 * a WebView through a generated HTML page. The options menu gives the share provider a send intent
 * with the file's URI, and the save item copies the file. Both menu handlers use the file field
 * set in onCreateView.
 */
package net.melvino.client.effect;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import java.io.File;

import net.melvino.client.R;
import net.melvino.client.util.FileNameUtils;
import net.melvino.client.util.FileUtils;

public class ResultFragment extends BaseFragment {
	
	private ShareActionProvider shareProvider;
    private WebView webView;
    private String url;
	private File file;
    
	@SuppressWarnings("deprecation")
	private void showImage() {
	    webView.clearCache(true);
	    webView.setBackgroundColor(Color.TRANSPARENT);
	    webView.setScrollContainer(false);
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setDisplayZoomControls(false);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    // File access has to stay enabled, because the generated page loads the image from a file
	    // URL.
	    webView.getSettings().setAllowFileAccess(true);	        
	    webView.getSettings().setLoadsImagesAutomatically(true);
		// Build an HTML page showing the local image
		String out = "<html><head><title></title><style>body {background:transparent}" +
		        		"</style></head><body>";
		out += "<img src=\"" + "file://" + file.getAbsolutePath() + "\" width=\"100%\">";
		// Close the page
		out += "</div></body></html>";
	    webView.loadDataWithBaseURL("", out, "text/html", "utf-8", "");
	}
	
	private void saveToGallery() {
		// Create the file name that will be used for saving the image in the pictures folder
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
				"/" + FileNameUtils.getFileName(url);
		// For example, if the derived name is x.png, the copy goes to x.png in the public pictures
		// directory, replacing any earlier file with that name.
		File dst = new File(path);		 
		// Delete the file if it exists
		if (dst.exists()) dst.delete();
		// Copy the image to the new file
		FileUtils.copy(file, dst);
		Toast.makeText(getActivity(), getResources().getString(R.string.result_image_saved_to_gallery), Toast.LENGTH_LONG).show();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_result, container, false);
		setHasOptionsMenu(true);
    	// Show a back arrow in the action bar
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    	// When no argument bundle was set, getArguments() returns null; the resulting exception is
    	// caught and url becomes empty.
    	try { url = getArguments().getString("ARG_URL"); } 
    	catch (Exception e) { e.printStackTrace(); url = ""; }
        webView = (WebView)rootView.findViewById(R.id.result_webview);
		// The argument is used as a filesystem path, so it must name a local file.
		file = new File(url);
        showImage();
        // Return the inflated view
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_result, menu);
		MenuItem item = menu.findItem(R.id.result_share);
	    shareProvider = (ShareActionProvider)item.getActionProvider();
	    // Any exception while building the intent is swallowed, leaving the share provider without
	    // an intent.
	    try {
	      	Intent shareIntent = new Intent ();
	      	shareIntent.setAction(Intent.ACTION_SEND);
	       	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
	        shareIntent.setType("image/*");
	        shareProvider.setShareIntent(shareIntent);
		} catch(Exception e) {
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so that the home and save items report the event as consumed; only other
		// items take the parent's result.
		boolean result = true;
		switch (item.getItemId()) {
			// Going through the activity's onBackPressed keeps the Up arrow on the same
			// fragment-stack path as the system back button.
			case android.R.id.home: getMainActivity().onBackPressed(); break;
			case R.id.result_save: saveToGallery(); break;
			default: result = super.onOptionsItemSelected(item); break;
		}
		return result;
	}
	
}
