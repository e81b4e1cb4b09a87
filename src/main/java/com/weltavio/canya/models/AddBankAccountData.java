package com.weltavio.canya.models;

/**
 * The data of a saved bank account reply.
 */
public class AddBankAccountData {
}
