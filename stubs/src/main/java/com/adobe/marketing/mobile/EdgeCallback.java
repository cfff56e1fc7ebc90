/* Stand-in for the Adobe mobile SDK's Edge response callback (see MobileCore). */
package com.adobe.marketing.mobile;

import java.util.List;

public interface EdgeCallback {
    void onComplete(List<Object> handles);
}
