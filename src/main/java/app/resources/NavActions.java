package app.resources;

/** Navigation graphs a flow switches to. */
public final class NavActions
{
	public static final int toReview = R.navigation.move_bankid_review;
}
