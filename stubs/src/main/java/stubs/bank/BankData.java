// Stand-in for the bank's REST server (not the bank's code): the in-memory data it answers from. Texts exist in
// Finnish, Swedish and English; the request's Accept-Language picks one. Tests may change the data while it runs.
// Besides the open start's content it holds the customers (each with mandates, accounts and the secrets of its login
// methods), the test users, and what logins create as they run: TFA devices, activation codes and challenges, BankID
// and code-app orders, logins awaiting a mandate, sessions and long-lived tickets.
package stubs.bank;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BankData {
    /** The API versions (request header X-SHB-APP-VERSION) the server answers to. */
    public final List<String> apiVersions = new CopyOnWriteArrayList<>(List.of("1"));

    /** Pre-login menu pages: key (path under /open/pages/) -> language -> title. Order = menu order. */
    public final Map<String, Map<String, String>> pages = new LinkedHashMap<>();

    /** The open start's mood image widths; each is offered in a light and a dark variant. */
    public final List<Integer> imageWidths = new CopyOnWriteArrayList<>(List.of(480, 1080, 1440));

    /** Active system messages, embedded in the open entry point as "system-messages". */
    public final List<SystemMessage> systemMessages = new CopyOnWriteArrayList<>();

    /** Whether the demo login tile is offered (link rel demo-login). */
    public volatile boolean demoLogin = true;

    public volatile String analyticsTrackingId = "UA-STANDIN-1";
    public final List<String> analyticsBlacklist = new CopyOnWriteArrayList<>();

    public static final class SystemMessage {
        public final String id, severity, header, message;
        public final boolean dismissable;
        public final Integer maxDisplayCount;

        public SystemMessage(String id, String severity, String header, String message, boolean dismissable, Integer maxDisplayCount) {
            this.id = id; this.severity = severity; this.header = header; this.message = message;
            this.dismissable = dismissable; this.maxDisplayCount = maxDisplayCount;
        }
    }

    /** A mandate: the agreement under which a user acts for a customer (self, or e.g. a company). */
    public static final class Mandate {
        public final String customerName, customerNmbr, agreementNmbr;

        public Mandate(String customerName, String customerNmbr, String agreementNmbr) {
            this.customerName = customerName; this.customerNmbr = customerNmbr; this.agreementNmbr = agreementNmbr;
        }
    }

    /**
     * An account, for the quick balance and the start page. startpage: shown in the start page's accounts widget;
     * shortcuts: shown there with its pay and transfer shortcuts.
     */
    public static final class Account {
        public final String name, number;
        public volatile double balance;
        public final String currency;
        public volatile boolean startpage = true, shortcuts;
        /** What the customer may do with the account: take money from it (transfers) and pay bills from it. */
        public volatile boolean withdrawal = true, payment = true;

        public Account(String name, String number, double balance, String currency) {
            this.name = name; this.number = number; this.balance = balance; this.currency = currency;
        }
    }

    /**
     * A payment card. type: the card product as the start page names it ("Credit", "Credit/Debit", "Gold Credit",
     * "Gold Credit/Debit", "Platinum"); creditLimit null for a debit-only card. startpage: shown in the cards widget.
     */
    public static final class Card {
        public final String id, number, type;
        public final Double creditLimit;
        public volatile double available;
        public volatile boolean startpage = true;

        public Card(String id, String number, String type, Double creditLimit, double available) {
            this.id = id; this.number = number; this.type = type; this.creditLimit = creditLimit; this.available = available;
        }

        /** The number as the start page shows it: all but the last four digits masked. */
        public String masked() {
            String digits = number.replace(" ", "");
            return "**** **** **** " + digits.substring(digits.length() - 4);
        }
    }

    /**
     * A customer of the bank. Login identities: personal id (TFA PIN login, BankID), samlinkUserId (Samlink TFA),
     * codeAppUserId (code app, 8 letters or digits as the app takes them); null where the customer has none. bankId: whether the customer has BankID and may log
     * in with it (a customer without it who authenticates with BankID must activate). pin: the PIN checked at the
     * first TFA logon of a device. cardSecret: the key of the card reader's answers and the key card's codes.
     * samlinkPassword, keyCardId, keyCardSize: the Samlink activation's password and key card.
     */
    public static final class Customer {
        public final String personalId, name;
        public volatile String samlinkUserId, codeAppUserId, pin, cardSecret, samlinkPassword, keyCardId;
        public volatile int keyCardSize = 100;
        public volatile boolean bankId;
        /** bxId: the customer has the older BxID, which an upgrade converts to a BankID; bankIdValidUntil: when the
         * BankID a renewal or upgrade enrolled expires; idRegistered: an ID document registered at a branch. */
        public volatile boolean bxId, idRegistered = true;
        public volatile LocalDate bankIdValidUntil;
        /** The user settings' onboarding (the settings hint guide): embedded in the secure entry point, stored by the app. */
        public volatile boolean onboardingShown, onboardingCompleted;
        public final List<Mandate> mandates = new CopyOnWriteArrayList<>();
        public final List<Account> accounts = new CopyOnWriteArrayList<>();
        public final List<Card> cards = new CopyOnWriteArrayList<>();
        /** What awaits the customer (the start page's to-do widget): payments to confirm, rejected payments, unread messages. */
        public volatile int unreadMessages;
        /** The customer's payments (any state) and payment templates, newest last. */
        public final List<Payment> payments = new CopyOnWriteArrayList<>();
        public final List<Template> templates = new CopyOnWriteArrayList<>();
        /** The fund units the customer holds (by ISIN) and the fund orders made, newest last (Funds.java). */
        public final Map<String, Double> holdings = new ConcurrentHashMap<>();
        public final List<FundOrder> fundOrders = new CopyOnWriteArrayList<>();

        public int unconfirmedPayments() { return count("UNCONFIRMED"); }
        public int rejectedPayments() { return count("REJECTED"); }

        public int count(String state) { return (int) payments.stream().filter(p -> p.state.equals(state)).count(); }

        public Account account(String number) {
            for (Account a : accounts) if (a.number.replace(" ", "").equals(number == null ? null : number.replace(" ", ""))) return a;
            return null;
        }

        public Customer(String personalId, String name) { this.personalId = personalId; this.name = name; }

        public Customer card(String number, String type, Double creditLimit, double available) {
            cards.add(new Card("C" + (cards.size() + 1), number, type, creditLimit, available));
            return this;
        }

        public Customer mandate(String customerName, String customerNmbr, String agreementNmbr) {
            mandates.add(new Mandate(customerName, customerNmbr, agreementNmbr));
            return this;
        }

        public Customer account(String name, String number, double balance) {
            accounts.add(new Account(name, number, balance, "EUR"));
            return this;
        }
    }

    /** A test user of the reference-id login, embedded in the open entry point as "test-users". */
    /**
     * A payment: UNCONFIRMED once made (new payment form, edits), CONFIRMED by signing its approval (its amount then
     * leaves the from-account's balance; it is a future payment until payDate), REJECTED when the account lacks cover.
     * payDate is ISO (yyyy-MM-dd); fromAccount an account number of the customer.
     */
    public static final class Payment {
        public final String id;
        public volatile String fromAccount, toIban, receiverName, reference, message, payDate, state = "UNCONFIRMED";
        public volatile double amount;
        public volatile boolean eInvoice;

        public Payment(String id, String fromAccount, String toIban, String receiverName, double amount, String payDate) {
            this.id = id; this.fromAccount = fromAccount; this.toIban = toIban; this.receiverName = receiverName; this.amount = amount; this.payDate = payDate;
        }
    }

    /** A payment template: a name and the payment fields it fills (amount may be null). */
    public static final class Template {
        public final String id;
        public volatile String name, fromAccount, toIban, receiverName, reference, message;
        public volatile Double amount;

        public Template(String id, String name, String toIban, String receiverName) { this.id = id; this.name = name; this.toIban = toIban; this.receiverName = receiverName; }
    }

    public static final class TestUser {
        public final String name, referenceNumber, comment, personalId;

        public TestUser(String name, String referenceNumber, String comment, String personalId) {
            this.name = name; this.referenceNumber = referenceNumber; this.comment = comment; this.personalId = personalId;
        }
    }

    /** Customers by personal id. */
    public final Map<String, Customer> customers = new ConcurrentHashMap<>();

    /** A fund of the bank: its value of one unit (nav, euros) and risk class 1-7. */
    public static final class Fund {
        public final String isin, name;
        public volatile double nav;
        public final int risk;
        public Fund(String isin, String name, double nav, int risk) { this.isin = isin; this.name = name; this.nav = nav; this.risk = risk; }
    }

    /** A subscription: amount euros from account, bought as units at the fund's nav of that day. */
    public static final class FundOrder {
        public final String id, isin, account;
        public final double amount, units;
        public FundOrder(String id, String isin, String account, double amount, double units) {
            this.id = id; this.isin = isin; this.account = account; this.amount = amount; this.units = units;
        }
    }

    public final List<Fund> funds = new CopyOnWriteArrayList<>(List.of(
            new Fund("FI0008800511", "Selvelor Maailma", 31.2544, 5),
            new Fund("FI0008809934", "Selvelor Korko", 12.0871, 2),
            new Fund("FI4000048865", "Selvelor Suomi Osake", 58.9012, 6)));

    public Fund fund(String isin) {
        for (Fund f : funds) if (f.isin.equals(isin)) return f;
        return null;
    }
    public final List<TestUser> testUsers = new CopyOnWriteArrayList<>();
    /** The customer the demo login logs in as. */
    public volatile String demoPersonalId = "010101-0101";

    /** A secure session is ended after this long without a request to it: longer than the app's idle warning (10 min) and its display time. */
    public volatile long sessionIdleMillis = 15 * 60_000;
    /** BankID and code-app orders, activation codes and challenges expire after this long. */
    public volatile long orderMillis = 3 * 60_000;
    /** The wait the app is told before its first and between its order polls. */
    public volatile int pollMillis = 500;
    /** Long-lived tickets are valid this many days from issue (or renewal). */
    public volatile int ticketDays = 90;

    // ---- State created by logins as they run (all keyed by opaque random ids) ----

    /** A TFA device: a username (personal id or Samlink user id) activated in an app with a device key. */
    public static final class Device {
        public final String username, appId, deviceKey;

        Device(String username, String appId, String deviceKey) { this.username = username; this.appId = appId; this.deviceKey = deviceKey; }
    }

    /** A one-time challenge (TFA logon or card reader activation), given out by a GET and used by one POST. */
    static final class Challenge {
        final String id, value;
        final long created = System.currentTimeMillis();

        Challenge(String id, String value) { this.id = id; this.value = value; }
    }

    /** A Samlink activation or PIN change in progress: password checked, key card code asked (keyIndex). */
    static final class KeyCardFlow {
        final String id, username, appId;
        final int keyIndex;
        volatile boolean verified;
        final long created = System.currentTimeMillis();

        KeyCardFlow(String id, String username, String appId, int keyIndex) {
            this.id = id; this.username = username; this.appId = appId; this.keyIndex = keyIndex;
        }
    }

    /** A BankID or code-app login order: pending until completed by the BankID or code app (or cancelled). */
    public static final class Order {
        public final String ref, kind, autoStartToken;
        /** The customer the order is for: known at creation for the code app, set on completion for BankID. */
        public volatile String personalId;
        /** PENDING, COMPLETE, CANCELLED, or (BankID) UNKNOWN_ID when the completing person is no customer. */
        public volatile String status = "PENDING";
        /** The login (BankID) or session (code app) the completed order led to. */
        public volatile String loginId, sessionId;
        final long created = System.currentTimeMillis();

        Order(String ref, String kind, String autoStartToken, String personalId) {
            this.ref = ref; this.kind = kind; this.autoStartToken = autoStartToken; this.personalId = personalId;
        }
    }

    /** An authenticated login awaiting (or having made) its mandate choice. demo: the demo login's data source. */
    static final class Login {
        final String id, personalId, method;
        final long created = System.currentTimeMillis();

        Login(String id, String personalId, String method) { this.id = id; this.personalId = personalId; this.method = method; }
    }

    /** A secure session: created by a login for one mandate, ended by logout, expiry or a test. */
    public static final class Session {
        public final String id, personalId, method, agreementNmbr, loginId, authToken;
        public final long created = System.currentTimeMillis();
        public volatile long lastUsed = created;
        public volatile boolean ended;

        Session(String id, String personalId, String method, String agreementNmbr, String loginId, String authToken) {
            this.authToken = authToken; this.id = id; this.personalId = personalId; this.method = method; this.agreementNmbr = agreementNmbr; this.loginId = loginId;
        }
    }

    /** A long-lived ticket of one app install (clientId) for the background login of the quick balance. */
    public static final class Ticket {
        public final String clientId, personalId;
        public volatile String value;
        public volatile long issued = System.currentTimeMillis();

        Ticket(String clientId, String personalId, String value) { this.clientId = clientId; this.personalId = personalId; this.value = value; }
    }

    /** Devices by username + "|" + appId. */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Open activation codes by username. */
    public final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    final Map<String, Challenge> challenges = new ConcurrentHashMap<>();
    final Map<String, KeyCardFlow> keyCardFlows = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** A BankID renewal or upgrade under way in a session: its signing order, whether signed, its enrolment order. */
    public static final class BankIdChange {
        public volatile String signRef, enrollRef;
        public volatile boolean signed;
    }

    /** The renewals and upgrades under way, by session id and kind (RenewBankId.java). */
    public final Map<String, BankIdChange> bankIdChanges = new ConcurrentHashMap<>();
    final Map<String, Login> logins = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Long-lived tickets by clientId. */
    public final Map<String, Ticket> tickets = new ConcurrentHashMap<>();

    public Customer customer(String personalId) { return personalId == null ? null : customers.get(personalId); }

    /** The customer a TFA username names: a personal id or a Samlink user id. */
    public Customer customerByTfaUsername(String username) {
        if (username == null) return null;
        Customer c = customers.get(username);
        if (c != null) return c;
        for (Customer x : customers.values()) if (username.equalsIgnoreCase(x.samlinkUserId)) return x;
        return null;
    }

    public Customer customerByCodeAppUserId(String userId) {
        if (userId == null) return null;
        for (Customer x : customers.values()) if (userId.equalsIgnoreCase(x.codeAppUserId)) return x;
        return null;
    }

    public Customer add(Customer c) { customers.put(c.personalId, c); return c; }

    public BankData() {
        Customer matti = add(new Customer("010180-1232", "Matti Meikäläinen")
                .mandate("Matti Meikäläinen", "1000001", "AG-1000001-01")
                .account("Käyttötili", "FI21 1234 5600 0007 85", 1523.45)
                .account("Säästötili", "FI64 1234 5600 0008 84", 8200.00));
        matti.samlinkUserId = "12345678"; matti.codeAppUserId = "matti001"; matti.pin = "1234"; matti.bankId = true;
        matti.cardSecret = "matti-card"; matti.samlinkPassword = "salasana1"; matti.keyCardId = "KC-0001";
        Customer maija = add(new Customer("150375-4565", "Maija Mallikas")
                .mandate("Maija Mallikas", "1000002", "AG-1000002-01")
                .mandate("Mallikas Oy", "2000001", "AG-2000001-01")
                .account("Käyttötili", "FI10 1234 5600 0009 83", 310.10));
        maija.samlinkUserId = "23456789"; maija.codeAppUserId = "maija002"; maija.pin = "2345"; maija.bankId = true;
        maija.cardSecret = "maija-card"; maija.samlinkPassword = "salasana2"; maija.keyCardId = "KC-0002";
        Customer erkki = add(new Customer("220990-7894", "Erkki Esimerkki"));
        erkki.codeAppUserId = "erkki003"; erkki.pin = "3456"; erkki.bankId = true; erkki.cardSecret = "erkki-card";
        Customer demo = add(new Customer(demoPersonalId, "Demo Asiakas")
                .mandate("Demo Asiakas", "9000001", "AG-9000001-01")
                .account("Käyttötili", "FI80 1234 5600 0001 11", 2500.00)
                .account("Säästötili", "FI26 1234 5600 0002 10", 10400.00)
                .card("4921 8100 0000 1234", "Credit/Debit", 3000.0, 2750.50)
                .card("5412 7500 0000 5678", "Gold Credit", 8000.0, 8000.00));
        demo.pin = "0000";
        demo.onboardingShown = true; // the demo customer has seen the settings hint guide: no store request right after the login
        demo.accounts.get(0).shortcuts = true;
        demo.unreadMessages = 1;
        demoTemplates(demo);
        demo.holdings.put("FI0008800511", 120.5);
        demo.payments.add(new Payment("PM-1", demo.accounts.get(0).number, "FI49 5000 9420 0287 30", "Sähkö Oy", 64.20, java.time.LocalDate.now().plusDays(3).toString()));
        demo.payments.add(new Payment("PM-2", demo.accounts.get(0).number, "FI14 1009 3000 1234 58", "Vesi Oy", 38.90, java.time.LocalDate.now().plusDays(10).toString()));
        demo.payments.get(0).reference = "13";
        demo.payments.get(1).message = "Vesilasku";
        approvedPayments(demo);
        testUsers.add(new TestUser("Matti Meikäläinen", "1001", "One mandate", matti.personalId));
        testUsers.add(new TestUser("Maija Mallikas", "1002", "Two mandates", maija.personalId));
        testUsers.add(new TestUser("Erkki Esimerkki", "1003", "No mandate", erkki.personalId));

        page("about", "Tietoa mobiilipalveluista", "Om mobiltjänsterna", "About the mobile services");
        page("login-info", "Tietoa kirjautumisesta", "Om inloggning", "About logging in");
        page("availability", "Palveluiden saatavuus", "Tjänsternas tillgänglighet", "Service availability");
        page("security", "Turvallisuus", "Säkerhet", "Security");
        page("demo", "Kokeile demoa", "Prova demo", "Try the demo");
        page("market-info", "Markkinainfo", "Marknadsinfo", "Market info");
        page("deposit-guarantee", "Talletussuoja", "Insättningsgaranti", "Deposit guarantee");
        page("scanning-info", "Tietoa viivakoodin lukemisesta", "Om att läsa streckkoder", "About scanning codes");
        page("services", "Palvelut ja konttorit", "Tjänster och kontor", "Services and branches");
    }

    private void page(String key, String fi, String sv, String en) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("fi", fi); t.put("sv", sv); t.put("en", en);
        pages.put(key, t);
    }

    /** The title of page key in language lang ("fi", "sv" or "en"; others get English). */
    public String title(String key, String lang) {
        Map<String, String> t = pages.get(key);
        if (t == null) return null;
        return t.getOrDefault(lang, t.get("en"));
    }

    /** The language of an Accept-Language value such as "fi-FI" or "sv-SE, en;q=0.5": fi, sv or en. */
    static String language(String acceptLanguage) {
        if (acceptLanguage == null || acceptLanguage.isBlank()) return "fi";
        String first = acceptLanguage.split(",")[0].trim().toLowerCase(Locale.ROOT);
        String lang = first.split("[-_;]")[0];
        return List.of("fi", "sv", "en").contains(lang) ? lang : "en";
    }

    List<String> pageKeys() { return new ArrayList<>(pages.keySet()); }

    /** Personal ids of the customers with an e-salary agreement (the payments tab's e-salary entry); the demo has one. */
    public final java.util.Set<String> eSalary = ConcurrentHashMap.newKeySet();
    { eSalary.add(demoPersonalId); }

    // ---- The messages tab and the contact tab (MessagesAndContact.java) ----

    /** A message of a thread: who sent it (origin: the customer or the bank) and when (creationTime, as the app shows it). */
    public static final class Message {
        public final String title, body, creationTime, origin;

        public Message(String title, String body, String creationTime, String origin) {
            this.title = title; this.body = body; this.creationTime = creationTime; this.origin = origin;
        }
    }

    /**
     * A thread of a customer's inbox: type MESSAGE (a conversation with the bank) or COMMUNICATION (a notice from the
     * bank); unread while it has a message the customer has not read. Its latest message's time is the thread's date.
     */
    public static final class MessageThread {
        public final String id, title, type;
        public volatile boolean unread;
        public final List<Message> messages = new CopyOnWriteArrayList<>();

        public MessageThread(String id, String title, String type, boolean unread, Message... messages) {
            this.id = id; this.title = title; this.type = type; this.unread = unread; this.messages.addAll(List.of(messages));
        }

        public String latestMessageDate() { return messages.isEmpty() ? null : messages.get(messages.size() - 1).creationTime; }
    }

    /** A way to contact the bank: type PHONE (contact: the number), EMAIL (the address) or WEB (the url). */
    public static final class Contact {
        public final String type, description, contact, specialText;

        public Contact(String type, String description, String contact, String specialText) {
            this.type = type; this.description = description; this.contact = contact; this.specialText = specialText;
        }
    }

    /** A group of the contact tab: a title, a subtitle (e.g. the opening hours) and its contacts. */
    public static final class ContactGroup {
        public final String title, subtitle;
        public final List<Contact> contacts = new CopyOnWriteArrayList<>();

        public ContactGroup(String title, String subtitle, Contact... contacts) {
            this.title = title; this.subtitle = subtitle; this.contacts.addAll(List.of(contacts));
        }
    }

    /** The customers' inboxes by personal id, newest thread first. */
    public final Map<String, List<MessageThread>> messageThreads = new ConcurrentHashMap<>();
    /** The bank's contact groups, in the contact tab's order, and the note below them (null: none). */
    public final List<ContactGroup> contactGroups = new CopyOnWriteArrayList<>();
    public volatile String contactAnnotation = "Puhelun hinta: pvm/mpm. Puhelut voidaan nauhoittaa.";

    {
        // The demo customer's inbox: one unread thread (the to-do widget's unread message) and two read ones.
        messageThreads.put(demoPersonalId, new CopyOnWriteArrayList<>(List.of(
                new MessageThread("T3", "Kortin uusiminen", "MESSAGE", true,
                        new Message("Kortin uusiminen", "Uusi korttisi on postitettu.", "14.12.2026", "BANK")),
                new MessageThread("T2", "Palveluhinnaston muutos", "COMMUNICATION", false,
                        new Message("Palveluhinnaston muutos", "Hinnasto muuttuu 1.1.2027.", "01.12.2026", "BANK")),
                new MessageThread("T1", "Kysymys lainasta", "MESSAGE", false,
                        new Message("Kysymys lainasta", "Voiko lainan lyhennyksen siirtää?", "20.11.2026", "CUSTOMER"),
                        new Message("Re: Kysymys lainasta", "Kyllä voi, ota yhteyttä konttoriisi.", "21.11.2026", "BANK")))));
        contactGroups.add(new ContactGroup("Asiakaspalvelu", "Ma–pe 8–20",
                new Contact("PHONE", "Henkilöasiakkaat", "0200 12345", "pvm/mpm"),
                new Contact("EMAIL", "Sähköposti", "asiakaspalvelu@selvelor.example", null)));
        contactGroups.add(new ContactGroup("Kortit", "24 h",
                new Contact("PHONE", "Kortin sulkeminen", "020 333 444", null),
                new Contact("WEB", "Kortit verkossa", "https://selvelor.example/kortit", "Avaa korttipalvelu")));
    }

    /**
     * A loan (the loans tab): name, number, next due date and interest rate as the bank shows them, the outstanding
     * debt and the next payment in euros; warning: a text the bank warns of the loan with (e.g. a late payment), or null.
     */
    public static final class Loan {
        public final String name, number, dueDate, interestRate;
        public volatile double debt, payment;
        public volatile String warning;

        public Loan(String name, String number, String dueDate, String interestRate, double debt, double payment, String warning) {
            this.name = name; this.number = number; this.dueDate = dueDate; this.interestRate = interestRate;
            this.debt = debt; this.payment = payment; this.warning = warning;
        }
    }

    /** Customers' loans by personal id; the demo customer has a mortgage and a car loan with a late payment. */
    public final Map<String, List<Loan>> loans = new ConcurrentHashMap<>(Map.of(demoPersonalId, new CopyOnWriteArrayList<>(List.of(
            new Loan("Asuntolaina", "LN-9000001-01", "15.1.2027", "3,45 %", 145000.00, 820.50, null),
            new Loan("Autolaina", "LN-9000001-02", "5.1.2027", "5,90 %", 12300.00, 310.00, "Lainan erä on erääntynyt maksamatta.")))));

    /** The customer's loans (none when the customer has no entry). */
    public List<Loan> loans(String personalId) { return loans.computeIfAbsent(personalId, k -> new CopyOnWriteArrayList<>()); }

    /** A card transaction (the card details screen): booking date as the bank shows it, description, amount in euros (negative for a purchase). */
    public static final class CardTransaction {
        public final String date, description;
        public final double amount;

        public CardTransaction(String date, String description, double amount) {
            this.date = date; this.description = description; this.amount = amount;
        }
    }

    /** Card transactions by card number, newest first; the demo's Credit/Debit card has the purchases its used credit comes from. */
    public final Map<String, List<CardTransaction>> cardTransactions = new ConcurrentHashMap<>(Map.of("4921 8100 0000 1234", new CopyOnWriteArrayList<>(List.of(
            new CardTransaction("14.12.2026", "K-Market Kamppi", -23.90),
            new CardTransaction("10.12.2026", "VR Lippu", -89.00),
            new CardTransaction("03.12.2026", "Stockmann Helsinki", -136.60)))));

    /** The card's transactions (none when the card has no entry). */
    public List<CardTransaction> cardTransactions(String number) { return cardTransactions.getOrDefault(number, List.of()); }

    /** A booked transaction of an account (the accounts tab): the payee or payer, booking date, amount (negative out), message. */
    public static final class Transaction {
        public final String reference, bookingDate, message;
        public final double amount;

        public Transaction(String reference, String bookingDate, double amount, String message) {
            this.reference = reference; this.bookingDate = bookingDate; this.amount = amount; this.message = message;
        }
    }

    /** Accounts' transactions by account number, newest first; the demo current account has 12 (two pages), the savings account 2. */
    public final Map<String, List<Transaction>> transactions = new ConcurrentHashMap<>(Map.of(
            "FI80 1234 5600 0001 11", new CopyOnWriteArrayList<>(List.of(
                    new Transaction("K-Market Kamppi", "16.12.2026", -23.90, "Korttiosto"),
                    new Transaction("HSL Mobiili", "15.12.2026", -3.10, "Korttiosto"),
                    new Transaction("Palkka Esimerkki Oy", "15.12.2026", 2850.00, "Palkka joulukuu"),
                    new Transaction("Helen Oy", "14.12.2026", -64.20, "Sähkölasku 11/2026"),
                    new Transaction("Alepa Hakaniemi", "12.12.2026", -18.45, "Korttiosto"),
                    new Transaction("Vuokra As Oy Kallio", "10.12.2026", -950.00, "Vuokra joulukuu"),
                    new Transaction("Elisa Oyj", "08.12.2026", -29.90, "Puhelinlasku"),
                    new Transaction("R-Kioski", "07.12.2026", -4.50, "Korttiosto"),
                    new Transaction("Siirto Säästötililtä", "05.12.2026", 200.00, "Oma siirto"),
                    new Transaction("Finnkino", "03.12.2026", -26.00, "Korttiosto"),
                    new Transaction("Prisma Itis", "02.12.2026", -87.35, "Korttiosto"),
                    new Transaction("Vakuutus Oy", "01.12.2026", -42.00, "Kotivakuutus"))),
            "FI26 1234 5600 0002 10", new CopyOnWriteArrayList<>(List.of(
                    new Transaction("Siirto Käyttötilille", "05.12.2026", -200.00, "Oma siirto"),
                    new Transaction("Korko", "30.11.2026", 12.40, "Talletuskorko")))));

    /** The account's transactions (none when the account has no entry). */
    public List<Transaction> transactions(String accountNumber) { return transactions.computeIfAbsent(accountNumber, k -> new CopyOnWriteArrayList<>()); }

    // ---- Future payments (FuturePayments.java): the demo's approved payments ----

    /** Adds the demo's approved (future) payments: rent from the current account, an e-invoice from the savings account. */
    private static void approvedPayments(Customer demo) {
        Payment rent = new Payment("PM-3", demo.accounts.get(0).number, "FI70 1234 5600 0099 91", "Vuokra As Oy Kallio", 950.00, java.time.LocalDate.now().plusDays(14).toString());
        Payment insurance = new Payment("PM-4", demo.accounts.get(1).number, "FI20 5000 9420 0011 22", "Vakuutus Oy", 120.00, java.time.LocalDate.now().plusDays(40).toString());
        rent.state = insurance.state = "CONFIRMED";
        rent.message = "Vuokra";
        insurance.reference = "1232";
        insurance.eInvoice = true;
        demo.payments.add(rent);
        demo.payments.add(insurance);
    }

    // Payment templates and e-salary providers (Templates.java, ESalary.java)

    /** An e-salary provider: its name, the customer's own name for it (null until given) and its web address. */
    public static final class ESalaryProvider {
        public final String name, url;
        public volatile String alias;

        public ESalaryProvider(String name, String alias, String url) { this.name = name; this.alias = alias; this.url = url; }
    }

    /** E-salary providers by personal id (of the customers in eSalary); the demo has two, one with its own name. */
    public final Map<String, List<ESalaryProvider>> eSalaryProviders = new ConcurrentHashMap<>(Map.of(demoPersonalId, new CopyOnWriteArrayList<>(List.of(
            new ESalaryProvider("Palkkapalvelu Oy", null, "palkkapalvelu.example/e-palkka"),
            new ESalaryProvider("Esimerkki Oy", "Työpaikka", "https://esimerkki.example/palkkalaskelmat")))));

    /** The demo customer's payment templates at the start: rent and electricity. */
    private static void demoTemplates(Customer demo) {
        Template rent = new Template("TPL-1", "Vuokra", "FI49 5000 9420 0287 30", "Vuokra As Oy Kallio");
        rent.fromAccount = demo.accounts.get(0).number; rent.amount = 950.00; rent.reference = "1232";
        Template power = new Template("TPL-2", "Sähkö", "FI14 1009 3000 1234 58", "Helen Oy");
        power.fromAccount = demo.accounts.get(0).number; power.message = "Sähkölasku";
        demo.templates.add(rent);
        demo.templates.add(power);
    }

    // ---- new payment (Payments.java) ----

    /** The account numbers of the payees the demo's transactions name, for a transaction copied to a new payment. */
    public final Map<String, String> payeeIbans = new ConcurrentHashMap<>(Map.of(
            "Helen Oy", "FI49 5000 9420 0287 30", "Elisa Oyj", "FI14 1009 3000 1234 58"));

    /** The last number given to a payment or template the app created. */
    public final java.util.concurrent.atomic.AtomicInteger nextPaymentId = new java.util.concurrent.atomic.AtomicInteger(100);

    // ---- Signing and the unconfirmed payments (PendingPayments.java) ----

    /** The signing method (cfrmMeth) the bank asks for: 12 TFA, 15 code card, 9 Mobile BankID, 14 code app, 8 suppressed;
     * null: by the session's login method. */
    public volatile Integer signingMethod;
    /** Signing orders by id. */
    public final Map<String, SigningOrder> signingOrders = new ConcurrentHashMap<>();

    /** Approving payments of a session: state REVIEW, SIGNED, DONE or CANCELLED; text: what is signed; signature: the
     * TFA signature, or the ref of the BankID or code-app order; keyIndex: the key card code asked for. */
    public static final class SigningOrder {
        public final String id, sessionId, text;
        public final List<String> paymentIds;
        public final int method;
        public volatile String state = "REVIEW", signature;
        public volatile int keyIndex;

        SigningOrder(String id, String sessionId, List<String> paymentIds, int method, String text) {
            this.id = id; this.sessionId = sessionId; this.paymentIds = paymentIds; this.method = method; this.text = text;
        }
    }

    // ---- Push (MessagesAndContact.java): the devices' push addresses ----

    /** A device's push address: its instance id, the push service (GCM) and the token a message is sent to. */
    public static final class PushAddress {
        public final String deviceId, type, token;
        /** Whether each push type (PushType.type) is sent to this address. */
        public final Map<String, Boolean> preferences = new ConcurrentHashMap<>();

        PushAddress(String deviceId, String type, String token) { this.deviceId = deviceId; this.type = type; this.token = token; }
    }

    /** The push addresses by personal id, then by device id. */
    public final Map<String, Map<String, PushAddress>> pushAddresses = new ConcurrentHashMap<>();

    /** A push type the app can switch: its group, title and text in the settings, its analytics dimension and default. */
    public static final class PushType {
        public final String group, type, title, text, dimension;
        public final boolean byDefault;

        PushType(String group, String type, String title, String text, String dimension, boolean byDefault) {
            this.group = group; this.type = type; this.title = title; this.text = text; this.dimension = dimension; this.byDefault = byDefault;
        }
    }

    /** The push types the app can switch, in the settings' order. */
    public final List<PushType> pushTypes = List.of(
            new PushType("Maksut", "SE_PRIV_E_INVOICE", "E-laskut", "Ilmoitus uudesta e-laskusta.", "3", true),
            new PushType("Maksut", "CARD_CURRENCY_SURCHARGE", "Valuuttamuunnos", "Ilmoitus kortin valuuttamuunnoksen maksusta.", "7", false),
            new PushType("Viestit", "MESSAGE", "Uusi viesti", "Ilmoitus pankin viestistä.", "5", true));

    /** The device id whose push address a session registered, by session id. */
    public final Map<String, String> pushDeviceOfSession = new ConcurrentHashMap<>();

    // ---- Editing a confirmed payment (P5, PendingPayments.java) ----

    /** The change (the new values) a signing order makes to a confirmed payment, by order id; applied at its receipt. */
    public final Map<String, Payment> paymentChanges = new ConcurrentHashMap<>();

    /** The fund order a signing order places (Funds.java), by order id; placed at its receipt. */
    public final Map<String, FundOrder> fundOrdersToSign = new ConcurrentHashMap<>();

    // ---- The developer menus (DevTools) ----

    /** The analytics config's gaScreenTracking: whether the app tracks (and, in debug builds, logs) its analytics. */
    public volatile boolean analyticsTracking;

    /**
     * The Adobe analytics specification behind the open entry point's "analytics" link (offered only while it holds
     * entries): each analytics id's payload (XDM JSON), its version and the Adobe app id.
     */
    public final Map<String, String> analyticsSpecification = new ConcurrentHashMap<>();
    public volatile String analyticsVersion = "1", adobeAppId = "standin-adobe-app";

    // ---- The office map, branch list and branch details (Offices.java) ----

    /** A branch (BRANCH), cash machine (ATM), deposit machine (CDM) or recycling machine (CRS) on the office map. */
    public static final class Branch {
        public final String clearingNo, name, address, city, phone, category;
        public final List<String> open;
        public final double latitude, longitude;

        public Branch(String clearingNo, String name, String address, String city, String phone, String category, List<String> open, double latitude, double longitude) {
            this.clearingNo = clearingNo; this.name = name; this.address = address; this.city = city; this.phone = phone;
            this.category = category; this.open = open; this.latitude = latitude; this.longitude = longitude;
        }
    }

    public final List<Branch> branches = new java.util.concurrent.CopyOnWriteArrayList<>(List.of(
            new Branch("31310", "Helsinki Keskusta", "Aleksanterinkatu 11", "00100 Helsinki", "+358 10 444 2100", "BRANCH",
                    List.of("ma-pe 10-16.30"), 60.1686, 24.9450),
            new Branch(null, "Kamppi", "Urho Kekkosen katu 1", "00100 Helsinki", "", "ATM", List.of(), 60.1690, 24.9330),
            new Branch("31320", "Tampere", "Hämeenkatu 13", "33100 Tampere", "+358 10 444 2200", "BRANCH",
                    List.of("ma-pe 10-16"), 61.4980, 23.7610)));

    /** The documents a receipt or an info page links to (Offices.DOCUMENT), by id: their titles. */
    public final Map<String, String> documents = new ConcurrentHashMap<>(Map.of("price-list", "Hinnasto"));

    // ---- The push test sender (D4, MessagesAndContact.testPush) ----

    /** A test push the bank sent: the address's token, the title, the text and the push type it was sent as (or null). */
    public static final class TestPush {
        public final String token, title, body, type;

        TestPush(String token, String title, String body, String type) { this.token = token; this.title = title; this.body = body; this.type = type; }
    }

    /** The test pushes sent, for the push service to deliver. */
    public final List<TestPush> testPushes = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Moves of a customer's BankID to this device (MoveBankId.java), by id. */
    /**
     * A logged-in info layer (InfoLayers.java): a text with an image (imageName as the app names its images), with a
     * primary action (primaryType CONTINUE, CLOSE...) and a secondary action that closes it, or none; dismissed once
     * the app posts its dismiss link.
     */
    public static final class InfoLayer {
        public final String id, title, body, imageName, primaryAction, primaryType, secondaryAction;
        public volatile boolean dismissed;

        public InfoLayer(String id, String title, String body, String imageName, String primaryAction, String primaryType, String secondaryAction) {
            this.id = id; this.title = title; this.body = body; this.imageName = imageName;
            this.primaryAction = primaryAction; this.primaryType = primaryType; this.secondaryAction = secondaryAction;
        }
    }

    /** The info layers per customer (personal id), shown in this order. */
    public final Map<String, List<InfoLayer>> infoLayers = new ConcurrentHashMap<>(Map.of("010180-1232", List.of(
            new InfoLayer("chat", "Chat on avattu", "Voit nyt keskustella asiakaspalvelumme kanssa chatissa.",
                    "logged_in_info_layer_chat_image", "Jatka", "CONTINUE", "Sulje"),
            new InfoLayer("card-abroad", "Kortti ulkomailla", "Saat ilmoituksen, kun korttiasi käytetään ulkomailla.",
                    "logged_in_info_layer_push_image", null, null, null))));

    public final Map<String, BankIdMove> bankIdMoves = new ConcurrentHashMap<>();

    /** A BankID move: state REVIEW, SIGNING, SIGNED, CANCELLED, ENROLLING or DELIVERED; signingOrder: the ref of its
     * BankID signing order; clientOrderRef: the BankID order the BankID app takes. */
    public static final class BankIdMove {
        public final String id, sessionId;
        public volatile String state = "REVIEW", signingOrder, clientOrderRef;

        BankIdMove(String id, String sessionId) { this.id = id; this.sessionId = sessionId; }
    }
}
