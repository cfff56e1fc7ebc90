/*
 * Holds one labelled row of display data: a label, a value kind, a plain string value, an optional
 * JSON payload and a visibility flag. The JSON payload is turned into typed objects on demand
 * through one shared Gson instance, which has a custom adapter registered for this type so that
 * nested rows parse the same way. The class also writes itself to an Android Parcel and reads
 * itself back, and the read order must match the write order field for field.
 */
package com.selvelor.android.resources.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

@Keep
public class LabelValueDTO implements Parcelable {

    public enum Visibility {
        VISIBLE,
        HIDDEN
    }

    /**
     * A single Gson instance shared by every row. It is built once, when the class loads, and used
     * both for typed access to valueObject and for carrying valueObject through a Parcel.
     */
    private static Gson gson;

    static {
        Type labelValueType = new TypeToken<LabelValueDTO>() {
        }.getType();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter is registered for exactly the LabelValueDTO type, so Gson also applies it to
        // each element when it parses a List of rows in getValueListDTO.
        gsonBuilder.registerTypeAdapter(labelValueType, new LabelValueClassTypeAdapter());
        gson = gsonBuilder.create();
    }

    @Keep
    public enum ValueType {
        AMOUNT,
        STRING,
        SPACE_SMALL,
        SPACE_MEDIUM,
        SEPARATOR,
        SPECIAL_TEXT,
        IDENTIFIER,
        SPECIAL_TEXT_WITH_BADGE,
        TEXT_WITH_BADGE,
        LIST
    }

    public final String label;
    public final ValueType type;
    public final String value;
    public final JsonElement valueObject;
    public final Visibility visibility;
    /**
     * Unlike the other fields, this one is not final and can be replaced after the row is built.
     */
    public String contentDescription;

    public LabelValueDTO(String label, ValueType type, String value, JsonElement valueObject,
                         String contentDescription) {
        // Rows built with this constructor are always VISIBLE.
        this(label, type, value, valueObject, Visibility.VISIBLE, contentDescription);
    }


    public LabelValueDTO(String label, ValueType type, String value, JsonElement valueObject,
                         Visibility visibility, String contentDescription) {
        this.label = label;
        this.type = type;
        this.value = value;
        this.valueObject = valueObject;
        this.visibility = visibility;
        this.contentDescription = contentDescription;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: label, type, value, the JSON text
     * of valueObject, visibility, then contentDescription. Both enums travel as Serializable
     * values.
     */
    public LabelValueDTO(Parcel in) {
        label = in.readString();
        type = (ValueType) in.readSerializable();
        value = in.readString();
        // valueObject is carried as JSON text and parsed back into a tree with the shared Gson.
        valueObject = gson.fromJson(in.readString(), JsonElement.class);
        visibility = (Visibility) in.readSerializable();
        contentDescription = in.readString();
    }

    public AmountDTO getAmountDTO() {
        return getValueObject(AmountDTO.class);
    }

    public String getLabelString() {
        return label;
    }

    public ValueType getType() {
        // A missing type is treated as STRING, so callers that switch on the kind never receive
        // null.
        return type != null ? type : ValueType.STRING;
    }

    public String getValueString() {
        return value;
    }

    private <T> T getValueObject(Class<T> valueType) {
        // Returns null when there is no payload. Otherwise the JSON tree is converted to the
        // requested class on every call, and the result is not cached.
        return valueObject != null ? gson.fromJson(valueObject, valueType) : null;
    }

    public List<LabelValueDTO> getValueListDTO() {
        final Type type = new TypeToken<List<LabelValueDTO>>() {
        }.getType();

        // For a null valueObject, Gson returns null rather than an empty list.
        return gson.fromJson(this.valueObject, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeSerializable(type);
        dest.writeString(value);
        // valueObject goes into the Parcel as a JSON string, and the Parcel constructor parses it
        // back.
        dest.writeString(gson.toJson(valueObject));
        dest.writeSerializable(visibility);
        dest.writeString(contentDescription);
    }

    public static final Creator<LabelValueDTO> CREATOR = new Creator<LabelValueDTO>() {
        @Override
        public LabelValueDTO createFromParcel(Parcel in) {
            return new LabelValueDTO(in);
        }

        @Override
        public LabelValueDTO[] newArray(int size) {
            return new LabelValueDTO[size];
        }
    };
}
