/*
 * A single hypermedia link: a rel, an href, a media type and display fields such as title,
 * disclaimer and a screen name. It can be built from plain strings, from a HAL link entry or from
 * a Parcel. The href is the only field that can change after construction, by appending query
 * parameters. Equality and hashing use a subset of the fields, so two links that differ only in
 * data or gaScreenName count as equal.
 */
package com.selvelor.android.resources.domain;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * Link DTO object
 */
@Keep
public class LinkDTO implements Parcelable {

    public static final String TEXT_HTML = "text/html";
    private static final String APPLICATION_PDF = "application/pdf";

    private final String data;
    private final String disclaimer;
    private final String rel;
    private final String title;
    private final String type;
    private final String gaScreenName;
    /**
     * The only field that is not final, because addParam replaces it with the extended URI.
     */
    private String href;

    public LinkDTO(String rel, String href, String type, String data, String title, String disclaimer, String gaScreenName) {
        this.rel = rel;
        this.href = href;

        this.type = type;
        this.data = data;
        this.title = title;
        this.disclaimer = disclaimer;
        this.gaScreenName = gaScreenName;
    }

    public LinkDTO(String rel, String href, String type, String data, String title, String disclaimer) {
        this(rel, href, type, data, title, disclaimer, null);
    }

    public LinkDTO(Parcel in) {
        rel = in.readString();
        href = in.readString();
        type = in.readString();
        data = in.readString();
        title = in.readString();
        disclaimer = in.readString();
        gaScreenName = in.readString();
    }

    public LinkDTO(String href) {
        // Builds a link that has only an href. Rel, type, data, title and disclaimer become empty
        // strings and gaScreenName stays null.
        this("", href, "", "", "", "");
    }

    /**
     * @param rel Rel
     * @param halDto HalLinkDTO containing data from HAL
     */
    public LinkDTO(String rel, HalLinkDTO halDto) {
        this.rel = rel;

        this.href = halDto.getHref();
        // A HAL entry without a type defaults to "application/json".
        this.type = halDto.getType()!=null ? halDto.getType() : "application/json";
        this.data = halDto.getData();
        this.title = halDto.getTitle();
        this.disclaimer = halDto.getDisclaimer();
        this.gaScreenName = halDto.getGaScreenName();
    }

    public void addBooleanParam(String name, boolean value) {
        // The boolean is passed as the text "true" or "false".
        addParam(name, String.valueOf(value));
    }

    public void addIntParam(String name, int id) {
        addParam(name, String.valueOf(id));
    }

    public void addParam(String name, String value) {
        Uri.Builder uriBuilder = Uri.parse(this.href).buildUpon();
        // Appends one query parameter, keeping any parameters already present. For example,
        // "/items?a=1" with addIntParam("id", 5) becomes "/items?a=1&id=5", and the value is
        // URI-encoded. Because href takes part in equals and hashCode, changing it alters both.
        this.href = uriBuilder.appendQueryParameter(name, value).build().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LinkDTO linkDTO = (LinkDTO) o;
        // data and gaScreenName do not take part in this comparison.
        return Objects.equals(href, linkDTO.href) &&
                Objects.equals(rel, linkDTO.rel) &&
                Objects.equals(type, linkDTO.type) &&
                Objects.equals(title, linkDTO.title) &&
                Objects.equals(disclaimer, linkDTO.disclaimer);
    }

    public String getData() {
        return data;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getGaScreenName() {
        return gaScreenName;
    }

    public String getHref() {
        return href;
    }

    public String getRel() {
        return rel;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines rel, href and type with the factor 31. A null field adds 0.
        int result = rel != null ? rel.hashCode() : 0;
        result = 31 * result + (href != null ? href.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public boolean isLinkTypeHtml() {
        // Compared without regard to case, so "TEXT/HTML" also counts as HTML.
        return type.equalsIgnoreCase(TEXT_HTML);
    }
    public boolean isLinkTypePdf() {
        return type.equalsIgnoreCase(APPLICATION_PDF);
    }

    @Override
    public String toString() {
        // gaScreenName is not included in this text.
        return "Link{" +
                "rel='" + rel + '\'' +
                ", href='" + href + '\'' +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", title='" + title + '\'' +
                ", disclaimer='" + disclaimer + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads: rel, href, type, data, title,
        // disclaimer, then gaScreenName.
        dest.writeString(rel);
        dest.writeString(href);
        dest.writeString(type);
        dest.writeString(data);
        dest.writeString(title);
        dest.writeString(disclaimer);
        dest.writeString(gaScreenName);
    }

    public static final Creator<LinkDTO> CREATOR = new Creator<LinkDTO>() {
        @Override
        public LinkDTO createFromParcel(Parcel in) {
            return new LinkDTO(in);
        }

        @Override
        public LinkDTO[] newArray(int size) {
            return new LinkDTO[size];
        }
    };
}
