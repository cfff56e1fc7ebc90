/*
 * A title and heading with a list of label/value sub-heading rows and an optional contact, plus
 * the links and embedded data inherited from LinkContainerDTO. In a Parcel the parent's data is
 * written first, then title, heading, the rows as a Parcelable array and finally the contact, and
 * the Parcel constructor reads back in that same order.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TitleHeadingSubHeadingsDTO extends LinkContainerDTO {

    protected String title;
    protected String heading;
    protected List<LabelValueDTO> subHeading;
    protected ContactDTO contact;

    public TitleHeadingSubHeadingsDTO(String title, String heading,
                                      List<LabelValueDTO> subHeadings) {
        this.title = title;
        this.heading = heading;
        this.subHeading = subHeadings;
        this.contact = null;
    }

    public TitleHeadingSubHeadingsDTO(String title, String heading,
                                      List<LabelValueDTO> subHeadings, ContactDTO contact) {
        this.title = title;
        this.heading = heading;
        this.subHeading = subHeadings;
        this.contact = contact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Must come first, because the Parcel constructor calls super(in) before reading this
        // class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(heading);
        if(subHeading == null) {
            // A null list is replaced by an empty one, and that change stays on the object. After
            // this call, and after a Parcel round trip, getSubHeading returns an empty list rather
            // than null.
            subHeading = new ArrayList<LabelValueDTO>();
        }
        Parcelable[] array = new Parcelable[subHeading.size()];

        // The rows are written as a Parcelable array. The read side casts each element back to
        // LabelValueDTO.
        dest.writeParcelableArray(subHeading.toArray(array), 0);

        // A null contact is allowed and comes back as null from readParcelable.
        dest.writeParcelable(contact, 0);
    }

    public TitleHeadingSubHeadingsDTO(Parcel in) {

        super(in);
        title = in.readString();
        heading = in.readString();
        // The LabelValueDTO class loader lets the Parcel find that class's creator for each array
        // element.
        Parcelable[] objects = in.readParcelableArray(LabelValueDTO.class.getClassLoader());
        // A new list is always created, so after reading, subHeading is never null.
        subHeading = new ArrayList<LabelValueDTO>();
        for(Parcelable object : objects) {
            subHeading.add((LabelValueDTO) object);
        }
        contact = in.readParcelable(ContactDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public TitleHeadingSubHeadingsDTO createFromParcel(Parcel in) {
            return new TitleHeadingSubHeadingsDTO(in);
        }

        @Override
        public TitleHeadingSubHeadingsDTO[] newArray(int size) {
            return new TitleHeadingSubHeadingsDTO[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getHeading() {
        return heading;
    }

    public List<LabelValueDTO> getSubHeading() {
        return subHeading;
    }

    public ContactDTO getContact() {

       return contact;
    }

}
