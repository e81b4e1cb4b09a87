package com.weltavio.canya.models;

/**
 * An item of the work images list.
 */
public class WorkImageData {
}
