package app.resources;

/** Layout ids of the activation screens. */
public final class LayoutIds2
{
	public static final int activationReceipt = R.layout.activity_activation_receipt;
	public static final int activationMethodSelect = R.layout.recycler_only;
	public static final int fragmentCardReader = R.layout.recycler_only;
	public static final int changePinPasswordFragment = R.layout.recycler_only;
	public static final int changePinKeyCard = R.layout.recycler_only;
	public static final int pager = R.layout.pager;
	public static final int pageIndicator = R.layout.page_indicator;
	public static final int mainLayout = R.layout.activity_move_bankid;
	public static final int tfaActivationPassword = R.layout.fragment_recyclerview;
}
