package net.melvino.client.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The models answer a missing key or a bad index with their fallback (-1, "" or 0), never an
 * exception.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void listsAnswerBadIndexesAndMissingKeysWithFallbacks() throws Exception {
		CategoryList categories = new CategoryList(new JSONArray("[{\"id\":4,\"title\":\"Frames\"},{}]"));
		assertEquals(4, categories.getId(0));
		assertEquals(-1, categories.getId(1));
		assertEquals("", categories.getTitle(1));
		assertEquals(-1, categories.getId(2));
		assertEquals(0, new CategoryList(null).size());

		ElementList elements = new ElementList(new JSONArray("[{\"id\":7,\"title\":\"Gold\"}]"));
		assertEquals("", elements.getImgUrl(0));
		assertEquals(-1, elements.getId(-1));

		StringList dates = new StringList(new JSONArray("[\"2026-12-01\"]"));
		assertEquals("2026-12-01", dates.getItem(0));
		assertEquals("", dates.getItem(1));
		assertEquals("[\"2026-12-01\"]", dates.toString());
		assertEquals("", new StringList(null).toString());
	}

	@Test
	public void anEffectAnswersMissingKeysAndBadIndexesWithFallbacks() throws Exception {
		ClipartDetail effect = new ClipartDetail(new JSONObject("{\"title\":\"Gold\",\"images\":[{\"width\":130}]}"));
		assertEquals(1, effect.getImageCount());
		assertEquals(130, effect.getImageWidth(0));
		assertEquals(0, effect.getImageHeight(0));
		assertEquals(0, effect.getImageWidth(1));
		assertEquals(0, effect.getFieldCount());
		assertEquals("", effect.getImageOne());
		assertEquals("", effect.getDescription());
	}
}
