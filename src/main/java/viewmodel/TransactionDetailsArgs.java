/*
 * Reads the link argument of a navigation Bundle. The constructor is private, so fromBundle is the
 * only way to build an instance. It rejects both a missing key and a null value, so getLink never
 * returns null.
 */
package viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selvelor.android.resources.domain.LinkDTO;

/**
 * The arguments of the transaction details screen: the link to the transaction's details.
 */
public class TransactionDetailsArgs implements NavArgs {
  private final LinkDTO link;

  private TransactionDetailsArgs(LinkDTO link) {
    this.link = link;
  }

  @NonNull
  @SuppressWarnings("deprecation")
  public static TransactionDetailsArgs fromBundle(@NonNull Bundle bundle) {
    // Setting this class's loader lets the bundle unparcel LinkDTO.
    bundle.setClassLoader(TransactionDetailsArgs.class.getClassLoader());
    if (!bundle.containsKey("link")) {
      throw new IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue");
    }
    LinkDTO link = bundle.getParcelable("link");
    // A key that is present but holds null is refused here, which keeps the @NonNull getter
    // honest.
    if (link == null) {
      throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
    }
    return new TransactionDetailsArgs(link);
  }

  @NonNull
  public LinkDTO getLink() {
    return link;
  }
}
