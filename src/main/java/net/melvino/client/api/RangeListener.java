/*
 * Receives the StringList built from a successful range reply's data array.
 */
package net.melvino.client.api;

import net.melvino.client.model.StringList;

public interface RangeListener {
	public void onRange(StringList list);
}
