/*
 * Receives the ClipartDetail built from a successful effect reply's data object.
 */
package net.melvino.client.api;

import net.melvino.client.model.ClipartDetail;

public interface EffectListener {
	public void onEffect(ClipartDetail detail);
}
