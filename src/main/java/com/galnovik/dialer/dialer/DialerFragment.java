/*
 * Dialer screen that builds a number from dialpad presses and searches contacts as the number
 * changes. Dialpad buttons reach pressDialpadKey through the two listener classes; pressDialpadKey
 * plays a DTMF tone and feeds a key event into numberInput. Every edit then reaches
 * afterTextChanged, which either consumes a special code or updates the layout and restarts two
 * loaders: loader 0 returns a contact cursor for the list and is handled here, and loader 1
 * returns text for searchResult and is handled by SearchLoaderCallbacks. onAttach must run before
 * onCreateView because the layout depends on simManager. The tone generator exists only between
 * onResume and onPause.
 */
package com.galnovik.dialer.dialer;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bluefay.app.r;

import com.galnovik.dialer.R;
import com.galnovik.dialer.list.ContactSelectListener;
import com.galnovik.dialer.sim.GeminiUtils;
import com.galnovik.dialer.sim.SimManager;
import com.galnovik.dialer.util.CallActions;
import com.galnovik.dialer.util.ContactActions;
import com.galnovik.dialer.widget.ContactDialogBuilder;
import com.galnovik.dialer.widget.EditorMenuListener;

public class DialerFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks, TextWatcher, View.OnClickListener,
        View.OnLongClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener, ContactSelectListener {

    /**
     * Package-private so SearchLoaderCallbacks can read the query text; this fragment is
     * registered on it as its TextWatcher.
     */
    EditText numberInput;
    /**
     * Shows the string delivered by loader 1, and is hidden when that string is empty.
     */
    TextView searchResult;

    private View dialpadSpacer;
    private View dialpadContainer;
    private View clearButtonContainer;
    private Button sim1Button;
    private Button sim2Button;
    private ImageButton callButton;
    private ImageButton dialpadToggle;
    private View backspaceButton;
    private View emptyHint;

    /**
     * Host activity, cast in onAttach. It is told true when the input holds text and false when
     * the input becomes empty.
     */
    private OnToggleListener listener;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Both dialpad listeners only keep this fragment and call pressDialpadKey, so they can be
     * built during field initialisation before any view exists.
     */
    private final View.OnClickListener dialpadClickListener = new DialpadClickListener(
            this);
    private final View.OnLongClickListener dialpadLongClickListener = new DialpadLongClickListener(
            this);

    /**
     * Handles loader id 1; loader id 0 is handled by this fragment itself.
     */
    private final LoaderManager.LoaderCallbacks searchLoaderCallbacks = new SearchLoaderCallbacks(
            this);

    /**
     * Cached DTMF_TONE_WHEN_DIALING setting, read in onResume and read again by playDtmfTone while
     * it is false.
     */
    private boolean dtmfToneEnabled;
    /**
     * Null before onResume, after onPause, or when creation failed; in those cases playDtmfTone
     * stays silent.
     */
    private ToneGenerator toneGenerator;

    private ContactSearchAdapter adapter;
    private SimManager simManager;

    @Override
    public void afterTextChanged(Editable s) {
        final Activity activity = getActivity();

        // Separators are stripped first so that a formatted entry still matches the codes below.
        String input = PhoneNumberUtils.stripSeparators(s.toString());

        boolean consumed = false;

        // An exact match shows the device identifiers in a dialog and then counts as consumed.
        if (input.equals("*#06#")) {

            // In Gemini mode a fresh SimManager supplies one identifier for each of slots 0 and 1.
            if (GeminiUtils.geminiActive) {
                SimManager simManager = GeminiUtils.createSimManager();

                CharSequence[] ids = new CharSequence[] {
                        simManager.getDeviceId(0), simManager.getDeviceId(1) };

                // An empty identifier is replaced by the unavailable text, so the dialog does not
                // show a blank row.
                if (TextUtils.isEmpty(ids[0])) {
                    ids[0] = activity.getResources().getString(
                            R.string.unavailable_device_id);
                }

                if (TextUtils.isEmpty(ids[1])) {
                    ids[1] = activity.getResources().getString(
                            R.string.unavailable_device_id);
                }

                new r(activity)
                        .a("IMEI").a(ids, null).a(android.R.string.ok, null)
                        .a(false).c();

            } else {
                // The single-SIM path reads one identifier from TelephonyManager.
                TelephonyManager tm = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);

                String imeiNumber = tm.getDeviceId();
                String label = null;
                // CDMA phones label it MEID and GSM phones IMEI; any other phone type leaves the
                // label null.
                switch (tm.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    label = "MEID";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    label = "IMEI";
                    break;
                }

                if (TextUtils.isEmpty(imeiNumber)) {
                    imeiNumber = activity.getResources().getString(
                            R.string.unavailable_device_id);
                }

                new r(activity)
                        .a(label).b(imeiNumber).a(android.R.string.ok, null)
                        .a(false).c();
            }

            consumed = true;
        }

        if (!consumed) {

            int len = input.length();
            if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
                // Secret code
                Intent intent = new Intent(
                        "android.provider.Telephony.SECRET_CODE",
                        Uri.parse("android_secret_code://"
                                + input.substring(4, len - 4)));
                activity.sendBroadcast(intent);

                consumed = true;
            }

        }

        // Clearing the input re-enters this watcher with empty text. The empty-input branch then
        // resets the layout and restarts the loaders after a consumed code.
        if (consumed) {
            clearInput();
            s.clear();
            return;
        }

        // Non-empty input reveals the clear button and the spacer and hides the hint; empty input
        // brings the dialpad back.
        if (s.length() > 0) {
            clearButtonContainer.setVisibility(View.VISIBLE);
            dialpadSpacer.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.INVISIBLE);

            listener.onToggled(true);
        } else {
            setDialpadVisible(true);
            clearButtonContainer.setVisibility(View.GONE);
            dialpadSpacer.setVisibility(View.INVISIBLE);
            emptyHint.setVisibility(View.VISIBLE);

            listener.onToggled(false);
        }
        // Restarting drops the previous query's loaders and builds new ones from the current text:
        // id 0 feeds the list through onCreateLoader here, and id 1 feeds searchResult.
        getLoaderManager().restartLoader(0, null, this);
        getLoaderManager().restartLoader(1, null, searchLoaderCallbacks);
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, after onCreateView; onResume and the list callbacks expect it to exist.
        // The fragment also serves as the adapter's ContactSelectListener.
        adapter = new ContactSearchAdapter(getActivity(), this);

        setListAdapter(adapter);

        // Scrolling hides the dialpad and switches photo loading; see onScrollStateChanged.
        getListView().setOnScrollListener(this);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OnToggleListener.
        listener = (OnToggleListener) activity;
        // Must exist before onCreateView, which asks it for the SIM count and the operator names.
        simManager = GeminiUtils.createSimManager();
    }

    @Override
    public void onClick(View v) {
        final int resId = v.getId();

        if (resId == R.id.dialpad_toggle) {

            // The toggle flips between the visible and gone states that setDialpadVisible handles.
            boolean visible = dialpadContainer.getVisibility() == View.VISIBLE;

            setDialpadVisible(!visible);

        } else if (resId == R.id.call_button) {

            // Single-SIM call button; the input is cleared once the call has been requested.
            CallActions.call(getActivity(), numberInput.getText().toString());
            clearInput();

        } else if (resId == R.id.sim1_button) {

            // The dual-SIM buttons place the call on slot 0 or slot 1 through SimManager.
            startCall(0);

        } else if (resId == R.id.sim2_button) {

            startCall(1);

        } else if (resId == R.id.backspace_button) {

            // Backspace goes through the same key path as the dialpad. DEL has no tone mapping, so
            // it only edits the text.
            pressDialpadKey(KeyEvent.KEYCODE_DEL);

        } else if (resId == R.id.number_input_container) {

            // Tapping the number field brings the dialpad back if it was hidden.
            setDialpadVisible(true);

        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Reached only for loader id 0. The text is read when the loader is restarted, so each
        // loader searches one snapshot of the input.
        String number = numberInput.getText().toString();

        return new NumberSearchLoader(getActivity(), number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.dialer_fragment, container,
                false);

        dialpadContainer = v.findViewById(R.id.dialpad_container);

        // The twelve keys share the two listener instances, which tell the keys apart by view id.
        final int[] buttonIds = { R.id.num_1, R.id.num_2, R.id.num_3,
                R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8,
                R.id.num_9, R.id.num_0, R.id.num_star, R.id.num_sharp };

        for (int i = 0; i < buttonIds.length; i++) {
            DialpadImageButton button = (DialpadImageButton) v
                    .findViewById(buttonIds[i]);

            button.setOnClickListener(dialpadClickListener);
            button.setOnLongClickListener(dialpadLongClickListener);
        }

        clearButtonContainer = v.findViewById(R.id.clear_button_container);
        numberInput = (EditText) v.findViewById(R.id.number_input_container);
        numberInput.setOnClickListener(this);
        numberInput.addTextChangedListener(this);

        dialpadToggle = (ImageButton) v.findViewById(R.id.dialpad_toggle);
        dialpadToggle.setOnClickListener(this);

        // Dual-SIM buttons appear only with two SIMs in Gemini mode. In that case callButton
        // stays null; otherwise both SIM buttons stay null.
        if (GeminiUtils.geminiActive && simManager.getSimCount() == 2) {

            v.findViewById(R.id.sim_button_container).setVisibility(
                    View.VISIBLE);

            sim1Button = (Button) v.findViewById(R.id.sim1_button);
            // Each SIM button shows the operator name of its own slot.
            sim1Button.setText(simManager.getSimInfo(0).operatorName);
            sim1Button.setOnClickListener(this);

            sim2Button = (Button) v.findViewById(R.id.sim2_button);
            sim2Button.setText(simManager.getSimInfo(1).operatorName);
            sim2Button.setOnClickListener(this);

        } else {

            v.findViewById(R.id.call_button).setVisibility(View.VISIBLE);

            callButton = (ImageButton) v.findViewById(R.id.call_button);
            callButton.setOnClickListener(this);

        }

        backspaceButton = v.findViewById(R.id.backspace_button);
        backspaceButton.setOnClickListener(this);
        // A long press clears the whole input through onLongClick, while a tap deletes one
        // character.
        backspaceButton.setOnLongClickListener(this);

        dialpadSpacer = v.findViewById(R.id.dialpad_spacer);
        emptyHint = v.findViewById(R.id.empty_hint);
        searchResult = (TextView) v.findViewById(R.id.search_result);

        // The animations are loaded once and reused by every show or hide of the dialpad.
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_out);

        return v;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view,
            int position, long id) {

        // An empty result has no contact rows to act on, so no popup opens; the long click is
        // consumed either way.
        if (!adapter.isEmptyResult()) {
            DialerFragment.DialerPopupFragment.newInstance(
                    adapter.getName(position), adapter.getNumber(position),
                    adapter.hasContactUri(position),
                    adapter.getContactUri(position)).show(
                    getFragmentManager(), "DialerPopupFragment");

            setDialpadVisible(false);
        }
        return true;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // With no matches, positions 0, 1 and 2 act on the typed number: call, video call and
        // message. Other positions do nothing.
        if (adapter.isEmptyResult()) {
            String number = numberInput.getText().toString();
            switch (position) {
            case 0:
                CallActions.call(getActivity(), number);
                break;
            case 1:
                ContactActions.videoCallNumber(getActivity(), number);
                break;
            case 2:
                CallActions.sendMessage(getActivity(), number);
                break;
            default:
                break;
            }
        } else {
            // A matching row calls that row's number, not the typed text.
            String number = adapter.getNumber(position);
            CallActions.call(getActivity(), number);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;

        adapter.changeCursor(cursor);

        // Each new result list starts at its first row.
        getListView().setSelection(0);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Empties the list when the loader's cursor goes away.
        adapter.changeCursor(null);
    }

    @Override
    public boolean onLongClick(View v) {

        final int resId = v.getId();
        // Only backspace handles a long press here. Returning false for other views leaves the
        // event to other handlers.
        if (resId == R.id.backspace_button) {
            clearInput();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The tone generator is released on every pause and rebuilt in onResume, so no tone
        // resource is held while the fragment is paused.
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default of 1 treats a missing setting as enabled.
        dtmfToneEnabled = Settings.System.getInt(getActivity()
                .getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING,
                1) == 1;
        if (toneGenerator == null) {
            try {
                // MAX_VOLUME is 100, so tones play at 80. If construction throws, the generator
                // stays null and key presses are silent.
                toneGenerator = new ToneGenerator(
                        AudioManager.STREAM_DTMF,
                        ToneGenerator.MAX_VOLUME - 20);
            } catch (Exception e) {
                Log.e("DialerFragment", e.toString());
                toneGenerator = null;
            }

        }

        adapter.notifyDataSetChanged();

        // Fills the input from a DIAL or VIEW intent. A handled intent has its data cleared, so
        // the next resume does not fill the input again.
        handleDialIntent(getActivity().getIntent());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll of a non-empty list hides the dialpad.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && adapter.getCount() != 0) {
            setDialpadVisible(false);
        }

        // Photos load while the list is idle or dragged by a finger, and loading pauses only while
        // the list flings.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            adapter.resumePhotoLoading();
        } else {
            adapter.pausePhotoLoading();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onContactSelected(Uri contactUri) {
        // Selection callback from the adapter; a null uri is ignored, as is an empty number in
        // onNumberSelected.
        if (contactUri != null) {
            ContactActions.viewContact(getActivity(), contactUri);
        }
    }

    @Override
    public final void onNumberSelected(String number) {
        if (!TextUtils.isEmpty(number)) {
            ContactActions.addContact(getActivity(), number);
        }
    }

    private void clearInput() {
        numberInput.getText().clear();
    }

    private void playDtmfTone(int keyEventCode) {
        // The setting is read again only while it is cached as off. Turning the setting on takes
        // effect at the next key press, but turning it off waits until onResume.
        if (!dtmfToneEnabled) {
            dtmfToneEnabled = Settings.System.getInt(getActivity()
                    .getContentResolver(),
                    Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
        }

        if (dtmfToneEnabled) {
            AudioManager audioManager = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);

            // No tone plays in silent or vibrate ringer mode.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                    && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                if (toneGenerator != null) {
                    // The argument is a ToneGenerator tone chosen by pressDialpadKey, and it plays
                    // for 100 ms.
                    toneGenerator.startTone(keyEventCode, 100);
                }
            }
        }
    }

    void pressDialpadKey(int keyCode) {
        // Digits, star and pound get a DTMF tone; other codes such as DEL and PLUS only edit the
        // text.
        switch (keyCode) {
        case KeyEvent.KEYCODE_STAR:
            playDtmfTone(ToneGenerator.TONE_DTMF_S);
            break;
        case KeyEvent.KEYCODE_0:
            playDtmfTone(ToneGenerator.TONE_DTMF_0);
            break;
        case KeyEvent.KEYCODE_1:
            playDtmfTone(ToneGenerator.TONE_DTMF_1);
            break;
        case KeyEvent.KEYCODE_2:
            playDtmfTone(ToneGenerator.TONE_DTMF_2);
            break;
        case KeyEvent.KEYCODE_3:
            playDtmfTone(ToneGenerator.TONE_DTMF_3);
            break;
        case KeyEvent.KEYCODE_4:
            playDtmfTone(ToneGenerator.TONE_DTMF_4);
            break;
        case KeyEvent.KEYCODE_5:
            playDtmfTone(ToneGenerator.TONE_DTMF_5);
            break;
        case KeyEvent.KEYCODE_6:
            playDtmfTone(ToneGenerator.TONE_DTMF_6);
            break;
        case KeyEvent.KEYCODE_7:
            playDtmfTone(ToneGenerator.TONE_DTMF_7);
            break;
        case KeyEvent.KEYCODE_8:
            playDtmfTone(ToneGenerator.TONE_DTMF_8);
            break;
        case KeyEvent.KEYCODE_9:
            playDtmfTone(ToneGenerator.TONE_DTMF_9);
            break;
        case KeyEvent.KEYCODE_POUND:
            playDtmfTone(ToneGenerator.TONE_DTMF_P);
            break;
        default:
            break;
        }

        // A synthetic key-down lets the EditText insert or delete as it would for a hardware key,
        // and the resulting edit triggers afterTextChanged.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        numberInput.onKeyDown(keyCode, event);
    }

    private void setDialpadVisible(boolean visible) {

        // Acts only on a real change between VISIBLE and GONE, so repeated calls do not replay the
        // animation; an INVISIBLE container is left alone.
        if (dialpadContainer.getVisibility() == View.VISIBLE && !visible) {

            dialpadContainer.setVisibility(View.GONE);
            dialpadContainer.startAnimation(slideOutAnimation);
            // The toggle icon always offers the opposite of the current state.
            dialpadToggle.setImageResource(R.drawable.ic_dialpad_show);

        } else if (dialpadContainer.getVisibility() == View.GONE && visible) {

            dialpadContainer.setVisibility(View.VISIBLE);
            dialpadContainer.startAnimation(slideInAnimation);
            dialpadToggle.setImageResource(R.drawable.ic_dialpad_hide);

        }
    }

    /**
     * Returns true when the intent filled the input; onResume ignores the result.
     */
    private boolean handleDialIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        final String action = intent.getAction();

        // Only DIAL and VIEW intents that carry data are handled.
        if (Intent.ACTION_DIAL.equals(action)
                || Intent.ACTION_VIEW.equals(action)) {

            Uri uri = intent.getData();

            if (uri != null) {

                // For a tel: uri, keypad letters become digits. For example, tel:1-800-FLOWERS
                // gives 1-800-3569377, and setNumber then keeps 18003569377.
                if ("tel".equals(uri.getScheme())) {
                    String number = PhoneNumberUtils
                            .convertKeypadLettersToDigits(uri
                                    .getSchemeSpecificPart());

                    setNumber(number);

                    // The activity keeps its intent, so the data is cleared to stop later resumes
                    // from filling the input again.
                    intent.setData(null);

                    return true;
                }

                final String type = intent.getType();

                // For a legacy People or Phones item, the number in the first row is used.
                if (People.CONTENT_ITEM_TYPE.equals(type)
                        || Phones.CONTENT_ITEM_TYPE.equals(type)) {

                    Cursor c = getActivity().getContentResolver().query(uri,
                            new String[] { People.NUMBER, People.NUMBER_KEY },
                            null, null, null);

                    if (c != null) {
                        try {
                            if (c.moveToFirst()) {
                                String number = c.getString(0);
                                c.getString(1);

                                setNumber(number);

                                intent.setData(null);

                                return true;
                            }
                        } finally {
                            // Closed in finally, which also covers the early return.
                            c.close();
                        }
                    }

                }
            }
        }

        return false;
    }

    private void startCall(int slot) {
        // Slot 0 or 1; the intent comes from SimManager, and the input is cleared afterwards.
        startActivity(simManager.createCallIntent(numberInput.getText()
                .toString(), slot));
        clearInput();
    }

    private void setNumber(String number) {
        // Keeps only the dialable network part. If nothing remains, the input is left unchanged;
        // otherwise the whole text is replaced and afterTextChanged refreshes the layout and
        // loaders.
        String input = PhoneNumberUtils.extractNetworkPortion(number);

        if (!TextUtils.isEmpty(input)) {
            Editable editable = numberInput.getText();
            editable.replace(0, editable.length(), input);
            afterTextChanged(editable);
        }
    }

    /**
     * Long-press dialog for one result row. Its values travel in the arguments bundle, which is
     * also handed to the dialog builder as extras and comes back to onMenuItemSelected.
     */
    public static class DialerPopupFragment extends DialogFragment implements
            EditorMenuListener {

        public static DialerPopupFragment newInstance(String name,
                String number, boolean hasContact, Uri contactUri) {

            Bundle args = new Bundle();
            args.putString("name", name);
            args.putString("number", number);
            args.putBoolean("is_contact", hasContact);
            args.putParcelable("lookup_uri", contactUri);

            DialerPopupFragment fragment = new DialerFragment.DialerPopupFragment();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public final void onPrepareMenu(Menu menu, Bundle extras) {
            // add_contact and edit_address are hidden every time the menu is prepared.
            MenuItem addContact = menu.findItem(R.id.add_contact);
            MenuItem editAddress = menu.findItem(R.id.edit_address);

            editAddress.setVisible(false);
            addContact.setVisible(false);
        }

        @Override
        public final void onMenuItemSelected(MenuItem item, Bundle extras) {

            Activity activity = getActivity();
            Uri uri = extras.getParcelable("lookup_uri");
            String number = extras.getString("number");
            final int resId = item.getItemId();

            // With a contact uri the contact is opened; otherwise a non-empty number starts adding
            // a contact.
            if (resId == R.id.add_contact) {

                if (uri != null) {
                    ContactActions.viewContact(activity, uri);
                } else if (!TextUtils.isEmpty(number)) {
                    ContactActions.addContact(activity, number);
                }
            } else if (resId == R.id.edit_address) {

                ContactActions.addContact(activity, number);

            } else if (resId == R.id.copy_number) {

                // Copies the number and confirms with a long toast.
                ContactActions.copyNumber(activity, number);
                Toast.makeText(activity, R.string.copy_number_hint,
                        Toast.LENGTH_LONG).show();

            } else if (resId == R.id.save_record) {

                CallActions.saveContact(getActivity(), number);

            } else if (resId == R.id.remove_record) {

                // no action for this item

            } else if (resId == R.id.send_message) {

                CallActions.sendMessage(getActivity(), number);

            }

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Bundle args = getArguments();
            final String name = args.getString("name");
            final String number = args.getString("number");

            ContactDialogBuilder builder = new ContactDialogBuilder(
                    getActivity());
            // The title falls back to the number when the row has no name.
            builder.setTitle(name == null ? number : name);
            builder.setExtras(args);
            builder.setMenu(R.menu.dialer_popup, this);

            return builder.create();
        }
    }

}
