/*
 * Collects string resource ids for the numpad, toolbar, row actions, dialogs and accessibility
 * labels as int constants, so views reach them through one class. Each field holds only the id;
 * callers turn it into text through their own Resources.
 */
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
	/**
	 * external_link_label and externalLinkLabel below hold the same id, so either name gives the
	 * same string.
	 */
	public static final int external_link_label = R.string.external_link_label;
	public static final int COPIED_TO_CLIPBOARD = R.string.copied_to_clipboard;
	/**
	 * The ACTION_ constants form one group of row action texts: checked, unchecked, external link,
	 * copy and chevron.
	 */
	public static final int ACTION_UNCHECKED = R.string.action_unchecked;
	public static final int ACTION_EXTERNAL_LINK = R.string.action_external_link;
	public static final int ACTION_COPY = R.string.action_copy;
	public static final int ACTION_CHEVRON = R.string.action_chevron;
	public static final int ACTION_CHECKED = R.string.action_checked;
	public static final int EXPANDER_LABEL = R.string.expander_label;
	/**
	 * The external link message, confirm and cancel ids sit beside externalLinkLabel, the second
	 * name for external_link_label.
	 */
	public static final int externalLinkMessage = R.string.external_link_message;
	public static final int externalLinkLabel = R.string.external_link_label;
	public static final int externalLinkConfirm = R.string.external_link_confirm;
	public static final int externalLinkCancel = R.string.external_link_cancel;
	public static final int dismissLabel = R.string.dismiss_label;
	public static final int checkmarkIconDescription = R.string.checkmark_icon_description;
	public static final int close = R.string.close;
	/**
	 * The exit_ strings give cancel, confirm, message and title; only their ids live here.
	 */
	public static final int exitCancel = R.string.exit_cancel;
	public static final int exitConfirm = R.string.exit_confirm;
	public static final int exitMessage = R.string.exit_message;
	public static final int exitTitle = R.string.exit_title;
	/**
	 * Accessibility texts for a switch's off and on states and for a toggle.
	 */
	public static final int accessibilitySwitchOff = R.string.accessibility_switch_off;
	public static final int accessibilitySwitchOn = R.string.accessibility_switch_on;
	public static final int accessibilityToggle = R.string.accessibility_toggle;
	public static final int progressContentDescription = R.string.progress_content_description;
	public static final int progressSeparator = R.string.progress_separator;
	public static final int bulletPoint = R.string.bullet_point;
	public static final int actionLabel = R.string.action_label;
	public static final int teaserType = R.string.teaser_type;
	/**
	 * Besides external_link_label, the only field that keeps its resource's snake_case name.
	 */
	public static final int page_heading_step_indicator_content_description = R.string.page_heading_step_indicator_content_description;
	public static final int search = R.string.search;
	public static final int confirmButtonDescription = R.string.confirm_button_description;
	public static final int confirmButtonLabel = R.string.confirm_button_label;
}
