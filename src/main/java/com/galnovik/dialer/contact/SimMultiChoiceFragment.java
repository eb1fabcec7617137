/*
 * Screen for choosing SIM contacts and confirming an action on them. onCreate picks the SIM's
 * content URI from the arguments, and onCreateView builds the list and search box and starts
 * loader 180. Each finished load refills loadedIds in cursor order, adds entries to the
 * id-to-name-and-number map, and then swaps the cursor into the adapter. Select-all and
 * deselect-all change selectedIds, and the action menu is rebuilt after each change so
 * deselect-all is enabled only when something is selected. Confirm either opens an account chooser
 * or starts a delete task with the selected names and numbers.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bluefay.core.Callback;
import com.bluefay.log.Log2;
import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.DialerIcons;
import com.galnovik.dialer.DialerIds;
import com.galnovik.dialer.DialerLayouts;
import com.galnovik.dialer.contact.model.ContactSelectionModel;
import com.galnovik.dialer.sim.GeminiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-select list of contacts read from a SIM card. The selection is kept as the contacts' ids
 * (column 0), so it stays on the checked contacts when a search changes the rows.
 */
public class SimMultiChoiceFragment extends bluefay.app.Fragment implements LoaderManager.LoaderCallbacks, TextWatcher, View.OnFocusChangeListener, AbsListView.OnScrollListener {
	
	private ListView listView;
    SimContactAdapter adapter;
	private EditText searchBox;
	private TextView emptyText;
	/**
	 * Shown once when the view is built, and dismissed on every finished load and when the view is
	 * destroyed.
	 */
	private com.bluefay.material.MaterialProgressDialog progressDialog;
	/**
	 * Set in onCreate and read by each new loader, so it must be set before onCreateView starts
	 * loading.
	 */
	private Uri contactUri;

    /**
     * Both fields are set together in afterTextChanged. searchQuery holds the trimmed text, and
     * searching is true only when that text is non-empty.
     */
    boolean searching;
    String searchQuery = "";
    
    /**
     * Ids of checked contacts as boxed longs, in the order they were added. The selected names and
     * numbers come back in this same order.
     */
    final ArrayList selectedIds = new ArrayList();
    
    /**
     * Ids of the current cursor's rows in cursor order, so index i matches list position i.
     */
    private final ArrayList loadedIds = new ArrayList();
    
    // Name and number of every contact loaded, by id: a checked contact that a search hides is still deleted.
    private final HashMap<Long, String[]> loadedContacts = new HashMap<Long, String[]>();
    
    private View loadingView;
    private View emptyContainer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing argument gives -1, which falls through to the default URI below.
        int simId = bundle.getInt("extra_gemini_sim_id", -1);
        setTitle(bundle.getInt("title_id", AppResources.sim_contacts));
        // SIM slots 0 and 1 get their URI from the SIM manager, and any other value uses the fixed
        // icc URI.
        switch (simId) {
        case 0:
        	contactUri = GeminiUtils.createSimManager().getIccUri(0);
        	break;
        case 1:
        	contactUri = GeminiUtils.createSimManager().getIccUri(1);
        	break;
		default:
			contactUri = Uri.parse("content://icc/adn"); 
			break;
		}
		setHasOptionsMenu(true);
	}
	
    /**
     * Handed to the delete task that the confirm action starts.
     */
    Callback selectionCallback = new SimSelectionCallback(this);
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Each restart builds a new loader that reads contactUri and also receives this fragment.
		return new SimContactLoader(this, getActivity(), contactUri);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(DialerLayouts.fragment_sim_multi_choice, container, false);
		v.findViewById(DialerIds.loading).setVisibility(View.GONE);
		this.loadingView = v.findViewById(DialerIds.loading);
		this.emptyContainer = v.findViewById(DialerIds.empty_container);
		emptyText = (TextView) v.findViewById(DialerIds.empty_text);
		emptyText.setText(getResources().getString(AppResources.no_sim_contacts));
		this.searchBox = (EditText) v.findViewById(DialerIds.search_box);
		searchBox.addTextChangedListener(this);
		this.listView = (ListView) v.findViewById(DialerIds.list);
		// The adapter exists before reloadContacts runs, so onLoadFinished always has an adapter
		// to swap the cursor into.
		adapter = new SimContactAdapter(this, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SimItemClickListener(this));
		listView.setOnScrollListener(this);
		listView.setOnFocusChangeListener(this);
		reloadContacts();
		
		progressDialog = new com.bluefay.material.MaterialProgressDialog(activity);
        progressDialog.setDefaultStyle();
        // Only this call shows the dialog, so reloads started by typing in the search box do not
        // show it again.
        progressDialog.show();
		
		return v;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroying loader 180 together with the view stops further load callbacks from touching
		// views that no longer exist.
		getLoaderManager().destroyLoader(180);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Called for each bound row with its cursor position. It checks the row when its id is in
	 * selectedIds, so checks follow ids rather than positions when a search changes the rows. The
	 * position must be within loadedIds.
	 */
	public final void updateItemChecked(int position) {
        listView.setItemChecked(position, selectedIds.contains(loadedIds.get(position)));
    }
    
	@Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Moving focus to the list hides the keyboard that was opened for the search box.
        if (hasFocus && v == listView) {
            hideKeyboard();
        }
    }
	
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = ((Cursor) data);
		// Dismiss runs on every load, and dismissing a dialog that is already dismissed has no
		// effect.
		progressDialog.dismiss();
        final int count;
        // Only loadedIds is cleared here, while loadedContacts keeps its entries from earlier
        // loads.
        loadedIds.clear();
        if (cursor != null) {
			// The cursor is read to its end before it goes to the adapter, which moves it to each
			// row itself.
			while (cursor.moveToNext()) {
				 // Column 0 is the id, 1 the name and 2 the number. An id loaded again overwrites
				 // its map entry.
				 long id = cursor.getLong(0);
				 loadedIds.add(id);
				 loadedContacts.put(id, new String[] { cursor.getString(1), cursor.getString(2) });
			}
		}
        count = loadedIds.size();
        boolean empty = count == 0;
        // With no rows the list is hidden and the action menu removed. Otherwise the menu is
        // rebuilt so its enabled state matches the current selection.
        if (empty) {
        	emptyContainer.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            hideActionMenu();
        } else {
        	 emptyContainer.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            refreshOptionsMenu();
        }
        // changeCursor also closes the previous cursor.
        adapter.changeCursor(cursor);
    }
    
    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor on reset stops the adapter from reading a cursor the loader is
        // releasing.
        adapter.changeCursor(null);
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll, whether touch or fling, hides the keyboard. The adapter's loading pauses
        // only during a fling and resumes once scrolling slows to touch-scroll or idle.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            hideKeyboard();
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            adapter.pauseLoading();
        } else {
            adapter.resumeLoading();
        }
    }
    
    /**
     * Looks up each selected id in loadedContacts and returns the names in selection order. Every
     * selected id must have an entry there.
     */
    final ArrayList getSelectedNames() {
    	ArrayList names = new ArrayList();
    	for (int i = 0; i < selectedIds.size(); i++) {
    		Log2.d("names id："+selectedIds.get(i), new Object[0]);
			String name = loadedContacts.get(selectedIds.get(i))[0];
			Log2.d("names ："+name, new Object[0]);
			names.add(name);
		}
		return names;
    }
    
    /**
     * Uses the same lookup as getSelectedNames but takes index 1, so the two lists line up by
     * position: the name at i belongs with the number at i.
     */
    final ArrayList getSelectedNumbers() {
    	ArrayList numbers = new ArrayList();
    	for (int i = 0; i < selectedIds.size(); i++) {
    		String number = loadedContacts.get(selectedIds.get(i))[1];
			numbers.add(number);
		}
		return numbers;
    }
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Builds the action menu as soon as the view exists, before any load finishes, so with no
		// selection deselect-all starts disabled.
		refreshOptionsMenu();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Text made only of whitespace trims to empty, so searching becomes false.
		searchQuery = s.toString().trim();
		searching = !TextUtils.isEmpty(searchQuery);
		// restartLoader reads the SIM card again with the new text.
		reloadContacts();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
    /**
     * Rebuilds the whole action menu on each call as group 101, with deselect-all (106),
     * select-all (107) and confirm (1000), which are the ids onOptionsItemSelected tests.
     * Deselect-all is enabled only when selectedIds is non-empty.
     */
    final void refreshOptionsMenu() {
		setActionMenuEnabled(true);
			MenuBuilder menu = new MenuBuilder(getActivity());
			MenuItem item = menu.add(101, 106, 0, AppResources.deselect_all);
			if (selectedIds.isEmpty()) {
				Log2.d("cancle is not enable", new Object[0]);
				item.setEnabled(false);
			}else {
				Log2.d("cancle is enable", new Object[0]);
				item.setEnabled(true);
			}
			menu.add(101, 107, 0, AppResources.select_all);
			menu.add(101, 1000, 0, AppResources.action_confirm).setIcon(DialerIcons.ic_action_confirm);
			setActionMenu(menu);
			showActionMenu();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // With no selection, confirm only shows a toast. Otherwise, when the shared selection
            // model holds contacts an account chooser opens, and when it holds none the selected
            // names and numbers go to a delete task.
            if (item.getItemId() == 1000) {
            	
            	if (selectedIds.isEmpty()) {
					Toast.makeText(getActivity(), AppResources.no_contact_selected, Toast.LENGTH_LONG).show();
				}else {
					ContactSelectionModel selectionModel = ContactSelectionModel.getInstance(activity);
					final List contactModels = selectionModel.getSelectedContacts(true);
					if (contactModels.size() > 0) {
						final SimChoiceAdapter adapter = new SimChoiceAdapter(activity);
						final bluefay.app.DialogBuilder dialog = new bluefay.app.DialogBuilder(activity);
						dialog.setTitle(AppResources.select_account);
						dialog.setAdapter(adapter, new SimConfirmListener(this, adapter));
						dialog.show();
					}else {
						new ContactDeleteTask(activity, null, getSelectedNames(), getSelectedNumbers(), selectionCallback).execute(new Void[0]);
						// The names and numbers lists are built before clear runs, so clearing the
						// selection here does not change what the task received.
						selectedIds.clear();
					}
				}	
        		return true;
			}else if(item.getItemId() == 106) {
				// Each branch updates the row checks and selectedIds first, then rebuilds the menu
				// so deselect-all's enabled state follows.
				listViewCancleSelection();
				refreshOptionsMenu();
				return false;
			}else if(item.getItemId() == 107) {
				listViewSelectAll();
				refreshOptionsMenu();
				return false;
			} else {
            return false;
			}
    }
    
    
    private void listViewSelectAll() {
    	// Ids already selected are skipped, so repeated select-all adds no duplicates; every loaded id is stored.
		for (int i = 0; i < loadedIds.size(); i++) {
			Log2.d("all size:"+loadedIds.size(), new Object[0]);
			// Index i of loadedIds matches list row i, so each row is checked together with its
			// own id.
			listView.setItemChecked(i, true);
			if (!selectedIds.contains(loadedIds.get(i))) {
				selectedIds.add(loadedIds.get(i));
			}
		}
    }
    
    private void listViewCancleSelection() {
    	// Unchecks every loaded row, then clears all ids, including ones hidden by the current
    	// search.
    	for (int i = 0; i < loadedIds.size(); i++) {
			listView.setItemChecked(i, false);
		}
    	selectedIds.clear();
    }

    
    private void reloadContacts() {
		// restartLoader drops the old loader and builds a new one through onCreateLoader. The list
		// then scrolls back to the top.
		getLoaderManager().restartLoader(180, null, this);
		listView.setSelection(0);
	}
    
    /**
     * Uses the list's window token, so it works whichever view in the window holds focus.
     */
    private void hideKeyboard() {
        ((InputMethodManager) activity
            .getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(listView.getWindowToken(), 0);
    }
}
