package com.galnovik.message.model;

/**
 * 联系人: a name (null when unknown) and an address
 */
public class ContactEntry {
	public String name;
	public String address;

	/** The lookup URI of the contact, or null. */
	public String contactUri;

	public ContactEntry(String name, String address) {
		this.name = name;
		this.address = address;
	}

	@Override
	public String toString() {
		return name == null ? address : name + " <" + address + ">";
	}
}
