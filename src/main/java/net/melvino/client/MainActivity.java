package net.melvino.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Stack;

import net.melvino.client.api.ApiClient;
import net.melvino.client.effect.BaseFragment;
import net.melvino.client.effect.CategoriesFragment;
import net.melvino.client.effect.ElementsFragment;
import net.melvino.client.effect.EffectFragment;
import net.melvino.client.effect.ResultFragment;

/**
 * The main activity. This is the only activity of the app and uses a stack
 * of fragments to navigate.
 * 
 */
public class MainActivity extends FragmentActivity {
	
	/**
	 * Banner view
	 */
	private AdView adView = null;
	
    /**
     * Fragments stack, needed to navigate back
     */
    private Stack<Fragment> fragmentStack;
    
	/**
	 * Shows the banner only when the network is available
	 */
	private void updateAdVisibility() {
		// The banner is hidden, not left empty, whenever ApiClient reports no network. This is
		// checked only on each screen change, not continuously.
		if (ApiClient.isNetworkAvailable(this)) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

    /**
     * Show the screen following a user action.
	 * @param screen The ID of the fragment to be shown
	 * @param bundle An optional bundle to be passed as argument
	 * @param isForward TRUE if the screen was requested by a forward user interaction 
	 */
    public void showScreen(int screen, Bundle bundle, boolean isForward) {    	
    	// Runs on every navigation, so the banner follows the network state of the moment.
    	updateAdVisibility();
    	
    	// Create the requested fragment
    	Fragment newFragment = null;
		// Screen IDs: 1 categories, 2 elements, 3 effect, 4 result. Any other value creates no
		// fragment, and the call then only updates the banner.
		switch (screen) {
		case 1:
			newFragment = new CategoriesFragment();
			break;
		case 2:
			newFragment = new ElementsFragment();
			break;
		case 3:
			newFragment = new EffectFragment();
			break;
		case 4:
			newFragment = new ResultFragment();
			break;
		default:
			break;
		}
		if (newFragment != null) {
			// With a null bundle the fragment gets no arguments, and fragments that read them fall
			// back to the defaults in their catch blocks.
			if (bundle != null) newFragment.setArguments(bundle);
			addFragment(newFragment, isForward);
		}
    }

    /**
     * Add a new fragment to the fragment stack and show it
     * @param fragment The new fragment to be shown
     * @param isForward TRUE to animate the transition as a forward navigation
     */
    public void addFragment(Fragment fragment, boolean isForward) {
    	// Remember the fragment so that goBack() can return to the previous one
    	fragmentStack.push(fragment);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Backward moves use the mirrored animations in goBack(). Without the flag the switch has
		// no custom animation.
		if (isForward) transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		transaction.replace(R.id.main_area, fragment);
		transaction.commit();
    }
	
	/**
	 * Go back to the previously stored fragment
	 */
    public void goBack() {
    	// Take the fragment below the topmost one, then pop the topmost fragment from the stack
    	Fragment fragment = fragmentStack.elementAt(fragmentStack.size() - 2);
    	// The target was read before this pop. Popping first would make it the top element at
    	// size() - 1.
    	fragmentStack.pop();
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
    	// The earlier fragment instance is reused rather than recreated, so its fields survive,
    	// but its view is built again by onCreateView.
    	transaction.replace(R.id.main_area, fragment);
    	transaction.commit();
    }
	
	/**
	 * Handle the Android default back gesture 
	 */
	@Override
	public void onBackPressed() {
		// Last fragment status has precedence over the gesture
		if (!((BaseFragment)fragmentStack.lastElement()).handlesBackPress()) {
			// The cast above requires every stacked fragment to extend BaseFragment. With only the
			// first screen left, the default handling ends the activity.
			if (fragmentStack.size() == 1) super.onBackPressed();
			else goBack();
		}
	}
	 
    /**
     * The stack must exist before showScreen(1), which pushes onto it. The banner must be looked
     * up before then too, because showScreen() sets its visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find the banner.
        setContentView(R.layout.activity_main);
        
		// Banner view 
		adView = (AdView)findViewById(R.id.main_adview);
		// Visibility is managed by showScreen()
		adView.loadAd(new AdRequest.Builder().build());
        
        // Initialize the stack
        fragmentStack = new Stack<Fragment>();
        
        // Set the first fragment to be shown, which is the categories browser
        showScreen(1, null, false);
    }
    
    /**
     * Releases the banner with the activity, so it does not outlive it.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
    
    // The instance state is deliberately not saved
    @Override
    protected void onSaveInstanceState(Bundle outState){
    }
}
