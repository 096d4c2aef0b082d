/*
 * Screen that adds nothing of its own to ProgressActivity's creation.
 */
package com.zenrotra.xxy.em;

import android.os.Bundle;

import com.zenrotra.xxy.ui.ProgressActivity;

public class EMChatGroupActivity extends ProgressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
