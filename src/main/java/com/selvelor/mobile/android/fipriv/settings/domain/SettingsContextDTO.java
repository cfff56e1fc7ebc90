package com.selvelor.mobile.android.fipriv.settings.domain;

import androidx.annotation.Keep;

/**
 * Data transfer object for displaying settings.
 */
@Keep
public class SettingsContextDTO {

    /**
     * e-invoice configs.
     */
    public final EInvoiceConfigContextDTO eInvoiceConfiguration;

    /**
     * message configs.
     */
    public final MessageConfigContextDTO messageConfiguration;

    /**
     * Constructs new SettingsContextDTO with given parameters.
     *
     * @param eInvoiceConfiguration e-invoice settings.
     * @param messageConfiguration message settings.
     */
    public SettingsContextDTO(EInvoiceConfigContextDTO eInvoiceConfiguration, MessageConfigContextDTO messageConfiguration) {
        // Both configurations are stored as given. Either may be null, since nothing checks them.
        this.eInvoiceConfiguration = eInvoiceConfiguration;
        this.messageConfiguration = messageConfiguration;
    }
}
