package ids;

/** Id of the sheet view inside Material's BottomSheetDialog. */
public final class BottomSheetIds
{
	public static final int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
}
