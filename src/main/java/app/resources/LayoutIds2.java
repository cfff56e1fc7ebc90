/*
 * Layout resource ids for the activation and BankID screens and for shared forms and lists, as
 * constants. Several names point to the same layout, so changing one of those layouts changes
 * every screen that uses it.
 */
package app.resources;

/** Layout ids of the activation screens and of the bindings in app.databinding. */
public final class LayoutIds2
{
	public static final int activationReceipt = R.layout.activity_activation_receipt;
	/**
	 * activationMethodSelect, fragmentCardReader, changePinPasswordFragment, changePinKeyCard,
	 * recyclerList and recyclerPlain all inflate recycler_only.
	 */
	public static final int activationMethodSelect = R.layout.recycler_only;
	public static final int fragmentCardReader = R.layout.recycler_only;
	public static final int changePinPasswordFragment = R.layout.recycler_only;
	public static final int changePinKeyCard = R.layout.recycler_only;
	public static final int pager = R.layout.pager;
	public static final int pageIndicator = R.layout.page_indicator;
	public static final int mainLayout = R.layout.activity_move_bankid;
	/**
	 * This one uses fragment_recyclerview, not recycler_only like the other list screens.
	 */
	public static final int tfaActivationPassword = R.layout.fragment_recyclerview;
	public static final int constraintList = R.layout.constraint_list;
	public static final int constraintRecycler = R.layout.constraint_recycler;
	public static final int contentForm = R.layout.content_form;
	public static final int dualInputForm = R.layout.dual_input_form;
	public static final int numpadPage = R.layout.numpad_page;
	public static final int recyclerList = R.layout.recycler_only;
	public static final int recyclerPlain = R.layout.recycler_only;
	public static final int startMenu = R.layout.start_menu;
	public static final int switchForm = R.layout.switch_form;
	public static final int toggleForm = R.layout.toggle_form;
}
