package com.galnovik.message.widget;

/**
 * 收件人: an address (the destination) with the contact it belongs to. A contact id below 0 means the
 * contact is not known yet.
 */
public class RecipientEntry {
	private final long contactId;
	private final String displayName;
	private final String destination;

	public RecipientEntry(long contactId, String displayName, String destination) {
		this.contactId = contactId;
		this.displayName = displayName;
		this.destination = destination;
	}

	/** The entry of one recipient as the editor writes it: "name &lt;address&gt;" or the address alone. */
	public static RecipientEntry parse(String token) {
		token = token.trim();
		int open = token.lastIndexOf('<');
		if (open >= 0 && token.endsWith(">")) {
			String name = token.substring(0, open).trim();
			return new RecipientEntry(-1, name.length() > 0 ? name : null, token.substring(open + 1, token.length() - 1).trim());
		}
		return new RecipientEntry(-1, null, token);
	}

	public static boolean isUnresolved(long contactId) {
		return contactId < 0;
	}

	public long getContactId() {
		return contactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDestination() {
		return destination;
	}

	@Override
	public String toString() {
		return displayName == null ? destination : displayName + " <" + destination + ">";
	}
}
