package com.weltavio.canya.models;

/**
 * The reply of saving an id proof: status and message only.
 */
public class SetIdProofResponse extends SimpleResponse {
}
