package com.galnovik.cloud;

import com.galnovik.os.R;

public final class CloudStrings {
    public static final int cancel = R.string.cloud_cancel;
    public static final int cloud_contact_count = R.string.cloud_cloud_contact_count;
    public static final int confirm = R.string.cloud_confirm;
    public static final int contact_title = R.string.cloud_contact_title;
    public static final int download_failed = R.string.cloud_download_failed;
    public static final int download_success = R.string.cloud_download_success;
    public static final int downloading = R.string.cloud_downloading;
    public static final int empty_contacts_message = R.string.cloud_empty_contacts_message;
    public static final int empty_contacts_title = R.string.cloud_empty_contacts_title;
    public static final int last_update_time = R.string.cloud_last_update_time;
    public static final int local_contact_count = R.string.cloud_local_contact_count;
    public static final int message_prompt_title = R.string.cloud_message_prompt_title;
    public static final int network_unavailable = R.string.cloud_network_unavailable;
    public static final int picture_prompt_title = R.string.cloud_picture_prompt_title;
    public static final int prompt_message = R.string.cloud_prompt_message;
    public static final int upload_failed = R.string.cloud_upload_failed;
    public static final int upload_success = R.string.cloud_upload_success;
    public static final int uploading = R.string.cloud_uploading;
}
