/*
 * Inflates or wraps the view_bottom_navigation_sheet layout. It exposes typed fields for the close
 * image, the three text-view action buttons and the RecyclerView of items. inflate builds the root
 * with no parent and hands it to bind. bind looks up all five children in order and throws on the
 * first one absent, so a returned binding has all five set. The root must be a LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.message.R;

import se.selvelor.android.styleguide.lib.view.atoms.SGATextView;

/**
 * Typed references to the views of the bottom navigation sheet: the close button, the three
 * action buttons and the list of menu items.
 */
public final class ViewBottomNavigationSheetBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final SGATextView firstActionButton;

    @NonNull
    public final SGATextView secondActionButton;

    @NonNull
    public final SGATextView thirdActionButton;

    @NonNull
    public final RecyclerView itemList;

    private ViewBottomNavigationSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
            @NonNull SGATextView firstActionButton, @NonNull SGATextView secondActionButton,
            @NonNull SGATextView thirdActionButton, @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.firstActionButton = firstActionButton;
        this.secondActionButton = secondActionButton;
        this.thirdActionButton = thirdActionButton;
        this.itemList = itemList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBottomNavigationSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's own layout params are not applied and nothing is
        // attached. The caller adds getRoot to a container.
        return bind(inflater.inflate(R.layout.view_bottom_navigation_sheet, null, false));
    }

    @NonNull
    public static ViewBottomNavigationSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that fails breaks out of this block with id naming that view, so all
        // failures share one throw.
        missingId: {
            // Order matters for the message. If close_button and first_action_button exist but
            // second_action_button does not, the error names second_action_button.
            id = R.id.close_button;
            ImageView closeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.first_action_button;
            SGATextView firstActionButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstActionButton == null) {
                break missingId;
            }

            id = R.id.second_action_button;
            SGATextView secondActionButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondActionButton == null) {
                break missingId;
            }

            id = R.id.third_action_button;
            SGATextView thirdActionButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdActionButton == null) {
                break missingId;
            }

            id = R.id.item_list;
            RecyclerView itemList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            // A root of any type other than LinearLayout makes this cast throw ClassCastException.
            return new ViewBottomNavigationSheetBinding((LinearLayout) rootView, closeButton, firstActionButton,
                    secondActionButton, thirdActionButton, itemList);
        }
        // The message gives the resource name of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
