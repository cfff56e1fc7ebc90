/*
 * Reads the required card argument from a navigation bundle, rejecting a missing or null card, so
 * getCard returns the card that fromBundle stored.
 */
package cards;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selvelor.mobile.android.fipriv.cards.domain.CardDTO;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The card details screen's arguments: the card ("card") chosen on the cards tab or start page.
 */
public class CardDetailsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private CardDetailsFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static CardDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CardDetailsFragmentArgs __result = new CardDetailsFragmentArgs();
        bundle.setClassLoader(CardDetailsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("card")) {
            // Checked before the cast: the card type must be parcelable or serializable to be held
            // in a bundle at all, otherwise an unsupported-operation error is thrown.
            if (!Parcelable.class.isAssignableFrom(CardDTO.class) && !Serializable.class.isAssignableFrom(CardDTO.class)) {
                throw new UnsupportedOperationException(CardDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // Bundle.get returns the value however it was stored, parcelable or serializable; a
            // value of another type makes this cast throw ClassCastException.
            CardDTO card = (CardDTO) bundle.get("card");
            if (card == null) {
                throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("card", card);
        } else {
            // There is no default here: a missing card is always an error.
            throw new IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public CardDTO getCard() {
        return (CardDTO) arguments.get("card");
    }
}
