package navigation

import com.selvelor.android.resources.BaseActionBarActivity2

/**
 * An activity opened on a link: its intent's link extra, read back through getLink().
 */
abstract class NavigationActivity : BaseActionBarActivity2()
