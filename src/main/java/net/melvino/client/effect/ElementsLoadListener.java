package net.melvino.client.effect;

import net.melvino.client.adapters.ElementsAdapter;
import net.melvino.client.api.ElementsListener;
import net.melvino.client.model.ElementList;

class ElementsLoadListener implements ElementsListener {
	
	final ElementsFragment fragment; 
	
	ElementsLoadListener(ElementsFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The fetch list handler is connected to the web service
	 * request object. When the elements are loaded the adapter
	 * is set up and the progress dialog is dismissed.
	 * 
	 * @param elements
	 */
	@Override
	public void onElements(ElementList elements) {
		fragment.elements = elements;
		// elements is stored before the adapter is set, so click lookups use the same list the
		// grid shows. Each load builds a new adapter.
		fragment.adapter = new ElementsAdapter(fragment.mainActivity, elements);
		fragment.grid.setAdapter(fragment.adapter);
		// Dismiss the progress bar after the data have been loaded 
		fragment.progressDialog.dismiss();
	}	

}
