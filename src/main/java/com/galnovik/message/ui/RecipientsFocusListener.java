package com.galnovik.message.ui;

/**
 * The recipients taking the focus close the bottom panel, as the message text does.
 */
final class RecipientsFocusListener extends InputFocusListener {

	RecipientsFocusListener(MessageListFragment fragment) {
		super(fragment);
	}
}
