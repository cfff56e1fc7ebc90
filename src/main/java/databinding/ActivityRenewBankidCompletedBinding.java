/*
 * Inflates activity_renew_bankid_completed with no parent and keeps typed references to its text
 * view and first image, found by id once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import activation.R;

/** Typed holder for the activity_renew_bankid_completed layout, the BankID renewal receipt: heading, success icon and the receipt's container. */
public final class ActivityRenewBankidCompletedBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView firstImage;

  private ActivityRenewBankidCompletedBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.text = root.findViewById(R.id.text);
    this.firstImage = root.findViewById(R.id.firstImage);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRenewBankidCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs the layout's root element to be a LinearLayout.
    return new ActivityRenewBankidCompletedBinding((LinearLayout) inflater.inflate(R.layout.activity_renew_bankid_completed, null, false));
  }
}
