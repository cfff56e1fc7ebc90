package res;

/**
 * Colour resource ids of the checkbox label in its checked and unchecked states, and of the progress
 * indicator's bar and track.
 */
public final class Palette
{
	public static final int checkedLabel = R.color.checkbox_checked_label;
	public static final int uncheckedLabel = R.color.checkbox_unchecked_label;
	public static final int progressIndicator = R.color.progress_indicator;
	public static final int progressTrack = R.color.progress_track;
}
