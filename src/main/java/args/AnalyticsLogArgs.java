package args;

import android.os.Bundle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** The arguments of an analytics debug destination, read from its bundle as Safe Args reads them. */
public class AnalyticsLogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private AnalyticsLogArgs() {
  }

  @SuppressWarnings("unchecked")
  public static AnalyticsLogArgs fromBundle(Bundle bundle) {
    AnalyticsLogArgs __result = new AnalyticsLogArgs();
    bundle.setClassLoader(AnalyticsLogArgs.class.getClassLoader());
    if (bundle.containsKey("source")) {
      __result.arguments.put("source", bundle.getInt("source"));
    } else {
      __result.arguments.put("source", 1);
    }
    return __result;
  }

  public int getSource() {
    return (int) arguments.get("source");
  }
}
