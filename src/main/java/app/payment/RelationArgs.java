package app.payment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.selvelor.android.resources.domain.LinkDTO;

/**
 * The arguments of the payment form: the optional link (argument "linkArgs") to the payment context to start from,
 * e.g. a transaction copied to a new payment; without it the form loads the session's payment context.
 */
public class RelationArgs implements NavArgs {
  private final LinkDTO link;

  private RelationArgs(LinkDTO link) {
    this.link = link;
  }

  @NonNull
  @SuppressWarnings("deprecation")
  public static RelationArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(RelationArgs.class.getClassLoader());
    return new RelationArgs(bundle.containsKey("linkArgs") ? bundle.getParcelable("linkArgs") : null);
  }

  @Nullable
  public LinkDTO getLink() {
    return link;
  }
}
