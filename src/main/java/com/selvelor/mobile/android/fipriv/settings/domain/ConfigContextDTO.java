package com.selvelor.mobile.android.fipriv.settings.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selvelor.android.resources.domain.LinkContainerDTO;

import java.util.List;

/**
 * Data transfer object for displaying the config fields in user interface.
 *
 * Contains both title and value which can be displayed in list items among other things.
 */
@Keep
public class ConfigContextDTO extends LinkContainerDTO {

    /**
     * Title of config to be displayed in user interface.
     */
    public final String title;

    /**
     * Actual value of config.
     */
    public final List<String> displayValues;


    /**
     * Constructs new ConfigContextDTO.
     *
     * @param title title of config to be displayed in user interface.
     * @param displayValues display values config is representing.
     */
    public ConfigContextDTO(String title, List<String> displayValues) {
        this.title = title;
        this.displayValues = displayValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first. The Parcel constructor reads in the same order, so the two must
        // change together.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeStringList(displayValues);

    }

    /**
     * Reads back parent state, then title, then the list, in the order writeToParcel wrote them. A
     * null list comes back as null.
     */
    public ConfigContextDTO(Parcel in) {
        super(in);
        title = in.readString();
        displayValues = in.createStringArrayList();
    }


    /**
     * Each subclass declares its own CREATOR so that a parcel rebuilds the most specific type.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ConfigContextDTO createFromParcel(Parcel parcel) {
            return new ConfigContextDTO(parcel);
        }

        @Override
        public ConfigContextDTO[] newArray(int i) {
            return new ConfigContextDTO[i];
        }
    };
}
