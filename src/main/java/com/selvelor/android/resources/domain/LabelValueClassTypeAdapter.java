/*
 * Gson deserializer that builds a LabelValueDTO from a JSON object by reading label, type,
 * visibility, value and content description in turn. Missing or null members keep their defaults:
 * null strings, the STRING type and VISIBLE visibility. An exception while reading members is
 * logged rather than thrown, and the values parsed before it are still used.
 */
package com.selvelor.android.resources.domain;

import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

@Keep
public class LabelValueClassTypeAdapter implements JsonDeserializer<LabelValueDTO> {

  private static final String TAG = LabelValueClassTypeAdapter.class.getName();

  private static final String LABEL = "label";
  private static final String VALUE = "value";
  private static final String TYPE = "type";
  private static final String VISIBILITY = "visibility";
  private static final String CONTENT_DESCRIPTION = "contentDescription";

  @Override
  public LabelValueDTO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // contentDescription has no initial value; both the try path and the catch assign it before
    // the return.
    String label = null, value = null, contentDescription;
    JsonElement jsonValue = null;
    LabelValueDTO.ValueType type = LabelValueDTO.ValueType.STRING;
    LabelValueDTO.Visibility visibility = LabelValueDTO.Visibility.VISIBLE;

    try {
      JsonObject jsonObject = json.getAsJsonObject();

      if (jsonObject.has(LABEL) && !jsonObject.get(LABEL).isJsonNull())
        label = jsonObject.get(LABEL).getAsString();

      if (jsonObject.has(TYPE) && !jsonObject.get(TYPE).isJsonNull() &&
              !jsonObject.getAsJsonPrimitive(TYPE).isJsonNull()) {

        // Matches the enum's toString exactly, case included; unknown text leaves the STRING
        // default. A non-primitive type member makes getAsJsonPrimitive throw, which ends in the
        // catch.
        for (LabelValueDTO.ValueType valueType : LabelValueDTO.ValueType.values()) {
          if (valueType.toString().equals(jsonObject.getAsJsonPrimitive(TYPE).getAsString())) {
            type = valueType;
            break;
          }
        }
      }

      if (jsonObject.has(VISIBILITY) && !jsonObject.get(VISIBILITY).isJsonNull() &&
              !jsonObject.getAsJsonPrimitive(VISIBILITY).isJsonNull()) {

        // Same matching as for type; unknown text leaves VISIBLE.
        for (LabelValueDTO.Visibility vis : LabelValueDTO.Visibility.values()) {
          if (vis.toString().equals(jsonObject.getAsJsonPrimitive(VISIBILITY).getAsString())) {
            visibility = vis;
            break;
          }
        }
      }

      if (jsonObject.has(VALUE) && !jsonObject.get(VALUE).isJsonNull()) {
        // Objects and arrays go to jsonValue and leave value null; numbers, booleans and strings
        // go to value as text. Example: "value": [1] gives jsonValue [1] and value null, while
        // "value": 5 gives value "5".
        if (jsonObject.get(VALUE).isJsonObject())
          jsonValue = context.deserialize(jsonObject.getAsJsonObject(VALUE), JsonElement.class);
        else if (jsonObject.get(VALUE).isJsonArray())
          jsonValue = context.deserialize(jsonObject.getAsJsonArray(VALUE), JsonElement.class);
        else
          value = jsonObject.get(VALUE).getAsString();
      }
      if (jsonObject.has(CONTENT_DESCRIPTION) && !jsonObject.get(CONTENT_DESCRIPTION).isJsonNull())
        contentDescription = jsonObject.get(CONTENT_DESCRIPTION).getAsString();
      else
        contentDescription = null;
    } catch (Exception e) {
      Log.e(TAG, "Error deserializing json LabelValueDTO data.", e);
      // keep whatever was parsed before the failure
      contentDescription = null;
    }

    return new LabelValueDTO(label, type, value, jsonValue, visibility, contentDescription);
  }
}
