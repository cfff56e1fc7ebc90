/*
 * Builds the three navigation actions that leave the analytics log screen: one to the entry screen
 * carrying a source int, one to the log details screen carrying id and data strings, and one plain
 * action with no arguments. Each builder keeps set values in its own arguments map. getArguments
 * turns that map into a Bundle with defaults for missing keys, and equals, hashCode and toString
 * read the same map through the getters. Callers get a builder from a static factory, chain the
 * setters, then pass it to the navigation library.
 */
package com.selvelor.android.resources.analytics.debug.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import resources.ActionIds;

import java.util.HashMap;

public class MobiAnalyticsLogFragmentDirections {
  /**
   * Returns a new builder each time; its source stays unset until setSource is called.
   */
  public static ActionMobiAnalyticsLogToEntry actionToEntry() {
    return new ActionMobiAnalyticsLogToEntry();
  }

  public static ActionMobiAnalyticsLogToLogDetails actionToLogDetails() {
    return new ActionMobiAnalyticsLogToLogDetails();
  }

  /**
   * Carries only the action id; its argument bundle has no entries.
   */
  public static NavDirections actionDefault() {
    return new ActionOnlyNavDirections(ActionIds.actionMobiAnalyticsLogFragmentDefault);
  }

  public static class ActionMobiAnalyticsLogToEntry implements NavDirections {
    /**
     * A key appears only after its setter runs; a missing key makes getArguments and getSource
     * fall back to 1.
     */
    private final HashMap arguments = new HashMap();

    private ActionMobiAnalyticsLogToEntry() {
    }

    public ActionMobiAnalyticsLogToEntry setSource(int source) {
      this.arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Source defaults to 1 here, unlike the entry-to-details action, which defaults to 0.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("source")) {
        int source = (int) arguments.get("source");
        __outBundle.putInt("source", source);
      } else {
        __outBundle.putInt("source", 1);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return ActionIds.actionMobiAnalyticsLogFragmentToMobiAnalyticsEntryFragment;
    }

    public int getSource() {
      // Reads 1 when unset, matching the bundle default.
      return arguments.containsKey("source") ? (int) arguments.get("source") : 1;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMobiAnalyticsLogToEntry that = (ActionMobiAnalyticsLogToEntry) object;
      // Presence is part of equality: a builder never given a source and one given 1 both read 1
      // but are unequal.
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
      // Example: with source unset the getter reads 1, so the result is 31 + 1 = 32, then 32 * 31
      // + action id = 992 + action id.
      int result = 1;
      result = 31 * result + getSource();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMobiAnalyticsLogFragmentToMobiAnalyticsEntryFragment(actionId=" + getActionId() + "){"
          + "source=" + getSource()
          + "}";
    }
  }

  public static class ActionMobiAnalyticsLogToLogDetails implements NavDirections {
    /**
     * Stores id and data only after their null checks pass, so any stored value is a non-null
     * String.
     */
    private final HashMap arguments = new HashMap();

    private ActionMobiAnalyticsLogToLogDetails() {
    }

    /**
     * Null is rejected at once; a later call replaces the earlier value.
     */
    public ActionMobiAnalyticsLogToLogDetails setData(String data) {
      if (data == null) {
        throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("data", data);
      return this;
    }

    public ActionMobiAnalyticsLogToLogDetails setId(String id) {
      if (id == null) {
        throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("id", id);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Both keys always go into the bundle; an unset one receives the fixed default literal,
      // while getId and getData return null for it.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("id")) {
        String id = (String) arguments.get("id");
        __outBundle.putString("id", id);
      } else {
        __outBundle.putString("id", "\"\"");
      }
      if (arguments.containsKey("data")) {
        String data = (String) arguments.get("data");
        __outBundle.putString("data", data);
      } else {
        __outBundle.putString("data", "\"\"");
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return ActionIds.actionMobiAnalyticsLogFragmentToMobiAnalyticsLogDetailsFragment;
    }

    public String getData() {
      return (String) arguments.get("data");
    }

    public String getId() {
      return (String) arguments.get("id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMobiAnalyticsLogToLogDetails that = (ActionMobiAnalyticsLogToLogDetails) object;
      // Each field is checked for presence first, then for value with a null-aware comparison;
      // because the setters reject null, a present key never maps to null.
      if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
        return false;
      }
      if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) {
        return false;
      }
      if (arguments.containsKey("data") != that.arguments.containsKey("data")) {
        return false;
      }
      if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: id "a" has hash 97, and data is unset, so 31 + 97 = 128, then 128 * 31 + 0 =
      // 3968, then 3968 * 31 + action id.
      int result = 1;
      result = 31 * result + (getId() != null ? getId().hashCode() : 0);
      result = 31 * result + (getData() != null ? getData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints null for an unset id or data, not the default literal the bundle would carry.
      return "ActionMobiAnalyticsLogFragmentToMobiAnalyticsLogDetailsFragment(actionId=" + getActionId() + "){"
          + "id=" + getId()
          + ", data=" + getData()
          + "}";
    }
  }
}
