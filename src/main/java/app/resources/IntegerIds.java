/*
 * Holds ids for integer and boolean configuration values, copied from R apart from one literal.
 */
package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class IntegerIds
{
	/**
	 * 0x7f050008 works out as 2130706432 + 5 × 65536 + 8 = 2130706432 + 327680 + 8 = 2131034120.
	 */
	public static final int integer7f050008 = 2131034120;
	/**
	 * featureEnabled refers to a bool resource, so it is read with a boolean getter, not an
	 * integer one.
	 */
	public static final int featureEnabled = R.bool.feature_enabled;
	public static final int answerCodeInputLength = R.integer.answer_code_input_length;
	public static final int answerCodeLength = R.integer.answer_code_length;
	/**
	 * lastKeyCount and maxKeyCount name two different resources, key_count_maximum and
	 * key_count_limit, and are not interchangeable.
	 */
	public static final int lastKeyCount = R.integer.key_count_maximum;
	public static final int maxCodeLength = R.integer.max_code_length;
	public static final int maxInputLength = R.integer.input_max_length;
	public static final int maxKeyCount = R.integer.key_count_limit;
	/**
	 * Several fields share one resource: maxPasswordLength with passwordMaxLength,
	 * minPasswordLength with passwordMinLength, and maxUserIdLength with userIdMax. Each pair
	 * always yields the same id.
	 */
	public static final int maxPasswordLength = R.integer.max_password_length;
	public static final int maxUserIdLength = R.integer.max_user_id_length;
	public static final int minPasswordLength = R.integer.min_password_length;
	public static final int passwordMaxLength = R.integer.max_password_length;
	public static final int passwordMinLength = R.integer.min_password_length;
	public static final int pinLength = R.integer.pin_length;
	public static final int ticketExpiryWarningDays = R.integer.ticket_expiry_warning_days;
	public static final int userIdMax = R.integer.max_user_id_length;
	public static final int userIdMin = R.integer.min_user_id_length;
}
