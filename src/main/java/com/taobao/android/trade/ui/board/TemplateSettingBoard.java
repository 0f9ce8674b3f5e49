/*
 * Builds the template page of the settings dialog from an inflated layout with two clickable rows,
 * one clearing the TemplateManager's memory cache and one clearing its file cache. The memory
 * clear runs directly in the click, while the file clear is handed to an AsyncTask on the
 * thread-pool executor, and both show a short centered toast. The manager is fetched with the
 * application context, and confirm does nothing, so this board acts only through its row clicks.
 */
package com.taobao.android.trade.ui.board;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.taobao.android.trade.template.manager.TemplateManager;
import com.taobao.android.trade.ui.dialog.SettingDialog;
import com.taobao.android.trade.uikit.R;

public class TemplateSettingBoard implements SettingDialog.SettingBoard {

    private View contentView;
    private Context context;
    private TemplateManager templateManager;

    public TemplateSettingBoard(final Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.trade_template_setting_board, null);
        templateManager = TemplateManager.getInstance(context.getApplicationContext());

        contentView.findViewById(R.id.rl_clear_mem_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateManager.clearMemCache();
                String msg = context.getResources().getString(R.string.trade_setting_clear_cache_finished);
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        contentView.findViewById(R.id.rl_clear_file_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THREAD_POOL_EXECUTOR lets the clear run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        templateManager.clearFileCache();
                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        String msg = context.getResources().getString(R.string.trade_setting_clear_cache_finished);
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        });
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.trade_setting_template_board_title);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void confirm() {

    }
}
