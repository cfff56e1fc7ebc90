package app.message;

/**
 * Array resource ids: the release-info pages' layouts, images, titles and texts (InfoLayerActivity).
 */
public final class ArrayResIds
{
	public static final int layouts = R.array.info_layer_layouts;
	public static final int images = R.array.info_layer_images;
	public static final int titles = R.array.info_layer_titles;
	public static final int texts = R.array.info_layer_texts;
}
