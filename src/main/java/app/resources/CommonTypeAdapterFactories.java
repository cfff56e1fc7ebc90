/*
 * Constant ids of the five array resources that describe the onboarding pages: their layouts,
 * images, titles, texts and sub texts.
 */
package app.resources;

/** Array resource ids of the onboarding pager's pages (InfoLayerFragment). */
public final class CommonTypeAdapterFactories
{
	public static final int releaseInfoLayouts = R.array.release_info_layouts;
	public static final int releaseInfoImages = R.array.info_layer_images;
	public static final int releaseInfoTitles = R.array.info_layer_titles;
	public static final int releaseInfoTexts = R.array.info_layer_texts;
	public static final int releaseInfoSubTexts = R.array.release_info_sub_texts;
}
