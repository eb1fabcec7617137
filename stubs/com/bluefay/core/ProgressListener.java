// Stand-in for the bluefay framework's download progress listener (outside library, not served by any registry).
package com.bluefay.core;

public interface ProgressListener {
	void onStatus(int status);

	void onProgress(int done, int total);
}
