package com.belvetec.ang.dto;

/** A subscription as the profile store keeps it. */
public class SubscriptionItem {
    /** a regular expression: only profiles whose remarks contain a match are imported */
    public String filter;

    public String getFilter() {
        return filter;
    }
}
