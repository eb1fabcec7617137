/*
 * Static launcher layout settings shared through class fields. initLayout measures the screen and
 * fills in the grid row and column counts and the cell gaps, which the getters then return. Until
 * it runs, these fields hold their initial values of 5 rows, 4 columns and zero gaps. The
 * database-initialized flag lives in a private SharedPreferences file. The maximum screen count,
 * workspace columns, hotseat count and dock count are fixed constants.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bluefay.app.AppUtils;
import com.bluefay.log.Log2;

/**
 * 桌面系统配置项
 */
public final class LauncherConfig {

    /**
     * Grid limits and defaults start at 5 rows by 4 columns, and initLayout overwrites them.
     */
    private static int maxRows = 5;
    private static int maxColumns = 4;
    private static int defaultRow = 5;
    private static int defaultColumn = 4;

    /**
     * Pixel gaps between cells stay 0 until initLayout computes them, and it leaves them unchanged
     * when no row or column fits.
     */
    private static int cellWidthGap = 0;
    private static int cellHeightGap = 0;

    /**
     * The most workspace screens there may be; a fixed number, not read from any stored value.
     */
    public static int getMaxScreens() {
        return 18;
    }

    /**
     * 标记数据库已经被初始化过，并记录构建版本
     */
    public static void setDatabaseInited(Context c, boolean inited) {
        // Writes the flag and the current build version together in one synchronous commit, whose
        // boolean result is ignored.
        SharedPreferences sharedPref =
                c.getSharedPreferences("launcher.preferences.snda",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("databaseInited", inited);
        editor.putString("databaseBuildVersion", AppUtils.getBuildVersion(c));
        editor.commit();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean isDatabaseInited(Context c) {
        return c.getSharedPreferences("launcher.preferences.snda",
                Context.MODE_PRIVATE).getBoolean("databaseInited", false);
    }

    /**
     * Gives initLayout's column count once it has run, and 4 before that.
     */
    public static int getDefaultColumn() {
        return defaultColumn;
    }

    /**
     * 根据屏幕尺寸计算行列数及单元格间距
     */
    public static void initLayout(Context context) {
        //Workspace视图顶部预留高度
        int topHeight = context.getResources().getDimensionPixelOffset(DimenIds.workspace_top_padding);
        int leftWidth = context.getResources().getDimensionPixelOffset(DimenIds.workspace_left_padding);
        int rightWidth = context.getResources().getDimensionPixelOffset(DimenIds.workspace_right_padding);
        //HotSeat高度
        int hotseatHeight = context.getResources().getDimensionPixelOffset(DimenIds.hotseat_height);
        //dock高度
        int dockBarHeight = context.getResources().getDimensionPixelOffset(DimenIds.dockbar_height);

        //用于获取屏幕的分辩宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Uses the full pixel size of the default display as reported by the window manager.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        //除去紧邻屏幕边缘的预留高度
        int vacansHeight = screenHeight - topHeight - hotseatHeight - dockBarHeight;

        //可供分配的宽高
        int vacansWidth = screenWidth - leftWidth - rightWidth;

        //默认的单行高度
        int defaultCellHeight = context.getResources().getDimensionPixelOffset(DimenIds.cell_height);

        //默认的单列宽度
        int defaultCellWidth = context.getResources().getDimensionPixelOffset(DimenIds.cell_width);

        // 基本采用均分的方法
        int maxColumn = vacansWidth / defaultCellWidth;
        // Integer division drops the remainder. For example, 1000 px of free height over 150 px
        // cells gives 6 rows, and the 100 px left over goes into gaps. A free size smaller than
        // one cell gives 0, and a zero cell dimension would throw ArithmeticException.
        int maxRow = vacansHeight / defaultCellHeight;

        Log2.debug("vacansHeight=" + vacansHeight + ", vacansWidth=" + vacansWidth + ", maxRow=" + maxRow + ", maxColumn=" + maxColumn);

        maxRows = maxRow;
        maxColumns = maxColumn;
        defaultRow = maxRows;
        defaultColumn = maxColumns;

        //默认行数不超过最大行数
        if (defaultRow > maxRows) {
            defaultRow = maxRows;
        }

        //默认列数不超过最大列数
        if (defaultColumn > maxColumns) {
            defaultColumn = maxColumns;
        }

        //将剩余宽度均分为列间距
        if(defaultColumn > 0) {
            // Leftover width is split evenly per column. For example, 700 px free with 160 px
            // cells gives 4 columns and (700 - 640) / 4 = 15 px gaps. The check skips the division
            // when no column fits.
            cellWidthGap = (vacansWidth - defaultCellWidth * defaultColumn) / defaultColumn;
        }

        //将剩余高度均分为行间距
        if(defaultRow > 0) {
            // Same split for rows: 1000 px free with 150 px cells gives 6 rows and (1000 - 900) /
            // 6 = 16 px, since integer division truncates.
            cellHeightGap = (vacansHeight - defaultRow * defaultCellHeight) / defaultRow;
        }

        Log2.debug("mDefaultRow=" + defaultRow + ", mDefaultColumn=" + defaultColumn + ", mCellWidthGap=" + cellWidthGap + ", mCellHeightGap=" + cellHeightGap );
    }

    /**
     * Gives initLayout's row count once it has run, and 5 before that.
     */
    public static int getDefaultRow() {
        return defaultRow;
    }

    public static int getWorkspaceColumns() {
        // Fixed at 4, independent of the column count initLayout computes.
        return 4;
    }

    public static int getHotseatCount() {
        return 4;
    }

    public static int getDockCount() {
        return 4;
    }

    public static int getCellWidthGap() {
        return cellWidthGap;
    }

    public static int getCellHeightGap() {
        return cellHeightGap;
    }
}
