package com.galnovik.cloud.api;

/**
 * Address book URLs that carry more than the token.
 */
public final class ContactUrls {

	/**
	 * Upload of the zipped address book; size is the number of contacts on the phone.
	 */
	public static String uploadUrl(String token, int size) {
		return "https://cloud.sync.example/Api/TempAddressBookAction?method=upload_address_book_zip_db&access_token="
				+ token + "&size=" + size;
	}
}
