package net.melvino.client.effect;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ElementClickListener implements AdapterView.OnItemClickListener {

	final ElementsFragment fragment; 
	
	ElementClickListener(ElementsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Save the selected element id in a Bundle
		// object to pass it to the next fragment.
		Bundle args = new Bundle();
		// The grid id is a position, so the element id is looked up in the loaded list. Screen 3
		// is the effect screen.
		args.putLong("ARG_ID", fragment.elements.getId(position));
		fragment.getMainActivity().showScreen(3, args, true);
	}
	
}
