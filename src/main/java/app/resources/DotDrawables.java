package app.resources;

/** The onboarding pager's page dots. */
public final class DotDrawables
{
	public static final int dotActive = R.drawable.indicator_active;
	public static final int dotInactive = R.drawable.indicator_inactive;
}
