package com.selvelor.mobile.android.fipriv.settings.domain;

import androidx.annotation.Keep;

/**
 * Data transfer object specifying an e-invoice config.
 */
@Keep
public class EInvoiceConfigSpecificationDTO {

    /**
     * e-invoice notification preferences.
     */
    public final EInvoiceNotificationTypeDTO notificationType;

    /**
     * phone number to where sms and/or confirmation is addressed.
     */
    public final String phoneNumber;

    /**
     * Creates new EInvoiceConfigSpecificationDTO with given parameters.
     * @param notificationType notification preferences.
     * @param phoneNumber phone number.
     */
    public EInvoiceConfigSpecificationDTO(EInvoiceNotificationTypeDTO notificationType, String phoneNumber) {
        // Both values are stored as given. Nothing checks the phone number format or whether
        // either value is null.
        this.notificationType = notificationType;
        this.phoneNumber = phoneNumber;
    }
}
