// Stand-in for the bank's REST server (not the bank's code): the messages tab's inbox and the contact tab's contact
// groups, answered from BankData (paths relative to /fipriv; base is the request's https://host/fipriv).
//
//   GET    /secure/<session>/messages        MessageThreadsDTO: the customer's message threads (rel messaging of the
//                                           secure entry point), newest first, each with links message_thread and
//                                           message_thread_delete, and the thread screen's poll interval; its link
//                                           message_thread_create starts a thread
//   POST   /secure/<session>/messages        MessageThreadSpecDTO {title, body}: a new thread first in the inbox, the
//                                           customer's message its first -> its link message_thread; 400 without both
//   GET    /secure/<session>/messages/<id>   MessageThreadDTO: one thread with its messages; a conversation (MESSAGE)
//                                           has the reply link message_thread_create, a notice none
//   POST   /secure/<session>/messages/<id>   MessageSpecDTO {body}: the customer's reply appended -> the thread's link
//   DELETE /secure/<session>/messages/<id>   deletes the thread -> {"status":"OK"}; an unread thread no longer counts
//                                           among the to-dos' unread messages; an unknown thread answers 404
//   GET    /secure/<session>/contact         ContactGroupListDTO: the bank's contact groups (rel contact of the secure
//                                           entry point) and the note below them
//   POST   /secure/<session>/push            AddressSpecificationDTO {deviceId, vendor, pushId} (rel push_store_address):
//                                           the device's push address kept for the customer, the session's device
//                                           -> {"status":"OK"}; a new address gets each push type's default
//   GET    /secure/<session>/push/preferences  PushPreferencesContextDTO (rel push-preferences-context): the push types
//                                           the app can switch, grouped, with their state for the session's device's
//                                           address and the settings' texts; link update; 404 before the session's
//                                           device registered its address
//   PUT    /secure/<session>/push/preferences  PreferenceSpecificationDTO {preferences: [{preference, enabled}]}: the
//                                           types' states stored for that address -> {"status":"OK"}; 400 for a type
//                                           the app cannot switch (nothing changes)
// A link of an ended or expired session answers 401, as the other secure links do.
// The developer menu's push test sender (open links, a debug backend's routes):
//   GET    /open/push/types                 PushChannelTypesDTO (rel push-types): the push types, each its id and title
//   PUT    /open/push/send                  MessageSpecificationDTO {title, body, subType, preferenceType} (rel push-send):
//                                           a test push to every registered push address (with preferenceType, those
//                                           having it on), kept in BankData.testPushes for the push service to deliver
//                                           -> MessageResponseDTO {success: addresses sent to, failure: 0}
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class MessagesAndContact {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/(messages|contact|push)(?:/([\\w-]+))?");

    /** The poll interval (seconds) the thread screen is told. */
    private static final int POLL_SECONDS = 30;

    private MessagesAndContact() {}

    /** The secure entry point's links to the inbox and the contact groups. */
    static void entryLinks(Hal hal, String base, BankData.Session s) {
        hal.link("messaging", base + "/secure/" + s.id + "/messages").link("contact", base + "/secure/" + s.id + "/contact")
                .link("push_store_address", base + "/secure/" + s.id + "/push")
                .link("push-preferences-context", base + "/secure/" + s.id + "/push/preferences");
    }

    static final Pattern OPEN_PATH = Pattern.compile("/open/push/(types|send)");

    /** The open entry point's links to the push test sender's routes. */
    static void openLinks(Hal hal, String base) {
        hal.link("push-types", base + "/open/push/types").link("push-send", base + "/open/push/send");
    }

    /** The answer to a path OPEN_PATH matched. */
    static Logins.Answer testPush(BankData data, String method, Matcher m, JsonObject body) {
        if (m.group(1).equals("types")) {
            if (!method.equals("GET")) return Logins.notAllowed(method);
            JsonArray types = new JsonArray();
            for (BankData.PushType t : data.pushTypes) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.type);
                o.addProperty("description", t.title);
                types.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("pushTypes", types);
            return ok(o);
        }
        if (!method.equals("PUT")) return Logins.notAllowed(method);
        String type = Logins.str(body, "preferenceType");
        int sent = 0;
        for (java.util.Map<String, BankData.PushAddress> mine : data.pushAddresses.values())
            for (BankData.PushAddress a : mine.values())
                if (type == null || a.preferences.getOrDefault(type, false)) {
                    data.testPushes.add(new BankData.TestPush(a.token, Logins.str(body, "title"), Logins.str(body, "body"), type));
                    sent++;
                }
        JsonObject o = new JsonObject();
        o.addProperty("success", sent);
        o.addProperty("failure", 0);
        return ok(o);
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String threads = base + "/secure/" + s.id + "/messages";
        if (m.group(2).equals("push")) {
            if (c == null) return null;
            if (m.group(3) != null) return m.group(3).equals("preferences") ? preferences(data, method, s, c, body, base, lang) : null;
            if (!method.equals("POST")) return Logins.notAllowed(method);
            String device = Logins.str(body, "deviceId"), token = Logins.str(body, "pushId");
            if (device == null || token == null) return Logins.problem(400, "urn:mlta:validation", "Invalid address", lang,
                    "Laitteen tunniste ja osoite puuttuvat.", "Enhetens id och adress saknas.", "The device id and push id are required.");
            java.util.Map<String, BankData.PushAddress> mine = data.pushAddresses.computeIfAbsent(c.personalId, k -> new java.util.concurrent.ConcurrentHashMap<>());
            BankData.PushAddress old = mine.get(device), address = new BankData.PushAddress(device, Logins.str(body, "vendor"), token);
            for (BankData.PushType t : data.pushTypes) address.preferences.put(t.type, old != null ? old.preferences.get(t.type) : t.byDefault);
            mine.put(device, address);
            data.pushDeviceOfSession.put(s.id, device);
            return ok(status());
        }
        if (m.group(2).equals("contact")) {
            if (m.group(3) != null) return null;
            return method.equals("GET") ? ok(contactGroups(data)) : Logins.notAllowed(method);
        }
        List<BankData.MessageThread> inbox = c == null ? List.of() : data.messageThreads.getOrDefault(c.personalId, List.of());
        if (m.group(3) == null) {
            if (method.equals("POST") && c != null) {
                String title = Logins.str(body, "title"), text = Logins.str(body, "body");
                if (title == null || title.isBlank() || text == null || text.isBlank()) return Logins.problem(400, "urn:mlta:validation",
                        "Invalid message", lang, "Viestin otsikko ja sisältö ovat pakollisia.", "Meddelandets rubrik och text krävs.",
                        "The message's title and body are required.");
                BankData.MessageThread t = new BankData.MessageThread("T" + data.nextPaymentId.incrementAndGet(), title, "MESSAGE", false,
                        new BankData.Message(title, text, today(), "CUSTOMER"));
                data.messageThreads.computeIfAbsent(c.personalId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, t);
                return ok(new Hal().link("message_thread", threads + "/" + t.id).build());
            }
            if (!method.equals("GET")) return Logins.notAllowed(method);
            JsonArray a = new JsonArray();
            for (BankData.MessageThread t : inbox) a.add(thread(t, threads, false));
            JsonObject o = new Hal().link("self", threads).link("message_thread_create", threads).build();
            o.addProperty("messagePollingIntervalInSec", POLL_SECONDS);
            o.add("messageThreads", a);
            return ok(o);
        }
        BankData.MessageThread t = inbox.stream().filter(x -> x.id.equals(m.group(3))).findFirst().orElse(null);
        if (t == null) return Logins.problem(404, "urn:mlta:not_found", "No such message thread", lang,
                "Viestiketjua ei löydy.", "Meddelandetråden finns inte.", "The message thread does not exist.");
        switch (method) {
            case "GET":
                return ok(thread(t, threads, true));
            case "POST": {
                String text = Logins.str(body, "body");
                if (!t.type.equals("MESSAGE") || text == null || text.isBlank()) return Logins.problem(400, "urn:mlta:validation",
                        "Invalid reply", lang, "Viesti puuttuu.", "Meddelandet saknas.", "The reply is empty.");
                t.messages.add(new BankData.Message("Re: " + t.title, text, today(), "CUSTOMER"));
                return ok(new Hal().link("message_thread", threads + "/" + t.id).build());
            }
            case "DELETE": {
                inbox.remove(t);
                if (t.unread && c.unreadMessages > 0) c.unreadMessages--;
                return ok(status());
            }
            default:
                return Logins.notAllowed(method);
        }
    }

    /** The push preferences of the address the session's device registered: GET the context, PUT a change. */
    private static Logins.Answer preferences(BankData data, String method, BankData.Session s, BankData.Customer c, JsonObject body,
                                             String base, String lang) {
        String device = data.pushDeviceOfSession.get(s.id);
        BankData.PushAddress address = device == null ? null : data.pushAddresses.getOrDefault(c.personalId, java.util.Map.of()).get(device);
        if (address == null) return Logins.problem(404, "urn:mlta:not_found", "No push address", lang, "Laitteen ilmoitusosoitetta ei ole.",
                "Enhetens aviseringsadress saknas.", "The device has no push address.");
        String self = base + "/secure/" + s.id + "/push/preferences";
        if (method.equals("PUT")) {
            java.util.Map<String, Boolean> changes = new java.util.HashMap<>();
            JsonArray a = body != null && body.has("preferences") ? body.getAsJsonArray("preferences") : new JsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonObject p = a.get(i).getAsJsonObject();
                String type = Logins.str(p, "preference");
                if (type == null || !address.preferences.containsKey(type) || !p.has("enabled")) return Logins.problem(400, "urn:mlta:validation",
                        "Invalid preference", lang, "Tuntematon ilmoitustyyppi.", "Okänd aviseringstyp.", "Unknown push type.");
                changes.put(type, p.get("enabled").getAsBoolean());
            }
            address.preferences.putAll(changes);
            return ok(status());
        }
        if (!method.equals("GET")) return Logins.notAllowed(method);
        java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (BankData.PushType t : data.pushTypes) {
            JsonObject j = new JsonObject();
            j.addProperty("title", t.title);
            j.addProperty("text", t.text);
            j.addProperty("type", t.type);
            j.addProperty("enabled", address.preferences.get(t.type));
            j.addProperty("customDimensionNumber", t.dimension);
            groups.computeIfAbsent(t.group, k -> new JsonArray()).add(j);
        }
        JsonArray switchGroups = new JsonArray();
        groups.forEach((title, switches) -> {
            JsonObject g = new JsonObject();
            g.addProperty("title", title);
            g.add("preferenceSwitches", switches);
            switchGroups.add(g);
        });
        JsonObject texts = new JsonObject();
        texts.addProperty("title", "Ilmoitukset");
        texts.addProperty("notificationsEnabledInfo", "Valitse, mistä haluat saada ilmoituksen puhelimeesi.");
        texts.addProperty("notificationsDisabledHeader", "Ilmoitukset ovat pois päältä");
        texts.addProperty("notificationsDisabledInfo", "Salli sovelluksen ilmoitukset laitteen asetuksista.");
        texts.addProperty("notificationsEnableText", "Avaa asetukset");
        texts.addProperty("bannerTitle", "Osa ilmoituksista on estetty");
        texts.addProperty("bannerBody", "Salli ilmoitukset laitteen asetuksista.");
        texts.addProperty("bannerBtnText", "Avaa asetukset");
        JsonObject o = new Hal().link("self", self).link("update", self).build();
        o.add("pushPreferenceContextTexts", texts);
        o.add("preferenceSwitchGroups", switchGroups);
        return ok(o);
    }

    /** A MessageThreadDTO, with its messages when withMessages. */
    private static JsonObject thread(BankData.MessageThread t, String threads, boolean withMessages) {
        String self = threads + "/" + t.id;
        Hal hal = new Hal().link("message_thread", self).link("message_thread_delete", self);
        if (withMessages && t.type.equals("MESSAGE")) hal.link("message_thread_create", self);
        JsonObject o = hal.build();
        o.addProperty("title", t.title);
        o.addProperty("unreadMessages", t.unread);
        o.addProperty("latestMessageDate", t.latestMessageDate());
        o.addProperty("messageThreadType", t.type);
        if (withMessages) {
            JsonArray a = new JsonArray();
            for (BankData.Message msg : t.messages) {
                JsonObject j = new JsonObject();
                j.addProperty("title", msg.title);
                j.addProperty("body", msg.body);
                j.addProperty("creationTime", msg.creationTime);
                j.addProperty("origin", msg.origin);
                a.add(j);
            }
            o.add("messages", a);
        }
        return o;
    }

    /** A ContactGroupListDTO of the bank's contact groups. */
    private static JsonObject contactGroups(BankData data) {
        JsonArray groups = new JsonArray();
        for (BankData.ContactGroup g : data.contactGroups) {
            JsonArray contacts = new JsonArray();
            for (BankData.Contact k : g.contacts) {
                JsonObject j = new JsonObject();
                j.addProperty("type", k.type);
                j.addProperty("description", k.description);
                j.addProperty("contact", k.contact);
                if (k.specialText != null) j.addProperty("specialText", k.specialText);
                contacts.add(j);
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", g.title);
            o.addProperty("subtitle", g.subtitle);
            o.add("contacts", contacts);
            groups.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", "Ota yhteyttä");
        if (data.contactAnnotation != null) o.addProperty("annotation", data.contactAnnotation);
        o.add("contactGroups", groups);
        return o;
    }

    private static JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }

    /** Today as the app shows a message's time. */
    private static String today() { return LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")); }
}
