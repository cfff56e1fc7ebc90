package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import res.R;

/** Typed holder for the qr_scanner layout: its result rows (account, amount, ocr and the button). */
public final class QrScannerBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout resultLayout;

  private QrScannerBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.resultLayout = root.findViewById(R.id.result_layout);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static QrScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return new QrScannerBinding((LinearLayout) inflater.inflate(R.layout.qr_scanner, null, false));
  }
}
