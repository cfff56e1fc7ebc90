/*
 * fromBundle is the only way to build one, since the constructor is private; it copies the
 * parcelable into a map that getLinkDTO reads back with a cast.
 */
package app.args;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selvelor.android.resources.domain.LinkDTO;

import java.util.HashMap;

/**
 * The future payment details screen's arguments: the payment's details link ("linkDTO") from the
 * future payments list.
 */
public class FuturePaymentDetailsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private FuturePaymentDetailsFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FuturePaymentDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FuturePaymentDetailsFragmentArgs __result = new FuturePaymentDetailsFragmentArgs();
        // The class loader must be set before getParcelable so the bundle can unparcel LinkDTO, an
        // app class.
        bundle.setClassLoader(FuturePaymentDetailsFragmentArgs.class.getClassLoader());
        LinkDTO linkDTO = bundle.getParcelable("linkDTO");
        // A missing key and a stored null both fail here, so getLinkDTO never returns null.
        if (linkDTO == null) {
            throw new IllegalArgumentException("Required argument \"linkDTO\" is missing or null.");
        }
        __result.arguments.put("linkDTO", linkDTO);
        return __result;
    }

    @NonNull
    public LinkDTO getLinkDTO() {
        return (LinkDTO) arguments.get("linkDTO");
    }
}
