package res;

/**
 * String resource ids of the numpad, toolbar and action components.
 */
public final class NumpadStrings
{
	public static final int showingCustomKeyboard = R.string.showing_custom_keyboard;
	public static final int doneDescription = R.string.done_description;
	public static final int deleteLabel = R.string.delete_label;
	public static final int customKeyboardHidden = R.string.custom_keyboard_hidden;
	public static final int closeDescription = R.string.close_description;
	public static final int buttonDescription = R.string.button_description;
	public static final int external_link_label = R.string.external_link_label;
	public static final int COPIED_TO_CLIPBOARD = R.string.copied_to_clipboard;
	public static final int ACTION_UNCHECKED = R.string.action_unchecked;
	public static final int ACTION_EXTERNAL_LINK = R.string.action_external_link;
	public static final int ACTION_COPY = R.string.action_copy;
	public static final int ACTION_CHEVRON = R.string.action_chevron;
	public static final int ACTION_CHECKED = R.string.action_checked;
	public static final int EXPANDER_LABEL = R.string.expander_label;
	public static final int externalLinkMessage = R.string.external_link_message;
	public static final int externalLinkLabel = R.string.external_link_label;
	public static final int externalLinkConfirm = R.string.external_link_confirm;
	public static final int externalLinkCancel = R.string.external_link_cancel;
	public static final int dismissLabel = R.string.dismiss_label;
	public static final int checkmarkIconDescription = R.string.checkmark_icon_description;
}
