package res;

/**
 * Dimension resource ids of the funds rows.
 */
public final class DimenIds
{
	public static final int pieChartDiameter = R.dimen.pie_chart_diameter;
}
