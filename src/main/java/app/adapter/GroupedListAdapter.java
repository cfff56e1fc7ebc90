package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.selvelor.android.resources.view.GroupHeadingView;
import com.selvelor.android.resources.view.HBTextButton;
import com.selvelor.android.resources.view.MultiTextLayout;
import com.selvelor.android.resources.view.SHBTextView;
import com.selvelor.android.resources.view.SectionLayout;
import com.selvelor.android.resources.view.Space;

import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.resources.StyleIds;
import app.message.StyleRes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * An adapter that organizes content in groups.
 */
public abstract class GroupedListAdapter<GroupItemType> extends ArrayAdapter<Object> {

    public enum ViewType {
        PAGE_HEADING,
        SUMMARY,
        TABS,
        GROUP_HEADING,
        GROUP_ITEM,
        SECTION_HEADING,
        SPACE,
        BUTTON,
        BODY_TEXT,
        COMPLEX_TEXT
    }

    /**
     * Built-in types use the enum ordinals 0 to 9, so custom view types must start at this value
     * to avoid clashing with them.
     */
    protected static final int BUILTIN_TYPE_COUNT = ViewType.values().length;

    /**
     * Maps a list position to its view type. Positions absent from the map report type -1.
     */
    private final Map<Integer, Integer> viewTypeByPosition = new HashMap<Integer, Integer>();
    /**
     * Kept sorted so last() gives the highest reserved custom type.
     */
    private final TreeSet<Integer> extraViewTypes = new TreeSet<Integer>();
    private final Map<Integer, Class> customViewClasses = new HashMap<Integer, Class>();

    public GroupedListAdapter(Context context) {
        super(context, 0);
        // Adds do not trigger notifyDataSetChanged, so callers must call it themselves after
        // filling the adapter.
        setNotifyOnChange(false);
    }

    /**
     * Reserves all view type numbers between BUILTIN_TYPE_COUNT and type.
     */
    private void reserveViewType(int type) {
        // With BUILTIN_TYPE_COUNT at 10, reserving 13 adds 10, 11, 12 and 13, so getViewTypeCount
        // returns 14. A type at or below the highest already reserved, or below 10, adds nothing.
        if (type >= BUILTIN_TYPE_COUNT &&
                (extraViewTypes.isEmpty() || extraViewTypes.last() < type)) {
            for (int i = BUILTIN_TYPE_COUNT; i <= type; ++i) {
                extraViewTypes.add(i);
            }
        }
    }

    /**
     * Creates a custom view from a view type. You need to add the view type and the view class
     * first.
     *
     * @param viewType the custom type of view to create
     * @param position the position of the item that has the view type
     * @param convertView the stored view to reuse
     * @return A new view of the view class.
     */
    private View createCustomView(int viewType, int position, View convertView) {
        // A recycled view is returned untouched. Only views of the same type are recycled.
        if (convertView != null)
            return convertView;
        // The registered class needs a public constructor taking only a Context. Any reflection
        // failure is thrown with its cause.
        Class aClass = customViewClasses.get(viewType);
        try {
            Constructor<MultiTextLayout> constructor = aClass.getConstructor(Context.class);
            return constructor.newInstance(getContext());

        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Cannot create view for type " + viewType, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create view for type " + viewType, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create view for type " + viewType, e);
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create view for type " + viewType, e);
        }
    }

    /**
     * Adds an item in the array and associates it with a view type.
     * @param viewType custom type
     * @param item item which will get a view of this view type
     * @param aClass type of view to create for this item or null if you won't override and handle
     *             view for this type using {@link #getCustomView2(int, int, View)}.
     */
    public <T> void addWithType(int viewType, T item, Class aClass) {
        reserveViewType(viewType);
        // The type is recorded under the current count before adding, so the key equals the index
        // the item lands at.
        viewTypeByPosition.put(getCount(), viewType);
        super.add(item);
        // Only one class is kept per view type, and a later registration replaces the earlier one.
        if (aClass != null)
            customViewClasses.put(viewType, aClass);
    }

    public void addBodyText(CharSequence text) {
        // Null or empty text adds no row.
        if (!TextUtils.isEmpty(text)) {
            addItem(ViewType.BODY_TEXT.ordinal(), text);
        }
    }

    /**
     * All bookkeeping is reset together, so positions and reserved types start over with the
     * items.
     */
    public void clear() {
        super.clear();
        viewTypeByPosition.clear();
        extraViewTypes.clear();
        customViewClasses.clear();
    }

    /**
     * Adds a collection of items to the adapter and associates them with a view type.
     * @param viewType custom type
     * @param items a collection of T of that will get a view of this view type
     *
     *              If the collection is null or empty, bodyText is added instead. To remove bodyText
     *              and add items from the collection, call clear() before.
     * @param bodyText text to add if collection is null or empty
     * @param aClass type of view to create for all added items or null if you won't override and
     *               handle view for this type using {@link #getCustomView2(int, int, View)}.
     */
    public <T> void addCollection(int viewType, Collection<T> items, CharSequence bodyText, Class aClass) {
        // With no items, the view type is neither reserved nor registered. Only the body text, if
        // any, is added.
        if (items == null || items.isEmpty()) {
            addBodyText(bodyText);
        } else {
            reserveViewType(viewType);
            for (T item : items) {
                // Each item's type is recorded at its future index before it is added.
                viewTypeByPosition.put(getCount(), viewType);
                super.add(item);
            }
            if (aClass != null)
                customViewClasses.put(viewType, aClass);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        Integer type = viewTypeByPosition.get(position);
        return type != null ? type : -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Built-in types are matched by ordinal first. Only reserved custom types reach
        // getCustomView2, and any other type gets null.
        int type = getItemViewType(position);
        if (type == ViewType.PAGE_HEADING.ordinal())
            return createPageHeadingView(position, convertView);
        if (type == ViewType.SPACE.ordinal())
            return Space.createDefault(getContext());
        if (type == ViewType.GROUP_HEADING.ordinal()) {
            // Items of this type must be a Pair of heading and description.
            Pair<CharSequence, CharSequence> h = (Pair<CharSequence, CharSequence>) getItem(position);
            return createGroupHeadingView(position, convertView, h.first, h.second);
        }
        if (type == ViewType.SECTION_HEADING.ordinal()) {
            return createSectionHeadingView(position, convertView);
        }
        if (type == ViewType.BODY_TEXT.ordinal())
            return createBodyTextView(position, convertView);
        if (type == ViewType.BUTTON.ordinal())
            return createButtonView(position, convertView);
        if (type == ViewType.SUMMARY.ordinal())
            return createSummaryView(position, convertView);
        if (type == ViewType.GROUP_ITEM.ordinal())
            return createGroupItemView(position, convertView);
        if (type == ViewType.TABS.ordinal())
            return createTabsView(position, convertView);
        if (type == ViewType.COMPLEX_TEXT.ordinal())
            return createComplexTextView(position, convertView);
        if (extraViewTypes.contains(type))
            return getCustomView2(type, position, convertView);
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        // Every type returned by getItemViewType must be below this count, which is why
        // reserveViewType fills every number up to the highest type.
        return BUILTIN_TYPE_COUNT + extraViewTypes.size();
    }

    protected abstract @SuppressLint("SetTextI18n") View createGroupItemView(int position, View convertView);

    /**
     * Creates a text section view.
     * @param position position of the item to transform
     * @param convertView old view to reuse
     * @param text text to display
     * @param description description of item to display under the heading
     * @return a text section view
     */
    protected TextView createGroupHeadingView(int position, View convertView,
                                                       CharSequence text, CharSequence description) {
        GroupHeadingView textView;
        if (convertView != null) {
            textView = (GroupHeadingView) convertView;
        } else {
            textView = new GroupHeadingView(getContext());
        }
        textView.setHeading(text, description);
        return textView;
    }

    /**
     * Creates a page heading view for the specified position.
     * @param position position of the heading
     * @param convertView a heading view to reuse. May be null.
     * @return a new or reused heading view
     */
    protected TextView createPageHeadingView(int position, View convertView) {
        TextView textView;
        if (convertView != null) {
            textView = (TextView) convertView;
        } else {
            // A recycled view is assumed to be a TextView of the page heading type.
            textView = new SHBTextView(getContext(), null, StyleIds.pageHeading);
        }
        textView.setText((CharSequence) getItem(position));
        return textView;
    }

    protected MultiTextLayout createComplexTextView(int position, View convertView) {
        return (MultiTextLayout) createCustomView(ViewType.COMPLEX_TEXT.ordinal(), position, convertView);
    }

    /**
     * Creates a body text view for the specified position.
     * @param position position of the body text
     * @param convertView a body text view to reuse. May be null.
     * @return a new or reused body text view
     */
    @SuppressWarnings("deprecation")
    protected TextView createBodyTextView(int position, View convertView) {
        TextView textView;
        if (convertView != null) {
            textView = (TextView)convertView;
        } else {
            textView = new SHBTextView(getContext());
            //noinspection deprecation
            textView.setTextAppearance(getContext(), StyleRes.bodyText);
            textView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.bodyText));
            textView.setBackgroundResource(DrawableRes.bodyTextBackground);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // The elevation is applied only to newly created views. Recycled ones keep theirs.
            ViewCompat.setElevation(textView, getContext().getResources().getDimensionPixelOffset(DimenRes.bodyTextOffset));
        }
        textView.setText((CharSequence) getItem(position));
        return textView;
    }

    protected TextView createButtonView(int position, View convertView) {
        TextView textView;
        if (convertView != null) {
            textView = (TextView) convertView;
        } else {
            textView = new HBTextButton(getContext());
        }
        textView.setText((CharSequence) getItem(position));
        // Ensure that it doesn't swallow touch events
        textView.setClickable(false);
        textView.setFocusable(false);
        return textView;
    }

    /**
     * Only group items and buttons can be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        //noinspection UnnecessaryUnboxing
        return viewTypeByPosition.get(position) == ViewType.GROUP_ITEM.ordinal() ||
                viewTypeByPosition.get(position) == ViewType.BUTTON.ordinal();
    }

    @SuppressLint("SetTextI18n")
    protected View getCustomView2(int viewType, int position, View convertView) {
        // A class registered for the type is built by reflection. Otherwise a placeholder tells
        // subclasses which type they still need to handle.
        if (customViewClasses.containsKey(viewType))
            return createCustomView(viewType, position, convertView);
        TextView view = new SHBTextView(getContext(), null, StyleIds.customViewPlaceholder);
        view.setText("Override getCustomView(int, View) of " + getClass().getSimpleName() +
                " and handle view type " + viewType);
        return view;
    }

    /**
     * Create a section heading view for the specified position.
     * @param position position of the section heading
     * @param convertView a section heading view to reuse. May be null.
     * @return a new or reused section heading view
     */
    protected TextView createSectionHeadingView(int position, View convertView) {
        // Items of this type must be a Pair of text and a flag, and the flag picks the secondary
        // heading style. A new view is built every time.
        Pair<CharSequence, Boolean> item = (Pair<CharSequence, Boolean>) getItem(position);
        CharSequence text = item.first;
        Boolean isSecondary = item.second;
        TextView view =  new SHBTextView(getContext(), null,
                isSecondary ? StyleIds.secondarySectionHeading :
                              StyleIds.sectionHeading);
        view.setText(text);
        return view;
    }

    @SuppressLint("SetTextI18n")
    protected SectionLayout createSummaryView(int position, View convertView) {
        // A placeholder shown until subclasses override this.
        SectionLayout scroll = new SectionLayout(getContext()) {};
        scroll.addText("Override getSummaryView(int, View) of " + getClass().getSimpleName(), false);
        return scroll;
    }

    @SuppressLint("SetTextI18n")
    protected View createTabsView(int position, View convertView) {
        return null;
    }

    public <T> void addItem(int viewType, T item) {
        addWithType(viewType, item, null);
    }

    @Override
    public void add(Object object) {
        // A plain add would leave the position without a view type, so only addItem, addWithType
        // and the collection methods may add rows.
        throw new UnsupportedOperationException("The basic add-method of this adapter is unsupported." +
                " Instead use add(int, Object) which manages view types.");
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each position.
        return false;
    }

    public <T> void addCollectionWithText(int viewType, Collection<T> items, CharSequence bodyText) {
        addCollection(viewType, items, bodyText, null);
    }

    public GroupItemType getGroupItem(int position) {
        // Valid only for positions that hold a group item. Other rows hold text, pairs or custom
        // objects.
        return (GroupItemType)getItem(position);
    }

    /**
     * An empty or null collection shows bodyText in place of the items.
     */
    public void addGroupItems(Collection<GroupItemType> items, CharSequence bodyText) {
        addCollectionWithText(ViewType.GROUP_ITEM.ordinal(), items, bodyText);
    }
}
