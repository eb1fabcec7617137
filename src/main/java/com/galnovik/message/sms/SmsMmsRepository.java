package com.galnovik.message.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bluefay.a.h;
import com.bluefay.b.c;
import com.bluefay.b.g;
import com.bluefay.b.k;
import com.bluefay.e.a_2;
import com.galnovik.message.MessageErrorReporter;
import com.galnovik.message.MessageStrings;
import com.galnovik.message.codec.TextCodec;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.model.PushMmsItem;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.message.store.MessageStore;
import com.galnovik.message.store.ThreadComparator;
import com.galnovik.os.utils.SystemUtils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Thread-level queries, deletes, read updates and loadMessagesInThread use the Context held in the
 * field. insertMessage, loadMessage, updateMessage and writeMmsParts take their Context from
 * a_2.a() instead.
 */
public final class SmsMmsRepository implements MessageStore
{
    /**
     * Base URI for thread rows. syncUpdateThreadRead and deleteMessages append a thread id to it,
     * while deleteThreads deletes against it directly with a thread_id filter.
     */
    public static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");
    /**
     * Built in the static block from CONVERSATIONS_URI with simple=true added. getRecipientIds,
     * loadThread and loadThreads query it.
     */
    public static final Uri SIMPLE_CONVERSATIONS_URI;
    /**
     * The loaders read thread columns by position: 0 _id, 1 date, 2 message_count, 3
     * recipient_ids, 4 snippet, 5 snippet_cs, 6 read, 7 error, 8 has_attachment. Reordering this
     * array silently shifts every one of those reads.
     */
    public static final String[] THREAD_PROJECTION;
    private Context context;
    /**
     * Read once at construction and checked only by loadThreads. When true the raw snippet is
     * kept; when false it goes through convertSnippet. loadThread converts either way.
     */
    private boolean decodeSnippets;

    static
    {
        SIMPLE_CONVERSATIONS_URI = CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build();
        THREAD_PROJECTION = new String[] { "_id", "date", "message_count", "recipient_ids", "snippet", "snippet_cs", "read", "error", "has_attachment" };
    }

    public SmsMmsRepository(Context context)
    {
        this.context = context;
        this.decodeSnippets = SystemUtils.decodesSnippets();
    }

    /**
     * Returns the numeric last path segment, or 0 when the URI is null or that segment is not a
     * number; for ".../mms/42" it returns 42. insertMessage applies it to the URI of the inserted
     * MMS row, so there the result is that message's id.
     */
    private static long parseId(Uri uri)
    {
        long id = 0L;
        if(uri != null){
        	try{
        		// A null last segment also ends here, because Long.parseLong(null) throws
        		// NumberFormatException, so a URI with no path also yields 0.
        		id = Long.parseLong(uri.getLastPathSegment());
        	}catch(NumberFormatException e){
        		g.c(e.getMessage());
        	}
        }
        return id;
    }

    /**
     * Returns the recipient_ids column (position 3) of the thread row with the given id. It
     * returns null when the query gives no cursor or no matching row.
     */
    public static String getRecipientIds(Context context, long threadId)
    {
        Cursor cursor = context.getContentResolver().query(SIMPLE_CONVERSATIONS_URI, THREAD_PROJECTION, "_id=?", new String[] 
        		{ String.valueOf(threadId) }, "date desc");
        String recipientIds = null;
        if(cursor != null){
        	if(cursor.moveToFirst()){
        		recipientIds = cursor.getString(3);
        	}
        	if(cursor != null){
        		cursor.close();
        	}
        }
        return recipientIds;
    }

    /**
     * Reverses the subject encoding done in insertMessage. A null or empty snippet gives "", and
     * charset 0 returns the text unchanged. Any other charset turns the text back into bytes, one
     * byte per char via ISO-8859-1, and lets TextCodec decode those bytes with that charset.
     */
    private static String convertSnippet(String snippet, int charset)
    {
        String result = "";
        if(!TextUtils.isEmpty(snippet)){
        	if(charset == 0){
        		result = snippet;
        	}else{
            	result = new TextCodec(charset, stringToIso88591Bytes(snippet)).getString();
        	}
        }
        return result;
    }

    /**
     * ISO-8859-1 maps every byte 0 to 255 to exactly one char U+0000 to U+00FF. Encoded bytes
     * therefore survive in a text column, and stringToIso88591Bytes gets the same bytes back.
     */
    private static String bytesToIso88591String(byte[] bytes)
    {
        String result = "";
        try{
            result = new String(bytes, "iso-8859-1");
        }catch(NullPointerException nullpointerexception){
            // null input yields an empty string
        }catch(UnsupportedEncodingException e){
			g.a("ISO_8859_1 must be supported!", e);
        }
        return result;
    }

    private static void loadMmsParts(Context context, MmsItem mmsItem)
    {
        long messageId = mmsItem.getId();
        // The id is a long, so only digits (and a possible minus sign) are placed between the
        // quotes.
        String selection = new String("mid='" + messageId + "'");
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms/part"), null, selection, null, null);
        if(cursor != null){
        	if(cursor.moveToFirst()){
        		int idIndex = cursor.getColumnIndex("_id");
        		int contentTypeIndex = cursor.getColumnIndex("ct");
        		int contentIdIndex = cursor.getColumnIndex("cid");
            	int contentLocationIndex = cursor.getColumnIndex("cl");
            	int textIndex = cursor.getColumnIndex("text");
            	do{
            		MmsPartItem partItem = new MmsPartItem();
            		partItem.id = cursor.getLong(idIndex);
            		partItem.contentId = cursor.getString(contentIdIndex);
            		partItem.contentLocation = cursor.getString(contentLocationIndex);
            		partItem.contentType = cursor.getString(contentTypeIndex);
            		partItem.text = cursor.getString(textIndex);
            		mmsItem.addPart(partItem);
            	}while(cursor.moveToNext());
        	}
        	if(cursor != null){
        		cursor.close();
        	}
        }
    }

    private static void writeMmsParts(MmsItem mmsItem)
    {
        Context context = a_2.a();
        int partCount = mmsItem.getPartCount();
        for(int i = 0; i < partCount; i++){
        	MmsPartItem partItem = mmsItem.getPart(i);
        	ContentValues cv = new ContentValues();
        	cv.put("ct", partItem.contentType);
        	cv.put("text", partItem.text);
        	cv.put("cid", partItem.contentId);
        	cv.put("cl", partItem.contentLocation);
        	Uri uri = context.getContentResolver().insert(Uri.parse("content://mms/" + mmsItem.getId() + "/part"), cv);
        	// Text and SMIL parts carry their content in the text column alone. Other parts with a
        	// returned part URI get a stream opened from partItem.contentLocation and a stream
        	// opened to the new part, and both are handed to c.a.
        	if(!partItem.isText() && !partItem.isSmil() && (uri != null)){
        		try{
                	c.a(context.getContentResolver().openInputStream(Uri.parse(partItem.contentLocation)), context.getContentResolver().openOutputStream(uri));
        			g.a("Write attachment success:" + uri);
        		}catch(FileNotFoundException e){
        			g.c(e.getMessage());
        		}
        	}
        }
    }

    /**
     * Inverse of bytesToIso88591String. Chars above U+00FF have no ISO-8859-1 byte and are
     * replaced by '?', but strings built by that method never contain such chars. If the charset
     * lookup fails, an empty array comes back.
     */
    private static byte[] stringToIso88591Bytes(String text)
    {
        byte[] bytes = null;
        try{
        	bytes = text.getBytes("iso-8859-1");
        }catch(UnsupportedEncodingException e){
			g.a("ISO_8859_1 must be supported!", e);
			bytes = new byte[0];
        }
        return bytes;
    }

    @Override
    public final Uri insertMessage(MessageItem messageItem)
    {
        Uri uri = null;
        g.a("insert new message:" + messageItem);
    	if(messageItem.isMms()){
    		MmsItem mmsItem = (MmsItem)messageItem;
            Context context = a_2.a();
            // The MMS thread comes from the address. A result of -1 skips the whole insert, so uri
            // stays null.
            long threadId = ThreadIdResolver.getOrCreateThreadId(context, mmsItem.getAddress());
            if(threadId == -1){
            	g.a("can't been insert thread id", new Object[0]);
            }else{
                g.a("getOrCreateThreadId:" + threadId, new Object[0]);
            	ContentValues cv = new ContentValues();
            	cv.put("thread_id", threadId);
            	// MMS dates are stored in seconds, for example 12345678 ms becomes 12345 s.
            	// loadMessage and loadMessagesInThread multiply by 1000 when reading them back.
            	cv.put("date", System.currentTimeMillis() / 1000L);
            	cv.put("msg_box", mmsItem.getType());
            	// A message of type 1 is stored unread and every other type is stored read. The
            	// SMS branch below applies the same rule.
            	if(mmsItem.getType() == 1){
            		cv.put("read", 0);
            	}else{
            		cv.put("read", 1);
            	}
            	// Incoming messages get m_type 132 and others get 128. Both values are among the
            	// three m_type values that the loaders turn back into items.
            	if(mmsItem.isIncoming()){
            		cv.put("m_type", 132);
            	}else{
            		cv.put("m_type", 128);
            	}
            	// Protocol 5 is recorded only as m_id "5". Both loaders read m_id "5" back as
            	// protocol 5 and any other m_id as protocol 1.
            	if(mmsItem.getProtocol() == 5){
            		cv.put("m_id", String.valueOf(5));
            	}
            	cv.put("ct_t", mmsItem.getContentType());
            	// TextCodec supplies the encoded subject bytes and their charset. The bytes go in
            	// sub as an ISO-8859-1 string and the charset goes in sub_cs, which is the pair
            	// convertSnippet takes apart again.
            	if(mmsItem.getSubject() != null){
        			TextCodec subjectTextCodec = new TextCodec(mmsItem.getSubject());
        			cv.put("sub", bytesToIso88591String(subjectTextCodec.getTextBytes()));
        			cv.put("sub_cs", subjectTextCodec.getCharset());
            	}
            	uri = context.getContentResolver().insert(Uri.parse("content://mms"), cv);
            	// parseId gives 0 when the insert returned no URI or a non-numeric last segment.
            	// In that case no parts are written, but whatever URI came back is still returned.
            	long mmsId = parseId(uri);
            	if(mmsId > 0){
            		mmsItem.setId(mmsId);
            		writeMmsParts(mmsItem);
            	}
            	// For type 1 messages that got an id, read is written as 0 once more in a separate
            	// update, after the parts have been inserted.
            	if((mmsId > 0) && (mmsItem.getType() == 1)){
            		ContentValues readValue = new ContentValues();
            		readValue.put("read", 0);
            		int effectRows = context.getContentResolver().update(Uri.parse("content://mms/" + mmsId), readValue, null, null);
            		g.a("insert mms effect row:" + effectRows);
            	}
        	}
    	}else{
            Context context = a_2.a();
        	ContentValues cv = new ContentValues();
        	// A thread id of 0 or less leaves thread_id out of the SMS insert entirely.
        	if(messageItem.getThreadId() > 0){
        		cv.put("thread_id", messageItem.getThreadId());
        	}
        	// Unlike the MMS branch, the SMS date is stored exactly as the item holds it.
        	// loadMessage reads it back unchanged.
        	cv.put("date", messageItem.getDate());
        	if(messageItem.getType() == 1){
        		cv.put("read", 0);
        	}else{
        		cv.put("read", 1);
        	}
        	cv.put("protocol", messageItem.getProtocol());
        	cv.put("type", messageItem.getType());
        	cv.put("address", messageItem.getAddress());
        	cv.put("body", messageItem.getBody());
        	uri = context.getContentResolver().insert(Uri.parse("content://sms"), cv);
    	}
        return uri;
    }

    @Override
    public final MessageItem loadMessage(String uriString)
    {
        MessageItem message = null;
        Cursor cursor;
    	if(uriString.startsWith("content://sms")){
            Context context = a_2.a();
    		if((uriString != null) && (uriString.length() != 0)){
            	Uri uri = Uri.parse(uriString);
            	String[] projection = new String[] { "_id", "thread_id", "address", "body", "date", "type" };
            	cursor = context.getContentResolver().query(uri, projection, null, null, "date asc");
             	if(cursor != null){
             		if(cursor.moveToFirst()){
             			int idIndex = cursor.getColumnIndex("_id");
             			int threadIdIndex = cursor.getColumnIndex("thread_id");
             			int addressIndex = cursor.getColumnIndex("address");
                        int bodyIndex = cursor.getColumnIndex("body");
                        int dateIndex = cursor.getColumnIndex("date");
                        int typeIndex = cursor.getColumnIndex("type");
                        MessageItem smsItem = new MessageItem();
                        smsItem.setId(cursor.getLong(idIndex));
                        smsItem.setThreadId(cursor.getLong(threadIdIndex));
                        // An SMS loaded here always gets protocol 0. loadMessagesInThread reads
                        // the protocol column instead.
                        smsItem.setProtocol(0);
                        smsItem.setAddress(cursor.getString(addressIndex));
                        smsItem.setBody(cursor.getString(bodyIndex));
                        smsItem.setDate(cursor.getLong(dateIndex));
                        smsItem.setType(cursor.getInt(typeIndex));
                        smsItem.setUri(uriString);
                        message = smsItem;
                	}
            		if(cursor != null){
            			cursor.close();
            		}
             	}
    		}
    	}else if(uriString.startsWith("content://mms")){
            Context context = a_2.a();
    		if((uriString != null) && (uriString.length() != 0)){
            	Uri uri = Uri.parse(uriString);
            	String[] projection = new String[] { "_id", "thread_id", "m_id", "sub", "sub_cs", "ct_t", "ct_l", "exp", "date", "date_sent", "msg_box", "m_type", "m_size" };
            	cursor = context.getContentResolver().query(uri, projection, null, null, "date asc");
             	if(cursor != null){
                	if(cursor.moveToFirst()){
                		int idIndex = cursor.getColumnIndex("_id");
                		int threadIdIndex = cursor.getColumnIndex("thread_id");
                        int messageIdIndex = cursor.getColumnIndex("m_id");
                        int subjectIndex = cursor.getColumnIndex("sub");
                        int subjectCharsetIndex = cursor.getColumnIndex("sub_cs");
                        cursor.getColumnIndex("ct_t");
                        int contentLocationIndex = cursor.getColumnIndex("ct_l");
                        int dateIndex = cursor.getColumnIndex("date");
                        cursor.getColumnIndex("date_sent");
                        int expiryIndex = cursor.getColumnIndex("exp");
                        int boxIndex = cursor.getColumnIndex("msg_box");
                        int messageTypeIndex = cursor.getColumnIndex("m_type");
                        int sizeIndex = cursor.getColumnIndex("m_size");
                        int messageType = cursor.getInt(messageTypeIndex);
                        // resend becomes 1 only for m_id exactly "5", which is the marker
                        // insertMessage writes for protocol 5.
                        int resend = 0;
                        String messageId = cursor.getString(messageIdIndex);
                        if(messageId != null){
                        	if(messageId.equals("5")){
                        		resend = 1;
                        	}
                        }
                        // Rows with m_type 130 become a PushMmsItem with protocol 3 and no parts.
                        // Their body is built from the location, size and expiry columns.
                        if(messageType == 130){
                        	PushMmsItem pushItem = new PushMmsItem();
                        	pushItem.setThreadId(cursor.getLong(threadIdIndex));
                        	pushItem.setProtocol(3);
                        	pushItem.setId(cursor.getLong(idIndex));
                        	// The stored date is in seconds, so 12345 becomes 12345000 ms.
                        	pushItem.setDate(1000L * cursor.getLong(dateIndex));
                        	pushItem.setType(cursor.getInt(boxIndex));
                        	pushItem.setSubject(convertSnippet(cursor.getString(subjectIndex),  cursor.getInt(subjectCharsetIndex)));
                        	pushItem.expiry = cursor.getLong(expiryIndex);
                        	pushItem.size = cursor.getLong(sizeIndex);
                        	pushItem.contentLocation = cursor.getString(contentLocationIndex);
                        	// Gives three lines, each a label string followed by its value: the
                        	// location as stored, the size passed through k.a, and the expiry
                        	// passed through k.b.
                        	pushItem.setBody(String.format("%s%s\n%s%s\n%s%s", 
                        			new Object[] { context.getString(MessageStrings.push_mms_location), pushItem.contentLocation, 
                        			context.getString(MessageStrings.push_mms_size), k.a(pushItem.size), context.getString(MessageStrings.push_mms_expiry), 
                        			k.b(pushItem.expiry) }));
                        	message = pushItem;
                        }else if(messageType == 132){
                        	MmsItem mmsItem = new MmsItem();
                        	mmsItem.setThreadId(cursor.getLong(threadIdIndex));
                        	mmsItem.setId(cursor.getLong(idIndex));
                        	mmsItem.setDate(1000L * cursor.getLong(dateIndex));
                        	mmsItem.setType(cursor.getInt(boxIndex));
                        	if(resend == 0){
                        		mmsItem.setProtocol(1);
                        	}else{
                        		mmsItem.setProtocol(5);
                        	}
                        	mmsItem.setSubject(convertSnippet(cursor.getString(subjectIndex), cursor.getInt(subjectCharsetIndex)));
                        	loadMmsParts(context, mmsItem);
                        	message = mmsItem;
                        }else if(messageType == 128){
                            MmsItem mmsItem = new MmsItem();
                            mmsItem.setThreadId(cursor.getLong(threadIdIndex));
                            mmsItem.setId(cursor.getLong(idIndex));
                            mmsItem.setDate(1000L * cursor.getLong(dateIndex));
                            mmsItem.setType(cursor.getInt(boxIndex));
                        	if(resend == 0){
                        		mmsItem.setProtocol(1);
                        	}else{
                        		mmsItem.setProtocol(5);
                        	}
                            mmsItem.setSubject(convertSnippet(cursor.getString(subjectIndex),  cursor.getInt(subjectCharsetIndex)));
                            loadMmsParts(context, mmsItem);
                            message = mmsItem;
                        }
                	}
                	if(cursor != null){
                		cursor.close();
                	}
             	}
    		}
    	}
        return message;
    }

    @Override
    public final ThreadItem loadThread(long threadId)
    {
        ContentResolver cr = this.context.getContentResolver();
        Cursor cursor = cr.query(SIMPLE_CONVERSATIONS_URI, THREAD_PROJECTION, "_id=?", new String[]{String.valueOf(threadId)}, "date desc");
        ThreadItem threadItem = null;
        if(cursor != null){
        	if(cursor.moveToFirst()){
            	threadItem = new ThreadItem();
            	cursor.getInt(2);
            	long id = cursor.getLong(0);
            	long date = cursor.getLong(1);
            	// Any nonzero value counts as true, and the same goes for error and
            	// has_attachment.
            	boolean is_read = (cursor.getInt(6) == 0) ? false : true;
                boolean is_error = (cursor.getInt(7) == 0) ? false : true;
                boolean is_attachment = (cursor.getInt(8) == 0) ? false : true;
                String recipientIds = cursor.getString(3);
                String rawSnippet = null;
            	// If the snippet column cannot be read, rawSnippet stays null and convertSnippet
            	// then turns it into "".
            	try{
                	rawSnippet = cursor.getString(4);
            	}catch(SQLiteException e){
            		g.a(e);
            	}
                String snippet = convertSnippet(rawSnippet, cursor.getInt(5));
                threadItem.id = id;
                threadItem.date = date;
                threadItem.read = is_read;
                threadItem.error = is_error;
                threadItem.hasAttachment = is_attachment;
                threadItem.snippet = snippet;
                threadItem.recipientIds = recipientIds;
            }
            if(cursor != null){
            	cursor.close();
            }
        }
        return threadItem;
    }

    public final List loadThreads()
    {
    	List threadItems = new ArrayList();
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = contentResolver.query(SIMPLE_CONVERSATIONS_URI, THREAD_PROJECTION, null, null, "date desc");
        if(cursor != null){
        	if(cursor.moveToFirst()){
        		do{
        			ThreadItem threadItem = null;
        			cursor.getInt(2);
        			long id = cursor.getLong(0);
        			long date = cursor.getLong(1);
        			boolean is_read = (cursor.getInt(6) == 0) ? false : true;
                    boolean is_error = (cursor.getInt(7) == 0) ? false : true;
                    boolean is_attachment = (cursor.getInt(8) == 0) ? false : true;
                    String recipientIds = cursor.getString(3);
                    String snippet = null;
                	try{
                    	snippet = cursor.getString(4);
                	}catch(SQLiteException e){
                		g.a(e);
                	}
                    int snippetCharset = cursor.getInt(5);
                    // When decodeSnippets is true, the stored snippet is kept as read, possibly
                    // null. When it is false, the snippet is decoded with its charset, just as
                    // loadThread does.
                    if(!this.decodeSnippets){
                    	snippet = convertSnippet(snippet, snippetCharset);
                    }
                	threadItem = new ThreadItem();
                	threadItem.id = id;
                	threadItem.date = date;
                	threadItem.read = is_read;
                	threadItem.error = is_error;
                	threadItem.hasAttachment = is_attachment;
                	threadItem.snippet = snippet;
                	threadItem.recipientIds = recipientIds;
                	threadItems.add(threadItem);
        		}while(cursor.moveToNext());
        	}
            if(cursor != null){
            	cursor.close();
            }
        }
    	return threadItems;
    }

    @Override
    public final void asyncLoadMessages(long threadId, long offset, h callback)
    {
        // Messages are paged 50 at a time. The array order (threadId, offset, limit) is what
        // MessagesLoadTask receives as its parameters.
        // All async methods run on the shared thread pool, so tasks may run in parallel and finish
        // in any order.
        new MessagesLoadTask(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[] { threadId, offset, 50L });
    }

    @Override
    public final void asyncUpdateThreadRead(long threadId, Set ids)
    {
        g.a("asyncUpdateThread thread_id:" + threadId + " ids:" + ids);
        new ThreadReadUpdateTask(this, threadId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[] { ids });
    }

    @Override
    public final void asyncLoadMessagesByIds(long threadId, Set ids, h callback)
    {
        new MessagesByIdsLoadTask(this, threadId, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[] { ids });
    }

    @Override
    public final void asyncLoadThreads(h callback)
    {
        new ThreadsLoadTask(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void asyncLoadThreadsByIds(Set threadIds, h callback)
    {
        new ThreadsByIdsLoadTask(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[] { threadIds });
    }

    public final boolean hasSmsInThread(long threadId, long offset, long limit)
    {
        Uri uri = Uri.parse("content://sms/");
        ContentResolver cr = this.context.getContentResolver();
        Cursor cursor = null;
        // A limit of -1 drops the window, so the result is true if the thread has any SMS at all.
        if (limit == -1) {
            cursor = cr.query(uri, null, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc");
        }else{
        	// The window is appended to the sort order string, so it ends up in the query's ORDER
        	// BY. It skips offset+limit rows: with offset 0 and limit 50 the clause is "date desc
        	// limit 50 offset 50", which is true only when a 51st newest SMS exists.
        	cursor = cr.query(uri, null, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc limit " + limit + " offset " + (offset + limit));
        }
        if(cursor != null){
        	int count = cursor.getCount();
            if(cursor != null){
            	cursor.close();
            }
        	return count > 0;
        }
        return false;
    }

    @Override
    public final boolean updateMessage(long messageId, ContentValues values)
    {
        boolean updated = false;
        if (values.containsKey("type")) {
            g.a("update sms id:" + messageId);
            Context context = a_2.a();
            Uri uri = Uri.parse("content://sms/");
            int ret = context.getContentResolver().update(uri, values, "_id=?", new String[] { String.valueOf(messageId) });
            if(ret > 0){
            	updated = true;
            }
        } else if (values.containsKey("msg_box")) {
            g.a("update mms id:" + messageId);
            Context context = a_2.a();
            Uri uri = Uri.parse("content://mms/");
            int ret = context.getContentResolver().update(uri, values, "_id=?", new String[] { String.valueOf(messageId) });
            if(ret > 0){
            	updated = true;
            }
        }
        return updated;
    }

    public final boolean syncUpdateThreadRead(long threadId, Set ids, boolean read)
    {
        boolean updated = false;
        g.a("syncUpdateThread thread_id:" + threadId + " read=" + read);
        Context context = this.context;
        Uri threadUri = Uri.withAppendedPath(CONVERSATIONS_URI, Long.toString(threadId));
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        if(read){
        	contentValues.put("read", 1);
        }else{
        	contentValues.put("read", 0);
        }
        int rows = 0;
        // With a null or empty set, one update covers every row in the thread that currently has
        // read=0.
        if((ids == null) || (ids.size() <= 0)){
        	rows = contentResolver.update(threadUri, contentValues, "read=?", new String[] { "0" });
        }else{
        	Iterator idIterator = ids.iterator();
        	// Otherwise there is one update per id, and the counts are summed. For example, ids
        	// {3, 7} matching one row each give rows 2. Each element must be a Long, or the cast
        	// throws ClassCastException.
        	while(idIterator.hasNext()){
        		rows += contentResolver.update(threadUri, contentValues, "_id=" + (Long)idIterator.next(), null);
        	}
        }
        g.a("affect rows:" + rows, new Object[0]);
        MessageErrorReporter.update();
        if(rows > 0){
        	updated = true;
        }
        return updated;
    }

    public final boolean deleteThreads(Set threadIds)
    {
        boolean deleted = false;
        int rows = 0;
        if(threadIds == null){
            g.c("thread_ids is empty");
        }else{
        	Uri conversationsUri = CONVERSATIONS_URI;
        	ContentResolver contentResolver = this.context.getContentResolver();
        	if(threadIds != null){
        		StringBuilder sBuilder = new StringBuilder();
        		int i = 0;
            	Iterator idIterator = threadIds.iterator();
        		// Joins the ids with commas in the set's iteration order, for example {4, 9} gives
        		// "thread_id IN (4,9)".
        		while(idIterator.hasNext()){
            		long id = ((Long)idIterator.next()).longValue();
            		if(i > 0){
            			sBuilder.append(",");
            		}
            		sBuilder.append(Long.valueOf(id));
            		i++;
            	}
        		String where = "thread_id IN (" + sBuilder.toString() + ")";
        		g.a("WHERE:" + where, new Object[0]);
        		rows = contentResolver.delete(conversationsUri, where, null);
        	}
        	g.a("DELETE rows:" + rows);
        	if(rows > 0){
        		deleted = true;
        	}
        }
        return deleted;
    }

    public final boolean hasMmsInThread(long threadId, long offset, long limit)
    {
        Uri uri = Uri.parse("content://mms/");
        ContentResolver cr = this.context.getContentResolver();
        Cursor cursor = null;
        if (limit == -1) {
            cursor = cr.query(uri, null, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc");
        }else{
        	cursor = cr.query(uri, null, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc limit " + limit + " offset " + (offset + limit));
        }
        if(cursor != null){
        	int count = cursor.getCount();
            if(cursor != null){
            	cursor.close();
            }
        	return count > 0;
        }
        return false;
    }

    public final boolean deleteMessages(long threadId, Set ids)
    {
        boolean deleted = false;
        Uri threadUri = Uri.withAppendedPath(CONVERSATIONS_URI, Long.toString(threadId));
        ContentResolver contentResolver = this.context.getContentResolver();
        int rows = 0;
        if(ids != null){
        	StringBuilder sBuilder = new StringBuilder();
        	int i = 0;
            Iterator idIterator = ids.iterator();
        	while(idIterator.hasNext()){
            	long id = ((Long)idIterator.next()).longValue();
            	if(i > 0){
            		sBuilder.append(",");
            	}
            	sBuilder.append(Long.valueOf(id));
            	i++;
            }
        	String where = "_id IN (" + sBuilder.toString() + ")";
        	g.a("WHERE:" + where, new Object[0]);
        	rows = contentResolver.delete(threadUri, where, null);
        }else{
        	rows = contentResolver.delete(threadUri, null, null);
        }
        g.a("DELETE rows:" + rows);
        if(rows > 0){
        	deleted = true;
        }
        return deleted;
    }

    public final List loadMessagesInThread(long threadId, long offset, long limit)
    {
    	Cursor mmsCursor, cursor;
        List messages = new ArrayList();
        String[] columns = {"_id", "thread_id", "address", "body", "date", "type", "protocol"};
        Uri uri = Uri.parse("content://sms/");
        ContentResolver contentResolver = context.getContentResolver(); 
        if (limit == -1) {
            cursor = contentResolver.query(uri, columns, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc");
        }else{
        	cursor = contentResolver.query(uri, columns, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc limit " + limit + " offset " + offset);
        }
    	if(cursor != null){
        	if(cursor.moveToFirst()){
                int idIndex = cursor.getColumnIndex("_id");
                int threadIdIndex = cursor.getColumnIndex("thread_id");
                int addressIndex = cursor.getColumnIndex("address");
                int bodyIndex = cursor.getColumnIndex("body");
                int dateIndex = cursor.getColumnIndex("date");
                int typeIndex = cursor.getColumnIndex("type");
                int protocolIndex = cursor.getColumnIndex("protocol");
            	do{
                	int protocol = 0;
                    MessageItem smsItem = new MessageItem();
                    smsItem.setId(cursor.getLong(idIndex));
                    smsItem.setThreadId(cursor.getLong(threadIdIndex));
                    // SMS rows default to view type 1. A non-null protocol of 4 switches the view
                    // type to 100, and a null protocol column leaves protocol at 0.
                    smsItem.setViewType(1);
                    if(!cursor.isNull(protocolIndex)){
                    	protocol = cursor.getInt(protocolIndex);
                        if(protocol == 4){
                            smsItem.setViewType(100);
                        }
                    }
                    smsItem.setProtocol(protocol);
                    smsItem.setAddress(cursor.getString(addressIndex));
                    smsItem.setBody(cursor.getString(bodyIndex));
                    smsItem.setDate(cursor.getLong(dateIndex));
                    smsItem.setType(cursor.getInt(typeIndex));
                    // Inserting at index 0 reverses the "date desc" cursor order. Within this page
                    // the SMS end up oldest first, and the MMS loop below prepends its rows the
                    // same way.
                    messages.add(0, smsItem);
                }while(cursor.moveToNext());
        	}
        	if(cursor != null){
        		cursor.close();
        	}
        	// This projection has no thread_id column, so the threadId argument is set on each MMS
        	// item further down.
        	String[] mmsColumns = new String[] { "_id", "m_id", "sub", "sub_cs", "ct_t", "ct_l", "exp", "date", "date_sent", "msg_box", "m_type", "m_size" };
        	Uri mmsUri = Uri.parse("content://mms/");
            if (limit == -1) {
            	mmsCursor = contentResolver.query(mmsUri, mmsColumns, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc");
            }else{
            	mmsCursor = contentResolver.query(mmsUri, mmsColumns, "thread_id=?", new String[] { Long.toString(threadId) }, "date desc limit " + limit + " offset " + offset);
            }
        	if(mmsCursor != null){
                if(mmsCursor.moveToFirst()){
                    int idIndex = mmsCursor.getColumnIndex("_id");
                    int messageIdIndex = mmsCursor.getColumnIndex("m_id");
                    int subjectIndex = mmsCursor.getColumnIndex("sub");
                    int subjectCharsetIndex = mmsCursor.getColumnIndex("sub_cs");
                    mmsCursor.getColumnIndex("ct_t");
                    int contentLocationIndex = mmsCursor.getColumnIndex("ct_l");
                    int dateIndex = mmsCursor.getColumnIndex("date");
                    mmsCursor.getColumnIndex("date_sent");
                    int expiryIndex = mmsCursor.getColumnIndex("exp");
                    int boxIndex = mmsCursor.getColumnIndex("msg_box");
                    int messageTypeIndex = mmsCursor.getColumnIndex("m_type");
                    int sizeIndex = mmsCursor.getColumnIndex("m_size");
                	do{
                        MessageItem mmsMessage = null;
                        int messageType = mmsCursor.getInt(messageTypeIndex);
                        boolean resend = false;
                        String messageId = mmsCursor.getString(messageIdIndex);
                        if(messageId != null){
                        	// Same resend rule as loadMessage: only m_id "5" gives protocol 5, and
                        	// any other value, or null, gives protocol 1.
                        	resend = messageId.equals("5");
                        }
                        if(messageType == 130){
                        	PushMmsItem pushItem = new PushMmsItem();
                        	pushItem.setProtocol(3);
                        	pushItem.setId(mmsCursor.getLong(idIndex));
                            pushItem.setDate(1000L * mmsCursor.getLong(dateIndex));
                            pushItem.setType(mmsCursor.getInt(boxIndex));
                            pushItem.setSubject(convertSnippet(mmsCursor.getString(subjectIndex), mmsCursor.getInt(subjectCharsetIndex)));
                            pushItem.expiry = mmsCursor.getLong(expiryIndex);
                            pushItem.size = mmsCursor.getLong(sizeIndex);
                            pushItem.contentLocation = mmsCursor.getString(contentLocationIndex);
                            String body = String.format("%s%s\n%s%s\n%s%s", 
                            		new Object[] { context.getString(MessageStrings.push_mms_location), pushItem.contentLocation, 
                            		context.getString(MessageStrings.push_mms_size), k.a(pushItem.size), context.getString(MessageStrings.push_mms_expiry), 
                            		k.b(pushItem.expiry) });
                            pushItem.setBody(body);
                            mmsMessage = pushItem;
                        }else if(messageType == 132){
                            mmsMessage = new MmsItem();
                            mmsMessage.setId(mmsCursor.getLong(idIndex));
                            mmsMessage.setDate(1000L * mmsCursor.getLong(dateIndex));
                            mmsMessage.setType(mmsCursor.getInt(boxIndex));
                        	if(resend){
                        		mmsMessage.setProtocol(5);
                        	}else{
                        		mmsMessage.setProtocol(1);
                        	}
                            mmsMessage.setSubject(convertSnippet(mmsCursor.getString(subjectIndex), mmsCursor.getInt(subjectCharsetIndex)));
                            loadMmsParts(context, (MmsItem)mmsMessage);
                        }else if(messageType == 128){
                            mmsMessage = new MmsItem();
                            mmsMessage.setId(mmsCursor.getLong(idIndex));
                            mmsMessage.setDate(1000L * mmsCursor.getLong(dateIndex));
                            mmsMessage.setType(mmsCursor.getInt(boxIndex));
                        	if(resend){
                        		mmsMessage.setProtocol(5);
                        	}else{
                        		mmsMessage.setProtocol(1);
                        	}
                            mmsMessage.setSubject(convertSnippet(mmsCursor.getString(subjectIndex), mmsCursor.getInt(subjectCharsetIndex)));
                            loadMmsParts(context, (MmsItem)mmsMessage);
                        }
                        // Rows whose m_type is not 128, 130 or 132 leave mmsMessage null and are
                        // skipped.
                        if(mmsMessage != null){
                        	mmsMessage.setThreadId(threadId);
                        	mmsMessage.setViewType(1);
                        	messages.add(0, mmsMessage);
                        }
                	}while(mmsCursor.moveToNext());
                }
                if(mmsCursor != null){
                	mmsCursor.close();
                }
                // The SMS and MMS halves are only sorted together by ThreadComparator when the MMS
                // query returned a cursor. Otherwise the list keeps the SMS order built above.
                Collections.sort(messages, new ThreadComparator());
        	}
        }
        return messages;
    }
}
