/*
 * Shows a version-update dialog whose message, download URL and force flag come from the fragment
 * arguments. Tapping the update row starts UpdateService with a start command and the URL, then
 * closes the dialog. When the force flag is "1", the cancel row is hidden and the dialog cannot be
 * dismissed by the user.
 */
package com.zenrotra.xxy.ui.main;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.service.UpdateService;

public class UpdateDialogFragment extends DialogFragment {

    private String url;
    private String content;
    private String isforce;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, all three fields stay null: the message shows no text, the service
        // receives a null downUrl, and the update is not forced.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            content = getArguments().getString("content");
            isforce = getArguments().getString("isforce");
        }
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView; the platform throws if content was
        // already added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.version_update_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);//点击外部不消失
        TextView version_content = (TextView) dialog.findViewById(R.id.version_content);
        version_content.setText(content);
        dialog.findViewById(R.id.update_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateIntent = new Intent(getActivity(), UpdateService.class);
                updateIntent.putExtra("command", "start");
                updateIntent.putExtra("downUrl", url);
                getActivity().startService(updateIntent);
                dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 强制更新：不能取消，也不能按返回键关闭
        if ("1".equals(isforce)) {
            dialog.findViewById(R.id.cancel_line).setVisibility(View.GONE);
            // setCancelable on the fragment also blocks the back key, which
            // setCanceledOnTouchOutside alone does not cover.
            setCancelable(false);
        }
        return dialog;
    }
}
