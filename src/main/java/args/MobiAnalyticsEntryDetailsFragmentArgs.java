/*
 * Reads an optional string id and an optional int source from a navigation bundle into a map, with
 * a fixed default for each absent key; the getters cast the values back.
 */
package args;

import android.os.Bundle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** The arguments of an analytics debug destination, read from its bundle as Safe Args reads them. */
public class MobiAnalyticsEntryDetailsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private MobiAnalyticsEntryDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static MobiAnalyticsEntryDetailsFragmentArgs fromBundle(Bundle bundle) {
    MobiAnalyticsEntryDetailsFragmentArgs __result = new MobiAnalyticsEntryDetailsFragmentArgs();
    bundle.setClassLoader(MobiAnalyticsEntryDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("id")) {
      __result.arguments.put("id", bundle.getString("id"));
    } else {
      __result.arguments.put("id", "\"\"");
    }
    if (bundle.containsKey("source")) {
      // getInt gives 0 when the stored value is not an int, the same as the default for a missing
      // key, so a source of 0 cannot tell these cases apart.
      __result.arguments.put("source", bundle.getInt("source"));
    } else {
      __result.arguments.put("source", 0);
    }
    return __result;
  }

  public String getId() {
    return (String) arguments.get("id");
  }

  public int getSource() {
    // Unboxing cannot meet null here, since fromBundle always stores an Integer under source.
    return (int) arguments.get("source");
  }
}
