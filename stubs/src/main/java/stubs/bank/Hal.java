// Stand-in for the bank's REST server (not the bank's code): small builders for the HAL JSON it answers with
// (`_links` rel -> {href, title, type, ...}, `_embedded` name -> resource), on Gson's tree model.
package stubs.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Hal {
    private final JsonObject root = new JsonObject();
    private final JsonObject links = new JsonObject();
    private final JsonObject embedded = new JsonObject();

    /** Adds link rel with an href and, when not null, a title and a type. */
    Hal link(String rel, String href, String title, String type) {
        JsonObject l = new JsonObject();
        l.addProperty("href", href);
        if (title != null) l.addProperty("title", title);
        if (type != null) l.addProperty("type", type);
        links.add(rel, l);
        return this;
    }

    Hal link(String rel, String href) { return link(rel, href, null, null); }

    Hal embed(String name, JsonElement resource) { embedded.add(name, resource); return this; }

    Hal property(String name, JsonElement value) { root.add(name, value); return this; }

    Hal property(String name, String value) { root.addProperty(name, value); return this; }

    Hal property(String name, Number value) { root.addProperty(name, value); return this; }

    JsonObject build() {
        JsonObject o = root.deepCopy();
        o.add("_links", links.deepCopy());
        if (embedded.size() > 0) o.add("_embedded", embedded.deepCopy());
        return o;
    }
}
