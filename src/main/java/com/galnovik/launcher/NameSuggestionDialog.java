/*
 * Builds an AlertDialog with a name field, a toggle button and a grid of suggested names, and
 * wires helper listeners that reach back into the package-visible fields here. The dialog is
 * created but not shown; callers get it from getDialog and show it. Picking a suggestion fills the
 * field, OK reports the field text, and focus moves decide whether the grid or the keyboard is
 * visible.
 */
package com.galnovik.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

/**
 * Dialog that offers a list of suggesting names and allows any custom user name.
 */
public final class NameSuggestionDialog {
	
	/**
	 * 命名对话框
	 */
	private AlertDialog dialog;
	
	/**
	 * 处理下拉展开项
	 */
	ImageButton toggleButton;
	
	/**
	 * 编辑名字
	 */
	EditText nameField;
	
	/**
	 * 命名回调
	 */
	NameChosenListener listener;
	
	/**
	 * 上下文对象
	 */
	Context context;

	GridView suggestionGrid;
	
	NameSuggestionDialog(Context context, NameChosenListener listener) {
		this.context = context;
		this.listener = listener;
		
		//对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(StringIds.nameDialogTitle);
		
		View view = LayoutInflater.from(this.context).inflate(LayoutIds.nameDialog, null);
		builder.setView(view);
		
		//网格数据源
		suggestionGrid = (GridView) view.findViewById(ViewIds.suggestionGrid);
		nameField = (EditText) view.findViewById(ViewIds.nameField);
		toggleButton = (ImageButton) view.findViewById(ViewIds.suggestionToggle);
		
		//网格
		String[] suggestions = this.context.getResources().getStringArray(LayoutIds.folderNameSuggestions);
		int layoutId = LayoutIds.suggestionItem;
		
		// From API 16 (JELLY_BEAN) a different cell layout is used; both layouts must contain the
		// ViewIds.suggestionText view that the adapter fills.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			layoutId = LayoutIds.suggestionItemV16;
		}
		
		ArrayAdapter<?> adapter = new ArrayAdapter<Object>(this.context, layoutId, ViewIds.suggestionText, suggestions);
		
		suggestionGrid.setAdapter(adapter);
		suggestionGrid.setOnItemClickListener(new SuggestionClickListener(this, suggestions));
		
		//名称焦点
		nameField.setOnFocusChangeListener(new NameFocusListener(this));
		
		//下拉按钮监听
		toggleButton.setOnClickListener(new SuggestionToggleListener(this));
		
		//确定和取消
		builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
		
		dialog = builder.create();
	}

	
	/**
	 * 展开Grid 
	 */
	final void showSuggestions() {
		suggestionGrid.setVisibility(View.VISIBLE);
		toggleButton.setImageResource(DrawableIds.suggestionsExpanded);
		// If the grid takes focus, the name field loses it, so NameFocusListener hides the
		// keyboard and calls this method again.
		suggestionGrid.requestFocus();
	}

	/**
	 * Return 对话框
	 * @return
	 */
	public final Dialog getDialog() {
		return dialog;
	}
	
	/**
	 * 设置默认的并自动弹出下拉表
	 * @param suggestion
	 */
	public final void showWithName(CharSequence suggestion) {
		nameField.setText(suggestion);
		// Opens with the grid shown, so the given name sits in the field while the suggestions are
		// offered.
		showSuggestions();
	}
	
}
