/*
 * Reads two optional string arguments, id and data, from a navigation bundle into a map, putting a
 * fixed default string in for each key that is absent; the getters cast the stored values back.
 */
package args;

import android.os.Bundle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** The arguments of an analytics debug destination, read from its bundle as Safe Args reads them. */
public class AnalyticsLogDetailsArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private AnalyticsLogDetailsArgs() {
  }

  @SuppressWarnings("unchecked")
  public static AnalyticsLogDetailsArgs fromBundle(Bundle bundle) {
    AnalyticsLogDetailsArgs __result = new AnalyticsLogDetailsArgs();
    bundle.setClassLoader(AnalyticsLogDetailsArgs.class.getClassLoader());
    if (bundle.containsKey("id")) {
      // A present key whose value is null stores null, so getId can return null; the default
      // applies only when the key is missing.
      __result.arguments.put("id", bundle.getString("id"));
    } else {
      __result.arguments.put("id", "\"\"");
    }
    if (bundle.containsKey("data")) {
      __result.arguments.put("data", bundle.getString("data"));
    } else {
      __result.arguments.put("data", "\"\"");
    }
    return __result;
  }

  public String getId() {
    return (String) arguments.get("id");
  }

  public String getData() {
    return (String) arguments.get("data");
  }
}
