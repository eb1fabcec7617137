/*
 * Mirrors phone contacts into a local contact_table, keeps an in-memory index of them, and answers
 * call log and dial-pad search queries from it. syncContacts compares each raw contact's version
 * with the one stored in shared preferences and rewrites only the changed rows inside a
 * transaction. It then patches or rebuilds the in-memory lists, and requestSync runs it on a
 * background task. queryCallLog and search read the provider's call log and attach contact details
 * found through the number indexes. The contact lists are guarded by lock, and registered
 * QueryControllers, held weakly, are told to requery when contacts or the call log change.
 */
package com.galnovik.dialer.contactdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.bluefay.telephony.SubscriptionHelper;
import com.galnovik.dialer.calllog.CallLogProjection;
import com.galnovik.dialer.location.NumberLocator;
import com.galnovik.dialer.sim.GeminiUtils;
import com.galnovik.dialer.util.PhoneUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ContactDatabase extends SQLiteOpenHelper {
  private static ContactDatabase instance = null;
  /**
   * Guards contacts, contactsByNumber and contactsByNormalized; sync, reload, search and call log
   * lookups all read or rewrite them under it.
   */
  private final Object lock = new Object();
  /**
   * A call that sees this set returns false at once instead of waiting on lock for the running
   * sync.
   */
  private final AtomicBoolean syncRunning = new AtomicBoolean(false);
  /**
   * Every indexed contact, re-sorted by sort key after each load; search walks it in this order.
   */
  private final ArrayList contacts = new ArrayList();
  /**
   * Maps a normalized full number to its contact; a later contact with the same number replaces
   * the earlier one.
   */
  private final HashMap contactsByNumber = new HashMap();
  /**
   * Holds the same contacts keyed by their number after country, area and local prefixes are
   * stripped in turn, so one contact can sit under up to three shorter keys.
   */
  private final HashMap contactsByNormalized = new HashMap();
  private static final Comparator nameComparator = new NameComparator();
  private static Context appContext = null;
  private final Context context;
  private final Handler handler;
  private final ContentObserver contactObserver;
  private final ContentObserver callLogObserver;
  /**
   * Maps each raw contact id, as a string, to the version last copied into contact_table; a
   * missing key reads as version 0.
   */
  private final SharedPreferences prefs;
  /**
   * Holds weak references to QueryControllers; ContactObserver and SyncTask iterate it under its
   * own monitor.
   */
  final ArrayList observers;
  /**
   * True when the provider accepted the sub-query selections. Grouping and contact exclusion then
   * happen in SQL rather than in memory.
   */
  private final boolean callLogOptimized;

  private ContactDatabase(Context context, String name) {
    this(context, name, (byte)0);
  }

  private ContactDatabase(Context context, String name, byte flag) {
    super(context, name, null, 1);
    this.observers = new ArrayList();
    this.context = context;
    // Both content observers post onChange through this main-looper handler, so their callbacks
    // run on the main thread.
    this.handler = new Handler(context.getMainLooper());
    // Runs a test query against the call log, so constructing the singleton already touches the
    // provider.
    this.callLogOptimized = this.checkCallLogOptimizable();
    this.contactObserver = new ContactObserver2(this, this.handler);
    this.callLogObserver = new ContactObserver(this, this.handler);
    this.prefs = this.context.getSharedPreferences("contact_version_preference", Context.MODE_PRIVATE);
    // Passing true also reports changes to URIs below these, not just to the exact ones.
    context.getContentResolver().registerContentObserver(ContactQueries.PHONE_URI, true, this.contactObserver);
    context.getContentResolver().registerContentObserver(CallLog.CONTENT_URI, true, this.callLogObserver);
  }

  public static synchronized void setAppContext(Context context) {
    appContext = context;
  }

  /**
   * setAppContext must run first; with a null context the constructor fails at getMainLooper.
   */
  public static synchronized ContactDatabase getInstance() {
    if(instance == null) {
      instance = new ContactDatabase(appContext, "dialer.db");
    }

    return instance;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS contact_table");
    // Column order matters: reloadIndex and reloadAll read fields by position, 1 for contact_id
    // through 9 for search_key, and leave column 6 unread.
    db.execSQL("CREATE TABLE contact_table (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "contact_id INTEGER," + "raw_contact_id INTEGER," + "photo_id INTEGER, " + "name TEXT," + "number TEXT," + "normalized_number TEXT," + "lookup_key TEXT," + "sort_key TEXT," + "search_key BLOB);");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * Brings contact_table in line with the raw contacts, using the stored
   * per-raw-contact versions to find changed, deleted and vanished entries.
   * Returns whether observers should be told to requery.
   */
  public final boolean syncContacts(boolean forceSync) {
    // A sync already past its setup makes this call report no change rather than block on lock.
    if(this.syncRunning.get()) {
      return false;
    } else {
      SQLiteDatabase db = this.getWritableDatabase();
      synchronized (this.lock) {
        boolean reloadIndex = false;
        // Columns 0, 2 and 3 of the projection are read as raw id, deleted flag and version.
        Cursor cursor = this.context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, RawContactsColumns.PROJECTION, null, null, null);
        if (cursor == null) {
          return false;
        } else {
          db.beginTransaction();

          try {
            SharedPreferences.Editor editor = this.prefs.edit();
            Map allEntries = this.prefs.getAll();
            ArrayList rowsToDelete = new ArrayList();
            ArrayList rawIdsToDelete = new ArrayList();
            SparseIntArray rawIdsToInsert = new SparseIntArray();
            this.syncRunning.set(true);

            while(cursor.moveToNext()) {
              int rawId = cursor.getInt(0);
              int deleted = cursor.getInt(2);
              int version = cursor.getInt(3);
              int oldVersion = this.prefs.getInt(String.valueOf(rawId), 0);
              // Example: with a stored version of 3 and a provider version of 5 on a contact that
              // is not deleted, the id goes to both rowsToDelete and rawIdsToInsert. Its old rows
              // are removed, re-read and recorded as version 5. A raw contact whose version did
              // not grow is skipped.
              if(version > oldVersion) {
                if(deleted > 0) {
                  // Only a stored version of 2 or more removes rows and the preference key; a
                  // deleted raw contact with a lower stored version is left as it is.
                  if(oldVersion >= 2) {
                    rowsToDelete.add(Integer.valueOf(rawId));
                    rawIdsToDelete.add(Integer.valueOf(rawId));
                  }
                } else {
                  if(oldVersion >= 2) {
                    rowsToDelete.add(Integer.valueOf(rawId));
                  }

                  rawIdsToInsert.put(rawId, version);
                }
              }

              // Removing each seen id from the snapshot leaves only keys that have no matching raw
              // contact.
              allEntries.remove(String.valueOf(rawId));
            }

            // Entries left over belong to raw contacts that no longer exist.
            Iterator keyIterator = allEntries.keySet().iterator();

            while(keyIterator.hasNext()) {
              String key = (String)keyIterator.next();
              // Every preference key is parsed as an integer, so the file must hold raw contact
              // ids only.
              int staleRawId = Integer.parseInt(key);
              rawIdsToDelete.add(Integer.valueOf(staleRawId));
              rowsToDelete.add(Integer.valueOf(staleRawId));
            }

            if(!rowsToDelete.isEmpty()) {
              // Deletes run before inserts, so a changed contact's old rows never sit beside its
              // new ones.
              deleteContactRows(db, rowsToDelete);
            }

            if(!rawIdsToDelete.isEmpty()) {
              removeRawIds(editor, rawIdsToDelete);
            }

            if(rawIdsToInsert.size() > 0) {
              // One compiled statement is reused for every phone row, and the finally block
              // releases it even when an insert throws.
              SQLiteStatement insertStatement = db.compileStatement("INSERT INTO contact_table (contact_id, raw_contact_id, photo_id, name, number, normalized_number, lookup_key, sort_key, search_key)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
              try {
                this.insertContactRows(insertStatement, rawIdsToInsert);
              } finally {
                insertStatement.close();
              }
              putRawIds(editor, rawIdsToInsert);
            }

            if(!rawIdsToDelete.isEmpty() || rawIdsToInsert.size() > 0) {
              editor.commit();
            }

            // With forceSync the whole index is rebuilt even when nothing changed, yet the method
            // then returns false. Otherwise only the changed entries are patched and true is
            // returned.
            if(forceSync || !rowsToDelete.isEmpty() || rawIdsToInsert.size() > 0) {
              reloadIndex = !forceSync;
              this.reloadIndex(forceSync, rowsToDelete, rawIdsToInsert);
            }

            db.setTransactionSuccessful();
          } catch (Exception ex) {
            Log.e("DialerDatabaseHelper", ex.toString());
          } finally {
            // syncRunning is cleared, the cursor closed and the transaction ended on every path
            // out of the try.
            this.syncRunning.set(false);
            cursor.close();
            db.endTransaction();
          }

          return reloadIndex;
        }
      }
    }
  }

  private void insertContactRows(SQLiteStatement stmt, SparseIntArray rawIds) {
    if(rawIds.size() != 0) {
      // Fetches the phone rows of all changed raw contacts in one query. Columns 0 to 6 fill the
      // statement's nine slots, and the normalized number and search key are derived here.
      Cursor cursor = this.context.getContentResolver().query(ContactQueries.PHONE_URI, ContactQueries.PHONE_PROJECTION, ContactQueries.buildRawContactIdSelection(rawIds), null, null);
      if(cursor != null) {
        try {
          while(cursor.moveToNext()) {
            int column = 0;
            stmt.bindLong(++column, cursor.getInt(0));
            stmt.bindLong(++column, cursor.getInt(1));
            stmt.bindLong(++column, cursor.getInt(2));
            String name = cursor.getString(3);
            // Null names and numbers are bound as empty strings.
            stmt.bindString(++column, name == null?"":name);
            String number = cursor.getString(4);
            stmt.bindString(++column, number == null?"":number);
            stmt.bindString(++column, PhoneUtils.normalizeNumber(number));
            stmt.bindString(++column, cursor.getString(5));
            stmt.bindString(++column, cursor.getString(6));
            // The name's match entries are stored serialized, so later reloads read them back
            // instead of rebuilding them.
            stmt.bindBlob(++column, serializeEntries(name));
            stmt.executeInsert();
            // Clearing the bindings keeps one row's values out of the next.
            stmt.clearBindings();
          }
        } catch (Exception ex) {
          throw ex;
        } finally {
          cursor.close();
        }

      }
    }
  }

  /**
   * Returns null when building or writing the entries throws.
   */
  private static byte[] serializeEntries(String name) {
    try {
      ArrayList entries = NumberMatcher.buildEntries(name);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      (new ObjectOutputStream(output)).writeObject(entries);
      return output.toByteArray();
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Records each inserted raw id with the provider version read during this sync.
   */
  private static void putRawIds(SharedPreferences.Editor editor, SparseIntArray rawIds) {
    for(int i = 0; i < rawIds.size(); ++i) {
      int rawId = rawIds.keyAt(i);
      int version = rawIds.valueAt(i);
      editor.putInt(String.valueOf(rawId), version);
    }

  }

  private static void removeRawIds(SharedPreferences.Editor editor, ArrayList rawIds) {
    Iterator iterator = rawIds.iterator();

    while(iterator.hasNext()) {
      Integer rawId = (Integer)iterator.next();
      editor.remove(String.valueOf(rawId));
    }

  }

  private static void deleteContactRows(SQLiteDatabase db, ArrayList rawIds) {
    if(!rawIds.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      sb.append("raw_contact_id");
      sb.append(" IN (");
      Iterator iterator = rawIds.iterator();

      while(iterator.hasNext()) {
        Integer rawId = (Integer)iterator.next();
        sb.append(rawId.intValue());
        sb.append(',');
      }

      // Drops the trailing comma; example: ids 5 and 9 give raw_contact_id IN (5,9).
      sb.deleteCharAt(sb.length() - 1);
      sb.append(')');
      String where = sb.toString();
      db.delete("contact_table", where, null);
    }

  }

  private void reloadIndex(boolean rebuild, final ArrayList rawIdsToDelete, SparseIntArray rawIdsToInsert) {
    synchronized(this.lock) {
      StringBuilder where = null;
      // With rebuild, the lists are cleared and every table row is reloaded. Otherwise only
      // entries of the given ids are removed, and only rows of the inserted ids are read back.
      if(rebuild) {
        this.contacts.clear();
        this.contactsByNumber.clear();
        this.contactsByNormalized.clear();
      } else {
        // Changed contacts are in this list too, so their old entries go before the fresh rows are
        // indexed.
        Iterator idIterator = rawIdsToDelete.iterator();

        while(idIterator.hasNext()) {
          Integer rawId = (Integer)idIterator.next();
          Iterator iterator = this.contacts.iterator();

          while(iterator.hasNext()) {
            ContactRow row = (ContactRow)iterator.next();
            if(row.rawContactId == rawId.intValue()) {
              iterator.remove();
            }
          }

          iterator = this.contactsByNumber.entrySet().iterator();

          while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ContactRow row = (ContactRow)entry.getValue();
            if(row.rawContactId == rawId.intValue()) {
              iterator.remove();
            }
          }

          iterator = this.contactsByNormalized.entrySet().iterator();

          while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ContactRow row = (ContactRow)entry.getValue();
            if(row.rawContactId == rawId.intValue()) {
              iterator.remove();
            }
          }
        }

        int insertCount = rawIdsToInsert.size();
        if(insertCount > 0) {
          where = new StringBuilder();
          where.append(" WHERE ");
          where.append("raw_contact_id");
          where.append(" IN (");

          // Example: inserted ids 4 and 7 give the clause WHERE raw_contact_id IN (4,7).
          for(int i = 0; i < insertCount; ++i) {
            where.append(rawIdsToInsert.keyAt(i));
            where.append(',');
          }

          where.deleteCharAt(where.length() - 1);
          where.append(')');
        }
      }

      // Nothing is read when not rebuilding and no ids were inserted.
      if(rebuild || where != null) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM contact_table" + (where != null?where.toString():""), null);

        while(cursor.moveToNext()) {
          ContactRow row = new ContactRow();
          row.contactId = cursor.getInt(1);
          row.rawContactId = cursor.getInt(2);
          row.photoId = cursor.getInt(3);
          row.displayName = cursor.getString(4);
          row.number = cursor.getString(5);
          // The normalized number is recomputed from column 5 rather than read from column 6.
          row.normalizedNumber = PhoneUtils.normalizeNumber(row.number);
          row.lookupKey = cursor.getString(7);
          row.sortKey = cursor.getString(8);
          row.matches = deserializeEntries(cursor.getBlob(9));
          this.indexContact(row);
        }

        // The whole list is re-sorted after each load because indexContact only appends.
        Collections.sort(this.contacts, nameComparator);

        cursor.close();
      }

    }
  }

  /**
   * Null data or any read failure gives null match entries.
   */
  private static ArrayList deserializeEntries(byte[] data) {
    if(data == null) {
      return null;
    } else {
      try {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ObjectInputStream objectIn = new ObjectInputStream(input);
        return (ArrayList)objectIn.readObject();
      } catch (Exception ex) {
        return null;
      }
    }
  }

  /**
   * Indexes the contact under its full number and, after each known prefix
   * is stripped in turn, under the shorter forms as well.
   */
  private void indexContact(ContactRow contact) {
    String number = contact.normalizedNumber;
    // Each stripping step works on what the previous step left. The full normalized number always
    // goes into contactsByNumber.
    this.contacts.add(contact);
    this.contactsByNumber.put(number, contact);

    NumberLocator.getInstance();
    String countryPrefix = NumberLocator.findCountryPrefix(number);
    if (countryPrefix != null) {
      number = number.substring(countryPrefix.length());
      // When a strip leaves nothing, indexing stops before an empty key is stored.
      if (TextUtils.isEmpty(number)) {
        return;
      }
      this.contactsByNormalized.put(number, contact);
    }
    // If no country prefix was found, the area prefix is looked for on the full number.
    String prefix = NumberLocator.getInstance().findAreaPrefix(number);
    if(prefix != null) {
      number = number.substring(prefix.length());
      if (TextUtils.isEmpty(number)) {
        return;
      }
      this.contactsByNormalized.put(number, contact);
    }
    prefix = NumberLocator.getInstance().findLocalPrefix(number);
    if (prefix != null) {
      number = number.substring(prefix.length());
      this.contactsByNormalized.put(number, contact);
    }
  }

  /**
   * Looks up a contact by number, trying the full-number index first.
   */
  private ContactRow findContact(String number) {
    // Callers reach this while holding lock, which keeps both maps stable during the lookup.
    ContactRow result = this.matchPrefix(number, this.contactsByNumber);
    if(result == null) {
      result = this.matchPrefix(number, this.contactsByNormalized);
    }

    return result;
  }

  /**
   * Looks the number up as given, then again after stripping each known prefix.
   */
  private static ContactRow matchPrefix(String number, HashMap map) {
    // Strips prefixes in the same order as indexContact, so a full-form number can reach a contact
    // stored under a shortened key. The first hit is returned, and a strip that leaves nothing
    // gives null.
    ContactRow row = (ContactRow)map.get(number);
    if(row == null) {
      NumberLocator.getInstance();
      String countryPrefix = NumberLocator.findCountryPrefix(number);
      if (countryPrefix != null) {
        number = number.substring(countryPrefix.length());
        if (TextUtils.isEmpty(number)) {
          return null;
        }
        row = (ContactRow)map.get(number);
        if (row != null) return row;
      }

      String areaPrefix = NumberLocator.getInstance().findAreaPrefix(number);
      if(areaPrefix != null) {
        number = number.substring(areaPrefix.length());
        if (TextUtils.isEmpty(number)) {
          return null;
        }
        row = (ContactRow)map.get(number);
        if (row != null) {
          return row;
        }
      }
      String localPrefix = NumberLocator.getInstance().findLocalPrefix(number);
      if(localPrefix != null) {
        number = number.substring(localPrefix.length());
        if (TextUtils.isEmpty(number)) {
          return null;
        }
        row = (ContactRow)map.get(number);
        if (row != null) {
          return row;
        }
      }
    }

    return row;
  }

  public final Cursor queryCallLog(int type) {
    // Rows come newest first, so in-memory de-duplication keeps each number's latest call.
    Cursor cursor = this.context.getContentResolver().query(CallLogQuery.uri, CallLogQuery.columns(), CallLogQuery.typeSelection(this.callLogOptimized, type), CallLogQuery.typeArgs(type), "date DESC");
    if(cursor == null) {
      return null;
    } else {
      HashSet seenNumbers = null;
      RowBuilder builder;
      // The output projection depends on the telephony mode, and the builder is sized to the
      // provider row count.
      if (SubscriptionHelper.isSupported()) {
        builder = new RowBuilder(CallLogProjection.subscriptionProjection, cursor.getCount());
      } else {
        builder = new RowBuilder(CallLogProjection.simIdProjection, cursor.getCount());
      }

      if(!this.callLogOptimized) {
        // Without the optimized selection, repeats of a normalized number are dropped here instead
        // of by GROUP BY in SQL.
        seenNumbers = new HashSet();
      }

      int colIndex = 0;

      while(cursor.moveToNext()) {
        String number = cursor.getString(1);
        String normalizedNumber = PhoneUtils.normalizeNumber(number);
        if(!this.callLogOptimized) {
          if(seenNumbers.contains(normalizedNumber)) {
            continue;
          }

          seenNumbers.add(normalizedNumber);
        }

        colIndex = 0;
        Object[] row = builder.newRow();
        // Output slots are 0 for the call id, 5 for the raw number, 6 for the date, 7 for the
        // type, 8 for the duration, 9 for the location, 10 for the slot, and 1 to 4 for contact
        // details.
        row[colIndex++] = Integer.valueOf(cursor.getInt(0));
        row[5] = number;
        row[7] = Integer.valueOf(cursor.getInt(2));
        row[6] = Long.valueOf(cursor.getLong(3));
        row[8] = Integer.valueOf(cursor.getInt(4));
        row[9] = NumberLocator.getInstance().getLocation(number);
        if (GeminiUtils.geminiActive) {
          if (SubscriptionHelper.isSupported()) {
            // Column 5 is the extra slot column; outside subscription mode its value is stored one
            // lower.
            row[10] = Integer.valueOf(cursor.getInt(5));
          } else {
            row[10] = Integer.valueOf(cursor.getInt(5) - 1);
          }
        }
        synchronized(this.lock) {
          // Special numbers are never matched to a contact, and lock is held only for the index
          // lookup.
          if (!PhoneUtils.isSpecialNumber(number)) {
            ContactRow contactRow = this.findContact(normalizedNumber);
            if(contactRow != null) {
              row[1] = contactRow.contactId;
              row[2] = contactRow.photoId;
              row[3] = contactRow.displayName;
              row[4] = contactRow.lookupKey;
            }
          }
        }

        builder.addRow(row);
      }

      cursor.close();
      return builder;
    }
  }

  public final Cursor search(String query) {
    // An empty query returns null instead of an empty cursor.
    if(TextUtils.isEmpty(query)) {
      return null;
    } else {
      synchronized(this.lock) {
        RowBuilder rowBuilder = new RowBuilder(com.galnovik.dialer.dialer.CallLogProjection.PROJECTION, this.contacts.size() * 2);
        ArrayList matchedRows = new ArrayList();
        ArrayList unmatchedRows = new ArrayList();
        Iterator contactIterator = this.contacts.iterator();

        while(contactIterator.hasNext()) {
          ContactRow contact = (ContactRow)contactIterator.next();
          ArrayList matchedEntries = NumberMatcher.matchEntries(contact.matches, query);
          boolean matched = matchedEntries != null && !matchedEntries.isEmpty();
          boolean numberMatched = NumberMatcher.matchesQuery(contact.normalizedNumber, query);
          // A contact matched by name keeps its matched entries in slot 9; one matched only by
          // number stores the query in slot 10 instead.
          if(matched || numberMatched) {
            int col = 0;
            Object[] row = rowBuilder.newRow();
            row[col++] = Integer.valueOf(0);
            row[col++] = Integer.valueOf(contact.contactId);
            row[col++] = Integer.valueOf(contact.photoId);
            row[col++] = contact.displayName;
            row[col++] = contact.normalizedNumber;
            row[col++] = contact.lookupKey;
            if(matched) {
              row[9] = matchedEntries;
              matchedRows.add(row);
            } else {
              row[10] = query;
              unmatchedRows.add(row);
            }
          }
        }
        // Name matches stay in contact sort order and come first. Number-only matches follow,
        // ordered by SubstringComparator, and call log matches are appended last.
        Collections.sort(unmatchedRows, new SubstringComparator(query));
        rowBuilder.addRows(matchedRows);
        rowBuilder.addRows(unmatchedRows);
        // Runs while lock is still held, so its contact lookups see a stable index.
        this.addCallLogMatches(rowBuilder, query);
        return rowBuilder;
      }
    }
  }

  private void addCallLogMatches(RowBuilder rowBuilder, String query) {
    // The LIKE pattern matches the query anywhere in the raw call log number.
    Cursor callLogCursor = this.context.getContentResolver().query(CallLogQuery.uri, CallLogQuery.columns(), CallLogQuery.numberSelection(this.callLogOptimized), CallLogQuery.likeArgs(query), "date DESC");
    if(callLogCursor != null) {
      final HashSet seenNumbers = new HashSet();
      ArrayList unmatchedRows = new ArrayList(callLogCursor.getCount());

      while(callLogCursor.moveToNext()) {
        String number = PhoneUtils.normalizeNumber(callLogCursor.getString(1));
        // The optimized selection already excludes contact numbers and groups by number, so this
        // check runs only in the plain mode.
        if(!this.callLogOptimized) {
          // Skip numbers that belong to a contact or were already added.
          if(matchPrefix(number, this.contactsByNumber) != null || seenNumbers.contains(number)) {
            continue;
          }

          seenNumbers.add(number);
        }

        Object[] row = rowBuilder.newRow();
        row[0] = Integer.valueOf(0);
        row[1] = Integer.valueOf(0);
        // The slot layout follows search: 4 holds the number, 5 the lookup key, 10 the query and
        // 11 the slot. Slot 1 stays 0 until a contact is found.
        row[4] = number;
        row[7] = Integer.valueOf(callLogCursor.getInt(2));
        row[6] = Long.valueOf(callLogCursor.getLong(3));
        row[8] = Integer.valueOf(callLogCursor.getInt(4));
        row[10] = query;
        if(GeminiUtils.geminiActive) {
          if (SubscriptionHelper.isSupported()) {
            row[11] = Integer.valueOf(callLogCursor.getInt(5));
          } else {
            row[11] = Integer.valueOf(callLogCursor.getInt(5) - 1);
          }
        }

        // Contact details are filled when either index resolves the number.
        ContactRow contactRow = this.findContact(number);
        if(contactRow != null) {
          row[1] = contactRow.contactId;
          row[2] = contactRow.photoId;
          row[3] = contactRow.displayName;
          row[5] = contactRow.lookupKey;
        }
        unmatchedRows.add(row);
      }

      callLogCursor.close();
      // Call log rows are ordered by SubstringComparator rather than by date.
      Collections.sort(unmatchedRows, new SubstringComparator(query));
      rowBuilder.addRows(unmatchedRows);
    }
  }

  /**
   * Tests whether the provider accepts the sub-query based call log selection.
   */
  private boolean checkCallLogOptimizable() {
    // Any exception from the test query, such as the provider rejecting the sub-queries, selects
    // the plain mode. A null cursor still counts as success.
    try {
      Cursor cursor = this.context.getContentResolver().query(CallLogQuery.uri, CallLogQuery.basicColumns, CallLogQuery.numberSelection(true), null, null);
      if(cursor != null) {
        cursor.close();
      }

      return true;
    } catch (Exception ex) {
      Log.e("DialerDatabaseHelper", "call log query can\'t optimize.");
      return false;
    }
  }

  /**
   * Returns at once; SyncTask runs the sync off the main thread and notifies the observers
   * afterwards.
   */
  public final void requestSync() {
    (new SyncTask(this)).execute(new Void[0]);
  }

  /**
   * Rebuilds every index from contact_table without querying the provider.
   */
  public final void reloadAll() {
    // Performs the same load as reloadIndex with rebuild set, without touching the provider or the
    // preferences.
    synchronized(this.lock) {
      StringBuilder sb = new StringBuilder();
      this.contacts.clear();
      this.contactsByNumber.clear();
      this.contactsByNormalized.clear();
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT * FROM contact_table" + sb.toString(), null);

      while(cursor.moveToNext()) {
        ContactRow row = new ContactRow();
        row.contactId = cursor.getInt(1);
        row.rawContactId = cursor.getInt(2);
        row.photoId = cursor.getInt(3);
        row.displayName = cursor.getString(4);
        row.number = cursor.getString(5);
        row.normalizedNumber = PhoneUtils.normalizeNumber(row.number);
        row.lookupKey = cursor.getString(7);
        row.sortKey = cursor.getString(8);
        row.matches = deserializeEntries(cursor.getBlob(9));
        this.indexContact(row);
      }

      Collections.sort(this.contacts, nameComparator);

      cursor.close();
    }
  }

  public final void registerObserver(QueryController observer) {
    synchronized (this.observers) {
      // Registration is idempotent by identity, so repeated calls from replaceCursor keep one
      // entry.
      Iterator iterator = this.observers.iterator();

      while(iterator.hasNext()) {
        WeakReference existingRef = (WeakReference)iterator.next();
        if((QueryController)existingRef.get() == observer) {
          return;
        }
      }

      this.observers.add(new WeakReference(observer));
    }
  }

  public final void unregisterObserver(QueryController observer) {
    synchronized (this.observers) {
      Iterator iterator = this.observers.iterator();

      while(iterator.hasNext()) {
        WeakReference o = (WeakReference)iterator.next();
        QueryController registeredObserver = (QueryController)o.get();
        // Entries whose controller was garbage-collected are pruned on every call.
        if(registeredObserver == null || registeredObserver == observer) {
          iterator.remove();
        }
      }

    }
  }
}
