/*
 * Holds a folder's title and ordered shortcut list, and notifies each registered FolderListener
 * after every insert, removal or change. Items added here get their container set to the folder's
 * itemId, and toContentValues adds the title to the base values.
 */
package com.galnovik.launcher;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * 文件夹保持信息的
 *
 */

public final class FolderInfo extends ItemInfo {
	
	public CharSequence title;
	
	/**
	 * 文件夹变化监听
	 */
	public ArrayList listeners;
	
	/**
	 * 打开文件夹后显示的item
	 */
	public ArrayList items;
	
	
	{
		listeners = new ArrayList();
		items = new ArrayList();
	}
	
	public FolderInfo() {
		itemType = 3;
	}
	
	/**
	 * 插入时通知
	 * @param index
	 * @param folderItem
	 */
	public final void insertItem(int index, ShortcutInfo folderItem) {
		// Ties the shortcut to this folder before it is stored; an index outside 0..size makes
		// ArrayList throw after this field has already been set.
		folderItem.container = itemId;
		items.add(index, folderItem);
		
		for (Object listener : listeners) {
			((FolderListener) listener).onItemAdded(folderItem);// 文件夹数据源被改变
		}
	}
	
	
	/**
	 * 添加时通知
	 * @param folderItem
	 */
	public final void addItem(ShortcutInfo folderItem) {
		insertItem(items.size(), folderItem);
	}
	
	
	
	/**
	 * 移除时通知
	 * @param folderItem
	 */
	public final void removeItem(ShortcutInfo folderItem) {
		// Removes the first equal element; listeners are told of the removal even when the item
		// was not in the list.
		items.remove(folderItem);
		
		for (Object listener : listeners) {
			((FolderListener) listener).onItemRemoved(folderItem);//文件夹数据源被改变
		}
	}
	
	/**
	 * 数据源是否为空
	 * @return
	 */
	public final boolean isEmpty() {
		return items.size() == 0;
	}

	/**
	 * 数据源已更改
	 * @param changedItem
	 */
	public final void notifyItemChanged(ShortcutInfo changedItem) {
		for (Object listener : listeners) {
			((FolderListener) listener).onItemChanged(changedItem);
		}
	}
	
	@Override
	public final void toContentValues(ContentValues values) {
		super.toContentValues(values);
		// title must be set before saving; a null title throws here.
		values.put("title", title.toString());
	}


}
