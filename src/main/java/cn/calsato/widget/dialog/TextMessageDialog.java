/*
 * Shows a non-cancelable message with two buttons and an optional close icon. The caller passes
 * the listener to the constructor, sets the text, button labels and icon visibility, then calls
 * show(); onCreate copies those fields into the views once, so setter calls after the first show
 * change only the fields, not what is on screen. Each button dismisses before it calls the
 * listener, and the close icon calls neither listener method.
 */
package cn.calsato.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

/**
 * A message with a cancel and a confirm button; the listener hears which was pressed, and the
 * dialog closes either way. The close icon in the corner only closes the dialog.
 */
public class TextMessageDialog extends Dialog {

    /**
     * Must not be null: both button handlers call it without a check.
     */
    private OnClickDialogListener listener;
    private String contantText;
    private String cancelText;
    private String okText;
    private boolean buttonVisible = true;

    public interface OnClickDialogListener {
        void okBtn();

        void cancleBtn();
    }

    public TextMessageDialog(Context context, OnClickDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_textmessage);
        // Back presses and outside taps are ignored, so the dialog ends only through the two
        // buttons or the close icon.
        setCancelable(false);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        Button b_cancel = (Button) findViewById(R.id.b_cancel);
        Button b_confirm = (Button) findViewById(R.id.b_confirm);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_content.setText(contantText);
        // A null label keeps the text from the layout, so setButtonText(null, "OK") relabels only
        // the confirm button.
        if (cancelText != null) {
            b_cancel.setText(cancelText);
        }
        if (okText != null) {
            b_confirm.setText(okText);
        }
        // GONE also removes the icon's space from the layout, unlike INVISIBLE.
        iv_close.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
        b_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                listener.cancleBtn();
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                listener.okBtn();
            }
        });
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Texts of the cancel and the confirm button.
     */
    public void setButtonText(String cancelText, String okText) {
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public void setContantText(String contantText) {
        this.contantText = contantText;
    }

    /**
     * Whether the close icon shows; without it one of the two buttons has to be chosen.
     */
    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
    }
}
