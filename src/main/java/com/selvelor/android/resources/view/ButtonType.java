package com.selvelor.android.resources.view;

/**
 * The style of an HBTextButton, as its textButtonType attribute gives it.
 */
public enum ButtonType {
    NORMAL(0),
    DELETE(1),
    SECONDARY(2);

    private final int value;

    ButtonType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives NORMAL. */
    public static ButtonType fromValue(int value) {
        for (ButtonType type : values()) {
            if (type.value == value) return type;
        }
        return NORMAL;
    }
}
