package app.resources;

/**
 * Plural resource ids.
 */
public final class PluralIds
{
	public static final int ticketDaysLeft = R.plurals.ticket_days_left;
}
