/*
 * Builds the navigation action that leads from the analytics entry screen to its details screen,
 * carrying an id string and a source int. A caller gets a builder from actionToEntryDetails,
 * chains setId and setSource, and hands the builder to the navigation library, which reads
 * getActionId and getArguments. Set values live only in the arguments map, so the getters, the
 * bundle, equals and hashCode all depend on that map and on whether each key is present.
 */
package com.selvelor.android.resources.analytics.debug.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import resources.ActionIds;

import java.util.HashMap;

public class MobiAnalyticsEntryFragmentDirections {
  /**
   * Each call returns a fresh, empty builder; nothing is shared between calls.
   */
  public static ActionMobiAnalyticsEntryToDetails actionToEntryDetails() {
    return new ActionMobiAnalyticsEntryToDetails();
  }

  public static class ActionMobiAnalyticsEntryToDetails implements NavDirections {
    /**
     * Holds only the keys whose setters have run; a missing key is what selects the defaults used
     * below.
     */
    private final HashMap arguments = new HashMap();

    private ActionMobiAnalyticsEntryToDetails() {
    }

    /**
     * Rejects null, so a stored id is always a non-null String; a second call overwrites the
     * earlier value.
     */
    public ActionMobiAnalyticsEntryToDetails setId(String id) {
      if (id == null) {
        throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("id", id);
      return this;
    }

    public ActionMobiAnalyticsEntryToDetails setSource(int source) {
      this.arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Both keys are always written, so the receiving screen finds id and source even when no
      // setter was called; an unset source becomes 0.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("id")) {
        String id = (String) arguments.get("id");
        __outBundle.putString("id", id);
      } else {
        // An unset id gets this fixed default literal in the bundle, while getId() returns null
        // for the same builder.
        __outBundle.putString("id", "\"\"");
      }
      if (arguments.containsKey("source")) {
        int source = (int) arguments.get("source");
        __outBundle.putInt("source", source);
      } else {
        __outBundle.putInt("source", 0);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return ActionIds.actionMobiAnalyticsEntryFragmentToMobiAnalyticsEntryDetailsFragment;
    }

    public String getId() {
      return (String) arguments.get("id");
    }

    public int getSource() {
      // An unset source reads as 0, matching the bundle default.
      return arguments.containsKey("source") ? (int) arguments.get("source") : 0;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMobiAnalyticsEntryToDetails that = (ActionMobiAnalyticsEntryToDetails) object;
      // Presence is compared before value, so a builder with an id and one without are unequal
      // even before their values are checked.
      if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
        return false;
      }
      if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) {
        return false;
      }
      // An unset source and one set to 0 both read 0 but are unequal, because presence differs.
      if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
        return false;
      }
      if (getSource() != that.getSource()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Presence is not hashed, which stays consistent with equals because equal builders have
      // equal values. Example: id unset and source 3 give 1, then 31, then 31 * 31 + 3 = 964, then
      // 964 * 31 + action id.
      int result = 1;
      result = 31 * result + (getId() != null ? getId().hashCode() : 0);
      result = 31 * result + getSource();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMobiAnalyticsEntryFragmentToMobiAnalyticsEntryDetailsFragment(actionId=" + getActionId() + "){"
          + "id=" + getId()
          + ", source=" + getSource()
          + "}";
    }
  }
}
