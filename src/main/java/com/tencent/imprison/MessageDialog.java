/*
 * Two-button message dialog: confirm reports true and cancel reports false to the
 * MsgDialogListener, and both then dismiss the dialog. The title and message are stored first and
 * only copied into the views by loadData, which onCreate runs once the layout is inflated.
 */
package com.tencent.imprison;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends Dialog{

    private String mTitle;
    private String mMsg;
    public TextView confirm;
    public TextView cancel;
    private MsgDialogListener mListener;
    TextView title;
    TextView msg;

    /**
     * 设置要显示的标题和内容
     * @param cTitle
     * @param cMsg
     */
    public void setTitleAndMsg(String cTitle,String cMsg){
        mTitle = cTitle;
        mMsg = cMsg;
    }

    /**
     * 开始加载数据
     */
    public void loadData(){
        // Needs the views found in onCreate, so loadData must not run before the dialog has been
        // created.
        title.setText(mTitle);
        msg.setText(mMsg);
    }
    public void setOnItemClickListener(MsgDialogListener listener){
        mListener =  listener;
    }
    /**
     * Receives true for confirm and false for cancel.
     */
    public interface MsgDialogListener{
        void OnMsgConfirmClick(boolean type);
    }


    /**
     * 加载消息弹窗
     * @param context
     * @param title 标题
     * @param msg  内容
     */
    public MessageDialog(Context context, MsgDialogListener listener, String title, String msg) {
        // Applies the msgDialog style. The listener may be null, in which case both buttons just
        // dismiss.
        super(context,R.style.msgDialog);
        mListener = listener; //设置回调
        mTitle = title; //传递的标题
        mMsg = msg; //传递的文字部分

    }

    /**
     * 设置dialog布局和控件的操作
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_dialog);
        title = findViewById(R.id.tv_title);
        msg =findViewById(R.id.tv_msg);
        confirm = findViewById(R.id.tv_confirm);
        cancel = findViewById(R.id.tv_cancel);
        loadData(); //加载需要显示的消息

        confirm.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if(mListener!=null){
                    mListener.OnMsgConfirmClick(true);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if(mListener!=null){
                    mListener.OnMsgConfirmClick(false);
                }
                dismiss();
            }
        });
    }

}
