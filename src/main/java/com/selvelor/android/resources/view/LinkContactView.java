/*
 * Inflates link_contact_view into itself and fills a title, a heading, value rows, an optional
 * icon and an action button. bind is the entry point: it hides the title or heading when empty,
 * appends the text as a value row and configures the button from the first link. setText and the
 * add methods append to the container without clearing it.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvelor.android.resources.domain.ContactDTO;
import com.selvelor.android.resources.domain.LabelValueDTO;
import com.selvelor.android.resources.domain.LinkDTO;

import app.message.ColorIds;
import app.message.DimenRes;
import app.message.IdRes;
import app.message.LayoutRes;
import app.message.StringResources;
import app.resources.StyleIds;

import java.util.ArrayList;
import java.util.List;

import progressdialog.UIManager;

public class LinkContactView extends LinearLayout {

    public interface OnLinkClickListener {
        void onLinkClick(LinkDTO link);
    }

    SHBTextView titleView;
    SHBTextView headingView;
    LinearLayout container;
    ImageView icon;
    HBFlatButton actionButton;

    public LinkContactView(Context context) {
        super(context);
        inflateLayout(context);
    }


    /**
     * Tries three cases in order. With a listener and a first link that has a non-empty href, the
     * button shows the label or the link title and passes that link to the listener. With a
     * contact whose value is non-empty, the button shows the description and only PHONE contacts
     * get a call listener. Otherwise the button is hidden and its listener cleared. Only the first
     * link is used.
     */
    private void updateAction(ArrayList<LinkDTO> links, ContactDTO contact, final String label, final OnLinkClickListener listener) {
        if (listener != null && links != null && links.size() > 0 && !TextUtils.isEmpty(links.get(0).getHref())) {
            actionButton.setVisibility(View.VISIBLE);
            final LinkDTO link = links.get(0);
            // Only a null label falls back to the link title; an empty label is shown as given.
            final String text = label == null ? link.getTitle() : label;
            actionButton.setText(text);
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeLink(listener, link, v);
                }
            });
        } else if (contact != null && !TextUtils.isEmpty(contact.contact)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(contact.description);
            // Compares against the enum's toString, so type must hold the exact text of PHONE.
            if(contact.type.equals(ContactDTO.ContactType.PHONE.toString()))
                actionButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callContact(contact, v);
                    }
                });
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
        }
    }

    /**
     * The icon stays hidden until setImage is called.
     */
    private void resetViews() {
        icon.setVisibility(View.GONE);
        titleView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.title_text));
    }

    private void setHeading(String heading) {
        if (TextUtils.isEmpty(heading))
            headingView.setVisibility(View.GONE);
        else {
            headingView.setVisibility(View.VISIBLE);
            headingView.setText(heading);
        }
    }

    private void setSubHeadings(List<LabelValueDTO> subHeadings) {
        if(subHeadings == null || subHeadings.size() == 0){
            container.setVisibility(View.GONE);
            return;
        }
        for (LabelValueDTO labelValueDTO : subHeadings) {
            if (LabelValueDTO.ValueType.SPACE_SMALL == labelValueDTO.type)
                addSpacer(getContext().getResources().getDimensionPixelSize(DimenRes.space_small));
            else if (LabelValueDTO.ValueType.SPACE_MEDIUM == labelValueDTO.type)
                addSpacer(getContext().getResources().getDimensionPixelSize(DimenRes.space_medium));
            else if (LabelValueDTO.ValueType.STRING == labelValueDTO.type) {
                if(!TextUtils.isEmpty(labelValueDTO.getLabelString()))
                    addLabel(labelValueDTO.label);
                if(!TextUtils.isEmpty(labelValueDTO.getValueString()))
                    addValue(labelValueDTO.value);
            }

        }

    }

    private void setText(String text) {
        if(!TextUtils.isEmpty(text))
            addValue(text);
    }


    private void setTitle(String title) {
        if (TextUtils.isEmpty(title))
            titleView.setVisibility(View.GONE);
        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * height is in pixels and is applied to a blank full-width view.
     */
    public void addSpacer(int height) {
        View v = new View(getContext());
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        container.addView(v);
    }

    /**
     * Uses labelTextStyle with the body_text color.
     */
    public void addLabel(String label) {
        TextView textView = new SHBTextView(getContext(), null, StyleIds.labelTextStyle);
        new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.body_text));
        textView.setText(label);
        container.addView(textView);
    }

    /**
     * Uses valueTextStyle, full width and wrapped height, with the body_text color.
     */
    public void addValue(String label) {
        TextView textView = new SHBTextView(getContext(), null, StyleIds.valueTextStyle);
        textView.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.body_text));
        textView.setText(label);
        container.addView(textView);
    }

    /**
     * Inflating with this as root attaches the layout's views under this LinearLayout. Each cast
     * requires the view with that ID in the layout to be of the cast type.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutRes.link_contact_view, this);
        icon = (ImageView) root.findViewById(IdRes.icon);
        titleView = (SHBTextView) root.findViewById(IdRes.title);
        headingView = (SHBTextView) root.findViewById(IdRes.heading);

        container = (LinearLayout) root.findViewById(IdRes.container);
        actionButton= (HBFlatButton) root.findViewById(IdRes.action_button);

        resetViews();
    }

    /**
     * Passes no contact, so here the button only ever comes from the links.
     */
    public void bind(String title, String headingText, String text, String label, ArrayList<LinkDTO> links, OnLinkClickListener listener) {
        setTitle(title);
        setHeading(headingText);
        setText(text);
        updateAction(links, null, label, listener);
    }

    /**
     * Sets the image from resources to the view.
     *
     * @param resId The resources id to the image.
     */

    public void setImage(int resId) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(resId);
    }


    private static void invokeLink(OnLinkClickListener listener, LinkDTO link,
            View v) {
        listener.onLinkClick(link);
    }

    /**
     * The dialog text is the localized call string followed by the contact value, which is also
     * passed on for the call.
     */
    private void callContact(ContactDTO contact, View v) {
        UIManager.showCallDialog(String.format("%s %s", (getContext().getString(StringResources.call)), contact.contact),
                null,
                contact.contact,
                getContext());
    }

    /**
     * color is a color resource ID, resolved here, not an ARGB value.
     */
    public void setTitleColor(int color){
        titleView.setTextColor(getResources().getColor(color));
    }

}
