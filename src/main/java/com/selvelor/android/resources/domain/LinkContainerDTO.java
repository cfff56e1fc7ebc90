/*
 * Stores hypermedia links and embedded JSON in two parallel formats: HAL maps (_links, _embedded)
 * and an older list and map (links, embedded). Every lookup tries the HAL data first and falls
 * back to the old data, logging at error level whenever that fallback is used. setLinks and
 * setEmbedded fill both formats at once, whereas setLink only touches the HAL map. Subclasses add
 * their own fields to a Parcel after this class's four parts, which go in this order: old links,
 * the HAL link map, old embedded, then HAL embedded.
 */
package com.selvelor.android.resources.domain;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Keep
public class LinkContainerDTO implements Parcelable {

    final transient String TAG = "Link";

    /**
     * The old-format links. In getLink, any match found here is returned as the stored instance
     * itself, not as a new object.
     */
    protected ArrayList<LinkDTO> links = new ArrayList<>();

    /**
     * HAL links, keyed by rel. setLinks may set this to null, so every reader checks for null
     * first.
     */
    protected LinkedTreeMap<String, HalLinkDTO> _links = new LinkedTreeMap<>();

    protected HashMap<String, JsonElement> embedded = new HashMap<>();

    /**
     * HAL embedded JSON, keyed by rel. The Parcel constructor fills this map but never creates it,
     * so it depends on this initializer having run first.
     */
    protected HashMap<String, JsonElement> _embedded = new HashMap<>();

    public LinkContainerDTO() {
    }

    public boolean containsAllRels(final String... rels) {

        // For an empty argument list the loop does nothing and the result is true.
        for (String rel : rels) {
            if (getLink(rel) == null) {
                return false;
            }
        }
        return true;
    }

    public boolean containsLink(final LinkDTO link) {

        // First, look for rel among HAL-links
        LinkedTreeMap<String, HalLinkDTO> halLink = _links;
        // HAL links are matched only by rel. Other fields of the given link are not compared.
        if(halLink != null && halLink.get(link.getRel()) != null)  {
            return true;
        }

        // In the old list, a match goes through LinkDTO.equals, so href, rel, type, title and
        // disclaimer must all be equal.
        boolean found = links != null && links.contains(link);
        if(found) {
            Log.e(TAG, "Found rel: " + link.getRel() + ", not found in HAL links, using old link");
        }

        return found;
    }

    public boolean containsEmbeddedKey(String rel) {
        // Try first with HAL embedded
        if(_embedded != null && _embedded.containsKey(rel)) {
            return true;
        }

        if(embedded != null) {
            boolean found = embedded.containsKey(rel);
            if (found) {
                Log.e(TAG, "Found rel: " + rel + ", not found in HAL embedded, using old embedded (2)");
            }
            return found;
        } else {
            return false;
        }

    }

    public HashMap<String, JsonElement> getEmbedded() {

        // Always return hal-embedded if filled.
        if(_embedded != null && _embedded.size() > 0) {
            // An empty HAL map counts as unset, so the old map is returned instead, and that map
            // may itself be null.
            return _embedded;
        }

        // Return old format
        return embedded;
    }

    public <T> T getFromEmbedded(String rel, Class<T> classOfT) {
        // A new Gson with all of these adapters and factories is built on every call, so each
        // result uses the full set of custom parsers.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<LabelValueDTO>() {}.getType(), new LabelValueClassTypeAdapter())
                .registerTypeAdapterFactory(ComponentDTOAdapterFactory.getAdapter())
                .registerTypeAdapterFactory(MobiTypedValueDTOAdapterFactory.getAdapter())
                .registerTypeAdapterFactory(MobiTypedLabelValueDTOTypeFactory.getMobiTypedLabelValueDTOTypeFactory())
                .registerTypeAdapterFactory(ShortTextValidationDTOTypeFactory.getValidationDTOTypeFactory())
                .registerTypeAdapterFactory(AlertActionDTOTypeFactory.getAlertActionDTOTypeFactory())
                .registerTypeAdapterFactory(ButtonValidationDTOTypeFactory.getValidationDTOTypeFactory())
                .registerTypeAdapterFactory(Content2RowDTOTypeFactory.getComponentDTOTypeFactory())
                .create();

        T object = null;

        // Try first with HAL embedded
        if (rel != null && _embedded != null) {
            JsonElement value = _embedded.get(rel);
            if (value != null) {
                object = gson.fromJson(value, classOfT);
            }
        }

        // The old map is also tried when the HAL entry exists but parses to null.
        if (object == null && rel != null) {
            // Fall back to old embedded
            if(embedded != null) {
                JsonElement value = embedded.get(rel);
                if (value != null) {
                    Log.e(TAG, "Found rel: " + rel + ", not found in HAL embedded, using old embedded (1)");
                    object = gson.fromJson(value, classOfT);
                }
            }
        }

        return object;
    }


    public LinkDTO getLink(String rel) {
        // Try first with HAL links
        LinkedTreeMap<String, HalLinkDTO> halLinks = _links;
        if(halLinks != null) {
            HalLinkDTO halLink = halLinks.get(rel);

            if (halLink != null) {
                // A new LinkDTO is built from the HAL entry on each call. If a caller changes its
                // href with addParam, the stored HalLinkDTO stays as it was.
                return new LinkDTO(rel, halLink);
            }
        }

        // Try old link
        if(links != null) {
            for (LinkDTO link : links) {
                // Returns the first old link whose rel matches, scanning in list order.
                if (link != null && link.getRel().equals(rel)) {
                    Log.e(TAG, "Found rel: " + rel + ", not found in HAL links, using old link");
                    return link;
                }
            }
        }

        return null;
    }


    public ArrayList<LinkDTO> getLinks() {
        // Always return hal-links, if filled
        ArrayList<LinkDTO> halLinkDTOs = new ArrayList<>();
        LinkedTreeMap<String, HalLinkDTO> halLinks = _links;
        if (halLinks != null) {
            // Entries with a null key or null value are skipped, so they never become LinkDTOs.
            for (Map.Entry<String, HalLinkDTO> entry : halLinks.entrySet()) {

                // Make sure data values are non-null
                if (entry.getKey() == null ||
                        entry.getValue() == null) {
                    continue;
                }

                halLinkDTOs.add(new LinkDTO(entry.getKey(), entry.getValue()));
            }

            if (halLinkDTOs.size() > 0) {
                // If the HAL map has any usable entry, the old list is ignored completely, even
                // when it contains rels that the HAL map lacks.
                return halLinkDTOs; // Found values, return them
            }

        }

        // Return old format
        return links;
    }

    public void setEmbedded(HashMap<String, JsonElement> newEmbedded) {
        // Make sure we always set both embedded & _embedded
        this._embedded = newEmbedded;
        this.embedded = newEmbedded;
    }

    /**
     * Set-method for links.
     * This method will also fill in linked tree map.
     */
    public void setLinks(ArrayList<LinkDTO> newLinks) {
        // Make sure to set both old links & hal links.
        if(newLinks != null) {
            LinkedTreeMap<String, HalLinkDTO> halLinks = new LinkedTreeMap<String, HalLinkDTO>();

            for (LinkDTO linkDTO : newLinks) {
                // Links are keyed by rel, so when two links share a rel, the later one in the list
                // replaces the earlier one in the HAL map.
                halLinks.put(linkDTO.getRel(), new HalLinkDTO(linkDTO));
            }

            this._links = halLinks;
        } else {
            // null-values allowed, since we want to clear link
            this._links = null;
        }
        // The old list keeps every entry, including duplicate rels, and is stored as given without
        // copying.
        this.links = newLinks;
    }

    /**
     * Add a link field (HAL)
     *
     * @param rel      Rel
     */
    public void setLink(String rel, HalLinkDTO halLinkDTO) {
        // If setLinks(null) has cleared the HAL map, it is created again here. The old links list
        // is not updated.
        if (_links == null) {
            _links = new LinkedTreeMap<>();
        }
        _links.put(rel, halLinkDTO);
    }

    public boolean containsRel(String rel) {
        if (null != getLink(rel)) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, old links, HAL map, old embedded, HAL embedded, must match the
        // reads in the Parcel constructor exactly.
        dest.writeTypedList(links);
        dest.writeMap(_links);

        // Write embedded as strings
        Bundle embeddedBundle = new Bundle();
        if(embedded != null) {
            Gson gson = new Gson();
            Set<String> keys = embedded.keySet();
            for (String key : keys) {
                // Each JsonElement is stored in the Bundle as its JSON text under the same key,
                // and the constructor parses it back with Gson.
                String valueAsString = gson.toJson(embedded.get(key));
                embeddedBundle.putString(key, valueAsString);
            }
        }
        // A null embedded map still writes an empty Bundle, so after reading it back, embedded is
        // an empty map rather than null.
        dest.writeBundle(embeddedBundle);

        // Phew, and HAL embedded as strings
        Bundle halEmbeddedBundle = new Bundle();
        if(_embedded != null) {
            Gson gson = new Gson();
            Set<String> keys = _embedded.keySet();
            for (String key : keys) {
                String valueAsString = gson.toJson(_embedded.get(key));
                halEmbeddedBundle.putString(key, valueAsString);
            }
        }
        dest.writeBundle(halEmbeddedBundle);
    }

    protected LinkContainerDTO(Parcel in) {
        // A null links list written with writeTypedList comes back as null here.
        links = in.createTypedArrayList(LinkDTO.CREATOR);
        // A new map is created before readMap, because readMap only adds entries to the map it is
        // given.
        _links = new LinkedTreeMap<>();
        in.readMap(_links, HalLinkDTO.class.getClassLoader());

        // NOTE: Guess that there must be a better way of doing this
        embedded = new HashMap<>();
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        if(bundle != null) {
            Gson gson = new Gson();
            for (String key : bundle.keySet()) {
                String valueAsString = bundle.getString(key);
                JsonElement jsonElement = gson.fromJson(valueAsString, JsonElement.class);
                embedded.put(key, jsonElement);
            }
        }

        // Phew, and HAL embedded
        Bundle halBundle = in.readBundle(getClass().getClassLoader());
        if(halBundle != null) {
            Gson gson = new Gson();
            for (String key : halBundle.keySet()) {
                String valueAsString = halBundle.getString(key);
                JsonElement jsonElement = gson.fromJson(valueAsString, JsonElement.class);
                _embedded.put(key, jsonElement);
            }
        }
    }

    public static final Parcelable.Creator<LinkContainerDTO> CREATOR = new Parcelable.Creator<LinkContainerDTO>() {
        @Override
        public LinkContainerDTO createFromParcel(Parcel in) {
            return new LinkContainerDTO(in);
        }

        @Override
        public LinkContainerDTO[] newArray(int size) {
            return new LinkContainerDTO[size];
        }
    };
}
