/*
 * A plain dialog with a remark field: confirming passes the raw text to the listener and closes;
 * the close icon closes without reporting.
 */
package cn.calsato.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

/**
 * 编辑备注：a text field for the remark of the sale; confirming hands the text to the listener and
 * closes the dialog. The text stays for the next showing.
 */
public class EditRemarkDialog extends Dialog {

    private OnClickDialogListener listener;

    /**
     * The content and click handlers are set up in the constructor, so the views exist before the
     * first show and the same instance can be shown again with its earlier text.
     */
    public EditRemarkDialog(Context context, OnClickDialogListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_editremark);
        final EditText et_remark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing this way leaves the typed text in place and does not call the listener.
                dismiss();
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is passed untrimmed and may be empty; the listener runs before the
                // dialog closes.
                EditRemarkDialog.this.listener.okBtn(et_remark.getText().toString());
                dismiss();
            }
        });
    }

    public interface OnClickDialogListener {
        void okBtn(String remark);
    }
}
