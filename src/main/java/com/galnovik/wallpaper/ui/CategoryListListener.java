/*
 * Callback for CategoryListTask that updates a CategoryFragment according to the result code.
 */
package com.galnovik.wallpaper.ui;

final class CategoryListListener
  implements com.bluefay.a.h
{
  final CategoryFragment fragment;

  CategoryListListener(CategoryFragment categoryfragment)
  {
    this.fragment = categoryfragment;
  }

  @Override
  public final void a(int code, String message, Object result)
  {
    // Code 1 stores hasNext, which the scroll listener uses for paging, and shows the categories,
    // or shows the error state if the list is empty. Every other code shows the empty state.
    if (code == 1)
    {
    	 CategoryListResult categorylistresult = (CategoryListResult)result;
        this.fragment.hasNext = categorylistresult.hasNext;
        com.bluefay.b.g.a((new StringBuilder()).append("mHasNext:").append(this.fragment.hasNext).toString(), new Object[0]);
        // Code 1 can still carry an empty list, for example when RetCode was neither 1 nor in the
        // 9010 to 9060 range.
        if (categorylistresult.categories.size() > 0)
        {
        	fragment.showWallpapers(categorylistresult.categories);
        }
        else
        {
        	fragment.showErrorState();
        }
    }
    else
    {
      fragment.showEmptyState();
    }
  }
}
