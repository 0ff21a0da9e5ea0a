/*
 * Receives the CategoryList built from a successful categories reply's data array.
 */
package net.melvino.client.api;

import net.melvino.client.model.CategoryList;

public interface CategoryListener {
	public void onCategories(CategoryList list);
}
