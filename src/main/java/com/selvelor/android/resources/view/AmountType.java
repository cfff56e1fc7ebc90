/*
 * Picks an amount style from formatted number text: each constant carries a style ID, and classify
 * scans the text to choose among them.
 */
package com.selvelor.android.resources.view;

import app.resources.StyleIds;

public enum AmountType {
    NEUTRAL(StyleIds.amountNeutralStyle),
    POSITIVE(StyleIds.amountPositiveStyle),
    NEGATIVE(StyleIds.amountNegativeStyle);

    private final int value;

    AmountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans left to right. A minus marks the amount negative, while zeros, dots, commas and spaces
     * are skipped. The first digit 1 to 9 decides the result, and any other character gives
     * NEUTRAL at once. "-0,50" gives NEGATIVE and "1-" gives POSITIVE, since the digit comes
     * first. Empty text and "0.00" give NEUTRAL, and so does "€5", because the symbol is met
     * first.
     */
    public static AmountType classify(CharSequence value) {
        boolean negative = false;
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '-':
                    negative = true;
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    return negative ? NEGATIVE : POSITIVE;
                case '0':
                case '.':
                case ',':
                case ' ':
                    continue;
                default:
                    return NEUTRAL;
            }
        };
        return NEUTRAL;
    }

}
