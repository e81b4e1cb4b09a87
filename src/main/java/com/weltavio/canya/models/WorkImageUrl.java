package com.weltavio.canya.models;

/**
 * A work image of an updated provider profile.
 */
public class WorkImageUrl {
}
