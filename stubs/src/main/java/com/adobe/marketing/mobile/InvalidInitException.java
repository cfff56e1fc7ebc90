/* Stand-in for the Adobe mobile SDK's registration failure (see MobileCore). */
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
