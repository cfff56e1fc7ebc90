package app.message;

/**
 * String resource ids shared by the app and the base library.
 */
public final class StringResources
{
	public static final int button_ok = R.string.button_ok;
	public static final int button_cancel = R.string.button_cancel;
	public static final int button_call = R.string.button_call;
	public static final int screenshotSaveFailed = R.string.screenshot_save_failed;
	public static final int logging_enabled = R.string.logging_enabled;
	public static final int errorTitle = R.string.error_title;
	public static final int common_error_message = R.string.common_error_message;
	public static final int screenshotFolderName = R.string.screenshot_folder_name;
	public static final int common_message_title = R.string.common_message_title;
	public static final int url_base_open = R.string.url_base_open;
	public static final int storagePermissionTitle = R.string.storage_permission_title;
	public static final int storagePermissionMessage = R.string.storage_permission_message;
	public static final int separatorLabel = R.string.separator_label;
	public static final int searchResultTitle = R.string.search_result_title;
	public static final int screenshotSavedTitle = R.string.screenshot_saved_title;
	public static final int screenshotSavedMessage = R.string.screenshot_saved_message;
	public static final int openScreenshot = R.string.open_screenshot;
	public static final int dialogClose = R.string.dialog_close;
	public static final int office_lib_branch_title = R.string.office_lib_branch_title;
	public static final int office_lib_branch_crs = R.string.office_lib_branch_crs;
	public static final int office_lib_branch_cdm = R.string.office_lib_branch_cdm;
	public static final int office_lib_branch_atm = R.string.office_lib_branch_atm;
	public static final int officeSelectionError = R.string.office_selection_error;
	public static final int officeListTitle = R.string.office_list_title;
	public static final int mobi_server_api_version = R.string.mobi_server_api_version;
	public static final int location_permission_title = R.string.location_permission_title;
	public static final int location_permission_message = R.string.location_permission_message;
	public static final int location_disabled_message = R.string.location_disabled_message;
	public static final int issue_report_title = R.string.issue_report_title;
	public static final int default_map_longitude = R.string.default_map_longitude;
	public static final int default_map_latitude = R.string.default_map_latitude;
	public static final int decimalSeparator = R.string.decimal_separator;
	public static final int d = R.string.group_heading_d;
	public static final int actionNextLabel = R.string.action_next_label;
	public static final int MISSING_PERMISSION_EXTERNAL_STORAGE = R.string.missing_permission_external_storage;
	public static final int FEATURE_NOT_AVAILABLE_TITLE = R.string.feature_not_available_title;
	public static final int APP_NAME = R.string.app_name;
	public static final int infoContentDescription = R.string.info_content_description;
	public static final int warningContentDescription = R.string.warning_content_description;
	public static final int switchToggleLabel = R.string.switch_toggle_label;
	public static final int open_developer_settings = R.string.open_developer_settings;
	public static final int always_finish_activities_title = R.string.always_finish_activities_title;
	public static final int always_finish_activities_message = R.string.always_finish_activities_message;
	public static final int info = R.string.info;
	public static final int ok = R.string.ok;
	public static final int do_not_show_again = R.string.do_not_show_again;
}
