package com.galnovik.message.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import bluefay.app.Fragment;
import bluefay.app.FragmentActivity;
import bluefay.b_2;

import com.bluefay.emoji.widget.MutilEmojiView;
import com.bluefay.view.Workspace;
import com.galnovik.message.MessageApp;
import com.galnovik.message.R;
import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.message.plugin.SendCallback;
import com.galnovik.message.utils.DialUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MessageListFragment extends Fragment {
	private static final int[] EVENT_TYPES = new int[] {
		105002,
		105005,
		105010,
		105011
	};

	private static final String[] CONTACT_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };

	private static final int REQUEST_CODE_PICK_CONTACT = 30;
	private static final int REQUEST_CODE_INPUT_EMAIL = 33;
	private static final int REQUEST_CODE_ADD_MAIL = 101;

	private static final int MENU_COPY = 103;
	private static final int MENU_DELETE = 104;
	private static final int MENU_FORWARD = 105;
	private static final int MENU_SELECT_ALL = 106;
	private static final int MENU_SELECT_MULTI = 107;
	private static final int MENU_INSERT_OR_EDIT = 109;

	private static final int MENU_DIAL = 100;
	private static final int MENU_POPUP = 1000;

	private static final int MENU_GROUP = 101;
	private static final int ATTACHMENT_CENTER = 1;

	/**
	 * This stays 0 in compose mode. Draft keys are built from this value, so every compose screen
	 * shares the same draft key, "0".
	 */
	long threadId = 0;

	long pageOffset = 0;
	ThreadItem threadItem;
	ListView listView;
	MessageListAdapter messageAdapter;
	View headerView;
	boolean isComposeMode;
	EditText messageInput;
	View bottomContainer;
	Workspace workspace;
	MutilEmojiView emojiView;
	private AttachmentPageAdapter attachmentPage;
	private ImageButton attachButton;
	private ImageButton smileyButton;
	private View recipientsContainer;
	private ImageButton addRecipientButton;
	RecipientsEditor recipientsEditor;
	private String address;
	SmileyPageAdapter smileyPage;
	private View selectionBar;
	ImageButton attachToggleButton;
	private String recipientNames;
	String recipients;
	List selectedContacts;
	private MessageItem forwardItem;

	MessageItem lastMessage;

	public MessageItem pendingItem;

	PopupWindow popupWindow;

	boolean alternateSendMode;

	/**
	 * Without arguments neither branch runs, so isComposeMode stays false and threadId stays 0. An
	 * "item" argument opens a thread; arguments without it open compose mode with an optional
	 * address and forwarded message.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.bluefay.b.g.a("onCreate", new Object[0]);

		// This is paired with the unregister in onDestroy. The listener must be removed there or
		// it outlives the fragment.
		com.bluefay.e.a_2.a(eventListener);
		selectedContacts = new ArrayList();
		Bundle args = getArguments();
		if (args != null) {
			threadItem = (ThreadItem) args.getParcelable("item");
			if (threadItem != null) {
				threadId = threadItem.id;
				recipients = threadItem.recipients;
				recipientNames = threadItem.name;
				isComposeMode = false;
			} else {
				isComposeMode = true;

				address = args.getString("address");
				forwardItem = (MessageItem) args.getParcelable("forward");
			}
		}

		setHasOptionsMenu(true);

		// The page adapters are built once per fragment, not per view. inflateBottomPanel places
		// them in a newly inflated panel after the view is recreated.
		smileyPage = new SmileyPageAdapter(e_3);
		smileyPage.setEmojiSelectListener(emojiSelectListener);
		attachmentPage = new AttachmentPageAdapter(e_3);
		attachmentPage.setEmojiSelectListener(emojiSelectListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		com.bluefay.b.g.a("onCreateView", new Object[0]);

		View fragView = inflater.inflate(R.layout.fragment_message_list,
				container, false);

		selectionBar = fragView.findViewById(R.id.selection_bar);

		attachButton = (ImageButton) fragView.findViewById(R.id.btn_attach);
		attachButton.setOnClickListener(bottomButtonClickListener);

		smileyButton = (ImageButton) fragView.findViewById(R.id.emotion_button);
		smileyButton.setOnClickListener(bottomButtonClickListener);

		listView = (ListView) fragView.findViewById(R.id.message_list);
		// This keeps the list pinned to the newest message as items arrive. exitEditMode disables
		// it while messages can be selected.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);

		headerView = com.bluefay.a.g.a(e_3, R.layout.conversation_header,
				listView);
		Button moreButton = (Button) headerView.findViewById(R.id.more_message_btn);
		moreButton.setOnClickListener(contactClickListener);
		// The header goes in before setAdapter and comes out right after it. Older ListView
		// versions accept addHeaderView only before an adapter is set, so this keeps the later
		// header add when older pages exist working.
		listView.addHeaderView(headerView);

		attachToggleButton = (ImageButton) fragView
				.findViewById(R.id.show_extension_button);
		attachToggleButton.setEnabled(false);
		attachToggleButton.setOnClickListener(bottomButtonClickListener);

		messageInput = (EditText) fragView
				.findViewById(R.id.embedded_text_editor);
		messageInput.addTextChangedListener(inputTextWatcher);
		messageInput
				.setOnFocusChangeListener(new InputFocusListener(this));

		if (isComposeMode) {
			// A ViewStub can be inflated only once. Once the editor is set, this setup is skipped.
			if (recipientsEditor == null) {
				recipientsContainer = ((ViewStub) fragView
						.findViewById(R.id.recipients_container)).inflate();
				recipientsEditor = (RecipientsEditor) recipientsContainer
						.findViewById(R.id.recipients_editor);
				recipientsEditor.setText(address);
				recipientsEditor.setDropDownAnchor(R.id.view_anchor);
				recipientsEditor.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				addRecipientButton = (ImageButton) recipientsContainer
						.findViewById(R.id.btn_attach_recipient);
				addRecipientButton.setOnClickListener(bottomButtonClickListener);
				RecipientSuggestionAdapter adapter = new RecipientSuggestionAdapter(
						e_3);
				adapter.loadContacts();
				recipientsEditor.setAdapter(adapter);
				recipientsEditor.setContactCallback(recipientsCallback);
				recipientsEditor.addTextChangedListener(recipientsTextWatcher);
				recipientsEditor
						.setChipsListener(new RecipientsChipsListener(this));
				recipientsEditor
						.setOnFocusChangeListener(new RecipientsFocusListener(this));
				recipientsEditor.setOnTouchListener(new RecipientsTouchListener(this));
				restoreDraft();
			}

			// This runs after restoreDraft, so a forwarded message's text replaces any restored
			// draft text.
			if (forwardItem != null) {
				messageInput.setText(forwardItem.getContent());
			}
		} else {
			restoreDraft();
		}

		messageAdapter = new MessageListAdapter(e_3);
		messageAdapter.setMessageActionListener(messageActionListener);
		listView.setAdapter(messageAdapter);
		// From here the header is shown only when more older messages exist. Whenever a page is
		// shown, that decision is made again from hasMore.
		listView.removeHeaderView(headerView);

		if (!isComposeMode) {
			loadThread(threadId);
		}

		enterEditMode();
		return fragView;
	}

	Runnable pendingTask = new PendingTask(this);

	private com.bluefay.a.h recipientsCallback = new RecipientsCallback(this);

	private View.OnClickListener contactClickListener = new ContactClickListener(this);

	private MessageActionListener messageActionListener = new MessageActionHandler(this);

	private View.OnClickListener bottomButtonClickListener = new BottomButtonClickListener(this);

	private View.OnClickListener emptyClickListener = new EmptyClickListener(this);

	private EmojiSelectListener emojiSelectListener = new EmojiSelectHandler(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		c();
		if (isComposeMode) {
			a(R.string.new_message);
		} else {
			if (recipientNames != null) {
				a((CharSequence) recipientNames);
			} else if (recipients != null) {
				a((CharSequence) recipients);
			}

			MessageApp.getContactManager().requestContact(recipients, contactCallback, false);
		}

		if (!isComposeMode) {
			showRecipientMenu();
		}
	}

	com.bluefay.a.h messagesCallback = new MessagesCallback(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	/**
	 * Copy and forward are offered only for SMS; delete and add contact are offered for every
	 * message. Each item carries the message under "item", which onContextItemSelected reads back.
	 */
	protected final void buildContextMenu(View view, MessageItem info) {
		Intent intent = new Intent();
		intent.putExtra("item", info);
		Menu ctxMenu = new MenuBuilder(getActivity());
		if (info.isSms()) {
			ctxMenu.add(MENU_GROUP, MENU_COPY, 0, R.string.copy_text)
					.setIntent(intent);
		}

		ctxMenu.add(MENU_GROUP, MENU_DELETE, 0, R.string.delete).setIntent(
				intent);
		if (info.isSms()) {
			ctxMenu.add(MENU_GROUP, MENU_FORWARD, 0, R.string.context_forward)
					.setIntent(intent);
		}

		ctxMenu.add(MENU_GROUP, MENU_INSERT_OR_EDIT, 0, R.string.add_contact)
				.setIntent(intent);
		Activity activity = getActivity();
		if (activity != null && activity instanceof bluefay.app.d) {
			bluefay.app.d forActivity = (bluefay.app.d) activity;
			forActivity.a(ctxMenu, view);
		}
	}

	DialogInterface.OnClickListener forwardConfirmListener = new ForwardConfirmListener(this);

	/**
	 * Only MMS items are handled here; other message types open nothing. An attachment opens in an
	 * external viewer with read permission on its URI. A file name ending in ".apk" forces the
	 * package-archive type so an installer can handle it.
	 */
	protected final void openMessage(MessageItem item) {
		item.setAddress(recipients);
		item.setName(recipientNames);
		Bundle args = new Bundle();
		args.putParcelable("item", item);

		if (item instanceof MmsItem) {

			MmsItem msg = (MmsItem) item;
			if (msg.hasAttachment()) {
				MmsPartItem part = msg.getAttachment();
				Uri uri = Uri.parse(part.getDataUri());
				String type = part.getContentType();

				Intent openIntent = new Intent(Intent.ACTION_VIEW);
				String fileName = part.getFileName();
				if (fileName != null && fileName.endsWith(".apk")) {
					type = "application/vnd.android.package-archive";
				}

				openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				openIntent.setDataAndType(uri, type);
				com.bluefay.a.g.a(e_3, openIntent);
			} else {
				Intent intent = new Intent(e_3, MessageViewerActivity.class);
				intent.putExtra("fragment",
						ViewMmsFragment.class.getName());
				intent.putExtra("args", args);
				com.bluefay.a.g.a(e_3, intent);
			}
		}
	}

	private DialogInterface.OnClickListener retryListener = new RetryListener(this);

	DialogInterface.OnClickListener confirmListener = new ConfirmDeleteListener(this);

	DialogInterface.OnClickListener resendConfirmListener = new ResendConfirmListener(this);

	/**
	 * The OK button gets defaultListener and the cancel button gets the last parameter,
	 * confirmListener. cancelListener is passed to the dialog separately.
	 */
	protected final void showConfirmDialog(CharSequence msg,
			DialogInterface.OnClickListener defaultListener,
			final DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnClickListener confirmListener) {
		bluefay.app.r dialog = new bluefay.app.r(e_3);
		dialog.a(msg);
		dialog.a(R.string.ok, defaultListener);
		dialog.b(R.string.cancel, confirmListener);

		dialog.a(cancelListener);
		dialog.c();
	}

	/**
	 * A count of 0 shows nothing. pendingItem keeps the single message from the context menu; it
	 * is null when the options menu deletes the current selection. The count is passed twice: once
	 * to choose the plural form and once as the format argument. For example, 3 gives the "3
	 * messages" form.
	 */
	private void confirmDelete(int count, MessageItem item) {
		if (count > 0) {
			pendingItem = item;
			a(getString(R.string.confirm_dialog_title),
					getResources().getQuantityString(
							R.plurals.confirm_delete_messages, count, count),
					retryListener, confirmListener);
		}
	}

	com.bluefay.a.h deleteCallback = new DeleteCallback(this);

	private final TextWatcher recipientsTextWatcher = new RecipientsTextWatcher(this);

	com.bluefay.a.h contactCallback = new ContactCallback(this);

	private Menu createMenu(Set selected) {
		Menu actionbarMenu = new MenuBuilder(getActivity());
		actionbarMenu
				.add(MENU_GROUP, MENU_SELECT_ALL, 0, R.string.select_all);
		actionbarMenu
				.add(MENU_GROUP, MENU_SELECT_MULTI, 0,
						R.string.select_multiple_items);
		MenuItem item = actionbarMenu
				.add(MENU_GROUP, MENU_DELETE, 0, R.string.delete);
		item.setIcon(R.drawable.menu_item_delete);
		item.setEnabled(selected.size() > 0);
		return actionbarMenu;
	}

	private void deleteMessages(Set selection) {
		if (selection.size() > 0) {
			MessageApp.getMessageManager().getMessageStore()
					.deleteMessages(threadId, selection, deleteCallback);
		}
		enterEditMode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String number = null;
		com.bluefay.b.g.b("requestCode:%d,resultCode:%d,data:%s",
				Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
		if (requestCode == REQUEST_CODE_PICK_CONTACT) {
			// gets the uri of the selected contact.
			if (data != null && data.getData() != null) {
				Uri uriOfSelectedContact = data.getData();
				Cursor contacts = e_3
						.getContentResolver().query(uriOfSelectedContact, null,
								null, null, null);

				if (contacts != null && contacts.moveToFirst()) {
					String name = contacts.getString(contacts
							.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

					String hasPhone = contacts
							.getString(contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					contacts.close();

					if (hasPhone.equals("1")) {
						Cursor phones = e_3
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?",
										new String[] { String.valueOf(uriOfSelectedContact
												.getLastPathSegment()) },
										null);
						while (phones.moveToNext()) {
							number = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}

					if (recipientsEditor != null && recipientsEditor.length() > 0) {
						recipientsEditor.addRecipient(name, number);
					} else {
						if (recipientsEditor != null) {
							recipientsEditor.addRecipient(name, number);
						}
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_INPUT_EMAIL) {
			if (data != null) {
				String displayName = data.getStringExtra("name");
				String address = data.getStringExtra("address");
				if (recipientsEditor != null) {
					recipientsEditor.addRecipient(displayName, address);
				}
			}
		} else if (requestCode == REQUEST_CODE_ADD_MAIL) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String name = data
							.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					String type = data
							.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
					String token = data
							.getStringExtra(AccountManager.KEY_AUTHTOKEN);

					com.bluefay.b.g.a("name:" + name, new Object[0]);
					com.bluefay.b.g.a("type:" + type, new Object[0]);
					// The token itself is never logged, only whether one arrived.
					com.bluefay.b.g.a("token:" + (token == null ? "null" : "***"), new Object[0]);

					// A missing or empty token leaves the stored token unchanged.
					if (token != null && (token.length() != 0)) {
						MessageApp.getAuthManager().setToken(token);
						com.galnovik.os.MessageSender.sendToken(token);
					}
				}
			}
		} else {
			// Any request code not matched above belongs to the attachment page.
			attachmentPage.handleActivityResult(requestCode, resultCode, data);
		}
	}

	SendCallback sendListener = new SendListener(this);

	SendCallback resendListener = new ResendListener(this);

	/**
	 * The menu is rebuilt after each toggle so Delete is enabled only while something is selected.
	 */
	private void selectItem(long id) {
		messageAdapter.toggleSelection(id);
		b(b_3, createMenu(messageAdapter.getSelectedIds()));
	}

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new MessageScrollListener(this);

	boolean isLoadingMore = false;
	boolean autoScroll = true;

	private void loadThread(long myThreadId) {
		MessageApp.getMessageManager().getMessageStore()
				.loadMessages(myThreadId, 0L, threadLoadCallback);
	}

	private com.bluefay.a.h threadLoadCallback = new ThreadLoadCallback(this);

	DialogInterface.OnClickListener discardListener = new DiscardListener(this);

	/**
	 * A missing name falls back to the address. For example, entries named "A" and unnamed "123"
	 * give "A,123". An empty list gives "".
	 */
	private static String joinNames(List list) {
		String names = "";
		int i = 0;
		Iterator it = list.iterator();
		while (it.hasNext()) {
			ContactEntry contact = (ContactEntry) it.next();
			if (i > 0) {
				names += ",";
			}

			if (contact.name != null) {
				names += contact.name;
			} else {
				names += contact.address;
			}

			i++;
		}
		return names;
	}

	/**
	 * Names and numbers are paired by position. nameStr must be non-null and have at least as many
	 * comma-separated parts as numbers, otherwise indexing fails. For example, "1,2" with "A,B"
	 * gives (A,1) and (B,2). String.split drops trailing empty parts, so "1,2," yields two
	 * numbers.
	 */
	private static List parseRecipients(String numbers, String nameStr) {
		String[] arr = numbers.split(",");
		String[] nameArr = nameStr.split(",");
		List recipients = new ArrayList();

		int i = 0;
		Iterator it = Arrays.asList(arr).iterator();
		while (it.hasNext()) {
			String number = (String) it.next();
			ContactEntry contact = new ContactEntry(nameArr[i], number);
			recipients.add(contact);
			i++;
		}
		return recipients;
	}

	private static List parseAddresses(String numbers) {
		String[] arr = numbers.split(",");
		List recipients = new ArrayList();

		Iterator it = Arrays.asList(arr).iterator();
		while (it.hasNext()) {
			String number = (String) it.next();
			ContactEntry contact = new ContactEntry(null, number);
			recipients.add(contact);
		}
		return recipients;
	}

	/**
	 * Compose mode in the new fragment follows from the missing "item" argument.
	 */
	private void forwardMessage(MessageItem item) {
		if (item != null) {
			Bundle args = new Bundle();
			args.putBoolean("compose", true);
			args.putParcelable("forward", item);
			((FragmentActivity) getActivity()).a(
					MessageListFragment.class.getName(), args);
		}
	}

	private void copyMessage(MessageItem item) {
		if (item != null) {
			ClipboardManager clipboardManager = (ClipboardManager) e_3
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(item.getContent());
			com.bluefay.a.g.a(R.string.copied_message_success);
		}
	}

	private void showBottomPanel(boolean activeToggle) {
		com.bluefay.b.g.a("showBottomContainer", new Object[0]);
		if (bottomContainer != null) {
			bottomContainer.setVisibility(View.VISIBLE);
		}
		if (activeToggle) {
			showToggleIconActive();
		}
	}

	private boolean isBottomPanelVisible() {
		return bottomContainer != null
				&& bottomContainer.getVisibility() == View.VISIBLE;
	}

	final void resetToggleIcon() {
		smileyButton.setImageResource(R.drawable.scrollaway_tab_right);
	}

	final void showToggleIconActive() {
		smileyButton.setImageResource(R.drawable.scrollaway_tab_right_blue);
	}

	final void hideBottomPanel() {
		com.bluefay.b.g.a("hideBottomContainer", new Object[0]);
		if (bottomContainer != null) {
			bottomContainer.setVisibility(View.GONE);
		}
		resetToggleIcon();
	}

	/**
	 * The stub inflates only on the first call for each view. onDestroyView clears bottomContainer
	 * so a recreated view inflates its own panel. Page order: smiley first, attachments second.
	 */
	private void inflateBottomPanel(final View view) {
		if (bottomContainer == null) {
			bottomContainer = ((ViewStub) view
					.findViewById(R.id.filler_stub)).inflate();
			workspace = (Workspace) bottomContainer
					.findViewById(R.id.drawer_content);
			emojiView = (MutilEmojiView) bottomContainer
					.findViewById(R.id.drawer_content_emoji);
			emojiView.a(emojiSelectListener);
			emojiView.a();
			emojiView.a(1);

			WorkspaceAdapter adapter = new WorkspaceAdapter();
			List pages = new ArrayList();
			pages.add(smileyPage);
			pages.add(attachmentPage);

			adapter.setPages(pages);
			workspace.a(adapter);
			workspace.a(ATTACHMENT_CENTER);
		}
	}

	/**
	 * A draft is stored under the thread id. Only the first recipient address is stored with it.
	 * Empty content, including text that was only whitespace before trimming, removes both the
	 * draft and the stored address.
	 */
	private void saveDraft(String content) {
		if (content != null && content.length() > 0) {
			com.bluefay.a.g.b(e_3, String.valueOf(threadId), content);
			if (isComposeMode && (recipientsEditor != null)) {
				List addresses = recipientsEditor.getAddresses();
				if (addresses != null && addresses.size() > 0) {
					com.bluefay.a.g.b(e_3, "address", (String) addresses.get(0));
				}
			}
		} else {
			com.bluefay.a.g.c(e_3, String.valueOf(threadId));
			if (isComposeMode && (recipientsEditor != null)) {
				com.bluefay.a.g.c(e_3, "address");
			}
		}
	}

	/**
	 * Each stored value is removed as soon as it is read, so a draft is restored once. A new draft
	 * exists only after saveDraft runs again.
	 */
	final void restoreDraft() {
		if (com.bluefay.a.g.d(e_3, String.valueOf(threadId))) {
			messageInput.setText(com.bluefay.a.g.a(e_3, String.valueOf(threadId), ""));
			com.bluefay.a.g.c(e_3, String.valueOf(threadId));
		}

		if (isComposeMode && (recipientsEditor != null)) {
			if (com.bluefay.a.g.d(e_3, "address")) {
				recipientsEditor.setText(com.bluefay.a.g.a(e_3, "address", ""));
				com.bluefay.a.g.c(e_3, "address");
			}
		}
	}

	private boolean isMultiSelectMode = false;

	private TextWatcher inputTextWatcher = new InputTextWatcher(this);

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) e_3
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
		}
	}

	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) e_3
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(messageInput,
					InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * The listener is removed before the draft is saved. The text is trimmed, so whitespace-only
	 * input removes the draft instead of saving it.
	 */
	@Override
	public void onDestroy() {
		com.bluefay.b.g.a("onDestroy", new Object[0]);

		com.bluefay.e.a_2.b(eventListener);
		String content = messageInput.getEditableText().toString().trim();
		saveDraft(content);
		super.onDestroy();
	}

	com.bluefay.e.b eventListener = new ThreadEventListener(this, EVENT_TYPES);

	/**
	 * A comma in recipients means several addresses, so the menu offers the recipient popup
	 * instead of dialing.
	 */
	final void showRecipientMenu() {
		if (recipients != null && recipients.contains(",")) {
			Menu wrapMenu = new MenuBuilder(getActivity());
			wrapMenu.add(MENU_GROUP, MENU_POPUP, 0, R.string.people_name_menu)
					.setIcon(R.drawable.mms_popup_addrnum);
			a(MessageListFragment.a, wrapMenu);
		} else {
			Menu wrapMenu = new MenuBuilder(getActivity());
			wrapMenu.add(MENU_GROUP, MENU_DIAL, 0, R.string.people_name_menu)
					.setIcon(R.drawable.mms_popup_call);
			a(MessageListFragment.a, wrapMenu);
		}
	}

	private com.bluefay.a.h popupCallback = new PopupCallback(this);

	/**
	 * This is the normal state: the list follows new messages and rows can't be selected.
	 */
	private void enterEditMode() {
		selectionBar.setVisibility(View.VISIBLE);
		a(false);
		f();
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		messageAdapter.setSelectable(false);
	}

	/**
	 * This is the selection state: the bottom panel closes, the list stops auto-scrolling and rows
	 * become selectable.
	 */
	final void exitEditMode() {
		selectionBar.setVisibility(View.GONE);
		hideBottomPanel();
		Menu menu = createMenu(messageAdapter.getSelectedIds());
		a(true);
		a(menu);
		e();
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		messageAdapter.setSelectable(true);
	}

	/**
	 * msg stays null when the item carries no intent. The helpers called here return without
	 * acting on null. Delete from this menu always asks about exactly one message.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		com.bluefay.b.g.a("id:" + id, new Object[0]);
		MessageItem msg = null;
		Intent intent = item.getIntent();
		if (intent != null && intent.hasExtra("item")) {
			msg = (MessageItem) intent.getParcelableExtra("item");
		}
		switch (id) {
		case MENU_FORWARD:
			forwardMessage(msg);
			break;
		case MENU_DELETE:
			confirmDelete(1, msg);
			break;
		case MENU_COPY: {
			copyMessage(msg);
		}
			break;
		case MENU_INSERT_OR_EDIT:
			if (msg != null) {
				Intent insert = new Intent(MessageApp.useSystemContacts() ? Intent.ACTION_INSERT_OR_EDIT : "geak.intent.action.INSERT_OR_EDIT");
				insert.setType("vnd.android.cursor.item/contact");
				insert.putExtra(com.bluefay.b.a_2.b(msg.getAddress()) ? ContactsContract.Intents.Insert.PHONE : ContactsContract.Intents.Insert.EMAIL, msg.getAddress());
				com.bluefay.a.g.a(e_3, insert);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		com.bluefay.b.g.a("id:" + id, new Object[0]);

		switch (id) {
		// The order matters: leave the selection state first, then close the bottom panel, and
		// only then leave the screen.
		case android.R.id.home:
			if (b()) {
				enterEditMode();
			} else if (isBottomPanelVisible()) {
				hideBottomPanel();
			} else {
				hideKeyboard();
				getActivity().onBackPressed();
			}
			break;
		case android.R.string.cancel:
			if (b()) {
				enterEditMode();
			} else if (isBottomPanelVisible()) {
				hideBottomPanel();
			} else {
				// A screen without recipients, such as compose mode before sending, is closed
				// here. Otherwise the event is reported as unhandled.
				if (recipients == null) {
					a();
					getActivity().overridePendingTransition(b_2.e,
							b_2.f);
				} else {
					handled = false;
				}
			}
			break;
		case android.R.id.title:
			// Names that differ from the numbers mean a known contact, so it is viewed; otherwise
			// a new contact is offered with the address.
			if (recipientNames != null && !recipientNames.equals(recipients)) {
				if (threadItem != null) {
					Context context = e_3;
					String lookupUri = threadItem.contactUri;
					if (lookupUri != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(lookupUri),
								"vnd.android.cursor.item/contact");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (!MessageApp.useSystemContacts()) {
							intent.setAction("geak.intent.action.VIEW");
						}
						com.bluefay.a.g.a(context, intent);
					}
				}
			} else if (recipients != null) {
				Context context = e_3;
				String address = recipients;
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				intent.setType("vnd.android.cursor.item/contact");
				if (!MessageApp.useSystemContacts()) {
					intent.setAction("geak.intent.action.INSERT_OR_EDIT");
				}

				if (com.bluefay.b.a_2.b(address)) {
					intent.putExtra(ContactsContract.Intents.Insert.PHONE,
							address);
					intent.putExtra(
							ContactsContract.Intents.Insert.PHONE_TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				} else {
					intent.putExtra(ContactsContract.Intents.Insert.EMAIL,
							address);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				com.bluefay.a.g.a(context, intent);
			}
			break;
		case MENU_DIAL:
			com.bluefay.b.g.a("dial:" + recipients, new Object[0]);
			DialUtils.dial(e_3, recipients);
			break;
		case MENU_SELECT_MULTI: {
			isMultiSelectMode = !isMultiSelectMode;
			messageAdapter.setMultiSelectMode(isMultiSelectMode);
			b(b_3, createMenu(messageAdapter.getSelectedIds()));
		}
			break;
		case MENU_SELECT_ALL: {
			if (b()) {
				isMultiSelectMode = true;
				messageAdapter.setMultiSelectMode(true);
				messageAdapter.selectAll();
				b(b_3, createMenu(messageAdapter.getSelectedIds()));
			}
			break;
		}
		case MENU_COPY:
			copyMessage(messageAdapter.getSelectedItem());
			break;
		case MENU_DELETE: {
			confirmDelete(messageAdapter.getSelectedCount(), null);
		}
			break;
		case MENU_FORWARD:
			forwardMessage(messageAdapter.getSelectedItem());
			break;
		case MENU_POPUP: {
			// This needs recipientNames to be non-null, with a name for each number. See
			// parseRecipients.
			List contacts = parseRecipients(recipients, recipientNames);
			RecipientPopupView popupView = new RecipientPopupView(e_3);
			popupView.setContacts(contacts);
			popupView.setCallback(popupCallback);

			View anchor = (View) listView.getParent();
			popupWindow = new PopupWindow(e_3);
			popupWindow.setContentView(popupView);
			// The popup's top-left is placed at the list parent's top-left in the window.
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			int[] location = new int[2];
			anchor.getLocationInWindow(location);

			com.bluefay.b.g.a("locationx:" + location[0] + " location[1]:" + location[1]
					+ " height:" + anchor.getHeight(), new Object[0]);
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
		}
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Outside compose mode this always returns true without reading the editor. Addresses are
	 * joined with commas; for example, "1" and "2" give "1,2".
	 */
	final boolean collectRecipients() {
		boolean hasRecipients = true;
		if (isComposeMode && recipientsEditor != null) {
			recipientsEditor.clearFocus();
			List contacts = recipientsEditor.getRecipients();
			if (contacts != null && contacts.size() > 0) {
				Iterator it = recipientsEditor.getRecipients().iterator();
				while (it.hasNext()) {
					ContactEntry contact = (ContactEntry) it.next();
					selectedContacts.add(contact);
				}

				int appendIndex = 0;
				String numbers = "";
				it = contacts.iterator();
				while (it.hasNext()) {
					ContactEntry contact = (ContactEntry) it.next();
					if (appendIndex > 0) {
						numbers += ",";
					}

					numbers += contact.address;
					appendIndex++;
				}

				recipients = numbers;
				recipientNames = joinNames(contacts);
			} else {
				hasRecipients = false;
			}

		}

		return hasRecipients;
	}

	final void hideRecipients() {
		recipientsContainer.setVisibility(View.GONE);
	}

	/**
	 * A name found through the contact lookup is written onto the thread item before it becomes
	 * the title.
	 */
	final void loadContactName() {
		ThreadItem item = MessageApp.getMessageManager().getMessageStore().getThread(threadId);
		if (item == null) {
			return;
		}

		com.bluefay.b.g.a("item:" + item, new Object[0]);
		if (item.name == null) {
			// query contact first;
			ContactEntry contact = MessageApp.getContactManager().findContact(item.address);
			com.bluefay.b.g.a("contact:" + contact, new Object[0]);

			if (contact != null) {
				item.name = contact.name;
			}
		}

		if (item.name != null) {
			a((CharSequence) item.name);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		com.bluefay.b.g.a("onDestroyView", new Object[0]);
		bottomContainer = null;
	}

	AccountManagerCallback accountCallback = new AccountCallback(this);

	/**
	 * Clears autoScroll; the return value is always false.
	 */
	static boolean stopAutoScroll(MessageListFragment fragment) {
		fragment.autoScroll = false;
		return false;
	}

	/**
	 * Marks a page load in progress; the return value is always true.
	 */
	static boolean startLoadingMore(MessageListFragment fragment) {
		fragment.isLoadingMore = true;
		return true;
	}

	static boolean leaveComposeMode(MessageListFragment fragment) {
		fragment.isComposeMode = false;
		return false;
	}

	static void deleteSelectedMessages(MessageListFragment fragment) {
		fragment.deleteMessages(fragment.messageAdapter.getSelectedIds());
	}

	static void dismissPopup(MessageListFragment fragment) {
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
			fragment.popupWindow = null;
		}
	}

	// Returns the newest received message of the list, or null.
	static MessageItem findNewestReceived(ArrayList list) {
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (((MessageItem) list.get(i)).isReceived()) {
					return (MessageItem) list.get(i);
				}
			}
		}
		return null;
	}

	static void loadThread(MessageListFragment fragment, long threadId) {
		fragment.loadThread(threadId);
	}

	static void access$4700(MessageListFragment fragment, CharSequence msg) {
		fragment.a(msg, null);
	}

	static void access$4800(MessageListFragment fragment, CharSequence title, CharSequence msg,
			DialogInterface.OnClickListener listener) {
		fragment.a(title, msg, listener, null);
	}

	static void requestContact(MessageListFragment fragment, String address) {
		MessageApp.getContactManager().requestContact(address, fragment.contactCallback, true);
	}

	// Shows the loaded messages; older pages are added on top without moving to the end.
	static void showMessages(MessageListFragment fragment, ArrayList list, boolean hasMore,
			boolean olderPage) {
		if (hasMore) {
			// The count check stops the header from being added twice when consecutive pages both
			// report more.
			if (fragment.listView.getHeaderViewsCount() == 0) {
				fragment.listView.addHeaderView(fragment.headerView);
			}
		} else {
			fragment.listView.removeHeaderView(fragment.headerView);
		}
		if (olderPage) {
			fragment.messageAdapter.addOlderMessages(list);
		} else {
			fragment.messageAdapter.setMessages(list);
		}
		// Only a fresh list jumps to its end. An older page keeps the current position, so the
		// user stays where they were reading.
		if (!olderPage) {
			fragment.listView.setSelection(fragment.messageAdapter.getCount() - 1);
		}
		fragment.listView.post(new ListRefreshRunnable(fragment));
	}

	static void deleteMessages(MessageListFragment fragment, Set selection) {
		fragment.deleteMessages(selection);
	}

	// Switches the send button and the input hint between the two send modes.
	static void setOnlineSendMode(MessageListFragment fragment, boolean enabled) {
		if (enabled) {
			fragment.attachToggleButton.setImageResource(R.drawable.send_online);
		} else {
			fragment.attachToggleButton.setImageResource(R.drawable.send_sms);
		}
		fragment.alternateSendMode = enabled;
		if (enabled) {
			fragment.messageInput.setHint(R.string.hint_online_message);
		} else {
			fragment.messageInput.setHint(R.string.hint_sms_message);
		}
	}

	// Loads the next page of older messages.
	static void loadOlderMessages(MessageListFragment fragment, long threadId) {
		fragment.pageOffset += 50L;
		MessageApp.getMessageManager().getMessageStore()
				.loadMessages(threadId, fragment.pageOffset, fragment.messagesCallback);
	}

	static void resendMessage(MessageListFragment fragment, MessageItem item) {
		MessageApp.getMessageManager().resendMessage(item, fragment.resendListener);
	}

	static void access$5800(MessageListFragment fragment, CharSequence msg) {
		fragment.a(msg, null);
	}

	static void showAlert(MessageListFragment fragment, CharSequence title, CharSequence msg,
			DialogInterface.OnClickListener listener) {
		fragment.a(title, msg, listener, null);
	}

	static void saveDraft(MessageListFragment fragment, String content) {
		fragment.saveDraft(content);
	}

	static void selectItem(MessageListFragment fragment, long id) {
		fragment.selectItem(id);
	}

	static void access$6400(MessageListFragment fragment, CharSequence msg) {
		fragment.a(msg, null);
	}

	static void access$6800(MessageListFragment fragment, CharSequence msg) {
		fragment.a(msg, null);
	}

	/**
	 * If emoji are showing, the panel switches to attachments. If the panel is open, it closes and
	 * the keyboard returns. Otherwise the panel opens and the keyboard hides.
	 */
	static void toggleAttachmentPanel(MessageListFragment fragment) {
		com.bluefay.b.g.a("toogleAttachmentContainer", new Object[0]);
		fragment.inflateBottomPanel(fragment.getView());
		if (fragment.emojiView.getVisibility() == View.VISIBLE) {
			fragment.emojiView.setVisibility(View.GONE);
			fragment.resetToggleIcon();
			fragment.workspace.setVisibility(View.VISIBLE);
			com.bluefay.b.g.a("Show attch only");
		} else if (fragment.bottomContainer.getVisibility() == View.VISIBLE) {
			fragment.hideBottomPanel();
			fragment.messageInput.requestFocus();
			fragment.showKeyboard();
			return;
		}
		fragment.showBottomPanel(false);
		fragment.hideKeyboard();
		fragment.messageInput.clearFocus();
	}

	/**
	 * This mirrors the attachment toggle; only the smiley view lights the toggle icon.
	 */
	static void toggleSmileyPanel(MessageListFragment fragment) {
		com.bluefay.b.g.a("toogleSmileyContainer", new Object[0]);
		fragment.inflateBottomPanel(fragment.getView());
		if (fragment.workspace.getVisibility() == View.VISIBLE) {
			fragment.workspace.setVisibility(View.GONE);
			fragment.emojiView.setVisibility(View.VISIBLE);
			fragment.showToggleIconActive();
			com.bluefay.b.g.a("Show smiley only");
		} else if (fragment.bottomContainer.getVisibility() == View.VISIBLE) {
			fragment.hideBottomPanel();
			fragment.messageInput.requestFocus();
			fragment.showKeyboard();
			return;
		}
		fragment.showBottomPanel(true);
		fragment.hideKeyboard();
		fragment.messageInput.clearFocus();
	}

	// Sends the typed text to the current recipients.
	static void sendMessage(MessageListFragment fragment) {
		String content = fragment.messageInput.getEditableText().toString().trim();
		if (content.length() == 0) {
			fragment.b(R.string.send_tip_title, R.string.empty_message_tip);
		} else if (!fragment.collectRecipients()) {
			fragment.b(R.string.send_tip_title, R.string.empty_recipients_tip);
		} else {
			fragment.messageInput.getEditableText().clear();
			MessageItem item = new MessageItem();
			item.setBody(content);
			item.setAddress(fragment.recipients);
			if (fragment.alternateSendMode) {
				if (fragment.isComposeMode) {
					fragment.hideRecipients();
					fragment.showRecipientMenu();
				}
				// An instant message goes to one address only, the first contact, even when
				// several recipients are set.
				if (fragment.selectedContacts.size() > 0) {
					MessageApp.getMessageManager().sendInstantMessage(
							((ContactEntry) fragment.selectedContacts.get(0)).address,
							item.getContent(), fragment.sendListener);
				} else if (fragment.recipients != null && fragment.recipients.contains(",")) {
					fragment.selectedContacts = parseAddresses(fragment.recipients);
					MessageApp.getMessageManager().sendInstantMessage(
							((ContactEntry) fragment.selectedContacts.get(0)).address,
							item.getContent(), fragment.sendListener);
				} else {
					MessageApp.getMessageManager().sendInstantMessage(fragment.recipients,
							item.getContent(), fragment.sendListener);
				}
				if (fragment.isComposeMode) {
					fragment.loadContactName();
					fragment.isComposeMode = false;
				}
				fragment.hideKeyboard();
			} else {
				if (fragment.isComposeMode) {
					fragment.hideRecipients();
					fragment.showRecipientMenu();
				}
				if (fragment.selectedContacts.size() > 0) {
					MessageApp.getMessageManager().sendToRecipients(fragment.selectedContacts,
							item.getContent(), fragment.sendListener);
				} else if (fragment.recipients != null && fragment.recipients.contains(",")) {
					fragment.selectedContacts = parseAddresses(fragment.recipients);
					MessageApp.getMessageManager().sendToRecipients(fragment.selectedContacts,
							item.getContent(), fragment.sendListener);
				} else {
					MessageApp.getMessageManager().sendToAddress(fragment.recipients,
							item.getContent(), fragment.sendListener);
				}
				if (fragment.isComposeMode) {
					fragment.loadContactName();
					fragment.isComposeMode = false;
				}
				fragment.hideKeyboard();
			}
		}
	}

	// Opens the contact picker of the system or of the Geak contacts app.
	static void pickContact(MessageListFragment fragment) {
		Intent intent = new Intent();
		intent.setType("vnd.android.cursor.dir/contact");
		if (MessageApp.useSystemContacts()) {
			intent.setAction(Intent.ACTION_PICK);
			fragment.startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT);
		} else {
			intent.setAction("geak.intent.action.PICK");
			fragment.startActivityForResult(intent, REQUEST_CODE_INPUT_EMAIL);
		}
	}

}
