/*
 * Builds the receipt screen's single navigation action as directions that carry its action id and
 * no arguments.
 */
package directions;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selvelor.mobile.android.fipriv.R;

/** The payment receipt's actions: on to the payments awaiting confirmation. */
public class NewPaymentReceiptFragmentDirections {
  private NewPaymentReceiptFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNewPaymentReceiptFragmentToPendingPaymentsFragment() {
    // A new object on each call.
    return new ActionOnlyNavDirections(R.id.action_newPaymentReceiptFragment_to_pendingPaymentsFragment);
  }
}
