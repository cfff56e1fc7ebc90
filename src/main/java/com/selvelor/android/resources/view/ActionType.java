/*
 * Maps the integer codes 0 to 2 to action kinds and back.
 */
package com.selvelor.android.resources.view;

public enum ActionType {
    NORMAL(0),
    SECONDARY(1),
    DELETE(2);

    private int value;

    private ActionType(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(); any code that matches no constant, for example 7, falls back to
     * NORMAL.
     */
    public static ActionType fromValue(int i) {
        for (int value = 0; value < values().length; value++) {
            if(values()[value].getValue() == i){
                return values()[value];
            }
        }
        return NORMAL;
    }

    public int getValue() {
        return value;
    }

}
