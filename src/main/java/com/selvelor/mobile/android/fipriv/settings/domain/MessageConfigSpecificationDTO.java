package com.selvelor.mobile.android.fipriv.settings.domain;

import androidx.annotation.Keep;

/**
 * Data transfer object specifying message configs.
 */
@Keep
public class MessageConfigSpecificationDTO {

    /**
     * Push notification enabled.
     */
    private final boolean pushEnabled;


    /**
     * Constructs new MessageConfigSpecificationDTO with given parameter.
     *
     * @param pushEnabled true if push wanted.
     */
    public MessageConfigSpecificationDTO(boolean pushEnabled) {
        // Stored as given. The field has no accessor in this class.
        this.pushEnabled = pushEnabled;
    }
}
