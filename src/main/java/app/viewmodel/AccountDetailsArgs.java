/*
 * Reads the required account link from a navigation argument bundle and fails at once when the
 * link is missing or null, so getLink always returns a non-null link.
 */
package app.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selvelor.android.resources.domain.LinkDTO;

/**
 * The arguments of the account details screen: the link to the account's information.
 */
public class AccountDetailsArgs implements NavArgs {
  private final LinkDTO link;

  private AccountDetailsArgs(LinkDTO link) {
    this.link = link;
  }

  @NonNull
  @SuppressWarnings("deprecation")
  public static AccountDetailsArgs fromBundle(@NonNull Bundle bundle) {
    // Sets the class loader so the parcelable link can be unmarshalled with this app's classes.
    bundle.setClassLoader(AccountDetailsArgs.class.getClassLoader());
    // A missing key and a null value are reported as separate errors.
    if (!bundle.containsKey("link")) {
      throw new IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue");
    }
    LinkDTO link = bundle.getParcelable("link");
    if (link == null) {
      throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
    }
    return new AccountDetailsArgs(link);
  }

  @NonNull
  public LinkDTO getLink() {
    return link;
  }
}
