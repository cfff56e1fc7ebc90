/*
 * Holds drawable resource ids as constants for several list and fund views: the SAML link and
 * verification icons, background sets by list position, expand-state icons, follow toggles and
 * fund rating scales. The position sets are named First, Middle, Last and Single, and the fund
 * scales are numbered by level.
 */
package app.resources;

/**
 * Drawable resource ids of the SAML link items.
 */
public final class Drawables
{
	public static final int verificationIcon = R.drawable.verification_icon;
	public static final int samlLinkIcon = R.drawable.saml_link_icon;
	/**
	 * Component backgrounds for each position in a group: first, last, middle, or a single item on
	 * its own.
	 */
	public static final int componentFirst = R.drawable.component_first;
	public static final int componentLast = R.drawable.component_last;
	public static final int componentMiddle = R.drawable.component_middle;
	public static final int componentSingle = R.drawable.component_single;
	/**
	 * The default style's four position backgrounds.
	 */
	public static final int defaultFirst = R.drawable.default_first;
	public static final int defaultLast = R.drawable.default_last;
	public static final int defaultMiddle = R.drawable.default_middle;
	public static final int defaultSingle = R.drawable.default_single;
	/**
	 * The plain style's position backgrounds: first, last and middle.
	 */
	public static final int plainFirst = R.drawable.plain_first;
	public static final int plainLast = R.drawable.plain_last;
	public static final int plainMiddle = R.drawable.plain_middle;
	/**
	 * Show-more backgrounds for the same four positions.
	 */
	public static final int showMoreFirst = R.drawable.show_more_first;
	public static final int showMoreLast = R.drawable.show_more_last;
	public static final int showMoreMiddle = R.drawable.show_more_middle;
	public static final int showMoreSingle = R.drawable.show_more_single;
	/**
	 * Styled backgrounds for the four positions.
	 */
	public static final int styledFirst = R.drawable.styled_first;
	public static final int styledLast = R.drawable.styled_last;
	public static final int styledMiddle = R.drawable.styled_middle;
	public static final int styledSingle = R.drawable.styled_single;
	/**
	 * Table backgrounds for the four positions.
	 */
	public static final int tableFirst = R.drawable.table_first;
	public static final int tableLast = R.drawable.table_last;
	public static final int tableMiddle = R.drawable.table_middle;
	public static final int tableSingle = R.drawable.table_single;
	/**
	 * The expand icon for each state: collapsed and expanded.
	 */
	public static final int expandIconStateCollapsed = R.drawable.expand_icon_state_collapsed;
	public static final int expandIconStateExpanded = R.drawable.expand_icon_state_expanded;
	/**
	 * Fund page icons for favourites, info and tips.
	 */
	public static final int fundFavorites = R.drawable.fund_favorites;
	public static final int fundInfo = R.drawable.fund_info;
	public static final int fundTips = R.drawable.fund_tips;
	/**
	 * The follow toggle in its active and inactive states.
	 */
	public static final int followActive = R.drawable.follow_active;
	public static final int followInactive = R.drawable.follow_inactive;
	/**
	 * Risk levels 1 to 7 have one drawable each, and level n is fund_risk_n.
	 */
	public static final int fund_risk_1 = R.drawable.fund_risk_1;
	public static final int fund_risk_2 = R.drawable.fund_risk_2;
	public static final int fund_risk_3 = R.drawable.fund_risk_3;
	public static final int fund_risk_4 = R.drawable.fund_risk_4;
	public static final int fund_risk_5 = R.drawable.fund_risk_5;
	public static final int fund_risk_6 = R.drawable.fund_risk_6;
	public static final int fund_risk_7 = R.drawable.fund_risk_7;
	/**
	 * Star ratings 0 to 5 give six drawables, and a rating of 0 has its own drawable.
	 */
	public static final int fund_star_rating_0 = R.drawable.fund_star_rating_0;
	public static final int fund_star_rating_1 = R.drawable.fund_star_rating_1;
	public static final int fund_star_rating_2 = R.drawable.fund_star_rating_2;
	public static final int fund_star_rating_3 = R.drawable.fund_star_rating_3;
	public static final int fund_star_rating_4 = R.drawable.fund_star_rating_4;
	public static final int fund_star_rating_5 = R.drawable.fund_star_rating_5;
	/**
	 * Sustainability ratings 0 to 5 give six drawables, numbered like the star ratings.
	 */
	public static final int fund_sustainability_0 = R.drawable.fund_sustainability_0;
	public static final int fund_sustainability_1 = R.drawable.fund_sustainability_1;
	public static final int fund_sustainability_2 = R.drawable.fund_sustainability_2;
	public static final int fund_sustainability_3 = R.drawable.fund_sustainability_3;
	public static final int fund_sustainability_4 = R.drawable.fund_sustainability_4;
	public static final int fund_sustainability_5 = R.drawable.fund_sustainability_5;
}
