/*
 * Plain holder for one contact: name, number, id and email, all public mutable strings.
 */
package com.weltavio.canya.models.work;

public class ContactListDetails {
    public String contactName;
    public String contactNumber;
    public String contactId;
    public String contactEmail;
}
