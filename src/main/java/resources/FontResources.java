/*
 * Font resource ids for the regular, medium and light weights, as constants.
 */
package resources;

/**
 * Font resource ids.
 */
public final class FontResources
{
	public static final int regular = R.font.sg_regular;
	public static final int medium = R.font.sg_medium;
	public static final int light = R.font.sg_light;
}
