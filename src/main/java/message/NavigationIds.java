package message;

import com.selvelor.mobile.android.fipriv.R;

/**
 * Navigation destination ids.
 */
public final class NavigationIds
{
	public static final int DEFAULT = R.id.issue_report_default_destination;
}
