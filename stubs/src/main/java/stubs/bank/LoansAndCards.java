// Stand-in for the bank's REST server (not the bank's code): the loans and cards tabs, answered from the session
// customer's loans (BankData.loans) and cards (BankData.Customer.cards). Paths relative to /fipriv; both are links of
// the secure entry point (rels loans and cards) and answer 401 like the other secure links once the session has ended.
//
//   GET /secure/<session>/loans   LoanContextDTO: the customer's loans, each with its summary (outstanding debt, next
//                                 payment, due date, interest rate) and its warning (specialTextList) when it has one,
//                                 the totals of the debts and of the payments; with no loans the no-loans content
//                                 (contentNoLoans) and link external (where to apply for a loan). Each loan's details
//                                 (loanDetails) also hold its warning as a label and text (warningList) and two info
//                                 groups (loanDetailsInfoGroups): the loan (number, interest rate) and the next payment
//                                 (due date, amount)
//   GET /secure/<session>/cards   CardsContextDTO: the customer's cards (masked number, product name, credit limit,
//                                 available amount); with no cards the no-cards content (contentNoCards) and link
//                                 external (where to order a card); each card has link card_details
//   GET /secure/<session>/cards/<card id>   CardDetailsDTO: the card's facts (masked number, product, credit limit,
//                                 available amount) as label-value items and its transactions (BankData.cardTransactions,
//                                 by card number) with the no-transactions text (emptyDisclaimer) when it has none; an
//                                 unknown card answers 404. The start page's cards carry the same link card_details.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LoansAndCards {
    /** The secure links of these tabs: group 1 the session, group 2 loans or cards. */
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/(loans|cards)");
    /** One card's details: group 1 the session, group 2 the card's id. */
    static final Pattern CARD = Pattern.compile("/secure/([\\w-]+)/cards/([\\w-]+)");

    private LoansAndCards() {
    }

    /** Adds the secure entry point's links to these tabs. */
    static void links(Hal hal, String base, BankData.Session s) {
        hal.link("loans", base + "/secure/" + s.id + "/loans").link("cards", base + "/secure/" + s.id + "/cards");
    }

    /** The answer to GET loans or cards of a live session of customer c (null when the customer is unknown). */
    static Logins.Answer answer(BankData data, BankData.Session s, BankData.Customer c, String what, String method, String base, String lang) {
        if (!method.equals("GET")) return Logins.notAllowed(method);
        return new Logins.Answer(200, what.equals("loans") ? loans(data, c, base, lang) : cards(s, c, base, lang), false);
    }

    /** The answer to GET a card's details (path CARD matched): 401 once the session has ended, 404 for another's card. */
    static Logins.Answer card(BankData data, String method, Matcher m, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        if (!method.equals("GET")) return Logins.notAllowed(method);
        BankData.Customer c = data.customer(s.personalId);
        BankData.Card k = c == null ? null : c.cards.stream().filter(x -> x.id.equals(m.group(2))).findFirst().orElse(null);
        if (k == null) return Logins.problem(404, "urn:mlta:not_found", "No such card", lang,
                "Korttia ei löydy.", "Kortet finns inte.", "The card does not exist.");
        JsonArray items = new JsonArray();
        items.add(stringRow(Logins.text(lang, "Kortin numero", "Kortnummer", "Card number"), k.masked()));
        items.add(stringRow(Logins.text(lang, "Kortti", "Kort", "Card"), k.type));
        if (k.creditLimit != null) items.add(amountRow(Logins.text(lang, "Luottoraja", "Kreditgräns", "Credit limit"), k.creditLimit));
        items.add(amountRow(Logins.text(lang, "Käytettävissä", "Tillgängligt", "Available"), k.available));
        JsonArray transactions = new JsonArray();
        for (BankData.CardTransaction t : data.cardTransactions(k.number)) {
            JsonObject j = new JsonObject();
            j.addProperty("date", t.date);
            j.addProperty("description", t.description);
            j.add("amount", amount(t.amount));
            transactions.add(j);
        }
        Hal hal = new Hal().link("card_details", base + "/secure/" + s.id + "/cards/" + k.id)
                .property("title", k.type).property("items", items).property("transactions", transactions);
        if (transactions.isEmpty()) hal.property("emptyDisclaimer", Logins.text(lang, "Kortilla ei ole tapahtumia.",
                "Kortet har inga transaktioner.", "The card has no transactions."));
        return new Logins.Answer(200, hal.build(), false);
    }

    /** Adds to a card (of the cards answer or the start page's cards) its link card_details. */
    static void detailsLink(JsonObject card, String base, BankData.Session s, BankData.Card k) {
        card.add("_links", new Hal().link("card_details", base + "/secure/" + s.id + "/cards/" + k.id).build().getAsJsonObject("_links"));
    }

    private static JsonObject loans(BankData data, BankData.Customer c, String base, String lang) {
        List<BankData.Loan> loans = c == null ? List.of() : data.loans(c.personalId);
        Hal hal = new Hal();
        if (loans.isEmpty()) {
            hal.property("contentNoLoans", noItem(Logins.text(lang, "Sinulla ei ole lainoja", "Du har inga lån", "You have no loans"),
                    Logins.text(lang, "Täällä näet lainasi, kun sinulla on niitä.", "Här ser du dina lån när du har några.",
                            "Here you will see your loans once you have some.")));
            hal.link("external", base + "/open/pages/loans", Logins.text(lang, "Hae lainaa", "Ansök om lån", "Apply for a loan"), null);
            return hal.build();
        }
        JsonArray list = new JsonArray();
        double debt = 0, payments = 0;
        for (BankData.Loan l : loans) {
            debt += l.debt;
            payments += l.payment;
            JsonObject j = new JsonObject();
            j.addProperty("loanName", l.name);
            j.addProperty("loanNumber", l.number);
            j.addProperty("loanDueDate", l.dueDate);
            j.add("loanAmount", amount(l.debt));
            j.addProperty("totalInterestRate", l.interestRate);
            j.add("amountToPay", amount(l.payment));
            j.addProperty("displayBadge", l.warning != null);
            JsonArray summary = new JsonArray();
            summary.add(amountRow(Logins.text(lang, "Lainaa jäljellä", "Kvar av lånet", "Outstanding debt"), l.debt));
            summary.add(amountRow(Logins.text(lang, "Seuraava erä", "Nästa betalning", "Next payment"), l.payment));
            summary.add(stringRow(Logins.text(lang, "Eräpäivä", "Förfallodag", "Due date"), l.dueDate));
            summary.add(stringRow(Logins.text(lang, "Korko", "Ränta", "Interest rate"), l.interestRate));
            JsonObject details = new JsonObject();
            details.add("summary", summary);
            if (l.warning != null) {
                JsonArray warnings = new JsonArray();
                warnings.add(stringRow(Logins.text(lang, "Huomio", "Observera", "Note"), l.warning));
                details.add("warningList", warnings);
            }
            JsonArray groups = new JsonArray();
            groups.add(group(Logins.text(lang, "Lainan tiedot", "Lånets uppgifter", "Loan details"),
                    stringRow(Logins.text(lang, "Lainanumero", "Lånenummer", "Loan number"), l.number),
                    stringRow(Logins.text(lang, "Korko", "Ränta", "Interest rate"), l.interestRate)));
            groups.add(group(Logins.text(lang, "Seuraava erä", "Nästa betalning", "Next payment"),
                    stringRow(Logins.text(lang, "Eräpäivä", "Förfallodag", "Due date"), l.dueDate),
                    amountRow(Logins.text(lang, "Määrä", "Belopp", "Amount"), l.payment)));
            details.add("loanDetailsInfoGroups", groups);
            j.add("loanDetails", details);
            if (l.warning != null) {
                JsonArray warnings = new JsonArray();
                warnings.add(l.warning);
                j.add("specialTextList", warnings);
            }
            list.add(j);
        }
        JsonArray debts = new JsonArray();
        debts.add(amount(debt));
        JsonArray pays = new JsonArray();
        pays.add(amount(payments));
        return hal.property("loans", list).property("totalLoanAmountList", debts).property("totalLoanPaymentsAmountList", pays).build();
    }

    private static JsonObject cards(BankData.Session s, BankData.Customer c, String base, String lang) {
        Hal hal = new Hal();
        if (c == null || c.cards.isEmpty()) {
            hal.property("contentNoCards", noItem(Logins.text(lang, "Sinulla ei ole kortteja", "Du har inga kort", "You have no cards"),
                    Logins.text(lang, "Täällä näet korttisi, kun sinulla on niitä.", "Här ser du dina kort när du har några.",
                            "Here you will see your cards once you have some.")));
            hal.link("external", base + "/open/pages/cards", Logins.text(lang, "Tilaa kortti", "Beställ ett kort", "Order a card"), null);
            return hal.build();
        }
        JsonArray list = new JsonArray();
        for (BankData.Card k : c.cards) {
            JsonObject j = new JsonObject();
            j.addProperty("numberMasked", k.masked());
            j.addProperty("name", k.type);
            if (k.creditLimit != null) j.add("creditLimit", amount(k.creditLimit));
            j.add("amountAvailable", amount(k.available));
            detailsLink(j, base, s, k);
            list.add(j);
        }
        return hal.property("cards", list).build();
    }

    /** A LoanDetailsInfoGroupsDTO: the heading and its label-value items. */
    private static JsonObject group(String heading, JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        JsonObject o = new JsonObject();
        o.addProperty("heading", heading);
        o.add("items", a);
        return o;
    }

    /** A ContentNoItemDTO: the heading and one text row. */
    private static JsonObject noItem(String heading, String text) {
        JsonObject t = new JsonObject();
        t.addProperty("text", text);
        JsonObject row = new JsonObject();
        row.add("text", t);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject o = new JsonObject();
        o.addProperty("heading", heading);
        o.add("rows", rows);
        return o;
    }

    /** A LabelValueDTO of type AMOUNT (the AmountDTO as its value). */
    private static JsonObject amountRow(String label, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("type", "AMOUNT");
        o.add("value", amount(value));
        return o;
    }

    /** A LabelValueDTO of type STRING. */
    private static JsonObject stringRow(String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("type", "STRING");
        o.addProperty("value", value);
        return o;
    }

    /** An AmountDTO in euros: the value, its Finnish formatting, the currency and its unit. */
    static JsonObject amount(double value) {
        return Logins.amount(value, "EUR");
    }
}
