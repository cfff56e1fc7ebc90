package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class LayoutIds
{
	/**
	 * For example, 0x7f0700ac = 0x7f070000 (2131165184) plus 0xac (172) = 2131165356.
	 */
	public static final int layout7f0700ac = 2131165356;
	public static final int layout7f0700ad = 2131165357;
	public static final int layout7f0702de = 2131165918;
	public static final int s = R.layout.flow_summary_s;
	public static final int u = R.layout.flow_summary_u;
	public static final int guideline_grid = R.layout.guideline_grid;
}
