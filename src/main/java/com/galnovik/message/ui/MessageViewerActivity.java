package com.galnovik.message.ui;

import bluefay.app.FragmentActivity;

/**
 * Shows one message: the fragment named by the extra "fragment" with the extra "args".
 */
public class MessageViewerActivity extends FragmentActivity {
}
