/*
 * Receives the ElementList built from a successful elements reply's data array.
 */
package net.melvino.client.api;

import net.melvino.client.model.ElementList;

public interface ElementsListener {
	public void onElements(ElementList list);
}
