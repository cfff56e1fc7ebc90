/*
 * Draws a Monday-first month calendar as 42 cells in seven columns and six rows. The user picks a
 * day by touch, by the down-arrow key or, on tablets, through accessibility actions, and month
 * changes and picks go to a DateViewListener. setDates must run first: it builds the Calendar, the
 * label list, the paints, the disabled-index set and, on tablets, the accessibility helper that
 * the rest of the code reads. layoutDays turns the displayed month into labels plus firstDayOffset
 * and lastDayIndex, and dateAt maps any cell index back to a date through those offsets. Each
 * onDraw rebuilds the cell rectangles from the measured size and refills the disabled-index set
 * that touch and key handling later consult.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.common.DeviceUtils;
import app.common.Logger;
import app.message.ColorIds;
import app.message.StringResources;
import app.utils.FontFactory;
import app.utils.FontUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A month calendar drawn as a 7x6 grid of day cells, with selectable days
 * between a minimum and a maximum date.
 */
public class DateView extends View {

	/**
	 * Thin stroke paint for the inner grid lines, created in setDates.
	 */
	private Paint gridPaint;

	/**
	 * Forty-two day-number strings, one per cell in row-major order. setDates fills it with
	 * placeholders and layoutDays overwrites every entry for the displayed month, so the list must
	 * keep exactly 42 items for drawDayLabels.
	 */
	public List<String> dayLabels;

	/**
	 * Side of the square drawing area, set in onDraw to the smaller of measured width and height.
	 * Row heights are gridSize/6, while column widths use the full measured width.
	 */
	private int gridSize;

	/**
	 * Last touch coordinates, stored by onTouchEvent before the hit test.
	 */
	private float touchX, touchY;

    /**
     * Cell of the selected day, or -1. For day d of the displayed month it equals firstDayOffset +
     * d, and it only counts as selected for styling when it lies strictly between firstDayOffset
     * and lastDayIndex.
     */
    private int selectedIndex;
	// month offset counter, changed by one on each month switch
	private int selectedMonth;
	/**
	 * Cell found by findHighlightedIndex during each draw and read by drawHighlight.
	 */
	private int highlightedIndex;
	
	/**
	 * isBeforeMin uses before(minDate) and isAfterMax uses after(maxDate), so a cell whose
	 * date-time equals a bound stays enabled. The cell date-time carries the Calendar's time of
	 * day.
	 */
	private Date minDate;
	private Date maxDate;
	/**
	 * The picked date. setDates replaces it with minDate when it is out of range, selectDay
	 * rewrites it (null for index -1), and month switches use it to find selectedIndex again.
	 */
	private Date selectedDate;
	/**
	 * The selectedDate argument exactly as given to setDates, before any replacement with minDate;
	 * when that argument is null, no highlight frame is drawn.
	 */
	private Date highlightedDate;
	/**
	 * Dates formatted as yyyy-MM-dd that are drawn disabled. isMarkedDate compares strings, so an
	 * entry in any other format never matches, and the list must be non-null once drawing starts.
	 */
	private List<String> markedDates;
	

	/**
	 * Localised month name, a space and the year, set by updateMonthTitle and passed to the
	 * listener.
	 */
	private String monthTitle;
	/**
	 * When true, column 5 (Saturday in the Monday-first grid) is disabled; markSundays does the
	 * same for column 6.
	 */
	private boolean markSaturdays;
	private boolean markSundays;

	// / Index offset of day 1: day of month = index - firstDayOffset
	private int firstDayOffset;

	// / list containing rectangles for cells, calculated in onDraw
	private List<Rect> cellRects;

	// / helper to keep track of disabled indeces when drawing
	private Set<Integer> disabledIndices;

	/**
	 * Shared Calendar positioned in the displayed month, keeping the time of day from the date
	 * setDates used. Helpers clone it before changing the day so the month stays put.
	 */
	private Calendar calendar;

	/**
	 * Created only on tablets, so every use of it sits behind a DeviceUtils.isTablet check.
	 */
	private DateAccessHelper accessHelper;
	/**
	 * One past the cell of the month's last day, firstDayIndex + daysInMonth. Example: a 30-day
	 * month starting on Wednesday (index 2) gives 32, so cells 2 to 31 hold the month.
	 */
	private int lastDayIndex;

	/**
	 * Receives month titles and picked dates; stays null until setDateViewListener, and every call
	 * is guarded.
	 */
	private DateViewListener listener;
	/**
	 * Kept for string, colour, theme and device lookups.
	 */
	private Context context;

	/**
	 * Background fills: outsideMonthPaint for enabled cells of the neighbouring months,
	 * highlightPaint for the frame around the highlighted date, and selectedPaint, dayPaint and
	 * disabledDayPaint for the three cellType cases.
	 */
	private Paint outsideMonthPaint;
	private Paint highlightPaint;
	private Paint selectedPaint;
	private Paint dayPaint;
	private Paint disabledDayPaint;
	
	/**
	 * Text paints chosen per cell by textPaintFor, which resizes each one through fitTextSize on
	 * every call, so the sizes set in setDates only stand until the first draw.
	 */
	private Paint dayTextPaint;
	private Paint disabledTextPaint;
	private Paint outsideTextPaint;
	private Paint selectedTextPaint;

    /**
     * Exposes each of the 42 cells to accessibility services as a virtual view whose id is the
     * cell index. Bounds come from cellRects and the description from the cell's date.
     */
    private class DateAccessHelper extends androidx.customview.widget.ExploreByTouchHelper {

		/**
		 * Formats cell dates for spoken descriptions, using a pattern read from string resources
		 * in the constructor.
		 */
		private SimpleDateFormat df;

		public DateAccessHelper(DateView dv) {
			super(dv);

			String pattern = getContext().getString(StringResources.dateDescriptionFormat);
			df = new SimpleDateFormat(pattern);

		}
		
		/**
		 * Returns the formatted date of the cell via dateAt. For cells outside the displayed
		 * month, that date falls in the previous or next month.
		 */
		private String formatDesc(int virtualViewId){
			// Every cell gets an empty description until setDates has created the calendar.
			if(calendar == null)
				return "";
			
			return df.format(dateAt(virtualViewId));

		}
		
		/**
		 * Maps a hover point to a cell index. cellIndexAt gives -1 for points outside every cell,
		 * on disabled cells or before minDate, and -1 is the id ExploreByTouchHelper uses for the
		 * host view, so such points are reported as the view itself.
		 */
		@Override
		protected int getVirtualViewAt(float x, float y) {
			int i = cellIndexAt(x, y);
			if (i >= 0)
				return i;
			return -1;
		}
		
	
		/**
		 * Sets the description text for this cell and sets the appropriate actions for any action-events (click etc).
		 * @param virtualViewId index of the cell
		 * @param node node to fill in
		 */
		@Override
		protected void onPopulateNodeForVirtualView(int virtualViewId,
				AccessibilityNodeInfoCompat node) {

			// Types 1 (selected) and 2 (enabled) get a click action. Type 3 cells get the disabled
			// text appended after a semicolon and no action, so they cannot be activated through
			// accessibility.
			int cellType = cellType(virtualViewId);
			

			if(cellType == 2 || cellType == 1){
				node.setContentDescription(formatDesc(virtualViewId));
				// 16 = click action
				node.addAction(16);
			}else{
                node.setContentDescription(formatDesc(virtualViewId) + ";" + getContext().getString(StringResources.disabledDayDescription) );

			}
			
			// cellRects is empty until the first onDraw, so before drawing every node gets an
			// empty rectangle.
			if(cellRects != null && cellRects.size() > virtualViewId && cellRects.get(virtualViewId) != null)
				node.setBoundsInParent(cellRects.get(virtualViewId));
			else
				node.setBoundsInParent(new Rect(0,0,0,0));
		}
		
		/**
		 * All 42 cells are reported as visible, including those of adjacent months and disabled
		 * ones.
		 */
		@Override
		protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
			for (int i = 0; i < 42; i++) {
				virtualViewIds.add(i);
			}
		}
		
		/**
		 * Only the click action is handled. It selects the cell through selectDay, which also sets
		 * selectedDate and calls the listener; other actions return false.
		 */
		@Override
		protected boolean onPerformActionForVirtualView(int virtualViewId, int action,
				Bundle arguments) {
			if (action == 16) {
				selectDay(virtualViewId);
				return true;
			}

			return false;
		}
		
		/**
		 * Events carry only the date text, without the disabled suffix used in node descriptions.
		 */
		@Override
		protected void onPopulateEventForVirtualView(int virtualViewId,
				AccessibilityEvent event) {
			event.setContentDescription(formatDesc(virtualViewId));
		}

	}
	
	/**
	 * Callbacks for month switches, with the new title, and for picks, with a date that is never
	 * null when called.
	 */
	public interface DateViewListener{
		void onMonthChanged(String title);
		void onDateSelected(Date d);
	}

	/**
	 * Only stores the context and an empty cellRects list. setDates must run before the view is
	 * drawn or touched, since onDraw, the hit test and the paints depend on what it creates.
	 */
	public DateView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;

		this.cellRects = new ArrayList<>();
	}
	
	/**
	 * Uses the same day arithmetic as dateAt. Example: with offset 1, position 0 gives day -1, the
	 * date two days before the 1st, which is also what the cell's label shows.
	 */
	private boolean isMarkedDate(int position) {
		Calendar cal = (Calendar) calendar.clone();
		cal.set(Calendar.DAY_OF_MONTH, position - firstDayOffset);

		// The string must match the format of the entries in markedDates for contains to succeed.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return this.markedDates.contains(format.format(cal.getTime()));
	}

	/**
	 * Calculating date text layout Recalculates layout of labels, must be done
	 * after switching months
	 */
	private void layoutDays() {
		// Days are layed out starting with index firstDayIndex, weeks start on Monday
		int dayOfWeek = getDayOfWeekForFirst();
		// Column of day 1: the switch turns Calendar.DAY_OF_WEEK, where Sunday is 1, into a
		// Monday-first column from 0 (Monday) to 6 (Sunday).
		int firstDayIndex;
		
		switch (dayOfWeek) {
		case Calendar.MONDAY: {
			firstDayIndex = 0;
			break;
		}
		case Calendar.TUESDAY: {
			firstDayIndex = 1;
			break;
		}

		case Calendar.WEDNESDAY: {
			firstDayIndex = 2;
			break;
		}

		case Calendar.THURSDAY: {
			firstDayIndex = 3;
			break;
		}

		case Calendar.FRIDAY: {
			firstDayIndex = 4;
			break;
		}

		case Calendar.SATURDAY: {
			firstDayIndex = 5;
			break;
		}

		case Calendar.SUNDAY: {
			firstDayIndex = 6;
			break;
		}
		default:
			firstDayIndex = 0;
			break;
		}

		// loop through days
		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Writes "1" to daysInMonth starting at firstDayIndex. Since firstDayIndex is at most 6
		// and daysInMonth at most 31, the last index written is at most 36, inside the 42 cells.
		for (int i = 0; i < daysInMonth; i++) {
			this.dayLabels.set(firstDayIndex + i, "" + (i + 1));
		}

		// mark days preceeding this month
		firstDayOffset = firstDayIndex-1;

		// The previous month's length fills the cells before day 1, counting backwards. Example:
		// firstDayIndex 2 after a 31-day month gives index 1 = "31" and index 0 = "30".
		Calendar prevMonth = (Calendar) calendar.clone();
		prevMonth.add(Calendar.MONTH, -1);
		int daysPrevMonth = prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = firstDayIndex-1; i >= 0; i--) {

			this.dayLabels.set(i, "" + daysPrevMonth);
			daysPrevMonth--;
		}

		// mark days after this month
		lastDayIndex = firstDayIndex + daysInMonth;
		// Numbers the remaining cells from lastDayIndex through 41 as 1, 2, and so on. The bound
		// 42 - (firstDayIndex + daysInMonth - 1) makes the last written index exactly 41. Example:
		// firstDayIndex 6 and 31 days gives indices 37 to 41 labelled 1 to 5.
		for (int i = 1; i < 42-(firstDayIndex + daysInMonth - 1); i++) {
			this.dayLabels.set((firstDayIndex + daysInMonth - 1) + i, "" + i);
		}

	}
	
	/**
	 * Picks the month name from calendar.get(MONTH), where 0 is January; for any other value
	 * monthTitle is left unchanged.
	 */
	private void updateMonthTitle(){
		switch (calendar.get(Calendar.MONTH)) {
		case 0: {
			monthTitle = context.getString(StringResources.january) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 1: {
			monthTitle = context.getString(StringResources.february)  + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 2: {
			monthTitle =  context.getString(StringResources.march)  + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 3: {
			monthTitle = context.getString(StringResources.april) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 4: {
			monthTitle = context.getString(StringResources.may) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 5: {
			monthTitle = context.getString(StringResources.june) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 6: {
			monthTitle = context.getString(StringResources.july) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 7: {
			monthTitle = context.getString(StringResources.august) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 8: {
			monthTitle = context.getString(StringResources.september) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 9: {
			monthTitle = context.getString(StringResources.october) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 10: {
			monthTitle = context.getString(StringResources.november) + " " + calendar.get(Calendar.YEAR);
			break;
		}
		case 11: {
			monthTitle = context.getString(StringResources.december) + " " + calendar.get(Calendar.YEAR);
			break;
		}

		default:
			break;
		}
	}
	
	/**
	 * Fills every cell rectangle with cellPaint(i), which also records disabled cells. onDraw runs
	 * this pass before any later hit test relies on disabledIndices.
	 */
	private void drawCellBackgrounds(Canvas c){
		for(int i = 0; i < cellRects.size(); i++){
			
				c.drawRect(cellRects.get(i), cellPaint(i));
		}
	}
	
	/**
	 * Outlines the grid with a 1-pixel stroke. Placing the right and bottom edges at width-1 and
	 * min(height,width)-1 keeps the stroke inside the square grid area.
	 */
	private void drawBorder(Canvas c){
		Paint p = new Paint();
		p.setColor(getResources().getColor(ColorIds.border, context.getTheme()));
		p.setStrokeWidth(1);
		p.setStyle(Paint.Style.STROKE);
		
		c.drawRect(0, 0, (getMeasuredWidth()-1), Math.min((getMeasuredHeight()), (getMeasuredWidth())) -1 ,p);
	}

	/**
	 * Day of week of the 1st of the displayed month, read from a clone so the shared calendar
	 * keeps its day.
	 */
	private int getDayOfWeekForFirst() {
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Converts selectedIndex back to a date with the same day arithmetic as dateAt, or returns
	 * null when nothing is selected. Indices outside the month give adjacent-month dates.
	 */
	private Date getSelectedDateInThisMonth() {
		if(selectedIndex != -1){
			Calendar cal = (Calendar) calendar.clone();
			cal.set(Calendar.DAY_OF_MONTH, selectedIndex - firstDayOffset);
			return cal.getTime();
		}
		
		return null;
	}
	
	/**
	 * All Positions are calculated like a 7x6 grid: 
	 * [1][2][3][4][5][6][7]
	 * [1][2][3][4][5][6][7] etc..
	 * 
	 * The numbers represent a day in a week, but they do not necessarily correspond to ACTIVE days (work-week). 
	 * The grid is drawn independent of the starting day.
	 * 
	 * To locate a style for a day at position X (the text, the background):
	 * 		Check the "Type" of the day in dynamic terms:
	 * 			If a day is "selected" -> give it a special style, 
	 * 			Else if a day is a marked weekend day, a marked date or out of min/max bounds -> give it a disabled-style,
	 * 			Else give it a default style.
	 * 
	 */
	private void drawDayLabels(Canvas c) {

		// Each label is centred in its column at x = (column + 0.5) * width / 7 with
		// Paint.Align.CENTER. Its baseline sits at the row centre plus 16 pixels in the first row
		// and plus 8 in the others. Example: width 700 and gridSize 600 put cell 8 at x 150, y
		// 158.
		c.drawText(dayLabels.get(0), (getMeasuredWidth()/7.0f) * 0.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(0));
		c.drawText(dayLabels.get(1), (getMeasuredWidth()/7.0f) * 1.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(1));
		c.drawText(dayLabels.get(2), (getMeasuredWidth()/7.0f) * 2.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(2));
		c.drawText(dayLabels.get(3), (getMeasuredWidth()/7.0f) * 3.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(3));
		c.drawText(dayLabels.get(4), (getMeasuredWidth()/7.0f) * 4.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(4));
		c.drawText(dayLabels.get(5), (getMeasuredWidth()/7.0f) * 5.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(5));
		c.drawText(dayLabels.get(6), (getMeasuredWidth()/7.0f) * 6.5f, ((gridSize)/6.0f) * 0.5f + 16, textPaintFor(6));

		c.drawText(dayLabels.get(7), (getMeasuredWidth()/7.0f) * 0.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(7));
		c.drawText(dayLabels.get(8), (getMeasuredWidth()/7.0f) * 1.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(8));
		c.drawText(dayLabels.get(9), (getMeasuredWidth()/7.0f) * 2.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(9));
		c.drawText(dayLabels.get(10), (getMeasuredWidth()/7.0f) * 3.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(10));
		c.drawText(dayLabels.get(11), (getMeasuredWidth()/7.0f) * 4.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(11));
		c.drawText(dayLabels.get(12), (getMeasuredWidth()/7.0f) * 5.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(12));
		c.drawText(dayLabels.get(13), (getMeasuredWidth()/7.0f) * 6.5f, (gridSize/6.0f) * 1.5f + 8, textPaintFor(13));

		c.drawText(dayLabels.get(14), (getMeasuredWidth()/7.0f) * 0.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(14));
		c.drawText(dayLabels.get(15), (getMeasuredWidth()/7.0f) * 1.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(15));
		c.drawText(dayLabels.get(16), (getMeasuredWidth()/7.0f) * 2.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(16));
		c.drawText(dayLabels.get(17), (getMeasuredWidth()/7.0f) * 3.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(17));
		c.drawText(dayLabels.get(18), (getMeasuredWidth()/7.0f) * 4.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(18));
		c.drawText(dayLabels.get(19), (getMeasuredWidth()/7.0f) * 5.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(19));
		c.drawText(dayLabels.get(20), (getMeasuredWidth()/7.0f) * 6.5f, (gridSize/6.0f) * 2.5f + 8, textPaintFor(20));

		c.drawText(dayLabels.get(21), (getMeasuredWidth()/7.0f) * 0.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(21));
		c.drawText(dayLabels.get(22), (getMeasuredWidth()/7.0f) * 1.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(22));
		c.drawText(dayLabels.get(23), (getMeasuredWidth()/7.0f) * 2.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(23));
		c.drawText(dayLabels.get(24), (getMeasuredWidth()/7.0f) * 3.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(24));
		c.drawText(dayLabels.get(25), (getMeasuredWidth()/7.0f) * 4.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(25));
		c.drawText(dayLabels.get(26), (getMeasuredWidth()/7.0f) * 5.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(26));
		c.drawText(dayLabels.get(27), (getMeasuredWidth()/7.0f) * 6.5f, (gridSize/6.0f) * 3.5f + 8, textPaintFor(27));

		c.drawText(dayLabels.get(28), (getMeasuredWidth()/7.0f) * 0.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(28));
		c.drawText(dayLabels.get(29), (getMeasuredWidth()/7.0f) * 1.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(29));
		c.drawText(dayLabels.get(30), (getMeasuredWidth()/7.0f) * 2.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(30));
		c.drawText(dayLabels.get(31), (getMeasuredWidth()/7.0f) * 3.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(31));
		c.drawText(dayLabels.get(32), (getMeasuredWidth()/7.0f) * 4.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(32));
		c.drawText(dayLabels.get(33), (getMeasuredWidth()/7.0f) * 5.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(33));
		c.drawText(dayLabels.get(34), (getMeasuredWidth()/7.0f) * 6.5f, (gridSize/6.0f) * 4.5f + 8, textPaintFor(34));

		c.drawText(dayLabels.get(35), (getMeasuredWidth()/7.0f) * 0.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(35));
		c.drawText(dayLabels.get(36), (getMeasuredWidth()/7.0f) * 1.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(36));
		c.drawText(dayLabels.get(37), (getMeasuredWidth()/7.0f) * 2.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(37));
		c.drawText(dayLabels.get(38), (getMeasuredWidth()/7.0f) * 3.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(38));
		c.drawText(dayLabels.get(39), (getMeasuredWidth()/7.0f) * 4.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(39));
		c.drawText(dayLabels.get(40), (getMeasuredWidth()/7.0f) * 5.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(40));
		c.drawText(dayLabels.get(41), (getMeasuredWidth()/7.0f) * 6.5f, (gridSize/6.0f) * 5.5f + 8, textPaintFor(41));

	}

	/**
	 * Draw current highlight region
	 */
	private void drawHighlight(Canvas c) {
		// Draw highlight rect for date if the date chosen is in this month
		if (highlightedDate != null) {
			Calendar date = Calendar.getInstance();
			date.setTime(highlightedDate);
			
			Logger.debug(context, "APP", "Highlighted Day index: " + highlightedIndex);
			Logger.debug(context, "APP", "Highlighted Day Rect: [" + (int) (getMeasuredWidth() * (highlightedIndex % 7) / 7f + 1)
					+ ", " + ((int) (( gridSize) * (highlightedIndex / 7) / 6 + 2))
					+ ", " + (int) (getMeasuredWidth() * (highlightedIndex % 7 + 1) / 7f)
					+ ", " + ((int) ((gridSize) * (highlightedIndex / 7 + 1) / 6))  + "]");
			
			// Frames the highlighted cell with the same column and row boundaries as
			// buildCellRects, inset by 1 on the left and 2 at the top; the row comes from integer
			// division. Example: index 9, width 700 and gridSize 600 give Rect(201, 102, 300,
			// 200).
			Rect rect = new Rect(
					(int) (getMeasuredWidth() * (highlightedIndex % 7) / 7f + 1),
					(int) ( (gridSize) * (highlightedIndex / 7) / 6 + 2),
					(int) (getMeasuredWidth() * (highlightedIndex % 7 + 1) / 7f),
					(int) ( (gridSize) * (highlightedIndex / 7 + 1) / 6));

			c.drawRect(rect, highlightPaint);
		}
	}

	/**
	 * Draw HORIZONTAL Grid lines
	 */
	private void drawHorizontalLines(Canvas c) {
		// Draws the top edge and five row boundaries at gridSize*k/6 across the full width; the
		// bottom edge comes from drawBorder.
		c. drawLine(0, 0, this.getMeasuredWidth(), 0, gridPaint);
		c. drawLine(0, gridSize/6, this.getMeasuredWidth(), (gridSize)/6, gridPaint);
		c. drawLine(0, gridSize*2/6, this.getMeasuredWidth(),  gridSize*2/6, gridPaint);
		c. drawLine(0, gridSize*3/6, this.getMeasuredWidth(),  gridSize*3/6, gridPaint);
		c. drawLine(0, gridSize*4/6, this.getMeasuredWidth(),  gridSize*4/6, gridPaint);
		c. drawLine(0, gridSize*5/6, this.getMeasuredWidth(),  gridSize*5/6, gridPaint);
	}
	

	/**
	 * Draw Vertical Grid lines
	 */
	private void drawVerticalLines(Canvas c) {
		
		// Draws six column boundaries at width*k/7, running from the top to gridSize; the outer
		// left and right edges come from drawBorder.
		c. drawLine((int) (getMeasuredWidth()/7.0), 0, (int) (this.getMeasuredWidth()/7.0), gridSize, gridPaint);
		c. drawLine((int) (this.getMeasuredWidth()*2.0/7.0), 0, (int) (this.getMeasuredWidth()*2.0/7.0), gridSize, gridPaint);
		c. drawLine((int) (this.getMeasuredWidth()*3.0/7.0), 0, (int) (this.getMeasuredWidth()*3.0/7.0), gridSize, gridPaint);
		c. drawLine((int) (this.getMeasuredWidth()*4.0/7.0), 0, (int) (this.getMeasuredWidth()*4.0/7.0), gridSize, gridPaint);
		c. drawLine((int) (this.getMeasuredWidth()*5.0/7.0), 0, (int) (this.getMeasuredWidth()*5.0/7.0), gridSize, gridPaint);
		c. drawLine((int) (this.getMeasuredWidth()*6.0/7.0), 0, (int) (this.getMeasuredWidth()*6.0/7.0), gridSize, gridPaint);
	}


	/**
	 * Returns the date shown in a cell: the displayed month with day index - firstDayOffset,
	 * keeping the calendar's time of day. The lenient default Calendar moves values below 1 or
	 * above the month length into the adjacent month.
	 */
	private Date dateAt(int index){
		Calendar cal = (Calendar) calendar.clone();
		cal.set(Calendar.DAY_OF_MONTH, index - firstDayOffset);
		return cal.getTime();
	}
	
	/**
	 * @param index
	 *            index of day-square in calendar to check
	 * @return 1 for the selected day, 3 for a disabled or marked day, 2 otherwise
	 */
	private int cellType(int index){
		
		// Selection wins over every disabled reason, but only inside the month; an out-of-month
		// selectedIndex falls through to the ordinary tests. In the Monday-first grid, index 12
		// gives (12+2)%7 == 0, the Saturday column, and index 13 gives (13+1)%7 == 0, Sunday.
		if(index == selectedIndex && index > firstDayOffset && index < lastDayIndex){
			return 1;
		}else{
			// Because && binds tighter than ||, each flag gates only its own column test, while
			// the marked, min and max tests always apply.
			if(((markSaturdays) && (index+2) % 7 == 0 || (markSundays) && (index+1) % 7 == 0 || isMarkedDate(index)
					|| isBeforeMin(index) || isAfterMax(index))){
				return 3;
			}else return 2;
		}
		
	}

	/**
	 * 
	 * Method to dynamically fit day-numbers to the size of a square
	 */
	private float fitTextSize(final Paint paint) {
		// Sets the maximum width for one cell's number: 1/21 of the shorter side when the view is
		// taller than wide, otherwise 1/14.
		float squareSize;
	
			if(getMeasuredHeight() > getMeasuredWidth()){
				squareSize = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 21.0f;

			}else {
				squareSize = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 14.0f;
			}

		final float maxTextSize = squareSize;

		// Grows the size from 1 until the widest label "31" no longer fits, then returns the last
		// size that fit. Example: a shorter side of 420 in portrait allows 20 pixels, so the
		// result is the largest size at which "31" measures 20 or less; if it still fits at 99,
		// the result is 100.
		for (int i = 1; i < 100; i++) {
			paint.setTextSize(i);
			if (paint.measureText("31") > maxTextSize)
				return (i - 1);
		}

		return 100;
	}

	/**
	 * Color helper for each day-square
	 */
	private Paint cellPaint(int index) {
		
		int cellType = cellType(index);
		
		if(cellType == 1){
			return selectedPaint;
		}else
		
		if(cellType == 2){
			// Enabled cells use the same in-month range as selection: cells strictly between
			// firstDayOffset and lastDayIndex get the day fill, the others the outside-month fill.
			if(index > firstDayOffset && index < lastDayIndex)
				return dayPaint;
			else
				return outsideMonthPaint;
		}else{
			// This is the only place disabledIndices is filled, which is how touch and key
			// handling learn which cells are disabled; onDraw clears the set before each
			// background pass.
			disabledIndices.add(index);
			return disabledDayPaint;
		}

	}

	/**
	 * @param x
	 *            x-coordinate
	 * @param y
	 *            y-coordinate
	 * @return Index of day-square at the given coordinates
	 */
	private int cellIndexAt(float x, float y) {
		// Scans the 42 rectangles in order. Rect.contains excludes the right and bottom edges, and
		// buildCellRects starts each cell one pixel past a boundary, so points on grid lines match
		// no cell and give -1, as do disabled cells and cells before minDate.
		if (cellRects != null) {
			for (int idx = 0; idx < cellRects.size(); idx++)
				if (cellRects.get(idx).contains((int) x, (int) y)
						&& !disabledIndices.contains(idx) && !isBeforeMin(idx))
					return idx;
		}

		return -1;
	}

	/**
	 * Text color helper for each day-square
	 */
	private Paint textPaintFor(int index) {
		
		
		// Makes the same three-way choice as cellPaint but without touching disabledIndices. The
		// chosen paint's size is refitted on every call, so text size follows the current measured
		// size.
		int cellType = cellType(index);
		
		if(cellType == 1){
			selectedTextPaint.setTextSize(fitTextSize(selectedTextPaint));
			return selectedTextPaint;
		}else if(cellType == 2){
			if(index > firstDayOffset && index < lastDayIndex){
				dayTextPaint.setTextSize(fitTextSize(dayTextPaint));
				return dayTextPaint;
			}else{
				outsideTextPaint.setTextSize(fitTextSize(outsideTextPaint));
				return outsideTextPaint;
			}
		}else{
			disabledTextPaint.setTextSize(fitTextSize(disabledTextPaint));
			return disabledTextPaint;
		}
	}

	/*
	 * Calculates previous month, refreshes title as well.
	 */
	private void previousMonth(boolean calc) {
		// With calc false, the current month is laid out again without moving. The selected cell
		// is found again only when selectedDate lies in the new month and year; otherwise
		// selectedIndex becomes -1 while selectedDate is kept, so coming back to its month
		// restores the selection.
		if (calc)
			calendar.add(Calendar.MONTH, -1);
		updateMonthTitle();
		this.layoutDays();
		
		if(selectedDate != null){
			Calendar calTmp = Calendar.getInstance();
			calTmp.setTime(selectedDate);
			
			if(calTmp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calTmp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){
				selectedIndex = (firstDayOffset + calTmp.get(Calendar.DAY_OF_MONTH));
			}else selectedIndex = -1;
			
		}else
		selectedIndex = -1;
		// selectedMonth drops by one even when calc is false.
		selectedMonth--;
	}

	/*
	 * Calculates next month, refreshes title as well.
	 */
	private void nextMonth(boolean calc) {
		// Mirror of previousMonth: moves forward when calc is true, then relays the labels and
		// finds the selected cell again from selectedDate.
		if (calc)
			calendar.add(Calendar.MONTH, 1);

		updateMonthTitle();
		this.layoutDays();
		
		if(selectedDate != null){			
			Calendar calTmp = Calendar.getInstance();
			calTmp.setTime(selectedDate);
		
			if(calTmp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calTmp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){
				selectedIndex = (firstDayOffset + calTmp.get(Calendar.DAY_OF_MONTH));
			}else selectedIndex = -1;
		}else
		selectedIndex = -1;
		// selectedMonth rises by one even when calc is false.
		selectedMonth++;
	}

	/**
	 * This method build rectangles for each cell, allowing for determining
	 * index from touch coordinates.
	 */
	private void buildCellRects() {
		// Rebuilt from scratch on each draw. Column k spans width*k/7 + 1 to width*(k+1)/7 and row
		// r spans gridSize*r/6 + 1 to gridSize*(r+1)/6, truncated to ints, with the last column
		// and row ending at width and gridSize. Example: width 700 and gridSize 600 give cell 8 =
		// Rect(101, 101, 200, 200).
		this.cellRects = new ArrayList<>(42);
		
		cellRects.add(0, new Rect( 1, 1, (int) (getMeasuredWidth()/7.0f) , (int) ((gridSize)/6.0f)));
		cellRects.add(1, new Rect( (int) (getMeasuredWidth()/7.0f)+1, 1, (int) (getMeasuredWidth()*2/7.0f) , (int) ((gridSize)/6.0f)));
		cellRects.add(2, new Rect( (int) (getMeasuredWidth()*2/7.0f)+1, 1, (int) (getMeasuredWidth()*3/7.0f) , (int) ((gridSize)/6.0f)));
		cellRects.add(3, new Rect( (int) (getMeasuredWidth()*3/7.0f)+1, 1, (int) (getMeasuredWidth()*4/7.0f) , (int) ((gridSize)/6.0f)));
		cellRects.add(4, new Rect( (int) (getMeasuredWidth()*4/7.0f)+1, 1, (int) (getMeasuredWidth()*5/7.0f) , (int) ((gridSize)/6.0f)));
		cellRects.add(5, new Rect( (int) (getMeasuredWidth()*5/7.0f)+1, 1, (int) (getMeasuredWidth()*6/7.0f) , (int) ((gridSize)/6.0f)));
		cellRects.add(6, new Rect( (int) (getMeasuredWidth()*6/7.0f)+1, 1, (int) getMeasuredWidth() , (int) ((gridSize)/6.0f)));
		
		cellRects.add(7, new Rect( 1, (int) ((gridSize)/6.0f)+1, (int) (getMeasuredWidth()/7.0f) , (int) ((gridSize)*2/6.0f)));
		cellRects.add(8, new Rect( (int) (getMeasuredWidth()/7.0f)+1, (int) ((gridSize)/6.0f)+1, (int) (getMeasuredWidth()*2/7.0f) , (int) ((gridSize)*2/6.0f)));
		cellRects.add(9, new Rect( (int) (getMeasuredWidth()*2/7.0f)+1, (int) ((gridSize)/6.0f)+1, (int) (getMeasuredWidth()*3/7.0f) , (int) ((gridSize)*2/6.0f)));
		cellRects.add(10, new Rect( (int) (getMeasuredWidth()*3/7.0f)+1, (int) ((gridSize)/6.0f)+1, (int) (getMeasuredWidth()*4/7.0f) , (int) ((gridSize)*2/6.0f)));
		cellRects.add(11, new Rect( (int) (getMeasuredWidth()*4/7.0f)+1, (int) ((gridSize)/6.0f)+1, (int) (getMeasuredWidth()*5/7.0f) , (int) ((gridSize)*2/6.0f)));
		cellRects.add(12, new Rect( (int) (getMeasuredWidth()*5/7.0f)+1, (int) ((gridSize)/6.0f)+1, (int) (getMeasuredWidth()*6/7.0f) , (int) ((gridSize)*2/6.0f)));
		cellRects.add(13, new Rect( (int) (getMeasuredWidth()*6/7.0f)+1, (int) ((gridSize)/6.0f)+1, (int) getMeasuredWidth() , (int) ((gridSize)*2/6.0f)));
		
		cellRects.add(14, new Rect( 1, (int) ((gridSize)*2/6.0f)+1, (int) (getMeasuredWidth()/7.0f) , (int) ((gridSize)*3/6.0f)));
		cellRects.add(15, new Rect( (int) (getMeasuredWidth()/7.0f)+1, (int) ((gridSize)*2/6.0f)+1, (int) (getMeasuredWidth()*2/7.0f) , (int) ((gridSize)*3/6.0f)));
		cellRects.add(16, new Rect( (int) (getMeasuredWidth()*2/7.0f)+1, (int) ((gridSize)*2/6.0f)+1, (int) (getMeasuredWidth()*3/7.0f) , (int) ((gridSize)*3/6.0f)));
		cellRects.add(17, new Rect( (int) (getMeasuredWidth()*3/7.0f)+1, (int) ((gridSize)*2/6.0f)+1, (int) (getMeasuredWidth()*4/7.0f) , (int) ((gridSize)*3/6.0f)));
		cellRects.add(18, new Rect( (int) (getMeasuredWidth()*4/7.0f)+1, (int) ((gridSize)*2/6.0f)+1, (int) (getMeasuredWidth()*5/7.0f) , (int) ((gridSize)*3/6.0f)));
		cellRects.add(19, new Rect( (int) (getMeasuredWidth()*5/7.0f)+1, (int) ((gridSize)*2/6.0f)+1, (int) (getMeasuredWidth()*6/7.0f) , (int) ((gridSize)*3/6.0f)));
		cellRects.add(20, new Rect( (int) (getMeasuredWidth()*6/7.0f)+1, (int) ((gridSize)*2/6.0f)+1, (int) getMeasuredWidth() , (int) ((gridSize)*3/6.0f)));
		
		cellRects.add(21, new Rect( 1, (int) ((gridSize)*3/6.0f)+1, (int) (getMeasuredWidth()/7.0f) , (int) ((gridSize)*4/6.0f)));
		cellRects.add(22, new Rect( (int) (getMeasuredWidth()/7.0f)+1, (int) ((gridSize)*3/6.0f)+1, (int) (getMeasuredWidth()*2/7.0f) , (int) ((gridSize)*4/6.0f)));
		cellRects.add(23, new Rect( (int) (getMeasuredWidth()*2/7.0f)+1, (int) ((gridSize)*3/6.0f)+1, (int) (getMeasuredWidth()*3/7.0f) , (int) ((gridSize)*4/6.0f)));
		cellRects.add(24, new Rect( (int) (getMeasuredWidth()*3/7.0f)+1, (int) ((gridSize)*3/6.0f)+1, (int) (getMeasuredWidth()*4/7.0f) , (int) ((gridSize)*4/6.0f)));
		cellRects.add(25, new Rect( (int) (getMeasuredWidth()*4/7.0f)+1, (int) ((gridSize)*3/6.0f)+1, (int) (getMeasuredWidth()*5/7.0f) , (int) ((gridSize)*4/6.0f)));
		cellRects.add(26, new Rect( (int) (getMeasuredWidth()*5/7.0f)+1, (int) ((gridSize)*3/6.0f)+1, (int) (getMeasuredWidth()*6/7.0f) , (int) ((gridSize)*4/6.0f)));
		cellRects.add(27, new Rect( (int) (getMeasuredWidth()*6/7.0f)+1, (int) ((gridSize)*3/6.0f)+1, (int) getMeasuredWidth() , (int) ((gridSize)*4/6.0f)));
		
		cellRects.add(28, new Rect( 1, (int) ((gridSize)*4/6.0f)+1, (int) (getMeasuredWidth()/7.0f) , (int) ((gridSize)*5/6.0f)));
		cellRects.add(29, new Rect( (int) (getMeasuredWidth()/7.0f)+1, (int) ((gridSize)*4/6.0f)+1, (int) (getMeasuredWidth()*2/7.0f) , (int) ((gridSize)*5/6.0f)));
		cellRects.add(30, new Rect( (int) (getMeasuredWidth()*2/7.0f)+1, (int) ((gridSize)*4/6.0f)+1, (int) (getMeasuredWidth()*3/7.0f) , (int) ((gridSize)*5/6.0f)));
		cellRects.add(31, new Rect( (int) (getMeasuredWidth()*3/7.0f)+1, (int) ((gridSize)*4/6.0f)+1, (int) (getMeasuredWidth()*4/7.0f) , (int) ((gridSize)*5/6.0f)));
		cellRects.add(32, new Rect( (int) (getMeasuredWidth()*4/7.0f)+1, (int) ((gridSize)*4/6.0f)+1, (int) (getMeasuredWidth()*5/7.0f) , (int) ((gridSize)*5/6.0f)));
		cellRects.add(33, new Rect( (int) (getMeasuredWidth()*5/7.0f)+1, (int) ((gridSize)*4/6.0f)+1, (int) (getMeasuredWidth()*6/7.0f) , (int) ((gridSize)*5/6.0f)));
		cellRects.add(34, new Rect( (int) (getMeasuredWidth()*6/7.0f)+1, (int) ((gridSize)*4/6.0f)+1, (int) getMeasuredWidth() , (int) ((gridSize)*5/6.0f)));
		
		cellRects.add(35, new Rect( 1, (int) ((gridSize)*5/6.0f)+1, (int) (getMeasuredWidth()/7.0f) , gridSize));
		cellRects.add(36, new Rect( (int) (getMeasuredWidth()/7.0f)+1, (int) ((gridSize)*5/6.0f)+1, (int) (getMeasuredWidth()*2/7.0f) , gridSize));
		cellRects.add(37, new Rect( (int) (getMeasuredWidth()*2/7.0f)+1, (int) ((gridSize)*5/6.0f)+1, (int) (getMeasuredWidth()*3/7.0f) , gridSize));
		cellRects.add(38, new Rect( (int) (getMeasuredWidth()*3/7.0f)+1, (int) ((gridSize)*5/6.0f)+1, (int) (getMeasuredWidth()*4/7.0f) , gridSize));
		cellRects.add(39, new Rect( (int) (getMeasuredWidth()*4/7.0f)+1, (int) ((gridSize)*5/6.0f)+1, (int) (getMeasuredWidth()*5/7.0f) , gridSize));
		cellRects.add(40, new Rect( (int) (getMeasuredWidth()*5/7.0f)+1, (int) ((gridSize)*5/6.0f)+1, (int) (getMeasuredWidth()*6/7.0f) , gridSize));
		cellRects.add(41, new Rect( (int) (getMeasuredWidth()*6/7.0f)+1, (int) ((gridSize)*5/6.0f)+1, (int) getMeasuredWidth() , gridSize));

	}

	/**
	 * Helper method for finding the day-cell that shows the highlighted date
	 * @return true if there is such a square
	 */
	private boolean findHighlightedIndex() {

		// Compares month, year and day of month of each cell's date with highlightedDate and keeps
		// the first match. Cells of adjacent months count too, so a highlighted date just outside
		// the displayed month can still be framed.
		if (highlightedDate != null) {
			Calendar today = Calendar.getInstance();
			today.setTime(highlightedDate);

			for (int idx = 0; idx < cellRects.size(); idx++) {
				Calendar date = Calendar.getInstance();
				date.setTime(dateAt(idx));
				if (date.get(Calendar.MONTH) == today.get(Calendar.MONTH)
						&& date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
					if (date.get(Calendar.DATE) == today.get(Calendar.DATE)) {
						highlightedIndex = idx;
						return true;
					}

				}
			}

		}

		return false;
	}

	/**
	 * Both checks compare full date-times, and dateAt carries the calendar's time of day. So a
	 * cell on minDate's own day counts as before it when that time of day is earlier than
	 * minDate's.
	 */
	private boolean isBeforeMin(int idx) {
		return dateAt(idx).before(minDate);
	}

	private boolean isAfterMax(int idx) {
		return dateAt(idx).after(maxDate);
	}

	/**
	 * Moves a clone to the 1st at 23:59, keeping the calendar's seconds and milliseconds, then
	 * steps back one day to the previous month's last day. Going back is allowed only when that
	 * moment is after minDate. Example: displaying March with minDate on 10 February allows it;
	 * minDate on 1 March at 08:00 does not.
	 */
	private boolean canGoPrevious() {
		Calendar minCal = (Calendar) calendar.clone();
		minCal.set(Calendar.DAY_OF_MONTH, 1);
		minCal.set(Calendar.HOUR_OF_DAY, 23);
		minCal.set(Calendar.MINUTE, 59);
		minCal.add(Calendar.DAY_OF_MONTH, -1);

		return minCal.getTime().after(minDate);
	}

	/**
	 * Allows moving on only when the displayed month's last day, at the calendar's time of day, is
	 * still before maxDate.
	 */
	private boolean canGoNext() {
		Calendar maxCal = (Calendar) calendar.clone();

		maxCal.set(Calendar.DAY_OF_MONTH,
				maxCal.getActualMaximum(Calendar.DAY_OF_MONTH));

		return maxCal.getTime().before(maxDate);
	}

	/**
	 * Does nothing when canGoNext fails. Otherwise it moves the month, relays labels and
	 * selection, then sends the new title.
	 */
	public void goToNextMonth() {
		if (canGoNext()) {
			nextMonth(true);

			if (listener != null)
				listener.onMonthChanged(monthTitle);
		}
	}

	/**
	 * Accepts any index, including -1 from a missed touch: -1 clears selectedDate and skips the
	 * listener. An index outside the month yields a date in the adjacent month, which is passed on
	 * as picked. The tablet event type 1 is AccessibilityEvent.TYPE_VIEW_CLICKED.
	 */
	public void selectDay(int idx) {
		selectedIndex = idx;
		
		if(DeviceUtils.isTablet(context)){
		// refresh the cell for accessibility and send an event for it
		accessHelper.invalidateVirtualView(idx);	
		accessHelper.sendEventForVirtualView(idx,
                1);
		}
		
		selectedDate = getSelectedDateInThisMonth();
		
		if (listener != null && selectedDate != null) {

			listener.onDateSelected(selectedDate);
		}
	}

	/**
	 * Same as goToNextMonth in the other direction, gated by canGoPrevious.
	 */
	public void goToPreviousMonth() {
		if (canGoPrevious()) {
			previousMonth(true);
			if (listener != null)
				listener.onMonthChanged(monthTitle);
		}

	}

	/**
	 * Hover events go to the accessibility helper first only on tablets, the only devices where it
	 * exists.
	 */
	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		if (DeviceUtils.isTablet(context))
			return accessHelper.dispatchHoverEvent(event)
				|| super.dispatchHoverEvent(event);
		return super.dispatchHoverEvent(event);
	}

    /**
     * Order matters here. The cell rectangles are rebuilt from the current size before anything
     * uses them, and disabledIndices is cleared and then refilled by the background pass. The
     * highlight frame is drawn last so it sits over the lines, labels and border.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

		disabledIndices.clear();
		//select grid size
		gridSize = Math.min(getMeasuredWidth(), getMeasuredHeight());

		// build Rect-array in canvas layout for helper reference
		buildCellRects();

		drawCellBackgrounds(canvas);
		drawHorizontalLines(canvas);
		drawVerticalLines(canvas);

		drawDayLabels(canvas);
		
		drawBorder(canvas);

		// Check if there is a highlighted date to be found and draw if it
		// exists
		if (findHighlightedIndex()) {
			drawHighlight(canvas);
		}
    }
	
	/**
	 * Handles only key code 20 (KeyEvent.KEYCODE_DPAD_DOWN), moving the selection one row down
	 * unless the target cell was disabled in the last draw. Only selectedIndex changes;
	 * selectedDate, the listener and the redraw are left alone, and the key is still passed to
	 * View.onKeyDown. From -1 the move gives 6.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// arrow down = 20
		
		int action = event.getAction();
		if(action== KeyEvent.ACTION_DOWN){
			switch(keyCode){

			case 20:
				// selected index must stay within the 42 cells
				if(!disabledIndices.contains(selectedIndex + 7))
					if(selectedIndex + 7 < 42)
						selectedIndex += 7;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Keeps the given width and sets the height to six sevenths of the given height, so a view
	 * offered 700 by 700 measures 700 by 600; gridSize then takes the smaller of the two.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(width, height*6/7 );
	}



	/**
	 * Only ACTION_DOWN selects. Returning true for every event keeps the rest of the gesture
	 * coming to this view, and each event requests a redraw so a new selection shows.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		
		int action = event.getAction();

		if(action == MotionEvent.ACTION_DOWN){
		selectDay(cellIndexAt(touchX, touchY));
		}

		postInvalidate();
		return true;
	}

	/**
	 * The listener must be non-null, since it is called at once with the current title, which
	 * stays null until setDates has run.
	 */
	public void setDateViewListener(DateViewListener listener) {
		this.listener = listener;
		this.listener.onMonthChanged(monthTitle);
	}

	/**
	 * Must run before the view is first drawn or touched, and again to change bounds, marked dates
	 * or weekend flags, because it rebuilds all shared state.
	 */
	public void setDates(Date minDate, Date maxDate, List<String> markedDates,
			Date selectedDate, boolean markSaturdays,
			boolean markSundays) {

		this.minDate = minDate;
		this.maxDate = maxDate;
		this.markedDates = markedDates;
		this.selectedDate = selectedDate;
		this.markSaturdays = markSaturdays;
		this.markSundays = markSundays;

		this.disabledIndices = new HashSet<>();
		this.calendar = Calendar.getInstance();

		// A selectedDate is kept only if it is strictly after minDate and not after maxDate.
		// Otherwise, including null or a date equal to minDate, the view opens on minDate's month
		// and minDate becomes the selection. The calendar's time of day comes from whichever date
		// is used.
		if (selectedDate == null || !selectedDate.after(minDate)
				|| !(selectedDate.before(maxDate) || selectedDate
						.equals(maxDate))) {
			this.calendar.setTime(minDate);
			this.selectedDate = minDate;
		} else {
			this.calendar.setTime(selectedDate);
		}

		// Uses the argument, not the possibly replaced field.
		this.highlightedDate = selectedDate;

		updateMonthTitle();

		// A fresh 42-entry list of placeholders, so layoutDays can set entries by index.
		dayLabels = new ArrayList<>(42);
		for (int i = 0; i < 42; i++) {
			dayLabels.add(i, "");
		}

		this.layoutDays();
		
		// Day d of the month sits at cell firstDayOffset + d. Example: a month starting on
		// Wednesday gives offset 1, so the 15th is cell 16.
		selectedIndex = (firstDayOffset + calendar.get(Calendar.DAY_OF_MONTH));

		// The cell fills share stroke width 3 and FILL_AND_STROKE, so each fill spreads about 1.5
		// pixels beyond its rectangle.
		dayPaint = new Paint();
		dayPaint.setColor(getResources().getColor(ColorIds.dayBackground, context.getTheme()));
		dayPaint.setStrokeWidth(3);
		dayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		selectedPaint = new Paint();
		selectedPaint.setColor(getResources().getColor(ColorIds.selectedBackground, context
				.getTheme()));
		selectedPaint.setStrokeWidth(3);
		selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		

		disabledDayPaint = new Paint();
		disabledDayPaint.setColor(getResources().getColor(ColorIds.disabledBackground, context
				.getTheme()));
		disabledDayPaint.setStrokeWidth(3);
		disabledDayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// outside month paint
		outsideMonthPaint = new Paint();
		outsideMonthPaint.setColor(getResources().getColor(ColorIds.outsideMonthBackground, context
				.getTheme()));
		outsideMonthPaint.setStrokeWidth(3);
		outsideMonthPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Grid lines
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(ColorIds.gridLine, context
				.getTheme()));
		gridPaint.setStrokeWidth(1);
		gridPaint.setStyle(Paint.Style.STROKE);

		// Highlight
		highlightPaint = new Paint();
		highlightPaint.setColor(getResources().getColor(ColorIds.highlight, context
				.getTheme()));
		// Stroke-only, so the highlight appears as a 6-pixel frame over the cell rather than a
		// fill.
		highlightPaint.setStrokeWidth(6);
		highlightPaint.setStyle(Paint.Style.STROKE);
		
		// day text

		dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dayTextPaint.setColor(getResources().getColor(ColorIds.dayText, context
				.getTheme()));
		dayTextPaint.setStrokeWidth(0.3f);
		dayTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dayTextPaint.setTypeface(FontFactory.getMediumTypeface(context));
		FontUtils.applyToPaint(dayTextPaint);

		// Starting size only; textPaintFor replaces it through fitTextSize on each draw.
		dayTextPaint.setTextSize(16);
		dayTextPaint.setTextAlign(Paint.Align.CENTER);
		
		// outside text

				outsideTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				outsideTextPaint.setColor(getResources().getColor(ColorIds.outsideMonthText, context
						.getTheme()));
				outsideTextPaint.setStrokeWidth(0.3f);
				outsideTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				outsideTextPaint.setTypeface(FontFactory.getMediumTypeface(context));
				FontUtils.applyToPaint(outsideTextPaint);

				outsideTextPaint.setTextSize(16);
				outsideTextPaint.setTextAlign(Paint.Align.CENTER);
		
		// selected date text

		selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedTextPaint.setColor(getResources().getColor(ColorIds.selectedText,
				context.getTheme()));
		selectedTextPaint.setStrokeWidth(0.3f);
		selectedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedTextPaint.setTypeface(FontFactory.getMediumTypeface(context));
		selectedTextPaint.setTextSize(16);
		selectedTextPaint.setTextAlign(Paint.Align.CENTER);

		// disabled day text
		disabledTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		disabledTextPaint.setColor(getResources().getColor(ColorIds.disabledText, context
				.getTheme()));
		disabledTextPaint.setStrokeWidth(0.3f);
		disabledTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		disabledTextPaint.setTypeface(FontFactory.getMediumTypeface(context));
		disabledTextPaint.setTextSize(15);
		disabledTextPaint.setTextAlign(Paint.Align.CENTER);

	
		// The accessibility helper is created only here and only on tablets; other devices keep
		// the default View accessibility behaviour.
		if(DeviceUtils.isTablet(context)){
		accessHelper = new DateAccessHelper(this);
		ViewCompat.setAccessibilityDelegate(this,
				accessHelper);
		}
	}
	
	
	/**
	 * @return Selected index, [0,41] or -1 if a day hasn't been selected
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Net number of month switches since the view was created; it goes negative after more
	 * backward than forward steps.
	 */
	public int getSelectedMonth() {
		return selectedMonth;
	}

	/**
	 * Passes trackball events on unchanged.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	/**
	 * Sets the index only; selectedDate, the listener and the drawing are not updated until
	 * something else triggers them.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		
	}


}
